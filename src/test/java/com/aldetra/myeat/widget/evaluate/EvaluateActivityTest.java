package com.aldetra.myeat.widget.evaluate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.information.AlbumActivity;
import com.aldetra.myeat.widget.information.UpLoadService;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    /** The comment on the goods with this text, or null. */
    private static JsonElement comment(String goodsId, String content) {
        for (JsonElement comment : Shopper.get(Config.getProductEvaluationUrl(goodsId, "1")).getAsJsonArray()) {
            if (comment.getAsJsonObject().get("content").getAsString().equals(content)) {
                return comment;
            }
        }
        return null;
    }

    @Test
    public void aReviewWithAnAlbumPhotoIsSentAndItsPhotoUploaded() throws Exception {
        Backend.start();
        Shopper.signIn("demo", "123456");
        EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class, new Intent()
                .putExtra("goods_name", "有机菠菜").putExtra("goods_id", "3").putExtra("photo", "images/goods/3.jpg")
                .putExtra("order_id", "2").putExtra("order_sn", "202611020002")).setup().get();
        activity.findViewById(R.id.evaluation_submit).performClick();
        assertEquals("评论内容不能为空!!!", ShadowToast.getTextOfLatestToast());

        File photo = File.createTempFile("photo", ".png");
        try (InputStream png = Backend.class.getResourceAsStream("/placeholder.png")) {
            Files.write(photo.toPath(), png.readAllBytes());
        }
        activity.findViewById(R.id.evaluation_pic1).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.select_image_photo_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(album.intent, 2, new Intent().putExtra("photo", photo.getPath()));

        ((EditText) activity.findViewById(R.id.evaluation_input)).setText("菠菜很新鲜");
        activity.findViewById(R.id.evaluation_submit).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("评论成功!!!", ShadowToast.getTextOfLatestToast());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Waits.until(() -> comment("3", "菠菜很新鲜").getAsJsonObject().getAsJsonArray("images").size() == 1);
    }
}
