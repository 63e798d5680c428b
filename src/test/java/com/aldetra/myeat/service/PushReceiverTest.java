/*
 * Sends an opened-notification broadcast of the kind JPush delivers and lets the main looper run,
 * so the receiver reacts and starts a screen. It then builds MsgActivity from that started intent.
 * The test checks that the screen shows the notification's title, alert and extra on three
 * labelled lines.
 */
package com.aldetra.myeat.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldetra.myeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void anOpenedPushShowsItsTitleAndTextInTheMessageScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新品上架")
                .putExtra(JPushInterface.EXTRA_ALERT, "草莓到货了")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"goods_id\":\"1\"}"));
        // Runs pending main-looper work so that the broadcast reaches the receiver before its
        // started intent is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class, started).setup().get();
        TextView text = screen.findViewById(R.id.result_scan);
        // The expected text is the title, alert and extra JSON, each after its own label and
        // separated by newlines.
        assertEquals("标题 : 新品上架\n内容: 草莓到货了\n附带信息: {\"goods_id\":\"1\"}", text.getText().toString());
    }
}
