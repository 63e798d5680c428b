package com.aldetra.myeat.widget.evaluate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The review form (a review from start to end is in ShopJourneyTest). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Test
    public void aCameraShotThatCannotBeCachedStillShowsInTheForm() throws Exception {
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the pictures can't be kept: a file stands where their folder would be
        File folder = new File(Environment.getExternalStorageDirectory(), "eat/pictures");
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        EvaluateActivity form = Robolectric.buildActivity(EvaluateActivity.class, new Intent()
                .putExtra("goods_name", "红富士苹果").putExtra("goods_id", "4").putExtra("order_id", "2")).setup().get();
        form.findViewById(R.id.evaluation_pic1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_take_photo).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        ImageView shown = (ImageView) form.findViewById(R.id.evaluation_pic1);
        assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
