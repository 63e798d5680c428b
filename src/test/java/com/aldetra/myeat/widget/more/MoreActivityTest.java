package com.aldetra.myeat.widget.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.widget.SocialTests;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.partners.PartnersActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static Intent tap(MoreActivity more, int row) {
        ListView list = (ListView) more.findViewById(R.id.more_list);
        list.performItemClick(SocialTests.row(list, 6, row), row, row);
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void partnersOpenWithTheSitesList() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ArrayList<AdvEntity> partners = null;
        for (long end = System.currentTimeMillis() + 15000; partners == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Intent intent = tap(more, 3);
            assertEquals(PartnersActivity.class.getName(), intent.getComponent().getClassName());
            partners = (ArrayList<AdvEntity>) intent.getSerializableExtra("partners");
        }
        assertEquals(3, partners.size());
        assertEquals("绿色农场", partners.get(0).getAd_name());
    }

    @Test
    public void loggingOutForgetsTheSession() {
        EatApp app = (EatApp) RuntimeEnvironment.getApplication();
        app.SessionId = "";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        tap(more, 4);
        assertEquals("您还未登录!!!", ShadowToast.getTextOfLatestToast());

        SocialTests.signIn("demo", "123456");
        assertEquals(LoginActivity.class.getName(), tap(more, 4).getComponent().getClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("", app.SessionId);
        assertEquals("", PreferencesUtils.getString(app, "user_id"));
    }
}
