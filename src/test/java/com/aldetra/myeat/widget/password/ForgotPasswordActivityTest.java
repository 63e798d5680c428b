package com.aldetra.myeat.widget.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.login.SignIn;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

    /** What the user reads on the phone: the backend stand-in's inbox for the number. */
    private static String sms(String mobile) throws Exception {
        try (InputStream in = new URL("http://www.shop.example/dwmobile/index.php?m=Pms&a=inbox&mobile=" + mobile).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("code").getAsString();
        }
    }

    private static Intent next(android.app.Activity activity, int button) {
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCodeSentToThePhoneSetsANewPassword() throws Exception {
        Waits.until(SignIn.register("小周", "13512345678", "zhou-old")::isFinishing);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        SignIn.type(forgot, R.id.forgot_input_phone, "13512345678");
        Intent toCode = next(forgot, R.id.forgot_next);

        InputCodeActivity input = Robolectric.buildActivity(InputCodeActivity.class, toCode).setup().get();
        assertEquals("请输入135*****678收到的短信验证码",
                ((TextView) input.findViewById(R.id.input_code_phone)).getText().toString());
        Waits.until(() -> ((TextView) input.findViewById(R.id.input_code_resend)).getText().toString().endsWith("秒后可重发"));
        SignIn.type(input, R.id.input_code, sms("13512345678"));
        Intent toReset = next(input, R.id.input_code_next);

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        SignIn.type(reset, R.id.reset_password, "zhou-new");
        Intent toLogin = next(reset, R.id.reset_submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(SignIn.login("小周", "zhou-new"));
        assertFalse(SignIn.login("小周", "zhou-old"));
    }

    @Test
    public void refusesAnUnknownOrMalformedNumberAndAWrongCode() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        SignIn.type(forgot, R.id.forgot_input_phone, "1351234");
        forgot.findViewById(R.id.forgot_next).performClick();
        assertEquals("手机号码有错,请重新输入!!!", ShadowToast.getTextOfLatestToast());
        SignIn.type(forgot, R.id.forgot_input_phone, "13000000000");
        assertEquals(null, next(forgot, R.id.forgot_next));
        assertEquals("该手机号码未注册", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent().putExtra("code", "000000").putExtra("phone", "13800138000");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                intent.setClass(forgot, ResetPasswordActivity.class)).setup().get();
        SignIn.type(reset, R.id.reset_password, "hijack");
        assertEquals(null, next(reset, R.id.reset_submit));
        assertEquals("修改失败,请稍后再试!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(SignIn.login("demo", "123456"));
    }
}
