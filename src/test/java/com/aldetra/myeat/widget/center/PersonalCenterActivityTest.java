package com.aldetra.myeat.widget.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.SocialTests;
import com.aldetra.myeat.widget.balance.BalanceActivity;
import com.aldetra.myeat.widget.exchange.ExchangeActivity;
import com.aldetra.myeat.widget.information.ChangeInfoActivity;
import com.aldetra.myeat.widget.integral.IntegralActivity;
import com.aldetra.myeat.widget.recharge.RechargeWayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static Intent opened(PersonalCenterActivity center, int id, Class<?> screen) {
        center.findViewById(id).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theProfileLeadsToPointsBalanceExchangeAndEditing() {
        String session = SocialTests.signIn("demo", "123456");
        String points = SocialTests.profile(session).get("pay_points").getAsString();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView name = (TextView) center.findViewById(R.id.personal_center_user_name);
        Waits.until(() -> "demo".equals(name.getText().toString()));
        assertEquals(points, ((TextView) center.findViewById(R.id.personal_center_user_integral)).getText().toString());
        assertTrue(((TextView) center.findViewById(R.id.personal_center_user_balance)).getText().length() > 0);

        Intent integral = opened(center, R.id.personal_center_integral_btn, IntegralActivity.class);
        assertEquals(points, integral.getStringExtra("code"));
        assertEquals("1", integral.getStringExtra("user_id"));
        assertEquals("1", opened(center, R.id.personal_center_exchange_btn, ExchangeActivity.class)
                .getStringExtra("user_id"));
        opened(center, R.id.personal_center_balance_btn, BalanceActivity.class);
        assertEquals("13800138000", opened(center, R.id.personal_center_user_btn, ChangeInfoActivity.class)
                .getStringExtra("phone"));
        ListView list2 = (ListView) center.findViewById(R.id.personal_center_list2);
        list2.performItemClick(SocialTests.row(list2, 3, 0), 0, 0);
        assertEquals(RechargeWayActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
