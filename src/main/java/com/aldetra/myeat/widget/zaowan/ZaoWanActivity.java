/*
 * Fetches a goods list from a configured URL and shows one inflated item per entry in a vertical
 * container. onCreated sets the layout, keeps the container, sets up the top bar and then starts
 * the request. When data arrives, the listener stores the list in mList and loadViews appends, for
 * each entry, a WebView item with a buy button.
 */
package com.aldetra.myeat.widget.zaowan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetra.lib.net.HttpRequest;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.frame.entity.GoodsTimeEntity;
import com.aldetra.myeat.frame.util.TopManager;

import java.util.ArrayList;

public class ZaoWanActivity extends BaseActivity {

	private LinearLayout content;
	private ArrayList<GoodsListEntity> mList;
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zaowan_layout);
		content = (LinearLayout) findViewById(R.id.content);
		initTop();
		// Runs last because the response handler adds views to content, so content must already be
		// assigned.
		initData();
	}

	private void initData() {
		HttpRequest request = new HttpRequest.Builder(this,
				Config.getXianshiUrl())
				.isShowAnimation(true).classType(GoodsTimeEntity.class).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(Object object) {
				// On a null result the method returns early, leaving mList and the screen unchanged.
				if (object == null) {
					return;
				}
				// The cast relies on the builder's classType being GoodsTimeEntity, so both must
				// change together.
				mList = ((GoodsTimeEntity) object).getTime();
				loadViews();
			}
		});
	}

	private void initTop() {
		View mView = findViewById(R.id.zaowan_top);
		TopManager manager = new TopManager(mView);
		manager.setRightImageVisibility(View.GONE);
		manager.setTitle(R.string.zao_wan);
		manager.setLeftImageOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow closes this screen through the shared application object rather
				// than calling finish() directly.
				app.finishLastActivity();
			}
		});
	}
	
	/**
	 * Each call appends to content without removing earlier children; a null list adds nothing.
	 */
	private void loadViews(){
		if(mList != null){
			for(GoodsListEntity entity : mList){
				View v = LayoutInflater.from(this).inflate(R.layout.zaowan_item, null,false);
				WebView wv = (WebView) v.findViewById(R.id.zaowan_webView);
				// Loads the generated markup with an about:blank base URL and no history URL, as
				// UTF-8 HTML.
				wv.loadDataWithBaseURL("about:blank", getHtmlString(entity), "text/html", "UTF-8",null);
				TextView btnBuy = (TextView) v.findViewById(R.id.btn_buy);
				btnBuy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ZaoWanActivity.this, "122", Toast.LENGTH_SHORT).show();
					}
				});
				content.addView(v);
			}
		}
		
	}
	
	/**
	 * Builds a fixed HTML page whose viewport is locked at scale 1 and whose body holds one image.
	 */
	protected String getHtmlString(GoodsListEntity entity) {
		StringBuilder html = new StringBuilder();

		html.append("<!DOCTYPE HTML><html><head>")
				.append("<meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=100%; "
						+ "initial-scale=1;maximum-scale=1;minimum-scale=1;"
						+ "user-scalable=no\" />")
				.append("<title>")
				.append("dfd")
				.append("</title>\n")
				.append("</head><body style=\"padding:0; margin:0\">")
				.append("<h1 style=\"color:#497FA1; padding:.6em 1em; font-size:20px;"
						+ "margin:0; line-height:1.2em; text-align:center\">")
				.append("</h1>")
				.append("<div style=\"padding:.5em; line-height:1.4em;"
						+ " font-size:16px\">")
				.append("<img src=\"http://192.168.1.42/plc_server/images/upload/Image/jinzhengu.jpg\" width=\"320\" height=\"2119\" />")
				.append("</div></body></html>");
		return html.toString();
	}


}
