package com.aldetra.lib.widget.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.Waits;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayManagerTest {

    @Test
    public void aPaymentIsReportedPaidOnlyAfterTheTestMadeItSucceed() throws Exception {
        Backend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] paid = {0};
        AlipayManager manager = new AlipayManager(activity, "http://www.eatery.example/", () -> paid[0]++);

        manager.getAlipay("MyEat:2015", "草莓", "58.0", "2015");
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, paid[0]);

        PayTask.succeedNext();
        manager.getAlipay("MyEat:2015", "草莓", "58.0", "2015");
        Waits.until(() -> paid[0] == 1);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
