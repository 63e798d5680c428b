/*
 * Checks the order confirmation screen against the backend. For a signed-in user with an empty
 * cart, the screen shows a toast and closes with result code 2 and an "index" of 2. With an empty
 * session it first starts the login screen. After the user signs in and the controller is cycled
 * from pause back to resume, the screen reaches the same empty-cart close.
 */
package com.aldetra.myeat.widget.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void anEmptyCartClosesTheScreenBackToTheCart() {
        Shopper.signIn("shop_confirm_empty", "secret");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        // Finding the cart empty is asynchronous, so the checks wait until the screen finishes.
        Waits.until(activity::isFinishing);
        assertEquals("购物车中没有商品", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(activity).getResultCode());
        // The default of 0 differs from the expected 2, so a missing extra fails the check.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("index", 0));
    }

    @Test
    public void aLoginMadeFromTheScreenIsUsedOnReturn() {
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = "";
        // With no session, setup alone must start the login screen.
        ActivityController<ConfirmOrderActivity> screen = Robolectric.buildActivity(ConfirmOrderActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        Shopper.signIn("shop_confirm_return", "secret");
        // This replays the lifecycle of returning from the login screen; the test expects the
        // screen to pick up the new session on that return.
        screen.pause().stop().restart().start().resume();
        Waits.until(screen.get()::isFinishing);
        assertEquals("购物车中没有商品", ShadowToast.getTextOfLatestToast());
    }
}
