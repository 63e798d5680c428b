/*
 * Opens a master's page with a "user_id" extra against the backend and waits for the name to load
 * before acting. With a null session, tapping follow shows a login prompt toast and starts the
 * login screen. For the signed-in user's own id with a "title" extra, the title is shown, the
 * follow button is gone, the draft row is visible with "(0)", and tapping that row starts the
 * draft list.
 */
package com.aldetra.myeat.widget.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.record.DraftRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A master's page: following without a session, and the user's own page. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Reads a TextView's text as a String so it can be compared and measured.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A master's page, as the masters list, fans list and recipes open it. */
    private static MasterActivity page(String userId) {
        MasterActivity page = Robolectric.buildActivity(MasterActivity.class,
                new Intent().putExtra("user_id", userId)).setup().get();
        // The name stays empty until the backend replies, so a non-empty name means the page has
        // loaded before anything is tapped.
        Waits.until(() -> text(page, R.id.master_name).length() > 0);
        return page;
    }

    @Test
    public void followingWithoutASessionAsksToLogIn() {
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = null;
        MasterActivity page = page("101");
        page.findViewById(R.id.attentionbg).performClick();
        assertEquals("您还没有登录,请登录之后再关注", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myOwnPageShowsDraftsAndNoFollowButton() {
        // signIn returns the user's id, which is then passed as user_id so the page opens as the
        // user's own.
        String me = Shopper.signIn("自己", "secret");
        MasterActivity page = Robolectric.buildActivity(MasterActivity.class, new Intent()
                .putExtra("user_id", me).putExtra("title", "我的菜谱")).setup().get();
        // This waits for the exact name, not just any text, so the own-page state is settled
        // before the checks.
        Waits.until(() -> "自己".equals(text(page, R.id.master_name)));
        assertEquals("我的菜谱", text(page, R.id.master_top_title));
        assertEquals(View.GONE, page.findViewById(R.id.attentionbg).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.master_draft_layout).getVisibility());
        // The draft count is shown in brackets, and this user has none.
        assertEquals("(0)", text(page, R.id.master_draft));
        page.findViewById(R.id.master_draft_layout).performClick();
        assertEquals(DraftRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
