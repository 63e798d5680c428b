/*
 * Robolectric tests of the cook screens against the local backend. The first builds cook lists for
 * a level id with a title extra and checks one row's name, level and cuisine texts. It then opens
 * an empty level and expects the no-data toast. The second opens the level list and runs a
 * pull-down refresh through Waits.refresh once a row is present.
 */
package com.aldetra.myeat.widget.cook;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.SocialTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cooks of a level (the chain itself is a journey: SocialJourneyTest). */
@RunWith(RobolectricTestRunner.class)
public class CookActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Reads a child TextView's text by id from a row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aCookShowsTheirLevelByNameAndAnEmptyLevelSaysSo() {
        CookListActivity cooks = Robolectric.buildActivity(CookListActivity.class,
                new Intent().putExtra("cat_id", "1").putExtra("title", "一级厨师")).setup().get();
        View row = SocialTests.row((ListView) cooks.findViewById(R.id.cook_list), 2, 0);
        assertEquals("张大厨", text(row, R.id.cook_list_items_name));
        assertEquals("一级厨师", text(row, R.id.cook_list_items_level));
        assertEquals("擅长菜系:川菜、湘菜", text(row, R.id.cook_list_items_cuisine));

        // Clears the toast from the first list so the wait below only sees the empty level's
        // toast.
        ShadowToast.reset();
        Robolectric.buildActivity(CookListActivity.class,
                new Intent().putExtra("cat_id", "3").putExtra("title", "三级厨师")).setup();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLevelsStayInStepWithTheListWhilePulledDown() {
        // The "tag" extra set to true matches what the home screen sends when it opens this
        // screen.
        CookActivity levels = Robolectric.buildActivity(CookActivity.class, new Intent().putExtra("tag", true)).setup().get();
        ListView list = (ListView) levels.findViewById(R.id.cook_level_list);
        // Waits for a row before the refresh so the pull starts from a loaded list.
        SocialTests.row(list, 1, 0);
        Waits.refresh(levels, list);
    }
}
