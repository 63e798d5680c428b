/*
 * Lets the user pick one of their unused coupons from a pull-to-refresh list and hands the choice
 * back to the activity that opened it. onCreated reads the user id from stored preferences and
 * fetches page 1; a header pull clears the list and refetches page 1, while a footer pull
 * increments mPage and appends the next page. Tapping a row returns that coupon's bonus id and
 * type name with result code 1 and closes the screen.
 */
package com.aldetra.myeat.widget.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CouponEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.coupon.adapter.CouponListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用餐时选择优惠券
 */

public class CouponListSelActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	/**
	 * The 1-based page number requested next; only the refresh callbacks change it.
	 */
	private int mPage = 1;
	private Activity mActivity;
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private CouponListAdapter mAdapter;
	private String user_id;
	private List<CouponEntity> mList;

	/**
	 * Fetches page mPage of unused coupons (flag 0), appends them to mList and rebuilds the
	 * adapter over the whole list so earlier pages stay visible.
	 */
	private void initData() {
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://api.example/dwmobile/index.php?m=" + "Cookbook&a=my_coupons&user_id="
						+ user_id + "&emailed=0&page=" + String.valueOf(mPage))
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
					mAdapter = new CouponListAdapter(mActivity,false, mList);
					mListView.setAdapter(mAdapter);
				} else {
					// An empty reply on page 1 means the user has no coupons; on a later page it
					// means the end was reached.
					if (mPage == 1) {
						ToastUtils.show(mActivity, "暂无数据");
					} else {
						ToastUtils.show(mActivity, "没有更多了");
					}
				}
			}
		});	
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.coupon_select_list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.coupon_select_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.coupon_select_list_top);
		TopManager mTopManager = new TopManager(mView);
		mTopManager.setLeftImageVisibility(View.VISIBLE);
		mTopManager.setLeftImageOnClick(this);
		mTopManager.setTitle(R.string.coupon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay the list is cleared, the adapter notified and page 1 requested
		// again; the header closes once the request is sent, before its reply.
		mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mList.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						mPage = 1;
						initData();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				}, 1000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The launching intent is reused as the result, so its original extras go back along with
		// the two added here.
		Intent intent = getIntent();
		// The adapter is built directly over mList, so the clicked position indexes it directly.
		intent.putExtra("cat_id", mList.get(position).getBonus_id());
		intent.putExtra("cat_name", mList.get(position).getType_name());
		setResult(1, intent);
		finish();
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon_select_list);
		mActivity = this;
		initTop();
		initView();
		// Read after initView but before initData, which builds the request query from it.
		user_id = PreferencesUtils.getString(mActivity, "user_id");
		
		mList = new ArrayList<CouponEntity>();
		initData();
		mBackListener = new BaseActivity.KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
