/*
 * Shows one web page under a top bar. The bar's title comes from the "goods_name" extra, and the
 * "goods_id" extra is loaded as the page address. onCreated sets up the window and layout first,
 * then the bar, then the WebView. Both the bar's left image and the back key close the activity
 * through app.finishLastActivity.
 */
package com.aldetra.myeat.widget.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aldetra.lib.utils.LogUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.TopManager;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebActivity extends BaseActivity {

	private String title;
	private String id;
	private WebView mWebView;

	/**
	 * Relies on title having been read from the intent first, because the bar title is set once
	 * here and never updated.
	 */
	private void initTop() {
		final View view = findViewById(R.id.common_web_top);
		final TopManager manager = new TopManager(view);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.finishLastActivity();
			}
		});
		manager.setTitle(title);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_web);

		Intent intent = getIntent();
		this.title = intent.getStringExtra("goods_name");
		this.id = intent.getStringExtra("goods_id");
		LogUtils.e("intentetras", "id=" + id + ",name=" + title);
		initTop();
		mWebView = (WebView) findViewById(R.id.common_web);
		// 加载需要显示的网页
		mWebView.loadUrl(id);
		// 设置Web视图
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);// 可用JS
		webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setDefaultTextEncodingName("UTF-8");
		// LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
		webSettings
				.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("utf-8");

		mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
