package com.aldetra.myeat;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host glue: on SDK 35 starting an activity asks whether its intent is an SDK sandbox activity,
 * which Robolectric's package manager can't answer; MainActivity's tabs (LocalActivityManager)
 * need the answer "no".
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    /**
     * This always answers "no", so every intent starts as an ordinary activity. The class is
     * hidden API, which is why isInAndroidSdk is false.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
