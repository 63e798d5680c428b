/*
 * Walks through the account screens from the main screen's centre tab using Robolectric activity
 * controllers, with the backend started before each test. Robolectric does not switch activities
 * on its own, so the helpers move the lifecycle by hand. follow yields a controller for the next
 * screen of a given class, and loginFromTheCentre stops the main screen beneath the login screen.
 * closed destroys a finished screen and, when asked, brings main back; returned hands a finished
 * screen's result to its caller and resumes the caller. Accounts are created beforehand by posting
 * the registration form, and the platform user is set through system properties that are cleared
 * after each test.
 */
package com.aldetra.myeat.journey;

import static com.aldetra.myeat.journey.StartJourneyTest.follow;
import static com.aldetra.myeat.journey.StartJourneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.aldetra.backend.Backend;
import com.aldetra.lib.net.HttpPostUtil;
import com.aldetra.lib.net.HttpUtil;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.password.ForgotPasswordActivity;
import com.aldetra.myeat.widget.password.InputCodeActivity;
import com.aldetra.myeat.widget.password.ResetPasswordActivity;
import com.aldetra.myeat.widget.register.PerfactRegisterActivity;
import com.aldetra.myeat.widget.register.RegisterActivity;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account screens from the start: logging in, signing up, a forgotten password, a platform account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTest {

    /**
     * Built fresh in start; closed restarts and resumes it when the last screen above it goes.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        Backend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void signOutOfThePlatform() {
        // Without this, the platform user set by the binding test would stay in the JVM's system
        // properties for later tests.
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    private Activity tab(int index) {
        return StartJourneyTest.tab(main.get(), index);
    }

    /** The login screen a signed-out user's centre tab opens, over the main screen. */
    private ActivityController<LoginActivity> loginFromTheCentre() {
        // Index 4 is the centre tab; tapping it while signed out starts the login screen.
        tab(4);
        ActivityController<LoginActivity> login = follow(LoginActivity.class);
        // Main is paused and stopped as it would be once login covers it, which is why closed can
        // later restart it.
        main.pause().stop();
        return login;
    }

    /** A screen closed itself: the system destroys it; the main screen shows again when it was the last. */
    private void closed(ActivityController<? extends Activity> screen, boolean last) {
        // The screen finishes itself after its work, which may happen later, so this waits for
        // isFinishing before tearing the screen down.
        Waits.until(screen.get()::isFinishing);
        screen.pause().stop().destroy();
        // Pass false when another screen is still open above main; main then stays stopped.
        if (last) {
            main.restart().resume();
        }
    }

    /** A screen opened for a result closed itself: its caller gets the result and shows again. */
    private static void returned(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> caller) {
        Waits.until(screen.get()::isFinishing);
        // The finished screen pauses first, then the caller gets the result and resumes, and only
        // after that is the finished screen stopped and destroyed, in the same order as on a
        // device.
        screen.pause();
        // The request intent given to receiveResult is the screen's own launch intent, which is
        // the one its caller started.
        shadowOf(caller.get()).receiveResult(screen.get().getIntent(), shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        caller.restart().resume();
        screen.stop().destroy();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void logIn(ActivityController<LoginActivity> login, String name, String password) {
        type(login.get(), R.id.login_username, name);
        type(login.get(), R.id.login_password, password);
        click(login.get(), R.id.login_btn_login);
    }

    /** Someone who signed up before. */
    private static void signedUp(String name, String mobile, String password) {
        // Posts the same fields the registration screen sends, so the account exists before any
        // screen opens.
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("username", name);
        form.put("password", password);
        // conform_password carries the same value as password.
        form.put("conform_password", password);
        form.put("mobile", mobile);
        HttpPostUtil.post(Config.getRegisterUrl(), form, null);
    }

    private Activity centre() {
        // The tab screens live in the main activity's LocalActivityManager under their index as
        // the id, so "4" is the centre.
        return main.get().getLocalActivityManager().getActivity("4");
    }

    @Test
    public void loggingInFromTheCentreShowsTheUser() {
        signedUp("账户登录", "13566660001", "login-pw");
        ActivityController<LoginActivity> login = loginFromTheCentre();
        logIn(login, "账户登录", "login-pw");
        closed(login, true);
        Activity centre = centre();
        // The name appears only after the centre reloads, so the test waits for it; the new
        // account then shows "0" for integral and "0.00" for balance.
        Waits.until(() -> "账户登录".equals(text(centre, R.id.personal_center_user_name)));
        assertEquals("0", text(centre, R.id.personal_center_user_integral));
        assertEquals("0.00", text(centre, R.id.personal_center_user_balance));
    }

    @Test
    public void aNewUserSignsUpFromTheLoginScreenAndIsLoggedIn() {
        ActivityController<LoginActivity> login = loginFromTheCentre();
        click(login.get(), R.id.login_btn_register);
        ActivityController<RegisterActivity> register = follow(RegisterActivity.class);
        // Login stays stopped beneath the register screen until the register screen returns a
        // result to it.
        login.pause().stop();
        type(register.get(), R.id.register_username, "账户注册");
        type(register.get(), R.id.register_phone, "13566660002");
        type(register.get(), R.id.register_password, "new-pw");
        click(register.get(), R.id.register_btn_register);
        // Registering finishes the register screen with a result for login. Login then finishes as
        // well, and main comes back.
        returned(register, login);
        closed(login, true);
        Activity centre = centre();
        Waits.until(() -> "账户注册".equals(text(centre, R.id.personal_center_user_name)));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() throws InterruptedException {
        signedUp("账户找回", "13566660003", "forgot-old");
        click(loginFromTheCentre().get(), R.id.login_forgot);
        Activity forgot = follow(ForgotPasswordActivity.class).get();
        type(forgot, R.id.forgot_input_phone, "13566660003");
        click(forgot, R.id.forgot_next);
        ActivityController<InputCodeActivity> code = follow(InputCodeActivity.class);
        Activity input = code.get();
        // The number is shown with its first three and last three digits kept and five stars in
        // between.
        assertEquals("请输入135*****003收到的短信验证码", text(input, R.id.input_code_phone));
        // Waits until the resend label ends with the countdown suffix, so the timer is running
        // before the code is entered.
        Waits.until(() -> text(input, R.id.input_code_resend).endsWith("秒后可重发"));
        // The code is read from the backend's inbox for this number, not typed as a fixed value.
        type(input, R.id.input_code, sms("13566660003"));
        click(input, R.id.input_code_next);
        ActivityController<ResetPasswordActivity> reset = follow(ResetPasswordActivity.class);
        type(reset.get(), R.id.reset_password, "forgot-new");
        click(reset.get(), R.id.reset_submit);
        // Submitting the new password starts a second login screen rather than going back to the
        // first.
        ActivityController<LoginActivity> again = follow(LoginActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // main is not restarted, because the new login screen is still above it.
        closed(reset, false);
        logIn(again, "账户找回", "forgot-new");
        // Logging in with the new password must finish the login screen.
        Waits.until(again.get()::isFinishing);
        // The code screen is destroyed here so the next lines can check that its countdown stopped
        // with it.
        code.pause().stop().destroy();
        String shown = text(input, R.id.input_code_resend);
        // Real time passes and then the queued main-thread messages run, so a timer still
        // scheduled would have changed the label.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("the countdown stops with its screen", shown, text(input, R.id.input_code_resend));
    }

    /** What the user reads on the phone: the backend stand-in's inbox for the number. */
    private static String sms(String mobile) {
        // Reads the code field of the JSON reply as a string; a reply without that field would
        // throw a NullPointerException here.
        return JsonParser.parseString(HttpUtil.getHttp("http://www.shop.example/dwmobile/index.php?m=Pms&a=inbox&mobile="
                + mobile)).getAsJsonObject().get("code").getAsString();
    }

    @Test
    public void aPlatformAccountIsBoundFromTheLoginScreenAndShownInTheCentre() {
        // The platform user id and name are set before the login screen opens, so the sign-in
        // button below finds them.
        System.setProperty("sharesdk.user.id", "sina-start-01");
        System.setProperty("sharesdk.user.name", "微博起步");
        ActivityController<LoginActivity> login = loginFromTheCentre();
        click(login.get(), R.id.tvSina);
        ActivityController<PerfactRegisterActivity> complete = follow(PerfactRegisterActivity.class);
        login.pause().stop();
        // The completion screen arrives with the platform name already in the user name field, so
        // only the phone is typed.
        assertEquals("微博起步", text(complete.get(), R.id.register_username));
        type(complete.get(), R.id.register_phone, "13566660006");
        click(complete.get(), R.id.register_btn_register);
        returned(complete, login);
        closed(login, true);
        // The bound name ends up in preferences under "username"; it is read through the login
        // activity's context after login was destroyed.
        assertEquals("微博起步", PreferencesUtils.getString(login.get(), "username"));
        Activity centre = centre();
        Waits.until(() -> "微博起步".equals(text(centre, R.id.personal_center_user_name)));
    }
}
