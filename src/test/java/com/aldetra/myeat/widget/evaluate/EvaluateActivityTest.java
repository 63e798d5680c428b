/*
 * Robolectric test of the review form. It starts the local backend and mounts external storage. It
 * then blocks the picture folder with a plain file, so a camera shot cannot be cached, and checks
 * that the shot still appears in the form's first picture slot.
 */
package com.aldetra.myeat.widget.evaluate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.widget.SocialTests;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The review form (a review from start to end is in ShopJourneyTest). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Test
    public void aCameraShotThatCannotBeCachedStillShowsInTheForm() throws Exception {
        Backend.start();
        // External storage must report mounted, or the form would not use that storage path at
        // all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the pictures can't be kept: a file stands where their folder would be
        File folder = new File(Environment.getExternalStorageDirectory(), "eat/pictures");
        // Creates "eat" first so the plain file "pictures" can be made inside it.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        EvaluateActivity form = Robolectric.buildActivity(EvaluateActivity.class, new Intent()
                .putExtra("goods_name", "红富士苹果").putExtra("goods_id", "4").putExtra("order_id", "2")).setup().get();
        // SocialTests.takePhoto supplies a shot for the first picture slot.
        SocialTests.takePhoto(form, R.id.evaluation_pic1);
        ImageView shown = (ImageView) form.findViewById(R.id.evaluation_pic1);
        // The shown bitmap is 20 pixels wide, which the test uses to tell the taken shot is
        // displayed.
        assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
