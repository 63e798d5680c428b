/*
 * Drives the change-password screen against the test backend and checks the toast shown for each
 * refused change. The change helper types the three fields, taps submit and waits for a new toast,
 * so each assertion reads the toast that its own submit produced. The test first registers a user
 * and then tries a wrong old password, a mismatch and an empty new password. Finally it proves
 * that the original password still signs in.
 */
package com.aldetra.myeat.widget.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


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
public class ChangePasswordActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Builds a fresh screen for each attempt, so text left from an earlier attempt never carries
     * over.
     */
    private static ChangePasswordActivity change(String old, String fresh, String confirm) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        SignIn.type(activity, R.id.change_password_old_password, old);
        SignIn.type(activity, R.id.change_password_new_password, fresh);
        SignIn.type(activity, R.id.change_password_confirm_password, confirm);
        // Counting toasts before the click lets the wait below end only on a toast shown after
        // this submit, not on one left from an earlier attempt.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.change_password_submit).performClick();
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    @Test
    public void showsWhyTheServerRefused() {
        // Registration must finish, seen as its screen finishing, before this user's password can
        // be changed.
        Waits.until(SignIn.register("小赵", "13600004444", "zhao")::isFinishing);
        // A refused change leaves the screen open.
        assertFalse(change("wrong", "a", "a").isFinishing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // With the right old password, a mismatch and then an empty new password are each refused
        // with their own toast.
        change("zhao", "a", "b");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        change("zhao", "", "b");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        // None of the three attempts changed the password, so the registration password still
        // signs in.
        assertTrue(SignIn.login("小赵", "zhao"));
    }
}
