package com.aldetra.myeat.widget.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.evaluate.EvaluateActivity;
import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    private OrderInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void open(String orderId) {
        activity = Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("order_id", orderId))
                .setup().get();
        ListView goods = (ListView) activity.findViewById(R.id.order_info_list);
        Waits.until(() -> goods.getAdapter() != null);
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void aNewOrderIsPaidAndShownPaid() {
        Shopper.signIn("shop_orders", "secret");
        String orderId = Shopper.order("5", "51", "2");
        open(orderId);
        assertEquals("收货人:吴十", text(R.id.order_info_consignee).getText().toString());
        assertEquals("实付金额:￥74.00", text(R.id.order_info_realpay).getText().toString());
        assertEquals(View.VISIBLE, text(R.id.order_info_pay).getVisibility());

        PayTask.succeedNext();
        text(R.id.order_info_pay).performClick();
        Waits.until(() -> text(R.id.order_info_pay).getVisibility() == View.GONE);
    }

    @Test
    public void aShippedOrderIsConfirmedReceived() {
        Shopper.signIn("demo", "123456");
        open("1");
        assertEquals(activity.getString(R.string.confirm_goods), text(R.id.order_info_pay).getText().toString());
        text(R.id.order_info_pay).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("您已经确认收货!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnconfirmedOrderIsCancelledAfterAsking() {
        Shopper.signIn("demo", "123456");
        open("3");
        text(R.id.top_bar_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReceivedOrdersGoodsOpenTheirEvaluation() {
        Shopper.signIn("demo", "123456");
        open("2");
        ListView goods = (ListView) activity.findViewById(R.id.order_info_list);
        View row = goods.getAdapter().getView(1, null, goods);
        assertEquals("红富士苹果", ((TextView) row.findViewById(R.id.order_info_items_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_info_items_evaluation).getVisibility());
        row.findViewById(R.id.order_info_items_evaluation).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("4", evaluate.getStringExtra("goods_id"));
        assertEquals("2", evaluate.getStringExtra("order_id"));
        assertEquals("images/goods/4.jpg", evaluate.getStringExtra("photo"));
    }
}
