/*
 * Drives the profile-editing screen against a backend started before each test. open signs a user
 * in, reads that user's profile from the personal-centre endpoint and passes the name, phone and
 * avatar to the screen as extras. save fills both fields, clicks save and checks the one toast it
 * expects. The tests check that an unreadable album photo, or a camera shot that can't be cached
 * or uploaded, still lets a save reach its reply, and that an empty name, a malformed phone or a
 * taken phone is refused.
 */
package com.aldetra.myeat.widget.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.SocialTests;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test here talks to the backend, so it is started before each one.
        Backend.start();
    }

    /** Signs the user in and opens the screen as the personal centre's header does, with the profile's values. */
    private static ChangeInfoActivity open(String user) {
        Shopper.signIn(user, "secret");
        // The personal-centre reply is an array, and the first element holds the profile fields
        // that are read into the extras below.
        JsonObject profile = Shopper.get(Config.getPersonalCenterUrl(Shopper.session())).getAsJsonArray().get(0)
                .getAsJsonObject();
        return Robolectric.buildActivity(ChangeInfoActivity.class, new Intent()
                .putExtra("username", profile.get("user_name").getAsString())
                .putExtra("phone", profile.get("mobile_phone").getAsString())
                .putExtra("avatar", profile.get("avatar").getAsString())).setup().get();
    }

    /**
     * The toast text is the only result checked, so the click must leave behind a toast that the
     * wait below can see.
     */
    private static void save(ChangeInfoActivity activity, String name, String phone, String toast) {
        ((EditText) activity.findViewById(R.id.change_info_name)).setText(name);
        ((EditText) activity.findViewById(R.id.change_info_phone)).setText(phone);
        // Clearing first means only a toast raised by this click ends the wait; otherwise a toast
        // left by an earlier save would end it at once, and the assertion would read stale text.
        ShadowToast.reset();
        activity.findViewById(R.id.change_info_save).performClick();
        // The save reply arrives asynchronously, so the assertion has to wait for it.
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoThatCannotBeReadDoesNotBlockSaving() {
        ChangeInfoActivity activity = open("坏照片");
        // Tapping the avatar button opens a popup, and choosing the album in it starts the album
        // screen, whose intent is taken next.
        activity.findViewById(R.id.change_info_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_photo_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // Result code 2 with a "photo" extra is the shape of the album screen's answer
        // (PhotoScreensTest checks the same); the path points at a file that does not exist.
        shadowOf(activity).receiveResult(album, 2, new Intent().putExtra("photo", "/sdcard/DCIM/gone.jpg"));
        // The phone is "157" followed by eight zero-padded digits from nanoTime mod 10^8. For
        // example, a time ending in 00012345 gives 15700012345. That makes 11 digits, which passes
        // the format check and is new on each run, so it is unlikely to be taken.
        save(activity, "坏照片", String.format("157%08d", System.nanoTime() % 100000000), "个人信息保存成功");
    }

    @Test
    public void aBadOrTakenPhoneOrNoNameIsRefused() {
        ChangeInfoActivity activity = open("改手机");
        // Each call changes one thing: an empty name, then a three-digit phone, then a well-formed
        // number the backend already reports as taken.
        save(activity, "", "13911113333", "用户名不能为空");
        save(activity, "改手机", "123", "请正确填写手机号码");
        save(activity, "改手机", "13800138000", "手机号码已存在不能修改");
    }

    @Test
    public void aCameraShotThatCannotBeCachedOrUploadedDoesNotBlockSaving() {
        Shopper.signIn("拍照的人", "secret");
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = "expired";
        ChangeInfoActivity activity = Robolectric.buildActivity(ChangeInfoActivity.class, new Intent()
                .putExtra("username", "拍照的人").putExtra("phone", "13700000000")).setup().get();
        // With storage reported as mounted, the app goes on to write the capture file, which lets
        // the blocking folder below take effect.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the capture file can't be opened: a folder stands where it would be written
        new File(Environment.getExternalStorageDirectory(), "eat/pictures/picture.jpg").mkdirs();
        // The backend is told to fail the next call to this endpoint, so the first upload fails
        // for that reason rather than for the stale session.
        System.setProperty(Backend.FAIL_NEXT, "User/updateAvatar");
        shoot(activity);
        save(activity, "拍照的人", "13700000000", "您不是会员,您不能修改个人信息");
        // the next upload is refused: the session is stale
        shoot(activity);
        save(activity, "拍照的人", "13700000000", "您不是会员,您不能修改个人信息");
    }

    /** Takes a photo for the avatar and runs the upload it starts until its reply, if any, is back. */
    private static void shoot(ChangeInfoActivity activity) {
        // Robolectric records started services without running them, so the UpLoadService intent
        // that the photo started is built and run here by hand.
        SocialTests.takePhoto(activity, R.id.change_info_btn);
        Robolectric.buildService(UpLoadService.class, shadowOf(activity).getNextStartedService()).create()
                .startCommand(0, 1);
        // The static ImageBitmap.returnStr becoming non-null is taken as the sign that the
        // upload's reply, whether success or failure, has come back.
        Waits.until(() -> ImageBitmap.returnStr != null);
    }
}
