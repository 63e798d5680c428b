/*
 * Drives the record screens against rows written straight into the device database. keep() inserts
 * a recipe into the "history" or "draft" table before the activity is built, so the screen finds
 * the rows at setup. The tests read and act on rows through the list adapter's getView, which
 * builds a fresh row view on each call rather than using the one on screen. Each test checks that
 * a tap starts the right screen with the row's id, and that deleting and then confirming the
 * dialog shrinks the adapter.
 */
package com.aldetra.myeat.widget.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.widget.recipe.DraftUpLoadActivity;
import com.aldetra.myeat.widget.recipe.RecipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The history of viewed recipes and the drafts, both kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Fills only id, name, image path and add time, and builds the image path from the id, so id
     * "3" gives images/recipe/3.jpg. It must run before buildActivity, because the tests only look
     * at the list as it was filled at setup.
     */
    private static void keep(String table, String id, String name) {
        RecipeListEntity recipe = new RecipeListEntity();
        recipe.setCbk_id(id);
        recipe.setCbk_name(name);
        recipe.setCbk_img("images/recipe/" + id + ".jpg");
        recipe.setAdd_time("2026-12-01 10:00:00");
        new DBHelper(RuntimeEnvironment.getApplication()).insert(table, recipe);
    }

    /**
     * Passing null as the convert view makes the adapter inflate a new row, so the title read is
     * the one the adapter binds for position i right now.
     */
    private static String title(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.recipe_list_items_title))
                .getText().toString();
    }

    /** Taps row i's delete button and confirms. */
    private static void delete(ListView list, int i) {
        // The click goes to a detached row view, so this works only if the delete listener is
        // attached inside getView. Confirming must come next, because btn_sure is looked up on the
        // most recent dialog.
        list.getAdapter().getView(i, null, list).findViewById(R.id.item_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void historyOpensARecipeAndForgetsADeletedOne() {
        keep("history", "1", "番茄炒蛋");
        keep("history", "3", "红烧肉");
        Activity history = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.record_list);
        assertEquals(2, list.getAdapter().getCount());
        // Both rows share one add time, yet the row kept second (id 3) is expected at position 0.
        assertEquals("红烧肉", title(list, 0));
        // The item click passes position 0, so the started intent should carry that row's id, "3".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent recipe = shadowOf(history).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), recipe.getComponent().getClassName());
        assertEquals("3", recipe.getStringExtra("cbk_id"));

        // Only the recipe kept first should remain, which shows the delete reaches the data the
        // adapter serves.
        delete(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("番茄炒蛋", title(list, 0));
    }

    @Test
    public void aDraftOpensForUploadAndCanBeDeleted() {
        keep("draft", "5", "未完成的汤");
        Activity drafts = Robolectric.buildActivity(DraftRecordActivity.class).setup().get();
        ListView list = (ListView) drafts.findViewById(R.id.record_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent upload = shadowOf(drafts).getNextStartedActivity();
        assertEquals(DraftUpLoadActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets a title, the id and the whole entity as a serializable extra, and
        // the test checks the entity's name survives the trip.
        assertEquals("上传菜谱草稿", upload.getStringExtra("title"));
        assertEquals("5", upload.getStringExtra("cbk_id"));
        assertEquals("未完成的汤", ((RecipeListEntity) upload.getSerializableExtra("draft")).getCbk_name());

        delete(list, 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}
