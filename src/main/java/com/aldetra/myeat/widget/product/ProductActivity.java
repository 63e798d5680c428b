/*
 * Shows one product as three swipeable pages (basic info, goods details, evaluations) in a
 * ViewPager, with three tab headers and a sliding indicator line under them. onCreated reads the
 * screen width and the optional "index" extra, then builds the title bar and the pager. Tab clicks
 * move the pager. onPageScrolled slides the indicator, and onPageSelected recolours the tab titles
 * and records mCurrentIndex, which onPageScrolled reads. The left title button and the popup's
 * first item both lead back to the main screen, taking a launcher route when the "index" extra was
 * present.
 */
package com.aldetra.myeat.widget.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.SharesUtils;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.product.adapter.PopupListAdapter;
import com.aldetra.myeat.widget.product.fragment.BasicInfoFragment;
import com.aldetra.myeat.widget.product.fragment.EvaluationFragment;
import com.aldetra.myeat.widget.product.fragment.GoodsDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductActivity class Is commodity details page
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class ProductActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private LinearLayout mBasicInfo;
	private LinearLayout mGoodsDetails;
	private LinearLayout mEvaluation;
	private TextView mBasicInfo_tv;
	private TextView mGoodsDetails_tv;
	private TextView mEvaluation_tv;
	private ImageView mIndicator;
	// Screen width in pixels, set in onCreated before initView runs; the indicator's width and
	// margins are fractions of it.
	private int mScreen;
	private ViewPager mViewPager;
	private ProductAdapter mAdapter;
	private List<Fragment> mFragments;
	// Page last reported by onPageSelected, starting at 0 like the pager; onPageScrolled compares
	// it with the scrolled position to tell the drag direction.
	private int mCurrentIndex;

	// Holds the "index" string extra when the launching intent has one; a non-empty value makes
	// back navigation relaunch the main screen instead of only finishing.
	private String isPushmsg;
	private Resources mResources;
	private Activity mActivity;

	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;

	/** BasicInfoFragment */
	BasicInfoFragment basicInfo;

	/** init TopManager Title bar */
	private void initTop() {
		View mView = findViewById(R.id.product_top);
		TopManager manager = new TopManager(mView);
		manager.setRightImageVisibility(View.VISIBLE);
		manager.setTitle(R.string.goods_details);
		// Both title buttons report to this activity's onClick, where top_bar_left and
		// top_bar_right are handled.
		manager.setLeftImageOnClick(this);
		manager.setRightImageOnClick(this);
	}

	/** initView control */
	private void initView() {

		/** init button and viewpager */
		mBasicInfo = (LinearLayout) findViewById(R.id.product_basic_info);
		mGoodsDetails = (LinearLayout) findViewById(R.id.product_goods_details);
		mEvaluation = (LinearLayout) findViewById(R.id.product_evaluation);
		mBasicInfo_tv = (TextView) findViewById(R.id.product_basic_info_tv);
		mGoodsDetails_tv = (TextView) findViewById(R.id.product_goods_details_tv);
		mEvaluation_tv = (TextView) findViewById(R.id.product_evaluation_tv);
		mIndicator = (ImageView) findViewById(R.id.product_indicator_line);
		mViewPager = (ViewPager) findViewById(R.id.product_viewpager);

		/** init layoutparams */
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
		// The indicator is one sixth of the screen, half of a one-third tab, so onPageScrolled
		// adds mScreen / 12 to centre it: on a 720 px screen it is 120 px wide, each tab is 240 px
		// and the first margin is 60 px.
		lp.width = mScreen / 6;
		mIndicator.setLayoutParams(lp);

		/** add listener */
		mBasicInfo.setOnClickListener(this);
		mGoodsDetails.setOnClickListener(this);
		mEvaluation.setOnClickListener(this);

		/** add adapter */
		mFragments = new ArrayList<Fragment>();
		// Kept in a field because the popup's share item reads its proImage.
		basicInfo = new BasicInfoFragment(imageLoader, options, listener);
		mFragments.add(basicInfo);
		mFragments.add(new GoodsDetailsFragment());
		mFragments.add(new EvaluationFragment(imageLoader, options, listener));
		// A limit of 3 covers every page, so no fragment is torn down when switching tabs.
		mViewPager.setOffscreenPageLimit(3);
		mAdapter = new ProductAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to pager indices 0 to 2, in the order the fragments were added in initView.
		switch (v.getId()) {
		case R.id.product_basic_info:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.product_goods_details:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.product_evaluation:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.top_bar_left:
			// getStringExtra gives null for a missing extra, and isEmpty treats null as empty, so
			// both cases take the plain finish path.
			if (TextUtils.isEmpty(isPushmsg)) {
				app.finishLastActivity();
			} else {
				// Relaunches MainActivity as a launcher intent with NEW_TASK and
				// RESET_TASK_IF_NEEDED, then finishes this activity.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// The component name is built at runtime from this app's package name plus the
				// main activity's subpackage path.
				ComponentName cn = new ComponentName(getPackageName(),
						getPackageName() + ".widget.main."
								+ "MainActivity");
				intent.setComponent(cn);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.top_bar_right:
			getRightPopupWindow(v);
			break;

		default:
			break;
		}
	}

	// Builds a fresh popup on every tap of the right image and replaces mPopupWindow; it is
	// anchored below v with a 10 px upward shift.
	private void getRightPopupWindow(final View v) {
		mInflater = (LayoutInflater) mActivity
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.product_popup_window, null);
		ListView mListView = (ListView) mView
				.findViewById(R.id.product_popup_window_list);
		mPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Setting a background drawable makes the outside-touch setting take effect; the
		// interceptor also dismisses on ACTION_OUTSIDE and consumes that touch.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mPopupWindow.showAsDropDown(v, 0, -10);
		PopupListAdapter mAdapter = new PopupListAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 returns to the main screen, with "index" 0 on a direct intent
				// normally or a launcher intent when isPushmsg is set; position 1 shares; any
				// other position only dismisses.
				switch (position) {
				case 0:
					Intent intent;
					if (TextUtils.isEmpty(isPushmsg)) {
						intent = new Intent(mActivity, MainActivity.class);
						intent.putExtra("index", 0);
					} else {
						intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						ComponentName cn = new ComponentName(mActivity
								.getPackageName(),
								mActivity.getPackageName() + ".widget.main."
										+ "MainActivity");
						intent.setComponent(cn);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					}
					startActivity(intent);
					app.finishLastActivity();
					break;
				case 1:
					// The instance is not kept, so any sharing happens in its constructor, which
					// gets the anchor view and the basic info page's product image.
					new SharesUtils(mActivity, v,basicInfo.proImage);
					break;

				}
				// Runs for every position, so the popup closes after any choice.
				mPopupWindow.dismiss();
			}
		});

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
		// Indicator margin is (page + offset) * mScreen / 3 + mScreen / 12. Dragging left, the
		// pager reports the page to the left (position = mCurrentIndex - 1), so subtracting 1
		// gives the same formula. Example at 720 px: from page 1 with position 0 and offset 0.25,
		// (1 + 0.25 - 1) * 240 + 60 = 120. Other combinations leave the margin unchanged.
		if (mCurrentIndex == 0 && position == 0) {
			mParams.leftMargin = (int) ((mCurrentIndex + positionOffset) * mScreen
					/ 3.0F) + mScreen / 12;
		} else if (mCurrentIndex == 1 && position == 0) {
			mParams.leftMargin = (int) ((mCurrentIndex + positionOffset - 1.0F)
					* mScreen / 3.0F) + mScreen / 12;
		} else if (mCurrentIndex == 1 && position == 1) {
			mParams.leftMargin = (int) ((mCurrentIndex + positionOffset)
					* mScreen / 3.0F) + mScreen / 12;
		} else if (mCurrentIndex == 2 && position == 1) {
			mParams.leftMargin = (int) ((mCurrentIndex + positionOffset - 1.0F)
					* mScreen / 3.0F) + mScreen / 12;
		}
		mIndicator.setLayoutParams(mParams);
	}

	@Override
	public void onPageSelected(int position) {
		// Saved for onPageScrolled; all three titles are reset to light before the selected one is
		// set red.
		mCurrentIndex = position;
		mBasicInfo_tv.setTextColor(mResources.getColor(R.color.light_txt));
		mGoodsDetails_tv.setTextColor(mResources.getColor(R.color.light_txt));
		mEvaluation_tv.setTextColor(mResources.getColor(R.color.light_txt));
		switch (position) {
		case 0:
			mBasicInfo_tv.setTextColor(mResources.getColor(R.color.red_txt));
			break;
		case 1:
			mGoodsDetails_tv.setTextColor(mResources.getColor(R.color.red_txt));
			break;
		case 2:
			mEvaluation_tv.setTextColor(mResources.getColor(R.color.red_txt));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product);
		mActivity = this;
		mResources = getResources();
		// Width is read before initView, which sizes the indicator from mScreen.
		Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
		mScreen = mDisplayMetrics.widthPixels;
		Intent intent = getIntent();
		if (intent.hasExtra("index")) {
			isPushmsg = intent.getStringExtra("index");
		}

		/** View Inititalization */
		initTop();
		initView();

		/** KeyBack Listener */
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	// Serves the fragments prebuilt in mFragments, so page order follows the list order.
	private class ProductAdapter extends FragmentPagerAdapter {

		public ProductAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			// The null check gives 0 pages if asked before initView fills the list.
			return mFragments != null ? mFragments.size() : 0;
		}
	}

}
