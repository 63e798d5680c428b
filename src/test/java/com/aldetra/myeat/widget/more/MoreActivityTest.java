/*
 * Checks that tapping the logout row on the more screen with an empty session shows a
 * not-logged-in toast.
 */
package com.aldetra.myeat.widget.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.widget.SocialTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Passes the row as both position and id, and returns the intent the tap started, or null if
     * the tap started nothing.
     */
    private static Intent tap(MoreActivity more, int row) {
        ListView list = (ListView) more.findViewById(R.id.more_list);
        list.performItemClick(SocialTests.row(list, 6, row), row, row);
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void loggingOutNeedsASession() {
        EatApp app = (EatApp) RuntimeEnvironment.getApplication();
        // An empty string, not null, stands for the missing session here.
        app.SessionId = "";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Row 4 is the logout row; the test expects only the toast from it.
        tap(more, 4);
        assertEquals("您还未登录!!!", ShadowToast.getTextOfLatestToast());
    }
}
