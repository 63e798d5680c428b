/*
 * Shows a paged list of coupons fetched from the server and lets the user exchange one. onCreated
 * builds the title bar and list views, reads user_id from the launching intent and calls initData
 * for page 1. Each non-empty reply is appended to mList, and a new ExchangeAdapter with a click
 * listener that routes to exchangeCoupon is attached. Pull-down clears mList and resets mPage to 1
 * before refetching; pull-up increments mPage and appends. The activity and the adapter share
 * mList, so clearing or appending to it changes what the list shows.
 */
package com.aldetra.myeat.widget.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CouponEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.exchange.adapter.ExchangeAdapter;
import com.aldetra.myeat.widget.exchange.adapter.ExchangeAdapter.ExchangeListener;

import java.util.ArrayList;
import java.util.List;

public class ExchangeActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	private Activity mActivity;

	private ExchangeAdapter mAdapter;

	private List<CouponEntity> mList;

	private ListView mListView;

	private PullToRefreshView mPullToRefreshView;

	/**
	 * 1-based page number appended to the coupon query; reset to 1 on header refresh and
	 * incremented on footer refresh.
	 */
	private int mPage = 1;

	/**
	 * Read once from the "user_id" intent extra in onCreated and sent with each exchange request;
	 * it is null if the extra is absent.
	 */
	private String user_id;

	/**
	 * Requests page mPage. A non-empty reply is appended to mList, and a new adapter over the
	 * whole accumulated list replaces the old one. An empty or null reply leaves mList and the
	 * current adapter unchanged, so pulling past the last page adds nothing.
	 */
	private void initData() {

		HttpRequest request = new HttpRequest.Builder(mActivity,
				"http://www.shop.example/dwmobile/index.php?m=Cookbook&a=coupons&page="
						+ String.valueOf(mPage)).isShowAnimation(true)
				.listType(new TypeToken<ArrayList<CouponEntity>>() {
				}.getType()).builder();

		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {

					for (int i = 0; i < objects.size(); i++) {
						// The builder was given ArrayList<CouponEntity> as the list type, so each
						// element is cast back to that type.
						CouponEntity entity = (CouponEntity) objects.get(i);
						mList.add(entity);
					}

					mAdapter = new ExchangeAdapter(mActivity, mList);
					mListView.setAdapter(mAdapter);
					mAdapter.setListener(new ExchangeListener() {

						@Override
						public void onClick(int position) {
							exchangeCoupon(position);
						}
					});
				}
			}
		});
	}

	/**
	 * Sends an exchange request for the coupon type at this position in mList, together with
	 * user_id. It shows the message of the first ReturnInfo in the reply as a toast. The position
	 * must still be valid in mList when this runs.
	 */
	private void exchangeCoupon(final int position) {

		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://www.shop.example/dwmobile/index.php?m=Cookbook&a=exchange&user_id="
						+ user_id + "&type_id="
						+ mList.get(position).getType_id())
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {
					ReturnInfo info = (ReturnInfo) objects.get(0);
					ToastUtils.show(mActivity, info.getMessage());
				}
			}
		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.exchange_list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.exchange_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.exchange_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.exchange_coupon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_bar_left:
			// The back arrow closes this screen through the application object, the same call the
			// back-key listener set in onCreated makes.
			app.finishLastActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// The reload runs after a one-second delay. The header is marked complete right after the
		// request is started, not when its reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Old rows are cleared and the adapter is notified before the refetch. If the
				// first load returned nothing, no adapter exists yet and there is nothing to
				// notify.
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
				// Moves to the next page, whose coupons initData appends after those already in
				// mList; after pages 1 and 2 are shown, this requests page 3.
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange);

		mActivity = this;
		initTop();
		initView();

		user_id = getIntent().getStringExtra("user_id");

		// mList must exist before initData runs, because its reply callback appends to it.
		mList = new ArrayList<CouponEntity>();
		initData();

		// Back handling registered with the base class closes the screen in the same way as the
		// title-bar arrow.
		mBackListener = new KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
