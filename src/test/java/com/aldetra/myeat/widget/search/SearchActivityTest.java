/*
 * Exercises the search screen's local history and where a search leads. The boolean "tag" extra
 * picks the goods results (SearchListActivity) when true and the recipe results
 * (RecipeSearchListActivity) when false. search() types the text, taps the button and returns the
 * intent that was started, or null if none was. The history list is read and edited through its
 * adapter, its long-click listener and the clear button.
 */
package com.aldetra.myeat.widget.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.myeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Pass true for goods and false for recipes, as the assertions below bear out.
     */
    private static SearchActivity open(boolean goods) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tag", goods);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static Intent search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        activity.findViewById(R.id.search_btn).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only what this one search
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.search_items_tv)).getText().toString();
    }

    @Test
    public void keepsTheHistoryAndSearchesGoodsOrRecipes() {
        SearchActivity activity = open(true);
        ListView history = (ListView) activity.findViewById(R.id.search_listview);
        // Surrounding spaces are expected to be trimmed, so " 苹果 " must arrive as "苹果" in the
        // keywords extra.
        Intent goods = search(activity, " 苹果 ");
        assertEquals(SearchListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("苹果", goods.getStringExtra("keywords"));
        search(activity, "饼干");
        // Two searches give two history rows, and the input box is emptied after each search.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());

        // A second screen built for recipes sees the same two rows, so the history outlives one
        // activity instance.
        SearchActivity recipes = open(false);
        ListView shared = (ListView) recipes.findViewById(R.id.search_listview);
        // Tapping the last history row searches again with that row's text. The count stays at 2,
        // so no duplicate row is added.
        shadowOf(shared).performItemClick(shared.getAdapter().getCount() - 1);
        Intent again = shadowOf(recipes).getNextStartedActivity();
        assertEquals(RecipeSearchListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(row(shared, shared.getAdapter().getCount() - 1), again.getStringExtra("keywords"));
        assertEquals(2, shared.getAdapter().getCount());
    }

    @Test
    public void deletesOneRecordOrAllAndRefusesAnEmptySearch() {
        SearchActivity activity = open(true);
        ListView history = (ListView) activity.findViewById(R.id.search_listview);
        // Text made only of spaces counts as empty and is refused with a toast before any row is
        // added.
        search(activity, "   ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search(activity, "苹果");
        search(activity, "饼干");
        search(activity, "鸡蛋");

        // Rows 1 and 2 are saved before row 0 is removed, so the check below proves both which row
        // went and that the rest keep their order.
        String kept = row(history, 1) + row(history, 2);
        // Calls the listener directly with no view, only position 0, and then clicks confirm on
        // the dialog it opened.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(kept, row(history, 0) + row(history, 1));

        activity.findViewById(R.id.search_btn_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }
}
