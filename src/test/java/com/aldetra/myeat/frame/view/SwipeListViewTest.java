/*
 * Drives a SwipeListView with synthetic touch gestures inside a Robolectric activity and checks
 * how far each row scrolls sideways. setUp gives the list a right width of 120px through an
 * attribute set and fills it with three rows whose second child is exactly that wide. It then
 * measures the list and lays it out at 480 by 800 so the rows exist as children. swipe sends a
 * down, ten evenly spaced moves and an up through dispatchTouchEvent, and each test reads the
 * rows' scrollX afterwards.
 */
package com.aldetra.myeat.frame.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.aldetra.myeat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

    private SwipeListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SwipeListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.right_width, "120px").build());
        // rows as the recipe lists build them: the left part fills the row, the button lies beyond it
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(480, 100));
                // The button child takes its width from the list, so the hidden part of each row
                // matches the width a swipe reveals.
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(list.getmRightViewWidth(), 100));
                return row;
            }
        });
        activity.setContentView(list);
        // Without this measure and layout the list would have no child rows, and getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void swipe(int y, int fromX, int toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 10; i++) {
            // Each move goes a further tenth of the way; from 400 to 100 the x values run 370, 340
            // and so on down to 100, with the multiply done before the integer division.
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
        }
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private void touch(int action, int x, int y) {
        // Down time and event time are both 0, and the event is recycled once the list has handled
        // it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aSwipeLeftShowsTheRowsButtonUntilAnotherRowIsTouched() {
        assertEquals(120, list.getmRightViewWidth());
        // Rows are 100 high, so y 150 lands on the second row (child 1) and y 50 on the first.
        swipe(150, 400, 100);
        assertEquals(120, list.getChildAt(1).getScrollX());
        assertEquals(0, list.getChildAt(0).getScrollX());
        // A touch with no sideways movement on the third row must close the second row, which is
        // open.
        swipe(250, 300, 300);
        assertEquals(0, list.getChildAt(1).getScrollX());
        // A 40px drag does not open the row.
        swipe(50, 400, 360);
        assertEquals("a short swipe springs back", 0, list.getChildAt(0).getScrollX());

        // With a right width of 0, even a full 300px swipe leaves the row at 0.
        list.setmRightViewWidth(0);
        swipe(50, 400, 100);
        assertEquals(0, list.getChildAt(0).getScrollX());
    }
}
