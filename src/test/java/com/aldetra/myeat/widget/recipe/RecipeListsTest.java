/*
 * Covers the recipe screens against the test backend: the public list and its paging, another
 * user's list, the signed-in user's own list, collecting a recipe, and how a row shows its date
 * and expert. Tests that need a user call the package's SignIn helper before acting. Screens
 * started only after a server reply are collected through next. The static helpers at the end are
 * also used by UpLoadActivityTest.
 */
package com.aldetra.myeat.widget.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter;
import com.aldetra.myeat.widget.recipe.adapter.RecipeListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recipe lists, creating a recipe and collecting a recipe. */
@RunWith(RobolectricTestRunner.class)
public class RecipeListsTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void theTabListsPublishedRecipesAndSaysWhenThereAreNoMore() {
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.recipe_list);
        Waits.until(() -> list.getAdapter() != null);
        // The default list shows four published recipes.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("腊肉炒藕", recipe(list.getAdapter(), 0).getCbk_name());
        // A pull-down refresh must keep the same adapter on the list.
        ListAdapter shown = list.getAdapter();
        Waits.refresh(activity, list);
        assertSame(shown, list.getAdapter());
        // Asking for another page after all four recipes brings the no-more toast and leaves the
        // count at four. Idling the main looper for a second lets delayed work run first.
        activity.onFooterRefresh(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void anotherUsersListAddsARecipeOnlyWhenSignedIn() {
        // The user_id and title extras turn this into that user's list, titled with the given name
        // plus a fixed suffix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeListActivity.class)
                .putExtra("user_id", "101").putExtra("title", "川菜王师傅");
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
        assertEquals("川菜王师傅的菜谱", ArticleListsTest.title(activity, R.id.recipe_list_top));
        ListView list = activity.findViewById(R.id.recipe_list);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        View add = activity.findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right);
        // While signed out, the add button goes straight to the login screen.
        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SignIn.demo();
        // Once signed in, the same button creates a recipe on the server and starts the upload
        // screen with its new cbk_id. The start comes after the reply, so next waits for it.
        add.performClick();
        Intent upload = next(activity);
        assertEquals(UpLoadActivity.class.getName(), upload.getComponent().getClassName());
        assertNotNull(upload.getStringExtra("cbk_id"));
    }

    @Test
    public void myListShowsEveryStatusAndDropsASwipedRecipe() {
        SignIn.demo();
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<MyRecipeListActivity> controller = Robolectric.buildActivity(MyRecipeListActivity.class).setup();
        MyRecipeListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.myrecipe_list);
        Waits.until(() -> list.getAdapter() != null);
        int mine = list.getAdapter().getCount();
        assertTrue(names(list.getAdapter()).contains("清蒸鲈鱼"));

        // Adding from this list creates a recipe on the server, and only the id from the upload
        // intent is kept.
        activity.findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right).performClick();
        String created = next(activity).getStringExtra("cbk_id");
        ListAdapter before = list.getAdapter();
        // Pause and resume reloads the list into a new adapter, which holds one more recipe, the
        // new one first.
        controller.pause().resume();
        Waits.until(() -> list.getAdapter() != before);
        assertEquals(mine + 1, list.getAdapter().getCount());
        assertEquals(created, recipe(list.getAdapter(), 0).getCbk_id());

        // Row 0 is built and its right-hand action tapped, and confirming the dialog deletes the
        // recipe. The wait ends when the count is back to the original.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Waits.until(() -> list.getAdapter().getCount() == mine);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The created id must be gone from every remaining row.
        for (int i = 0; i < mine; i++) {
            assertNotEquals(created, recipe(list.getAdapter(), i).getCbk_id());
        }
    }

    @Test
    public void aUserWhoSignsInFromMyListCanAddARecipeOnReturn() {
        ActivityController<MyRecipeListActivity> controller = Robolectric.buildActivity(MyRecipeListActivity.class).setup();
        View add = controller.get().findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right);
        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        SignIn.demo();
        // Pausing and resuming after sign-in is done before the add button, fetched while signed
        // out, is tapped again.
        controller.pause().resume();
        add.performClick();
        assertEquals(UpLoadActivity.class.getName(), next(controller.get()).getComponent().getClassName());
    }

    @Test
    public void aCollectedRecipeIsListedOnceAndDroppedBySwiping() {
        RecipeActivity activity = Robolectric.buildActivity(RecipeActivity.class, recipe("3")).setup().get();
        View collect = activity.findViewById(R.id.recipe_btn_collection);
        // While signed out, collecting goes to the login screen at once.
        collect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SignIn.demo();
        activity.findViewById(R.id.recipe_btn_upload_work).performClick();
        assertEquals(UpLoadActivity.class.getName(), next(activity).getComponent().getClassName());
        // The first collect succeeds, and a second collect of the same recipe is refused with its
        // own toast.
        collect.performClick();
        Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect.performClick();
        Waits.until(() -> "您已经收藏过该菜谱".equals(ShadowToast.getTextOfLatestToast()));

        // The collection list for user 1 must show recipe 3 first.
        Intent intent = new Intent(activity, RecipeCollectListActivity.class).putExtra("user_id", "1");
        RecipeCollectListActivity collects = Robolectric.buildActivity(RecipeCollectListActivity.class, intent).setup().get();
        ListView list = collects.findViewById(R.id.myrecipe_list);
        Waits.until(() -> list.getAdapter() != null);
        int count = list.getAdapter().getCount();
        assertEquals("3", recipe(list.getAdapter(), 0).getCbk_id());
        // The row's right-hand action and the dialog's confirm remove the collection, and the list
        // shrinks by one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Waits.until(() -> list.getAdapter().getCount() == count - 1);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowShowsAnEpochTimeAsItsDateAndOnlyItsOwnExpert() {
        // A bare Activity is enough to build rows. Both adapters get the same two rows: the first
        // has a numeric add_time and an expert_name, the second has a formatted time and no
        // expert.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RecipeListEntity> rows = new ArrayList<RecipeListEntity>();
        rows.add((RecipeListEntity) GsonUtils.fromJson(
                "{\"cbk_name\":\"新菜\",\"cbk_img\":\"images/1.jpg\",\"add_time\":\"1767268800\",\"expert_name\":\"素食达人\"}", RecipeListEntity.class));
        rows.add((RecipeListEntity) GsonUtils.fromJson(
                "{\"cbk_name\":\"老菜\",\"cbk_img\":\"images/2.jpg\",\"add_time\":\"2015-04-10 12:00:00\"}", RecipeListEntity.class));
        for (BaseAdapter adapter : new BaseAdapter[] {
                new RecipeListAdapter(activity, ImageLoader.getInstance(), null, null, rows),
                new MyRecipeListAdapter(activity, ImageLoader.getInstance(), null, null, rows, 100)}) {
            // Row 0's numeric add_time must come out formatted as a year-month-day string.
            View row = adapter.getView(0, null, null);
            assertEquals("2026-01-01", ((TextView) row.findViewById(R.id.recipe_list_items_time)).getText().toString());
            // Row 1 reuses row 0's view, so the hidden expert name shows that the adapter hides it
            // for a row without one instead of keeping row 0's value.
            row = adapter.getView(1, row, null);
            assertEquals(View.GONE, row.findViewById(R.id.recipe_list_items_expert_name).getVisibility());
        }
    }

    /**
     * Builds the intent that opens a recipe's page, with the cbk_id in a bundle.
     */
    static Intent recipe(String cbkId) {
        Bundle bundle = new Bundle();
        bundle.putString("cbk_id", cbkId);
        return new Intent(RuntimeEnvironment.getApplication(), RecipeActivity.class).putExtras(bundle);
    }

    static RecipeListEntity recipe(ListAdapter adapter, int position) {
        return (RecipeListEntity) adapter.getItem(position);
    }

    /**
     * Collects every row's name in adapter order.
     */
    static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(recipe(adapter, i).getCbk_name());
        }
        return names;
    }

    /** The next activity the screen starts, once a background request has started it. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it fetched. getNextStartedActivity
        // removes the intent from the queue, so a second call would not return it.
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
