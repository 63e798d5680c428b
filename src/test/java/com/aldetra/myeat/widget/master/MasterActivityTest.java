package com.aldetra.myeat.widget.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.SocialTests;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.record.DraftRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The masters list, a master's page with following, and the fans list. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A master's page, as the masters list, fans list and recipes open it. */
    private static MasterActivity page(String userId) {
        MasterActivity page = Robolectric.buildActivity(MasterActivity.class,
                new Intent().putExtra("user_id", userId)).setup().get();
        Waits.until(() -> text(page, R.id.master_name).length() > 0);
        return page;
    }

    @Test
    public void theMastersListOpensTheMostFollowedMaster() {
        MasterListActivity masters = Robolectric.buildActivity(MasterListActivity.class).setup().get();
        ListView list = (ListView) masters.findViewById(R.id.master_list);
        View first = SocialTests.row(list, 4, 0);
        assertEquals("川菜王师傅", ((TextView) first.findViewById(R.id.master_list_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.master_list_fans)).getText().toString().startsWith("粉丝:"));
        list.performItemClick(first, 0, 0);
        Intent page = shadowOf(masters).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("101", page.getStringExtra("user_id"));
    }

    @Test
    public void followingAMasterAddsAFanWhoIsListed() {
        SocialTests.signIn("粉丝甲", "secret");
        MasterActivity page = page("104");
        assertEquals("素食达人", text(page, R.id.master_name));
        assertEquals("未关注", text(page, R.id.attention));
        int fans = Integer.parseInt(text(page, R.id.master_fans).replaceAll("\\D", ""));
        page.findViewById(R.id.attentionbg).performClick();
        Waits.until(() -> "已关注".equals(text(page, R.id.attention)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        MasterActivity again = page("104");
        assertEquals("(" + (fans + 1) + ")", text(again, R.id.master_fans));
        assertEquals("已关注", text(again, R.id.attention));
        again.findViewById(R.id.master_fans_btn).performClick();
        Intent fansIntent = shadowOf(again).getNextStartedActivity();
        assertEquals("fan_list", fansIntent.getStringExtra("tag"));
        assertEquals("素食达人", fansIntent.getStringExtra("username"));

        FansListActivity fansList = Robolectric.buildActivity(FansListActivity.class, fansIntent).setup().get();
        assertEquals("素食达人的粉丝", ((TextView) fansList.findViewById(R.id.master_list_top)
                .findViewById(R.id.top_bar_title)).getText().toString());
        ListView list = (ListView) fansList.findViewById(R.id.master_list);
        View last = SocialTests.row(list, fans + 1, fans);
        assertEquals("粉丝甲", ((TextView) last.findViewById(R.id.master_list_title)).getText().toString());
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
        String me = SocialTests.profile(SocialTests.signIn("自己", "secret")).get("user_id").getAsString();
        MasterActivity page = Robolectric.buildActivity(MasterActivity.class, new Intent()
                .putExtra("user_id", me).putExtra("title", "我的菜谱")).setup().get();
        Waits.until(() -> "自己".equals(text(page, R.id.master_name)));
        assertEquals("我的菜谱", text(page, R.id.master_top_title));
        assertEquals(View.GONE, page.findViewById(R.id.attentionbg).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.master_draft_layout).getVisibility());
        assertEquals("(0)", text(page, R.id.master_draft));
        page.findViewById(R.id.master_draft_layout).performClick();
        assertEquals(DraftRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
