package com.aldetra.myeat.widget.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.register.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Test helper: signs a user up and in through the app's own screens. */
public final class SignIn {

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs up on the register screen the login screen opens; as the system does, the register screen is
     * closed before its result reaches the login screen.
     */
    public static LoginActivity register(String name, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_register).performClick();
        // The register screen is not started by the framework; its intent is taken and the screen
        // built by hand.
        Intent opened = shadowOf(login).getNextStartedActivity();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, opened).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.register_username, name);
        type(register, R.id.register_phone, phone);
        type(register, R.id.register_password, password);
        register.findViewById(R.id.register_btn_register).performClick();
        // Registering answers asynchronously, so the wait ends only when the screen has closed
        // itself.
        Waits.until(register::isFinishing);
        // Destroyed before its result is delivered, so the login screen must not rely on the
        // register screen still being alive.
        controller.pause().stop().destroy();
        // The register screen's result code and intent are handed to the login screen exactly as
        // set.
        shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        return login;
    }

    /** Logs in on a fresh login screen; true when the screen closed, as it does on success. */
    public static boolean login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, name);
        type(login, R.id.login_password, password);
        // Counting rather than reading the latest text, so a refusal that repeats the previous
        // toast still ends the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn_login).performClick();
        // Ends either on success, which closes the screen, or on any new toast.
        Waits.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login.isFinishing();
    }
}
