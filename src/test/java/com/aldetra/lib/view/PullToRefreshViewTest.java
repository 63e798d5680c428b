/*
 * Checks PullToRefreshView's pull-down and pull-up gestures around a three-row ListView. The
 * header is the view's first child and starts above the top with its full height hidden, so its
 * top after each layout shows whether it is open. The listeners record "header" and "footer" into
 * calls, and each pull ends with a fresh measure and layout at 480 by 800.
 */
package com.aldetra.lib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private PullToRefreshView view;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshView(activity, null);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        // Zero height with weight 1, so the list fills whatever the header and footer leave.
        view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Called by hand because the view is built in code, not inflated; it must come after the
        // list is added.
        view.onFinishInflate();
        activity.setContentView(view);
        view.setOnHeaderRefreshListener(v -> calls.add("header"));
        view.setOnFooterRefreshListener(v -> calls.add("footer"));
        layout();
    }

    private void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private void pull(int fromY, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, toY);
        layout();
    }

    private void touch(int action, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private int headerTop() {
        return view.getChildAt(0).getTop();
    }

    @Test
    public void aLongPullRefreshesUntilCompleteAndAShortOneDoesNot() {
        int hidden = headerTop();
        assertEquals(-view.getChildAt(0).getHeight(), hidden);
        // A 20-pixel pull is too short: no refresh, and the header goes back to hidden.
        pull(100, 120);
        assertEquals(0, calls.size());
        assertEquals(hidden, headerTop());

        // A 400-pixel pull is long enough: one refresh, and the header rests fully shown at top 0.
        pull(100, 500);
        assertEquals("[header]", calls.toString());
        assertEquals(0, headerTop());
        // While the refresh is running, another long pull adds no call.
        pull(100, 500);
        assertEquals("a pull while refreshing starts no other", 1, calls.size());
        // Completing the refresh hides the header again at the next layout.
        view.onHeaderRefreshComplete();
        layout();
        assertEquals(hidden, headerTop());
    }

    @Test
    public void aPullUpLoadsMoreUnlessTheFooterIsHidden() {
        // Pulls up 400 pixels; the three rows all fit, so the list is already at its end.
        pull(500, 100);
        assertEquals("[footer]", calls.toString());
        view.onFooterRefreshComplete();
        // Hides the footer, so the same pull-up afterwards adds no call.
        view.setFooterVisibility();
        pull(500, 100);
        assertEquals(1, calls.size());
    }
}
