/*
 * Drives the forgot-password and reset screens against the test backend and checks how bad input
 * is refused. The next helper taps a button and returns the screen it started, or null when only a
 * toast came, so a null result proves the flow stopped. The reset screen is built directly from an
 * intent with code and phone extras. The last assertion shows that the refused reset left the
 * account's password as it was.
 */
package com.aldetra.myeat.widget.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.login.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Waits until the tap either starts another screen or shows a new toast. Peeking leaves the
     * started intent queued, so the get that follows returns it, or null when only a toast came.
     */
    private static Intent next(android.app.Activity activity, int button) {
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void refusesAnUnknownOrMalformedNumberAndAWrongCode() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        SignIn.type(forgot, R.id.forgot_input_phone, "1351234");
        // A malformed number is refused without a request, so its toast is read at once with no
        // wait.
        forgot.findViewById(R.id.forgot_next).performClick();
        assertEquals("手机号码有错,请重新输入!!!", ShadowToast.getTextOfLatestToast());
        SignIn.type(forgot, R.id.forgot_input_phone, "13000000000");
        // A well-formed but unregistered number starts nothing, and the null shows that the flow
        // stopped at the server's toast.
        assertEquals(null, next(forgot, R.id.forgot_next));
        assertEquals("该手机号码未注册", ShadowToast.getTextOfLatestToast());

        // The reset screen is opened straight from an intent that carries a code and a phone
        // number, so the wrong code reaches the reset request.
        Intent intent = new Intent().putExtra("code", "000000").putExtra("phone", "13800138000");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                intent.setClass(forgot, ResetPasswordActivity.class)).setup().get();
        SignIn.type(reset, R.id.reset_password, "hijack");
        assertEquals(null, next(reset, R.id.reset_submit));
        assertEquals("修改失败,请稍后再试!!!", ShadowToast.getTextOfLatestToast());
        // The seed account still signs in with its old password, so the refused reset changed
        // nothing.
        assertTrue(SignIn.login("demo", "123456"));
    }
}
