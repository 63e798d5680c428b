package com.aldetra.myeat.widget.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void theCartIsOrderedForTheChosenAddress() {
        Shopper.signIn("shop_confirm", "secret");
        String session = Shopper.session();
        Shopper.post(Config.getAddToCartUrl(session), "goods_id", "4", "number", "3", "quick", "1", "spec", "41");
        Shopper.post(Config.getAddressSelectUrl(session), "consignee", "郑一", "province", "北京", "city", "北京",
                "district", "东城区", "address", "王府井1号", "tel", "13700001111");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        TextView total = (TextView) activity.findViewById(R.id.confirm_order_total_price);
        Waits.until(() -> "总价:48.40".equals(total.getText().toString()));
        assertEquals("运费:10.00", ((TextView) activity.findViewById(R.id.confirm_order_freight)).getText().toString());

        activity.findViewById(R.id.confirm_order_submit).performClick();
        Waits.until(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("index", 0));
        String order = Shopper.get(Config.getOrderInfoUrl(session, info.getStringExtra("order_id"))).toString();
        assertEquals(true, order.contains("\"address\":\"北京北京东城区王府井1号\""));
    }

    @Test
    public void anEmptyCartClosesTheScreenBackToTheCart() {
        Shopper.signIn("shop_confirm_empty", "secret");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        Waits.until(activity::isFinishing);
        assertEquals("购物车中没有商品", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("index", 0));
    }
}
