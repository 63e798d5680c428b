/*
 * Checks that EatApp.onCreate restores SessionId from the "code" preference, the key a login
 * saves, so a restarted app keeps the signed-in session.
 */
package com.aldetra.myeat;

import static org.junit.Assert.assertEquals;

import com.aldetra.lib.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EatAppTest {

    @Test
    public void aRestartKeepsTheSessionTheLoginSaved() {
        EatApp app = (EatApp) RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "code", "s1");
        app.onCreate();
        assertEquals("s1", app.SessionId);
    }
}
