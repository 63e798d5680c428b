/*
 * Runs UpdateManager against the backend's update endpoint. With the installed versionCode that
 * Robolectric reports, the server's version is not offered, and a check started by the user shows
 * a toast; a failed check shows a different toast. Setting versionCode to 0 makes the server's
 * version newer, so a dialog offers it. Its confirm button downloads the package into saveDir and
 * starts an install intent for that file.
 */
package com.aldetra.lib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private Activity activity;
    private File saveDir;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh temporary directory per test, given as the save path.
        saveDir = Files.createTempDirectory("update").toFile();
    }

    @Test
    public void theSameVersionIsNotOfferedAndTheUserCheckSaysSo() {
        // showNewestVersionToast(true) asks for a toast even when nothing is new, as a check
        // started by the user would.
        new UpdateManager(activity, saveDir.toString(), Config.getUpdateUrl()).update("").showNewestVersionToast(true);
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Clears the earlier toast so that the wait below can only see the one from the failed
        // check.
        ShadowToast.reset();
        // An address where nothing answers makes the check fail.
        new UpdateManager(activity, saveDir.toString(), "http://localhost:1/").update("").showNewestVersionToast(true);
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("检查更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOfferedThenDownloadedAndInstalled() throws Exception {
        // Lowers the installed version in Robolectric's package info, so the version the server
        // lists counts as newer.
        Shadows.shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        new UpdateManager(activity, saveDir.toString(), Config.getUpdateUrl()).update("");
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.btn_sure).performClick();
        AtomicReference<Intent> install = new AtomicReference<Intent>();
        // getNextStartedActivity removes the intent it returns, so compareAndSet keeps the first
        // non-null one, and polling goes on while it is null.
        Waits.until(() -> install.compareAndSet(null, Shadows.shadowOf(activity).getNextStartedActivity())
                && install.get() != null);
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        File apk = new File(install.get().getData().getPath());
        // The package is saved directly in saveDir, not in a subfolder.
        assertEquals(saveDir, apk.getParentFile());
        assertEquals("stand-in package, version 1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
