package com.aldetra.myeat.widget.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.SocialTests;
import com.aldetra.lib.net.HttpUtil;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** From the personal centre's "在线充值": picks the only way, types the amount and confirms. */
    private void recharge(String amount, String toast) {
        RechargeWayActivity way = Robolectric.buildActivity(RechargeWayActivity.class).setup().get();
        ListView ways = (ListView) way.findViewById(R.id.recharge_way_list);
        ways.performItemClick(SocialTests.row(ways, 1, 0), 0, 0);
        Intent next = shadowOf(way).getNextStartedActivity();
        assertEquals(RechargeMoneyActivity.class.getName(), next.getComponent().getClassName());
        RechargeMoneyActivity money = Robolectric.buildActivity(RechargeMoneyActivity.class, next).setup().get();
        ((EditText) money.findViewById(R.id.recharge_input_money)).setText(amount);
        ShadowToast.reset();
        money.findViewById(R.id.recharge_confirm).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidRechargeIsNotCredited() {
        String session = SocialTests.signIn("未付用户", "secret");
        recharge("30", "支付失败");
        assertEquals("0.00", SocialTests.profile(session).get("user_money").getAsString());
        // a client that asks without paying is told it is unpaid
        String url = "http://www.shop-host.example/dwmobile/index.php?m=Cookbook&session_id=" + session;
        String id = JsonParser.parseString(HttpUtil.getHttp(url + "&a=topup&amount=30")).getAsJsonObject()
                .get("id").getAsString();
        assertEquals(0, JsonParser.parseString(HttpUtil.getHttp(url + "&a=amount_states&recharge_id=" + id))
                .getAsJsonObject().get("amount_state").getAsInt());
        assertEquals("0.00", SocialTests.profile(session).get("user_money").getAsString());
    }
}
