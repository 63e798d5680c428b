package com.aldetra.myeat.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the social screens: reading lists, taking a photo. */
public final class SocialTests {

    /** Waits until the list shows at least this many rows, then returns row i's view. */
    public static View row(ListView list, int count, int i) {
        // The adapter can be null until loaded; count is a minimum.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        // Builds a fresh row view with a null convertView.
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the image button, picks the camera in the popup, and returns a 20x20 shot from it. */
    public static void takePhoto(Activity screen, int button) {
        screen.findViewById(button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_take_photo).performClick();
        // The camera intent the screen started is consumed here.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The result carries the 20x20 bitmap in the "data" extra, where the screen reads the
        // camera's picture.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }
}
