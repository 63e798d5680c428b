/*
 * Lays out HorizontalListView and NoScrollListView over the same eight 100 by 100 cells and checks
 * their sizes and taps. Height is measured AT_MOST and the view is laid out at its measured
 * height, so the asserted heights and child counts come from each view's own measuring. Every
 * touch is at y 50, the middle of a cell row.
 */
package com.aldetra.lib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

    private Activity activity;
    private ArrayAdapter<String> adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // eight cells of 100 x 100
        adapter = new ArrayAdapter<String>(activity, 0, new String[] {"0", "1", "2", "3", "4", "5", "6", "7"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new plain view per position; the item's position is read only from the click
                // callback.
                View cell = new View(getContext());
                cell.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
                return cell;
            }
        };
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    private static void touch(View view, int action, int x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theHorizontalListScrollsSidewaysAndReportsTheTappedItem() {
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list, 480, 800);
        // The horizontal list wraps to the height of a single cell.
        assertEquals(100, list.getHeight());
        List<Integer> clicks = new ArrayList<Integer>();
        list.setOnItemClickListener((parent, view, position, id) -> clicks.add(position));

        touch(list, MotionEvent.ACTION_DOWN, 250);
        touch(list, MotionEvent.ACTION_UP, 250);
        // x 250 lies in cell 2, which spans 200-300.
        assertEquals("[2]", clicks.toString());

        // a drag past the end stops at the last cell
        touch(list, MotionEvent.ACTION_DOWN, 450);
        // Drags left 1050 pixels in 50-pixel steps, far past the 320 of overflow (eight cells of
        // 100 in a 480-wide list).
        for (int x = 400; x >= -600; x -= 50) {
            touch(list, MotionEvent.ACTION_MOVE, x);
        }
        touch(list, MotionEvent.ACTION_UP, -600);
        // At the end of the scroll the last cell's right edge meets the list's edge, so the
        // content is shifted 320 pixels.
        assertEquals(480, list.getChildAt(7).getRight());
        touch(list, MotionEvent.ACTION_DOWN, 250);
        touch(list, MotionEvent.ACTION_UP, 250);
        // With the 320 shift, x 250 falls at content x 570, inside cell 5 (500-600).
        assertEquals("[2, 5]", clicks.toString());
    }

    @Test
    public void theNoScrollListIsAsTallAsAllItsRows() {
        NoScrollListView list = new NoScrollListView(activity, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list, 480, 300);
        // With at most 300 of height, all eight 100-pixel rows still become children: the list
        // takes the height of every row instead of scrolling.
        assertEquals(8, list.getChildCount());
    }
}
