/*
 * Completes a third-party account's profile against the stub backend and then repeats it for the
 * same account id. Backend.start returns at once after its first call in the JVM, so running it
 * before every test costs nothing. The first completion must finish the screen with RESULT_OK. The
 * second must show the already-bound toast and leave the screen open.
 */
package com.aldetra.myeat.widget.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldetra.backend.Backend;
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
public class PerfactRegisterActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Opened the way the sign-in screen opens it for an account not bound yet. */
    private PerfactRegisterActivity complete(String weiboId, String name) {
        // Only the phone field is typed by hand; name, account id, token and photo arrive as
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfactRegisterActivity.class)
                .putExtra("weiboId", weiboId).putExtra("token", "tok").putExtra("username", name)
                .putExtra("photo", "http://www.shop.example/images/avatar/wb.jpg");
        PerfactRegisterActivity activity = Robolectric.buildActivity(PerfactRegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.register_phone)).setText("13722223333");
        activity.findViewById(R.id.register_btn_register).performClick();
        return activity;
    }

    @Test
    public void anAccountIsBoundOnlyOnce() {
        PerfactRegisterActivity activity = complete("wb-1001", "微博用户");
        // The backend reply comes after the click, so the test waits for the screen to finish
        // before reading the result code.
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Uses a different name on purpose. The stub checks the bound account id before the user
        // name, so the refusal must come from the id and not from a clash of names.
        PerfactRegisterActivity again = complete("wb-1001", "另一个名字");
        Waits.until(() -> "该账号已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
