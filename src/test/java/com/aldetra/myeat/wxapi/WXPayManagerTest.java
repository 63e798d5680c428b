package com.aldetra.myeat.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.Waits;
import com.tencent.mm.sdk.openapi.WXPayApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayManagerTest {

    @Test
    public void aWeChatPaymentIsPaidOnlyAfterTheTestMadeItSucceed() throws Exception {
        Backend.start();
        WXPayManager manager = WXPayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(manager.checkWXAppSupport());

        manager.toPay("ese", 0.01);
        Waits.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        WXPayApi.succeedNext();
        manager.toPay("ese", 0.01);
        Waits.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
