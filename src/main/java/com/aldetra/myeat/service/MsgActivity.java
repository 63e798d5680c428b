/*
 * Shows the JPush notification that opened this screen. The notification title, alert text and
 * extra payload are read from the launching intent's extras and written as three labelled lines
 * into the result text view of the scan-result layout. The top-left image and the back key both
 * just finish the activity.
 */
package com.aldetra.myeat.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldetra.myeat.R;

/**
 * 消息详情
 */
public class MsgActivity extends Activity {

	private TextView title;
	private ImageView titleimgLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		this.setContentView(R.layout.scanresult);
		title = (TextView) this.findViewById(R.id.top_bar_title);
		title.setText("消息");
		titleimgLeft = (ImageView) this.findViewById(R.id.top_bar_left);
		TextView txt = (TextView) findViewById(R.id.result_scan);

		// 接收推送消息（intent携带过来）
		Intent itent = getIntent();
		if (null != itent) {
			Bundle bundle = itent.getExtras();
			// 标题
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			// 内容
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			// 额外定义到其他消息，比如json
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Bundle.getString returns null for a missing key, and string concatenation then
			// prints "null" in that line rather than failing.
			txt.setText("标题 : " + title + "\n" + "内容: " + content + "\n"
					+ "附带信息: " + extra);
		}

		titleimgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 这里重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the back key, so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
