/*
 * Checks two simple screens under Robolectric. Each is built through its whole lifecycle with
 * setup(), its title and body text are read back by view id, and a click on the top bar's left
 * view must leave the activity finishing.
 */
package com.aldetra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibScreensTest {

    /**
     * Casts without checking, so a wrong id or a view that is not a TextView fails the test with
     * an exception rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOfflinePageSaysToConnectAndItsBackArrowClosesIt() {
        Activity page = Robolectric.buildActivity(NoInternet.class).setup().get();
        assertEquals("无网络连接", text(page, R.id.top_bar_title));
        assertEquals("亲，请连接网络！", text(page, R.id.empty));
        page.findViewById(R.id.top_bar_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theScanResultPageShowsTheResultItWasGiven() {
        // The page reads its text from the extra named "result" and must show that value
        // unchanged.
        Intent intent = new Intent().putExtra("result", "http://www.shop.example/goods/1");
        Activity page = Robolectric.buildActivity(ScanResultShow.class, intent).setup().get();
        assertEquals("扫描结果", text(page, R.id.top_bar_title));
        assertEquals("http://www.shop.example/goods/1", text(page, R.id.result_scan));
        page.findViewById(R.id.top_bar_left).performClick();
        assertTrue(page.isFinishing());
    }
}
