package com.aldetra.myeat;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host glue: Robolectric's Activity shadow answers getParent() from a field of its own, which
 * LocalActivityManager never sets; a tab's child activity (MainActivity's tabs) gets the parent
 * Android gave it. {@link Host} takes the place of Robolectric's ActivityGroup shadow, so that an
 * ActivityGroup's shadow is this one too.
 */
@Implements(Activity.class)
public class ShadowTabChildActivity extends ShadowActivity {

    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        // A parent set on the shadow, as setParent does in tests, wins. Otherwise the real
        // activity's mParent field is used.
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }

    /**
     * The empty body inherits the getParent override unchanged.
     */
    @Implements(ActivityGroup.class)
    public static class Host extends ShadowTabChildActivity {
    }
}
