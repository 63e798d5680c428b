package com.aldetra.myeat.widget.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.SocialTests;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** The screen as the personal centre's header opens it, with the profile's values. */
    private static ChangeInfoActivity open(JsonObject profile) {
        return Robolectric.buildActivity(ChangeInfoActivity.class, new Intent()
                .putExtra("username", profile.get("user_name").getAsString())
                .putExtra("phone", profile.get("mobile_phone").getAsString())
                .putExtra("avatar", profile.get("avatar").getAsString())).setup().get();
    }

    private static void save(ChangeInfoActivity activity, String name, String phone, String toast) {
        ((EditText) activity.findViewById(R.id.change_info_name)).setText(name);
        ((EditText) activity.findViewById(R.id.change_info_phone)).setText(phone);
        ShadowToast.reset();
        activity.findViewById(R.id.change_info_save).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlbumPhotoBecomesTheAvatarAndTheProfileIsSaved() throws Exception {
        String session = SocialTests.signIn("换头像", "secret");
        ChangeInfoActivity activity = open(SocialTests.profile(session));
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        activity.findViewById(R.id.change_info_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_photo_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(activity).receiveResult(album, 2, new Intent().putExtra("photo", photo.getPath()));
        ImageBitmap.returnStr = null;
        Intent upload = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Waits.until(() -> ImageBitmap.returnStr != null);

        String phone = String.format("158%08d", System.nanoTime() % 100000000);
        save(activity, "新名字", phone, "个人信息保存成功");
        JsonObject profile = SocialTests.profile(session);
        assertEquals("新名字", profile.get("user_name").getAsString());
        assertEquals(phone, profile.get("mobile_phone").getAsString());
        try (InputStream in = new URL("http://www.shop.example/" + profile.get("avatar").getAsString()).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(40, served.getWidth());
            assertEquals(30, served.getHeight());
        }
    }

    @Test
    public void aBadOrTakenPhoneOrNoNameIsRefused() {
        ChangeInfoActivity activity = open(SocialTests.profile(SocialTests.signIn("改手机", "secret")));
        save(activity, "", "13911113333", "用户名不能为空");
        save(activity, "改手机", "123", "请正确填写手机号码");
        save(activity, "改手机", "13800138000", "手机号码已存在不能修改");
    }
}
