/*
 * Drives the order list against the backend, with Shopper placing orders for a fresh user first.
 * One test checks the tab filters and that deleting a confirmed order is refused and leaves it
 * listed. Another checks that a user without orders is told so. The last places eleven orders and
 * checks that the first page holds ten, that one footer refresh adds the eleventh and a second
 * reports nothing more, and that the last row still answers a long press and a tap.
 */
package com.aldetra.myeat.widget.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void tabsShowTheOrdersByStateAndAConfirmedOrderStays() {
        Shopper.signIn("shop_order_list", "secret");
        // The order is placed before the screen opens, so the first load includes it.
        Shopper.order("6", "61", "1", "1");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.order_list);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The order shows under btn_to_fukuan but not under btn_to_shouhuo, so each tab filters
        // the same data by state.
        activity.findViewById(R.id.btn_to_fukuan).performClick();
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.btn_to_shouhuo).performClick();
        assertEquals(0, list.getAdapter().getCount());

        activity.findViewById(R.id.btn_all).performClick();
        // The listener is called directly with a null view; position 0 is the only order.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Confirming the delete reaches the backend, which refuses it because the order is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Waits.until(() -> "订单已经确认,无法删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aShopperWithoutOrdersIsToldSo() {
        Shopper.signIn("shop_no_orders", "secret");
        Robolectric.buildActivity(OrderListActivity.class).setup();
        Waits.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void laterPagesAddToTheOrdersAndTheListStaysInStepWithThem() {
        Shopper.signIn("shop_many_orders", "secret");
        // Eleven is one more than a page of ten, so the second page holds exactly one order.
        for (int i = 0; i < 11; i++) {
            Shopper.order("6", "61", "1", "1");
        }
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.order_list);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        Waits.refresh(activity, list);
        activity.onFooterRefresh(null);
        // Advancing the main looper by a second runs the work the refresh posted with a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Waits.until(() -> list.getAdapter().getCount() == 11);
        // Resetting first means only a toast from this second refresh can end the wait.
        ShadowToast.reset();
        activity.onFooterRefresh(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Waits.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        // Position 10 is the order from the second page; a long press returning true and a tap
        // opening details show that the handlers index the grown data.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 10, 10));
        // Cancelling leaves the order in place before the tap below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        list.performItemClick(null, 10, 10);
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
