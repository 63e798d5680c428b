/*
 * Exercises the login screen against the backend, using SignIn to drive the register and login
 * screens. After sign-up, the app's session must also sit under "code" in preferences, along with
 * the name but no password. A later login with remember-password ticked must prefill the password
 * on the next open. The remaining tests check the toast for each refused login and that a platform
 * sign-in with no platform user fails and keeps the screen open.
 */
package com.aldetra.myeat.widget.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.aldetra.backend.Backend;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private static String session() {
        // SessionId is a public field on the application object, read directly to see the session
        // the login flow stored.
        return ((EatApp) RuntimeEnvironment.getApplication()).SessionId;
    }

    @Test
    public void aNewUserIsLoggedInRightAfterSigningUpAndRemembered() {
        LoginActivity login = SignIn.register("小李", "13600001111", "li-pass");
        // The login screen closing is the sign that the registration result was handled and the
        // user logged in.
        Waits.until(login::isFinishing);
        assertNotNull(session());
        assertEquals(session(), PreferencesUtils.getString(login, "code"));
        assertEquals("小李", PreferencesUtils.getString(login, "username"));
        // No password is stored yet, because the remember box has not been ticked at this point.
        assertEquals("", PreferencesUtils.getString(login, "password"));

        // A fresh screen prefills the stored name and leaves the password empty.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("小李", ((EditText) next.findViewById(R.id.login_username)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.login_password)).getText().toString());
        ((CheckBox) next.findViewById(R.id.login_remember_password)).setChecked(true);
        SignIn.type(next, R.id.login_password, "li-pass");
        next.findViewById(R.id.login_btn_login).performClick();
        Waits.until(next::isFinishing);
        // A third screen, opened after a remembered login, must prefill the password as well.
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("li-pass", ((EditText) third.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFields() {
        // Each call opens a fresh screen, so nothing carries over between attempts; false means a
        // toast appeared while the screen stayed open.
        assertFalse(SignIn.login("demo", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SignIn.login("", "123456"));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(SignIn.login("demo", ""));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The same user with its right password closes the screen, so the refusals above come from
        // the input alone.
        assertTrue(SignIn.login("demo", "123456"));
    }

    @Test
    public void withoutAPlatformUserTheSignInFails() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvWechat).performClick();
        // The failure arrives asynchronously, so the wait is on this exact text rather than on any
        // toast.
        Waits.until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
