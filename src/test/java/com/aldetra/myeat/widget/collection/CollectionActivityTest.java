package com.aldetra.myeat.widget.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void withoutASessionItAsksToLogIn() {
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = "";
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
