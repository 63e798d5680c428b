/*
 * Drives the recipe upload screen against the test backend, signed in as the seed user before each
 * test. It covers titling a recipe and its steps through the name editor, attaching a step photo,
 * deleting a step, saving drafts to the local database, and releasing, including a release the
 * server refuses. Each test first creates a recipe on the server with newRecipe, then opens the
 * upload or draft screen on its cbk_id. The list is addressed as a header, step rows and a footer.
 * The edit helper answers the editor's request itself instead of running that screen.
 */
package com.aldetra.myeat.widget.recipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.net.HttpUtil;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.ProcedureEntity;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.widget.record.DraftRecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Writing a recipe and going on with its draft. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadActivityTest {

    /**
     * Written as the camera's photo and expected back byte for byte from the server after the
     * upload.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    @Before
    public void signIn() throws Exception {
        Backend.start();
        SignIn.demo();
    }

    @Test
    public void stepsAreSavedWithTheirPhotoAndTheRecipeIsReleased() throws Exception {
        String cbkId = newRecipe();
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class, upload(cbkId)).setup().get();
        ListView list = activity.findViewById(R.id.upload_list);
        // Titling the recipe and then its first step. The step text is saved on the server, which
        // the save toast confirms.
        edit(activity, header(list).findViewById(R.id.upload_btn_title), "凉拌藕片");
        edit(activity, row(list, 0).findViewById(R.id.drag_sort_list_items_txt), "藕切片");
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // the step's photo: camera, then crop, then a multipart upload
        int toasts = ShadowToast.shownToastCount();
        // The toast count was taken before the photo flow, so the wait further on ends on the
        // upload's toast. Tapping the step icon opens a popup whose take-photo entry asks the
        // camera for a result.
        row(list, 0).findViewById(R.id.drag_sort_list_items_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera intent names its output file. The test writes the photo there itself,
        // creating the folders first, because no camera runs.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PHOTO);
        }
        // The camera's OK result makes the screen ask for a crop, and the crop's OK result starts
        // the upload of the file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // a second step, saved and then deleted on the server
        footer(list).findViewById(R.id.upload_btn_add_step).performClick();
        // A step row added from the footer is titled. Its save is the second toast after the
        // snapshot, hence toasts + 1.
        edit(activity, row(list, 1).findViewById(R.id.drag_sort_list_items_txt), "焯水");
        Waits.until(() -> ShadowToast.shownToastCount() > toasts + 1);
        // Adjust mode lets the second step be deleted on the server, leaving one step.
        footer(list).findViewById(R.id.upload_btn_adjust_step).performClick();
        row(list, 1).findViewById(R.id.drag_sort_list_items_del).performClick();
        Waits.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, steps(list));

        // Releasing finishes the screen and shows the under-review toast.
        footer(list).findViewById(R.id.upload_btn_release).performClick();
        Waits.until(() -> activity.isFinishing());
        assertEquals("发布成功,正在审核中,请耐心等待!", ShadowToast.getTextOfLatestToast());

        // The recipe page, reloaded from the server, must show the title, the single step and that
        // step's photo.
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, RecipeListsTest.recipe(cbkId)).setup().get();
        ListView shown = recipe.findViewById(R.id.recipe_list_step);
        Waits.until(() -> shown.getAdapter() != null);
        assertEquals("凉拌藕片", ArticleListsTest.title(recipe, R.id.recipe_top));
        assertEquals(1, shown.getAdapter().getCount());
        ProcedureEntity step = (ProcedureEntity) shown.getAdapter().getItem(0);
        assertEquals("藕切片", step.getPro_desc());
        // The step's image path is fetched from the site and must match the written bytes exactly.
        try (InputStream in = new URL("http://www.recipe-site.example/" + step.getPro_img()).openStream()) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
    }

    @Test
    public void aDraftIsReplacedWhenSavedAgainAndReopensWithItsStepsOnce() {
        String cbkId = newRecipe();
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class, upload(cbkId)).setup().get();
        ListView list = activity.findViewById(R.id.upload_list);
        // The first step is saved before any draft exists.
        edit(activity, row(list, 0).findViewById(R.id.drag_sort_list_items_txt), "藕切片");
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The title is changed before the first draft save, which opens the draft records screen.
        edit(activity, header(list).findViewById(R.id.upload_btn_title), "藕片");
        footer(list).findViewById(R.id.upload_btn_draft).performClick();
        assertEquals(DraftRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second draft save for the same recipe follows. The draft found for its cbk_id must
        // carry the later title and an empty image.
        edit(activity, header(list).findViewById(R.id.upload_btn_title), "凉拌藕片");
        footer(list).findViewById(R.id.upload_btn_draft).performClick();
        RecipeListEntity draft = draft(cbkId);
        assertEquals("凉拌藕片", draft.getCbk_name());
        assertEquals("", draft.getCbk_img());

        // Opens the draft screen with the same bundle the draft records screen passes.
        ActivityController<DraftUpLoadActivity> controller = reopen(activity, cbkId);
        DraftUpLoadActivity drafted = controller.get();
        ListView steps = drafted.findViewById(R.id.upload_list);
        Waits.until(() -> steps.getAdapter() != null);
        // The draft brings back its title and its first step's text.
        assertEquals("凉拌藕片", ((TextView) header(steps).findViewById(R.id.upload_title)).getText().toString());
        assertEquals("藕切片", ((TextView) row(steps, 0).findViewById(R.id.drag_sort_list_items_txt)).getText().toString());
        // Resuming loads the steps into a new adapter. A count of two, the saved step plus the
        // placeholder, shows the step was not added twice.
        ListAdapter before = steps.getAdapter();
        controller.pause().resume();
        Waits.until(() -> steps.getAdapter() != before);
        assertEquals(2, steps(steps));

        // Releasing from the draft screen deletes the local draft.
        footer(steps).findViewById(R.id.upload_btn_release).performClick();
        Waits.until(() -> "删除草稿成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(draft(cbkId));
    }

    @Test
    public void aReleaseTheServerRefusesSaysWhyAlsoFromItsDraft() {
        String cbkId = newRecipe();
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class, upload(cbkId)).setup().get();
        ListView list = activity.findViewById(R.id.upload_list);
        // The draft is saved first, so that a draft screen can be opened on it next to the upload
        // screen.
        footer(list).findViewById(R.id.upload_btn_draft).performClick();
        ListView steps = reopen(activity, cbkId).get().findViewById(R.id.upload_list);
        Waits.until(() -> steps.getAdapter() != null);
        // the recipe is deleted elsewhere (the same account on another device) while it is being written
        HttpUtil.getHttp("http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=drop_book&cbk_id=" + cbkId);
        // Both screens now release a recipe the server no longer has, and each must show the
        // server's reason.
        footer(list).findViewById(R.id.upload_btn_release).performClick();
        Waits.until(() -> "菜谱不存在".equals(ShadowToast.getTextOfLatestToast()));

        // A new count is needed because the draft screen shows the same text, which a wait on the
        // text alone could not tell apart.
        int toasts = ShadowToast.shownToastCount();
        footer(steps).findViewById(R.id.upload_btn_release).performClick();
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("菜谱不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the recipe's draft, as DraftRecordActivity does. */
    private static ActivityController<DraftUpLoadActivity> reopen(Activity from, String cbkId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "上传菜谱草稿");
        // The draft is read back from the database, so it must already be saved, or null is put
        // in.
        bundle.putSerializable("draft", draft(cbkId));
        bundle.putString("cbk_id", cbkId);
        return Robolectric.buildActivity(DraftUpLoadActivity.class, new Intent(from, DraftUpLoadActivity.class).putExtras(bundle)).setup();
    }

    /** A new recipe of the signed-in user, as the lists' add button makes one. */
    private static String newRecipe() {
        // User 1's list supplies the add button. The new id is read from the upload intent it
        // starts after the server replies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeListActivity.class)
                .putExtra("user_id", "1").putExtra("title", "demo");
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
        list.findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right).performClick();
        return RecipeListsTest.next(list).getStringExtra("cbk_id");
    }

    /**
     * Bundles the cbk_id that the upload screen is opened on.
     */
    private static Intent upload(String cbkId) {
        Bundle bundle = new Bundle();
        bundle.putString("cbk_id", cbkId);
        return new Intent(RuntimeEnvironment.getApplication(), UpLoadActivity.class).putExtras(bundle);
    }

    /** Taps a field, and the name editor comes back with the text. */
    private static void edit(Activity activity, View field, String text) {
        // The field must start the name editor for a result. The test answers it with RESULT_OK
        // and the text as the data URI, the shape the editor returns.
        field.performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecipeNameEditAcitiviy.class.getName(), editor.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent(null, Uri.parse(text)));
    }

    private static View header(ListView list) {
        // The header sits at adapter position 0.
        return list.getAdapter().getView(0, null, list);
    }

    private static View footer(ListView list) {
        // The footer sits at the last adapter position.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static View row(ListView list, int step) {
        // Step n sits at adapter position n + 1, after the header.
        return list.getAdapter().getView(1 + step, null, list);
    }

    /** Steps and the placeholder on the list, without its header and footer. */
    private static int steps(ListView list) {
        // The wrapped adapter holds only the rows, so its count leaves out the header and footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static RecipeListEntity draft(String cbkId) {
        // Scans the draft table and returns the first draft of this recipe, or null when none is
        // saved.
        List<RecipeListEntity> drafts = new DBHelper(RuntimeEnvironment.getApplication()).query("draft");
        for (RecipeListEntity draft : drafts) {
            if (cbkId.equals(draft.getCbk_id())) {
                return draft;
            }
        }
        return null;
    }
}
