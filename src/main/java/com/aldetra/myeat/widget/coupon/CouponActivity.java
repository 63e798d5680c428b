/*
 * Shows the user's coupons on two swipeable pages, unused first and used second, each a
 * pull-to-refresh list filled from the same coupon request with a flag of 0 or 1. onCreated
 * measures the screen width, builds the tab bar and both pages, then fetches page 1 of each list.
 * Each page keeps its own page counter and backing list: a header pull clears the list and resets
 * the counter to 1, and a footer pull increments the counter and appends the next page.
 * mCurrentIndex, set in onPageSelected, decides which list a pull refreshes, and the screen width
 * sizes and slides the tab indicator.
 */
package com.aldetra.myeat.widget.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CouponEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.coupon.adapter.CouponListAdapter;
import com.aldetra.myeat.widget.coupon.adapter.CouponPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表：未使用 / 已使用
 */
@SuppressLint("InflateParams")
public class CouponActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Activity mActivity;
	private TextView mTv1, mTv2;
	// 未使用
	private LinearLayout mBtn1;
	// 已使用
	private LinearLayout mBtn2;
	private ImageView mIndicator;
	/**
	 * mScreen is the screen width in pixels and mCurrentIndex the selected page (0 unused, 1
	 * used); mPage and mPage2 are the 1-based page numbers each list requests next.
	 */
	private int mScreen, mCurrentIndex, mPage=1, mPage2=1;
	private Resources mResources;
	private ViewPager mViewPager;
	private List<View> mViews;
	private PullToRefreshView mPullToRefreshView, mPullToRefreshView2;
	private ListView mListView1, mListView2;
	private CouponListAdapter mAdapter1, mAdapter2;
	private String user_id;
	/**
	 * Each list accumulates every page loaded so far for its tab, and each adapter is built over
	 * the whole list.
	 */
	private List<CouponEntity> mList, mList2;

	/**
	 * Requests page mPage of unused coupons (flag 0) and appends each returned entity to mList
	 * when the response arrives in the listener.
	 */
	private void initData() {
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://api.example/dwmobile/index.php?m="
						+ "Cookbook&a=my_coupons&user_id="
						+ user_id
						+ "&emailed=0&page="
						+ String.valueOf(mPage))
				.isShowAnimation(true)
				.listType(
						new TypeToken<ArrayList<CouponEntity>>() {
						}.getType()).builder();

		request.addDataListListener(new HttpRequest.GetDataListListener() {
			public void getDataList(ArrayList<Object> dataList) {
				if (dataList != null && dataList.size() > 0) {
					for (int i = 0; i < dataList.size(); i++) {
						CouponEntity mCouponEntity = (CouponEntity) dataList
								.get(i);
						mList.add(mCouponEntity);
					}
					// A fresh adapter over the full accumulated list replaces the old one after
					// every non-empty page, so earlier pages stay visible; false is passed here
					// and true for the used list.
					mAdapter1 = new CouponListAdapter(mActivity,false, mList);
					mListView1.setAdapter(mAdapter1);
				} else {
					// An empty or null reply on page 1 means there are no unused coupons at all
					// ("no data"); on a later page it means the end was reached ("no more").
					if (mPage == 1) {
						ToastUtils.show(mActivity, "暂无数据");
					} else {
						ToastUtils.show(mActivity, "没有更多了");
					}
				}
			}
		});		
	}

	/**
	 * Same request as initData but with flag 1, mPage2 and mList2; here any empty reply, including
	 * on page 1, shows the "no more" message.
	 */
	private void initData2() {
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://api.example/dwmobile/index.php?m="
						+ "Cookbook&a=my_coupons&user_id="
						+ user_id
						+ "&emailed=1&page="
						+ String.valueOf(mPage2))
				.isShowAnimation(true)
				.listType(
						new TypeToken<ArrayList<CouponEntity>>() {
						}.getType()).builder();

		request.addDataListListener(new HttpRequest.GetDataListListener() {
			public void getDataList(ArrayList<Object> dataList) {
				if (dataList != null && dataList.size() > 0) {
					for (int i = 0; i < dataList.size(); i++) {
						CouponEntity mCouponEntity = (CouponEntity) dataList
								.get(i);
						mList2.add(mCouponEntity);
					}
					mAdapter2 = new CouponListAdapter(mActivity,true, mList2);
					mListView2.setAdapter(mAdapter2);
				} else {
					ToastUtils.show(mActivity, "没有更多了");
				}
			}
		});	
	}

	private void initView() {
		mBtn1 = (LinearLayout) findViewById(R.id.coupon_unused);
		mBtn2 = (LinearLayout) findViewById(R.id.coupon_used);
		mTv1 = (TextView) findViewById(R.id.coupon_unused_tv);
		mTv2 = (TextView) findViewById(R.id.coupon_used_tv);
		mIndicator = (ImageView) findViewById(R.id.coupon_line);
		mViewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator
				.getLayoutParams();
		// The indicator is a sixth of the screen wide, e.g. 180 px on a 1080 px screen, so a left
		// margin of 180 or 720 centres it under the first or second 540 px half.
		lp.width = mScreen / 6;
		mIndicator.setLayoutParams(lp);
		// Both pages inflate the same layout, so their list and refresh views must be looked up
		// inside each inflated view, not through the activity.
		View view1 = getLayoutInflater().inflate(R.layout.coupon_list, null);
		View view2 = getLayoutInflater().inflate(R.layout.coupon_list, null);
		mViews.add(view1);
		mViews.add(view2);

		mListView1 = (ListView) view1.findViewById(R.id.coupon_list);
		mListView2 = (ListView) view2.findViewById(R.id.coupon_list);
		
		mPullToRefreshView = (PullToRefreshView) view1.findViewById(R.id.coupon_list_pull_refresh_view);
		mPullToRefreshView2 = (PullToRefreshView)view2.findViewById(R.id.coupon_list_pull_refresh_view);

		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView2.setOnHeaderRefreshListener(this);
		mPullToRefreshView2.setOnFooterRefreshListener(this);
		
		// A limit of 2 covers both pages, so the pager keeps both views attached while the user
		// switches tabs.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new CouponPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.coupon_top);
		TopManager mTopManager = new TopManager(mView);
		mTopManager.setLeftImageVisibility(View.VISIBLE);
		mTopManager.setLeftImageOnClick(this);
		mTopManager.setTitle(R.string.coupon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_unused:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.coupon_used:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPx) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mIndicator
				.getLayoutParams();
		// 从第一页滑动到第二页
		if (mCurrentIndex == 0 && position == 0) {
			// During a swipe from page 0, position stays 0 and offset runs 0 to 1, giving
			// offset*mScreen/2 + mScreen/6; on a 1080 px screen that is 180 at rest, 450 halfway
			// and 720 at page 1.
			mParams.leftMargin = (int) ((mCurrentIndex + offset) * mScreen / 2)
					+ mScreen / 6;
		} else if (mCurrentIndex == 1 && position == 0) {
			// The extra -1 cancels mCurrentIndex, so dragging back from page 1 uses the same
			// formula as the first branch and the indicator tracks the finger in both directions.
			mParams.leftMargin = (int) ((mCurrentIndex + offset - 1) * mScreen / 2)
					+ mScreen / 6;
		}
		mIndicator.setLayoutParams(mParams);
	}

	@Override
	public void onPageSelected(int position) {
		// Besides recolouring the tab labels, this index routes the header and footer refresh
		// callbacks to the matching list.
		mCurrentIndex = position;
		mTv1.setTextColor(mResources.getColor(R.color.light_txt));
		mTv2.setTextColor(mResources.getColor(R.color.light_txt));
		switch (position) {
		case 0:
			mTv1.setTextColor(mResources.getColor(R.color.red_txt));
			break;
		case 1:
			mTv2.setTextColor(mResources.getColor(R.color.red_txt));
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both refresh views share this listener, so the list to reload is chosen from the
		// selected page, not from the view argument.
		switch (mCurrentIndex) {
		case 0:
			// After a one-second delay the list is cleared and the adapter notified so old rows
			// disappear before page 1 is fetched again; the refresh header closes as soon as the
			// request is issued, not when its reply arrives.
			mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	mList.clear();
	            	if (mAdapter1 != null) {
	            		mAdapter1.notifyDataSetChanged();
	            	}
	            	mPage = 1;
	            	initData();
	            	mPullToRefreshView.onHeaderRefreshComplete();
	            }
	        }, 1000);
			break;
		case 1:
			mPullToRefreshView2.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	mList2.clear();
	            	if (mAdapter2 != null) {
	            		mAdapter2.notifyDataSetChanged();
	            	}
	            	mPage2 = 1;
	            	initData2();
	            	mPullToRefreshView2.onHeaderRefreshComplete();
	            }
	        }, 1000);
			break;			
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (mCurrentIndex) {
		case 0:
			mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	// The counter moves forward before initData, so the request asks for the next
	            	// page and its rows are appended after the existing ones.
	            	mPage++;
	            	initData();
	            	mPullToRefreshView.onFooterRefreshComplete();
	            }
	        }, 1000);
			break;
		case 1:
			mPullToRefreshView2.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	mPage2++;
	            	initData2();
	            	mPullToRefreshView2.onFooterRefreshComplete();
	            }
	        }, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon);
		mActivity = this;
		mResources = getResources();

		Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
		mScreen = mDisplayMetrics.widthPixels;
		mViews = new ArrayList<View>();
		// This id is placed into the query of every request on both pages.
		user_id = getIntent().getStringExtra("user_id");

		initTop();
		initView();
		
		// The lists must exist before initData and initData2 run, since their listeners append
		// straight to them.
		mList = new ArrayList<CouponEntity>();
		mList2 = new ArrayList<CouponEntity>();
		
		initData();
		initData2();
		// The back key ends the screen through the same app-level call as the top bar's left
		// image.
		mBackListener = new BaseActivity.KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
