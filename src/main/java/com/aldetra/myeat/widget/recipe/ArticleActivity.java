/*
 * Shows a single article as a styled HTML page. onCreated reads the article id ("index") and the
 * detail action name ("address") from the launching intent and builds the title bar. It looks up
 * the WebView before calling initData, so the response callback always has a view to fill.
 * initData requests the article, wraps its title, formatted add time and content in a small page,
 * and loads that page into the WebView. The title-bar back image and the back key both close the
 * screen through app.finishLastActivity.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ArticleEntity;
import com.aldetra.myeat.frame.util.TopManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ArticleActivity extends BaseActivity implements OnClickListener {

	private Activity mActivity;
	private WebView mWebView;
	private String mArticle_id;
	private String addurl;
	
	private void initData() {
		// The action name and article id are concatenated into the query string as given.
		// classType makes the listener receive one ArticleEntity, which is why getData can cast
		// the object directly.
		HttpRequest request = new HttpRequest.Builder(mActivity,"http://www.recipe-shop.example/dwmobile/index.php?m=Cookbook&a=" + addurl + "&article_id=" + mArticle_id).isShowAnimation(true).classType(ArticleEntity.class).builder();
		request.addDataListener(new GetDataListener() {
			
			@Override
			public void getData(Object object) {
				// A null result leaves the WebView as it was.
				if(object != null){
					ArticleEntity entity = (ArticleEntity) object;
					WebSettings webSettings = mWebView.getSettings();
					// 这个方法因为要适应各种尺寸的屏幕,所以纠正屏幕的显示
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// Content is supplied as a string with UTF-8 encoding, matching the page's
					// meta charset; about:blank gives it a base URL with no real host.
					mWebView.loadDataWithBaseURL("about:blank", getHtmlString(entity), "text/html", "UTF-8", null);
				}
			}
			
			private String getHtmlString(ArticleEntity entity) {
		        // Content length plus 200 is only an initial capacity hint, and the builder grows
		        // as needed. getContent() must be non-null, or this line throws before anything is
		        // built.
		        StringBuilder html = new StringBuilder(entity.getContent().length()+200);
		        html.append("<!DOCTYPE HTML><html><head>")
		                .append("<meta charset=\"utf-8\">")
		                .append("<meta name=\"viewport\" content=\"width=100%; initial-scale=1;maximum-scale=1;minimum-scale=1;user-scalable=no\" />")
		                .append("<title>")
		                .append("dfd")
		                .append("</title>\n")
		                .append("</head><body style=\"padding:0; margin:0\">")
		                .append("<h1 style=\"color:#000000; padding:.6em 1em; font-size:20px;margin:0; line-height:1.2em; text-align:center\">")
		                .append(entity.getTitle())
		                .append("</h1>")
		                .append("<p style=\"background:#FFFFFF;font-size:12px;margin:0; height:20px; line-height:20px; text-align:center\">")
		                .append(toTime(entity.getAdd_time()))
		                .append("</p>")
		                .append("<div style=\"padding:.5em; line-height:1.4em; font-size:16px\">")
		                .append(entity.getContent())
						.append("</div></body></html>");
		        return html.toString();
		    }
		});
		
	}
	
	/**
	 * Formats in the device's default time zone. A null value becomes "null000" and, like any
	 * non-numeric value, makes parseLong throw NumberFormatException. For example, "1400000000" is
	 * parsed as 1400000000000 ms.
	 */
	private String toTime(String timeString){
		// timeString is in seconds; appending "000" turns it into milliseconds
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Long.parseLong(timeString+"000"));
	}
	
	private void initTop() {
		View mView = findViewById(R.id.article_list_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle("文章内容");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// top_bar_left is the left image that initTop wires to this listener.
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity = this;
		this.mArticle_id = getIntent().getStringExtra("index");
		this.addurl = getIntent().getStringExtra("address");
		setContentView(R.layout.activity_article_details);
		initTop();
		mWebView = (WebView) findViewById(R.id.article_details_webView);
		initData();
		// Back-key handling is routed through BaseActivity's mBackListener and closes the screen
		// the same way as the title-bar button.
		mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
