/*
 * Checks RegisterActivity's refusals. The three empty-field cases are asserted right after the
 * click without waiting, so the screen rejects them itself before any backend call. The taken name
 * needs the backend reply.
 */
package com.aldetra.myeat.widget.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private RegisterActivity register(String name, String phone, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_username)).setText(name);
        ((EditText) activity.findViewById(R.id.register_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        activity.findViewById(R.id.register_btn_register).performClick();
        return activity;
    }

    @Test
    public void refusesMissingFieldsAndANameAlreadyTaken() {
        // Each call builds a new activity, so every case starts with only the fields set here.
        register("", "13911113333", "pw");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        register("某人", "", "pw");
        assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
        register("某人", "13911113333", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // Expects "demo" to exist already in the stub's user table. The stub's act_register
        // answers a known name with this toast text, and the screen must stay open.
        RegisterActivity taken = register("demo", "13911113333", "pw");
        Waits.until(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());
    }
}
