package com.aldetra.myeat;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.AbsListView;

import com.aldetra.lib.view.PullToRefreshView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs the main looper until a background request's result has arrived. */
public final class Waits {

    public static void until(BooleanSupplier done) {
        // The wait gives up after 15 s and fails with "timed out" instead of hanging the build.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Listeners posted to the main looper run only when it is idled here.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the body while the backend's one server thread waits for the rest of a request of the
     * test's own, so the app's requests get no reply until the body is done.
     */
    public static void whileRepliesWait(Runnable body) {
        // The header promises a 1-byte body that is not sent yet, so the server's one thread
        // blocks reading it.
        try (Socket held = new Socket("www.shop.example", 80)) {
            OutputStream out = held.getOutputStream();
            out.write("POST /dwmobile/index.php?m=Test&a=hold HTTP/1.1\r\nHost: www.shop.example\r\nContent-Length: 1\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // 300 ms give the server time to accept and start reading before the body's requests
            // queue up.
            Thread.sleep(300);
            try {
                body.run();
            } finally {
                // The missing byte completes the request, and reading one reply byte waits until
                // the server has answered. After that, its thread is free for the app's queued
                // requests.
                out.write('x');
                out.flush();
                held.getInputStream().read();
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen while its data waits past the first tick of its timers (one second in). */
    public static void startBeforeItsData(ActivityController<?> screen) {
        whileRepliesWait(() -> {
            screen.setup();
            try {
                // 1.5 s passes the first one-second tick of the screen's timers.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * The layout pass that follows when the pull view's header closes: the list moves without being
     * measured again, and a list whose adapter changed without telling it throws here.
     */
    public static void layout(View view) {
        // Shifting by 1 px changes the bounds, as they change when the header closes, without
        // measuring again.
        view.layout(view.getLeft(), view.getTop() + 1, view.getRight(), view.getBottom() + 1);
    }

    /** Pulls the list down and lays it out before the reload's reply arrives; then waits for its rows. */
    public static void refresh(PullToRefreshView.OnHeaderRefreshListener screen, AbsListView list) {
        whileRepliesWait(() -> {
            screen.onHeaderRefresh(null);
            // One second of posted work runs while the reload's reply is still held.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            layout(list);
        });
        // Once the body ends, the held replies flow, so the test waits for the reloaded rows.
        until(() -> list.getAdapter().getCount() > 0);
    }
}
