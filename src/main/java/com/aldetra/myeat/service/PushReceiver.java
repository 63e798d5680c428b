/*
 * Starts the message screen for each broadcast it receives, copying all of the broadcast's extras
 * onto the new intent.
 */
package com.aldetra.myeat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送：用户点开通知时推送服务发出广播（JPushInterface.ACTION_NOTIFICATION_OPENED），
 * 打开消息详情并带上推送的内容
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent msg = new Intent(context, MsgActivity.class);
		msg.putExtras(intent);
		// A receiver's context is not an activity, so starting one from it needs a new task.
		msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(msg);
	}
}
