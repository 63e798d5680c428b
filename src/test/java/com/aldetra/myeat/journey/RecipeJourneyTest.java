/*
 * Follows recipes and articles through the main screen's tabs with the backend started first,
 * signing a user in when a test needs one. Each test builds its own main activity and moves
 * between screens with open. open waits for the activity a screen started last and builds it from
 * that intent. A screen started for a result is built by hand, and its result is passed back with
 * receiveResult. row builds a list's adapter views on demand, and names collects the recipe names
 * held by an adapter. The location properties set by the pickup test are cleared after each test.
 */
package com.aldetra.myeat.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.order.PeisongMethodActivity;
import com.aldetra.myeat.widget.recipe.LocationStoreActivity;
import com.aldetra.myeat.widget.recipe.RecipeNameEditAcitiviy;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Recipes and articles, reached from the start the way a user goes. */
@RunWith(RobolectricTestRunner.class)
public class RecipeJourneyTest {

    /**
     * Each test sets this before calling tab, myPage or newRecipe, all of which read it.
     */
    private MainActivity main;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void aRecipeFromTheTabShowsItsStepsAndOnceCollectedIsInMyCollection() {
        // Signs in before the main screen is built.
        Shopper.signIn("藕粉", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recipes = tab(2).findViewById(R.id.recipe_list);
        // The recipe tab loads its list later, and the adapter stays null until then.
        Waits.until(() -> recipes.getAdapter() != null);
        // The recipe is found by name, so the order of the list does not matter.
        int position = names(recipes.getAdapter()).indexOf("凉拌藕片");
        shadowOf(recipes).performItemClick(position);
        Activity recipe = open(main);
        ListView steps = recipe.findViewById(R.id.recipe_list_step);
        Waits.until(() -> steps.getAdapter() != null);
        // The title lives in the recipe_top bar, so it is read from that view.
        assertEquals("凉拌藕片", text(recipe.findViewById(R.id.recipe_top), R.id.top_bar_title));
        assertEquals("工艺:凉拌", text(recipe, R.id.recipe_process));
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("藕去皮切薄片", text(row(steps, 0), R.id.step_list_items_txt));
        // Tapping the second step opens the photo pager at index 1.
        shadowOf(steps).performItemClick(1);
        ViewPager photos = open(recipe).findViewById(R.id.viewpager);
        assertEquals(1, photos.getCurrentItem());
        List<String> pages = new ArrayList<String>();
        // A ViewPager keeps only the pages near the current one as children, so the step text is
        // looked for among those.
        for (int i = 0; i < photos.getChildCount(); i++) {
            pages.add(text(photos.getChildAt(i), R.id.photo_desc));
        }
        // If the check fails, the message lists the page texts that were found.
        assertTrue(pages.toString(), pages.contains("2藕片焯水一分钟后过凉水"));

        recipe.findViewById(R.id.recipe_btn_collection).performClick();
        // Collecting is confirmed with a toast once the request completes, so the test waits for
        // its text.
        Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity page = myPage();
        page.findViewById(R.id.layout_collection).performClick();
        ListView collected = open(page).findViewById(R.id.myrecipe_list);
        Waits.until(() -> collected.getAdapter() != null);
        // The collection must hold exactly this one recipe.
        assertEquals(List.of("凉拌藕片"), names(collected.getAdapter()));
    }

    @Test
    public void aRecipeWrittenWithAPhotographedStepIsReleasedForReview() throws Exception {
        Shopper.signIn("藕带", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity page = myPage();
        Activity upload = newRecipe(page);
        ListView list = upload.findViewById(R.id.upload_list);
        // Row 0 of the upload list carries the title button, and editing it goes through the name
        // editor screen.
        edit(upload, row(list, 0).findViewById(R.id.upload_btn_title), "酸辣藕丁");
        // Row 1 is the first step, and its text is set the same way.
        edit(upload, row(list, 1).findViewById(R.id.drag_sort_list_items_txt), "藕切丁");
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Counts the toasts so far, so the later save can be told apart from this one even though
        // both show the same text.
        int toasts = ShadowToast.shownToastCount();
        // The step's icon opens a popup whose take-photo choice starts the camera for a result.
        row(list, 1).findViewById(R.id.drag_sort_list_items_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        // The camera request names its output file in EXTRA_OUTPUT, and the test writes the photo
        // there itself, creating the folders first.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
        // Answers the camera with RESULT_OK and no data intent.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A crop request follows the camera result and is answered the same way.
        ShadowActivity.IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Waits for a toast beyond the ones counted before the photo was added.
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The release button sits on the last row, so its position is the adapter count minus one.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.upload_btn_release).performClick();
        Waits.until(() -> upload.isFinishing());
        // The recipe was released for review, so it appears under the user's own recipes but not
        // in the recipe tab.
        assertEquals("发布成功,正在审核中,请耐心等待!", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.layout_recipe).performClick();
        ListView mine = open(page).findViewById(R.id.myrecipe_list);
        Waits.until(() -> mine.getAdapter() != null);
        assertEquals(List.of("酸辣藕丁"), names(mine.getAdapter()));
        ListView published = tab(2).findViewById(R.id.recipe_list);
        Waits.until(() -> published.getAdapter() != null);
        assertFalse(names(published.getAdapter()).contains("酸辣藕丁"));
    }

    @Test
    public void aDraftReopensWithItsStepsAndIsReleased() {
        Shopper.signIn("藕夹", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity page = myPage();
        Activity upload = newRecipe(page);
        ListView list = upload.findViewById(R.id.upload_list);
        edit(upload, row(list, 0).findViewById(R.id.upload_btn_title), "炸藕夹");
        edit(upload, row(list, 1).findViewById(R.id.drag_sort_list_items_txt), "藕切夹刀片");
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The draft button sits on the same last row as the release button.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.upload_btn_draft).performClick();
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());

        // Saving a draft starts the drafts record screen, which lists the draft by its name.
        Activity record = open(upload);
        ListView drafts = record.findViewById(R.id.record_list);
        assertEquals(List.of("炸藕夹"), names(drafts.getAdapter()));
        shadowOf(drafts).performItemClick(0);
        Activity draft = open(record);
        ListView steps = draft.findViewById(R.id.upload_list);
        Waits.until(() -> steps.getAdapter() != null);
        // The reopened draft shows its title in upload_title on row 0 and its step on row 1.
        assertEquals("炸藕夹", text(row(steps, 0), R.id.upload_title));
        assertEquals("藕切夹刀片", text(row(steps, 1), R.id.drag_sort_list_items_txt));
        row(steps, steps.getAdapter().getCount() - 1).findViewById(R.id.upload_btn_release).performClick();
        // Releasing a draft also removes it from the drafts, which is reported by its own toast.
        Waits.until(() -> "删除草稿成功".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.layout_recipe).performClick();
        ListView mine = open(page).findViewById(R.id.myrecipe_list);
        Waits.until(() -> mine.getAdapter() != null);
        // The released draft then appears under the user's own recipes.
        assertEquals(List.of("炸藕夹"), names(mine.getAdapter()));
    }

    @Test
    public void aRecipeSearchFromTheTabOpensAFoundRecipe() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity recipes = tab(2);
        // The search button is the right button on the recipe tab's top bar.
        recipes.findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right).performClick();
        Activity search = open(recipes);
        ((EditText) search.findViewById(R.id.search_et)).setText("番茄");
        search.findViewById(R.id.search_btn).performClick();
        Activity results = open(search);
        ListView found = results.findViewById(R.id.search_list);
        Waits.until(() -> found.getAdapter() != null);
        assertEquals(List.of("番茄炒蛋"), names(found.getAdapter()));
        shadowOf(found).performItemClick(0);
        Activity recipe = open(results);
        // The process label is filled once the detail has loaded; until then its text has at most
        // three characters.
        Waits.until(() -> text(recipe, R.id.recipe_process).length() > 3);
        assertEquals("番茄炒蛋", text(recipe.findViewById(R.id.recipe_top), R.id.top_bar_title));
    }

    @Test
    public void theWomensSchoolLeadsToAnArticle() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = tab(0);
        // The btn_women_school button opens the article category list.
        home.findViewById(R.id.btn_women_school).performClick();
        Activity cates = open(home);
        ListView cateList = cates.findViewById(R.id.article_category_list);
        Waits.until(() -> cateList.getAdapter() != null);
        assertEquals("家常菜", text(row(cateList, 0), R.id.article_list_items_tv));
        shadowOf(cateList).performItemClick(0);
        Activity articles = open(cates);
        ListView list = articles.findViewById(R.id.recipe_list);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals("家常红烧肉的做法", text(row(list, 1), R.id.recipe_list_items_title));
        shadowOf(list).performItemClick(1);
        // The article is loaded into a WebView as HTML data, and the shadow records the last such
        // load.
        ShadowWebView web = shadowOf((WebView) open(articles).findViewById(R.id.article_details_webView));
        Waits.until(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        // Both the title and a step's text must appear in the loaded HTML, which is printed if the
        // check fails.
        assertTrue(html, html.contains("家常红烧肉的做法") && html.contains("小火慢炖一小时"));
    }

    @Test
    public void pickupFromTheDeliveryChoiceListsTheStoresNearTheFix() {
        // The fix is set as system properties before the delivery screen starts.
        System.setProperty("location.latitude", "39.914");
        System.setProperty("location.longitude", "116.404");
        // the delivery choice, as the order confirmation starts it
        Activity method = Robolectric.buildActivity(PeisongMethodActivity.class,
                new Intent().putExtra("index", true)).setup().get();
        // Picking the rad_method_ziti option and then the store button starts the store list for a
        // result.
        method.findViewById(R.id.rad_method_ziti).performClick();
        method.findViewById(R.id.btn_to_locationshop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(method).getNextStartedActivityForResult();
        Activity stores = Robolectric.buildActivity(LocationStoreActivity.class, pick.intent).setup().get();
        ListView list = stores.findViewById(R.id.store_list);
        Waits.until(() -> list.getAdapter() != null);
        // The store list shows a total count of two stores for this fix, ordered as checked below.
        assertEquals("共2家", text(stores, R.id.store_total_count));
        assertEquals("美食汇王府井店", text(row(list, 0), R.id.store_name));
        assertEquals("美食汇西单店", text(row(list, 1), R.id.store_name));
        shadowOf(list).performItemClick(1);
        // The tapped store comes back to the delivery screen as the store list's result, and its
        // name fills shop_name.
        shadowOf(method).receiveResult(pick.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("美食汇西单店", text(method, R.id.shop_name));
    }

    @After
    public void clearTheFix() {
        // Removes the fix so later tests start without one.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /** The personal centre's 我的菜谱 row: the signed-in user's own page. */
    private Activity myPage() {
        Activity center = tab(4);
        // Waits for the user name, so the signed-in state has loaded before the row is tapped.
        Waits.until(() -> text(center, R.id.personal_center_user_name).length() > 0);
        // Position 3 of personal_center_list1 opens the user's own page.
        shadowOf((ListView) center.findViewById(R.id.personal_center_list1)).performItemClick(3);
        return open(center);
    }

    /** My recipes, then its add button: a new recipe on the upload screen. */
    private static Activity newRecipe(Activity page) {
        page.findViewById(R.id.layout_recipe).performClick();
        Activity mine = open(page);
        // The add button is the right button on the top bar of My recipes.
        mine.findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right).performClick();
        return open(mine);
    }

    /** Taps a field, and the name editor comes back with the text. */
    private static void edit(Activity activity, View field, String text) {
        field.performClick();
        // The field started the name editor for a result; the editor is built from that request,
        // confirmed with its top bar's right text, and its result is passed back.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(RecipeNameEditAcitiviy.class, editor.intent).setup().get();
        ((EditText) edit.findViewById(R.id.recipe_edit_name)).setText(text);
        edit.findViewById(R.id.recipe_name_edit_top).findViewById(R.id.top_bar_right_txt).performClick();
        shadowOf(activity).receiveResult(editor.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** A row of a list with its header and footer (0 is the header). */
    private static View row(ListView list, int position) {
        // Builds a new view for the position without laying it out, so the view is not one of the
        // list's children.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the bottom bar's tab and returns its screen. */
    private Activity tab(int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        // Tab screens are registered in the LocalActivityManager under their index written as a
        // string.
        return main.getLocalActivityManager().getActivity(String.valueOf(index));
    }

    /** Builds the screen the activity started last, once a request has started it. */
    private static Activity open(Activity from) {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent. getNextStartedActivity takes each
        // started intent off the queue, so every call to open moves on to the next screen.
        Waits.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The activity class is chosen from the class name in the intent's component.
            Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view so that any view in the window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is cast to RecipeListEntity, and any other kind of item would throw a
            // ClassCastException.
            names.add(((RecipeListEntity) adapter.getItem(i)).getCbk_name());
        }
        return names;
    }
}
