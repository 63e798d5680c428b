package com.aldetra.myeat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.widget.main.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the app in its host. Robolectric builds MainActivity with the real
 * EatApp and the backend stand-in running, lets the first loads finish, and writes what shows to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds let the first requests and images arrive before the capture.
        settle(3000);
        screenshot(main, "target/start.png");
    }

    /** Runs the main looper for a while, so that the requests and images a screen started arrive. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper is drained, then the test sleeps 20 ms so that background threads
            // can post their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // At xhdpi (2x), w360dp-h640dp gives a screen of about 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only because the class runs in native graphics mode.
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
