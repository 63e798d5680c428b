/*
 * Shows a scanned QR code result, passed as the "result" string extra of the starting intent,
 * under a top bar titled for scan results. Tapping the bar's left image or pressing the back key
 * closes the page.
 */
package com.aldetra.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * QRCODE扫描结果展示
 */
public class ScanResultShow extends Activity{
	private TextView title;
	private ImageView titleimgLeft;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView below, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置一个自定义的标题栏时候，不显示本身的标题栏
		setContentView(R.layout.scanresult);
		title = (TextView)findViewById(R.id.top_bar_title);
		title.setText("扫描结果");
		//返回结果页面
		titleimgLeft = (ImageView)findViewById(R.id.top_bar_left);
		TextView result = (TextView)findViewById(R.id.result_scan);
		// getStringExtra returns null when the starting intent carries no "result" extra.
		result.setText(getIntent().getStringExtra("result"));
		titleimgLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScanResultShow.this.finish();
			}
		});
	}
	//硬件回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled once this page is finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
