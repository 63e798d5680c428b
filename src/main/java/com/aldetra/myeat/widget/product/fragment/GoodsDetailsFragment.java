/*
 * Shows a product's description in a WebView. When the host activity's intent carries a goods_id
 * extra, onCreateView starts a product-details request. The request's listener wraps the returned
 * description in a small HTML page built by getHtmlString and loads it. Without that extra the
 * inflated view is returned empty and no request is made.
 */
package com.aldetra.myeat.widget.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aldetra.lib.net.HttpRequest;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ProductDetailsEntity;

public class GoodsDetailsFragment extends Fragment {

	private View mView;
	private Activity mActivity;
	private WebView mWebView;
	private String mGoods_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = inflater.inflate(R.layout.fragment_product_goods_details,
				container, false);
		mWebView = (WebView) mView.findViewById(R.id.goods_details_webView);
		// The id is read from the host activity's intent rather than from fragment arguments, so
		// the fragment depends on the activity that contains it.
		Intent intent = mActivity.getIntent();
		if (intent.hasExtra("goods_id")) {
			mGoods_id = intent.getStringExtra("goods_id");
			initData();
		}
		return mView;
	}

	private void initData() {
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getProductDetailsUrl(mGoods_id)).isShowAnimation(true)
				.classType(ProductDetailsEntity.class).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(Object object) {
				// A null result leaves the WebView blank, since nothing is loaded.
				if (object != null) {
					ProductDetailsEntity entity = (ProductDetailsEntity) object;
					@SuppressWarnings("deprecation")
					WebSettings webSettings = mWebView.getSettings();
					// SINGLE_COLUMN lays the description out in one column that fits the view
					// width.
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// With an about:blank base URL and null history URL, the built string is
					// loaded as a standalone page decoded as UTF-8.
					mWebView.loadDataWithBaseURL("about:blank",
							getHtmlString(entity), "text/html", "UTF-8", null);
				}
			}
		});
	}

	/**
	 * Concatenates header, heading, description div and footer in that order; the HTML from
	 * getDesc is inserted unescaped as the page body.
	 */
	protected String getHtmlString(ProductDetailsEntity entity) {
		final String header = "<!DOCTYPE HTML>" + "<html><head>"
				+ "<meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"device-width; "
				+ "initial-scale=0.3;maximum-scale=1.0;minimum-scale=0.1;user-scalable=yes\" />"
				+ "<title>" + "dfd" + "</title>\n" + "</head><body "
				+ "style=\"padding:0; margin:0\">";

		// The heading has no text, so it only adds styled spacing above the description.
		final String title = "<h1 style=\"color:#497FA1; padding:.6em 1em; font-size:20px;"
				+ "margin:0; line-height:1.2em; text-align:center\">"
				+ ""
				+ "</h1>";

		final String footer = "</body></html>";

		// The capacity is the description length plus 200, and the builder grows if the markup
		// needs more. A null description fails here with a NullPointerException before any markup
		// is built.
		final StringBuilder result = new StringBuilder(entity.getDesc()
				.length() + 200);

		result.append(header);

		result.append(title);

		result.append("<div style=\"padding:.5em; line-height:1.4em; font-size:16px\">");
		result.append(entity.getDesc());
		result.append("</div>");

		result.append(footer);
		return result.toString();
	}

}
