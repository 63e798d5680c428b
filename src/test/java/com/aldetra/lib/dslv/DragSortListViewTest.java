/*
 * Drives DragSortListView with synthetic touch gestures and checks the step list that the gestures
 * edit. The adapter both draws the rows and serves as the list's DragSortListener, so drop and
 * remove rewrite the shared steps list that the assertions read. MyControl is both the float view
 * manager and the touch listener, and it picks the gesture from where it starts in a row. Each
 * gesture ends with a fresh measure and layout, so the next one finds the rows in their new order.
 */
package com.aldetra.lib.dslv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.widget.recipe.adapter.MyControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

    /**
     * Height of the header and of every row, and the width of both icons; row tops fall on
     * multiples of it, so y 150 is the middle of the first step row.
     */
    private static final int ROW = 100;
    private DragSortListView list;
    /**
     * Shared with the adapter, which changes it in place; JUnit makes a new test instance per
     * test, so each test starts from a, b, c, d.
     */
    private final List<String> steps = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));

    /** Steps as the upload screen lays them out: a header, then rows with a delete icon and a move handle. */
    private class Steps extends ArrayAdapter<String> implements DragSortListView.DragSortListener {
        Steps(Activity activity) {
            super(activity, 0, steps);
        }

        /**
         * Makes a new row on every call: delete icon at x 0-100, text filling the middle, move
         * handle at x 380-480 of the 480-wide list.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(getContext());
            ImageView del = new ImageView(getContext());
            del.setId(R.id.drag_sort_list_items_del);
            row.addView(del, new LinearLayout.LayoutParams(ROW, ROW));
            TextView text = new TextView(getContext());
            text.setText(getItem(position));
            row.addView(text, new LinearLayout.LayoutParams(0, ROW, 1));
            ImageView move = new ImageView(getContext());
            move.setId(R.id.drag_sort_list_items_move);
            row.addView(move, new LinearLayout.LayoutParams(ROW, ROW));
            return row;
        }

        @Override
        public void drag(int from, int to) {
        }

        @Override
        public void drop(int from, int to) {
            // Indexes leave out the header. For example, moving a from 0 to 2 removes it, giving
            // [b, c, d], then inserts it at 2, giving [b, c, a, d].
            steps.add(to, steps.remove(from));
            // Without this the list would keep drawing the old order at the next layout.
            notifyDataSetChanged();
        }

        @Override
        public void remove(int which) {
            steps.remove(which);
            notifyDataSetChanged();
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new DragSortListView(activity, null);
        View header = new View(activity);
        // The header takes the first 100 pixels, so step rows start at y 100 and step 0 is list
        // position 1.
        header.setLayoutParams(new android.widget.AbsListView.LayoutParams(480, ROW));
        list.addHeaderView(header);
        Steps adapter = new Steps(activity);
        list.setDragSortListener(adapter);
        MyControl control = new MyControl(list);
        list.setFloatViewManager(control);
        list.setOnTouchListener(control);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void gesture(int x, int fromY, int toY) {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps, and the last one lands exactly on toY; 150 to 350 moves 20 pixels
            // each time.
            touch(MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x, toY);
        layout();
    }

    private void touch(int action, int x, int y) {
        // Events are obtained from a pool and recycled after dispatch; times and meta state are
        // all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theMoveHandleDragsAStepToWhereItIsDropped() {
        // rows: header 0-100, a 100-200, b 200-300, c 300-400, d 400-500
        gesture(430, 150, 350);
        assertEquals("[b, c, a, d]", steps.toString());
        // d at index 3 (y 450) goes to index 0 (y 150): the remove gives [b, c, a], the insert
        // gives [d, b, c, a].
        gesture(430, 450, 150);
        assertEquals("[d, b, c, a]", steps.toString());
        // x 200 is on the text, outside the move handle at 380-480.
        gesture(200, 150, 350);
        assertEquals("a drag away from the handle moves nothing", "[d, b, c, a]", steps.toString());
    }

    @Test
    public void aTapOnTheDeleteIconRemovesThatStep() {
        // x 50 hits the delete icon, and y 250 is the row 200-300, which holds b at index 1.
        gesture(50, 250, 250);
        assertEquals("[a, c, d]", steps.toString());
        // y 50 lies in the header, which has no delete icon of its own.
        gesture(50, 50, 50);
        assertEquals("the header is no step", "[a, c, d]", steps.toString());
    }
}
