/*
 * Checks NiftyDialogBuilder as a dialog. Its chained setters fill the title and message, each
 * button runs its own listener, and when built from a child activity of an ActivityGroup it takes
 * the group as its context. The main looper is idled after show, so work posted by show has run
 * before the views are read.
 */
package com.aldetra.lib.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.aldetra.lib.NoInternet;
import com.aldetra.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NiftyDialogBuilderTest {

    @Test
    public void eachButtonCallsItsOwnListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<String>();
        final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(activity);
        // withMessage is given a string resource id here, and the view must show the text it
        // names.
        builder.withTitle("提示").withMessage(android.R.string.ok).withButtonLeftText("确定")
                .withButtonRightText("取消").withEffect(Effectstype.RotateBottom).withDuration(300)
                .isCancelable(false).isCancelableOnTouchOutside(false)
                .setButtonLeftClick(v -> clicks.add("left"))
                .setButtonRightClick(v -> {
                    clicks.add("right");
                    // This listener dismisses the dialog itself, and the isShowing check below
                    // depends on it.
                    builder.dismiss();
                }).show();
        ShadowLooper.idleMainLooper();
        assertEquals("提示", ((TextView) builder.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(android.R.string.ok),
                ((TextView) builder.findViewById(R.id.message)).getText().toString());

        // btn_sure carries the left listener and btn_cancel the right one.
        builder.findViewById(R.id.btn_sure).performClick();
        assertEquals("[left]", clicks.toString());
        builder.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[left, right]", clicks.toString());
        assertFalse(builder.isShowing());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void fromATabsChildActivityItOpensOnTheTabHost() {
        ActivityGroup host = Robolectric.buildActivity(ActivityGroup.class).setup().get();
        // Starts a child activity under id "0" inside the group, as a tab host does.
        host.getLocalActivityManager().startActivity("0", new Intent(host, NoInternet.class));
        Activity tab = host.getLocalActivityManager().getActivity("0");
        // Robolectric's Activity shadow answers getParent() from a field of its own
        Shadows.shadowOf(tab).setParent(host);
        NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(tab);
        // The builder's context must wrap the host itself, not the child activity it was given.
        assertSame(host, ((ContextWrapper) builder.getContext()).getBaseContext());
        builder.show();
        assertTrue(builder.isShowing());
    }
}
