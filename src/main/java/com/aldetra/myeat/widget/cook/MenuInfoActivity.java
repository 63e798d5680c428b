/*
 * Shows the details of one set menu that the launching Intent passes under "cat_sub". onCreated
 * sets up the window and layout, reads the menu, then runs initTop, initView and initData in that
 * order. The header views are filled straight from that menu. initData then asks the server for
 * the menu's details and, when text comes back, wraps it in a small HTML page shown in the
 * WebView. The booking button starts a phone call, and both the top-left button and the hardware
 * back key call app.finishLastActivity.
 */
package com.aldetra.myeat.widget.cook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.lib.net.HttpRequest;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.MenuEntity;
import com.aldetra.myeat.frame.entity.MenuInfoEntity;
import com.aldetra.myeat.frame.util.TopManager;

/**
 * 套餐详情
 * 
 */
public class MenuInfoActivity extends BaseActivity implements View.OnClickListener {

	private Activity mActivity;
	private ImageView mBg;// 背景图
	private TextView mTitle;// 标题
	private TextView mNum;// 适用于___人
	private WebView mWebView;// 菜详情
	private LinearLayout mBtnSchedule;// 预订

	/**
	 * Set once in onCreated from the Intent extras; initView and initData both dereference it, so
	 * it must be present before they run.
	 */
	private MenuEntity menu;

	// *******************初始化************************//

	/**
	 * 获取网站的数据
	 */
	private void initData() {
		// The request URL is the detail endpoint with the menu's order_id appended; classType
		// tells the builder which type to hand back, which is why getData casts to MenuInfoEntity.
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://www.cookshop.example/dwmobile/index.php?m=Cookbook&a=order_detail&order_id="
						+ menu.getOrder_id()).isShowAnimation(true)
				.classType(MenuInfoEntity.class).builder();

		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(Object object) {
				// A null result leaves the WebView empty; nothing else on the page depends on this
				// response.
				if (object != null) {
					MenuInfoEntity mInfo = (MenuInfoEntity) object;
					final WebSettings mSetting;

					// Null or empty content skips rendering, which also guarantees getHtmlString
					// never calls length() on a null string.
					if (!TextUtils.isEmpty(mInfo.getCook_order_content())) {// 非空
						mSetting = mWebView.getSettings();// 获取webview的设置
						mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 把页面调成一列
						// The page is loaded from a string with about:blank as its base and UTF-8
						// encoding, so any relative links in the content have no site to resolve
						// against.
						mWebView.loadDataWithBaseURL(
								"about:blank",
								getHtmlString(mInfo),
								"text/html",
								"UTF-8",
								null);// 把data中的数据转换成相应的html文件
					}
				}
			}

			// Builds a fixed page shell around the content, which is inserted as-is inside the
			// div, so its own markup is rendered; the h1 is left empty and the title text never
			// reaches the visible page.
			private String getHtmlString(MenuInfoEntity info) {// 根据相应data中的格式数据数据组拼成相应的html格式的文件的字符串
				String title = "dfd";
				String descrip = info.getCook_order_content();
				// The extra 200 characters leave room for the fixed markup, so 500 characters of
				// content start with a capacity of 700.
				StringBuilder sb = new StringBuilder(descrip.length() + 200);// 要显示的字符串很多。所以用StringBuilder

				sb.append("<!DOCTYPE HTML><html><head>")
						.append("<meta charset=\"utf-8\">")
						.append("<meta name=\"viewport\" content=\"width=100%; initial-scale=1;maximum-scale=1;minimum-scale=1;user-scalable=no\" />")// 设置成不可缩放的最小值

						.append("<title>").append(title).append("</title>\n")
						.append("</head><body style=\"padding:0; margin:0\">")

						.append("<h1 ")
						.append("style=\"color:#497FA1; padding:.6em 1em; font-size:20px;margin:0; line-height:1.2em; text-align:center\">")
						.append("</h1>")

						.append("<div ")
						.append("style=\"padding:.5em; line-height:1.4em; font-size:16px\">")
						.append(descrip).append("</div>")

						.append("</body></html>");
				return sb.toString();// 把字符串转换成String的方法
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mBg = (ImageView) findViewById(R.id.menu_info_bg);
		mTitle = (TextView) findViewById(R.id.menu_info_title);
		mNum = (TextView) findViewById(R.id.menu_info_num);
		mBtnSchedule = (LinearLayout) findViewById(R.id.menu_info_schedule);
		mBtnSchedule.setOnClickListener(this);

		// imageLoader, options and listener are inherited fields; the thumbnail path is appended
		// to the site root to form the image URL.
		imageLoader.displayImage(
				"http://www.cookshop.example/" + menu.getThumbnail(), mBg,
				options, listener);// 加载套餐的照片
		mTitle.setText(menu.getCook_order());// 加载套餐的标题
		mNum.setText("适用于" + menu.getNum() + "人");// 加载套餐适用人数

		/************************ 详情 *********************/
		mWebView = (WebView) findViewById(R.id.menuinfo_details_webView);
	}

	/**
	 * 初始化最上方
	 */
	private void initTop() {
		View mView = findViewById(R.id.menu_info_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_info_schedule:// 预订

			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "4000000000"));
			startActivity(intent);
			break;

		// The top bar's left image, whose click listener initTop sets to this activity.
		case R.id.top_bar_left:// 返回键
			app.finishLastActivity();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_info);
		mActivity = this;
		menu = (MenuEntity) getIntent().getExtras().get("cat_sub");// 获得传递过来的参数
		initTop();
		initView();
		initData();
		// Makes the hardware back key behave the same as the top-left button.
		mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
