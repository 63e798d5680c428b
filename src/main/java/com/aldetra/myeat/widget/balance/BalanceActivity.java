/*
 * Shows the balance passed in through the intent above a paged list of balance records fetched
 * from the server. initData requests the page in mPage, appends the returned records to mList and
 * rebinds the list to a new adapter over that list. Pulling down clears the list and reloads from
 * page 1, while pulling up advances mPage and appends the next page. session_id must be set before
 * the first fetch, because the request URL embeds it.
 */
package com.aldetra.myeat.widget.balance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.BalanceEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.balance.adapter.BalanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	private Activity mActivity;
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private List<BalanceEntity> mList;
	private BalanceAdapter mAdapter;
	private TextView mBalance;
	/**
	 * One-based page number sent with each request; only the two refresh handlers change it.
	 */
	private int mPage = 1;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_balance);
		mActivity = this;
		
		initTop();
		initView();
		
		// The displayed balance text arrives under the extra key "code".
		String balance = getIntent().getStringExtra("code");
		// Must be assigned before initData runs, since the URL is built from it.
		session_id = app.SessionId;
		
		mBalance.setText(balance);
		mList = new ArrayList<BalanceEntity>();
		initData();
		
		// The back key finishes the last activity through the app, just as the top-bar left button
		// does.
		mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	private String session_id;
	private void initData() {
		// The URL carries the session id and the current page, so page 2 ends with "&page=2".
		String url = "http://www.shop.example/dwmobile/index.php?m=Cookbook&a=balance_detail&session_id=" + session_id
				+ "&page=" + String.valueOf(mPage);
		HttpRequest request = new HttpRequest.Builder(mActivity, url)
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<BalanceEntity>>(){}.getType())
				.builder();
		request.addDataListListener(new GetDataListListener() {
			
			@Override
			public void getDataList(ArrayList<Object> object) {
				// A missing or empty page leaves the list and adapter untouched, so pulling up
				// past the last page adds no rows even though mPage has already advanced.
				if(object == null || object.size() <= 0){
					return;
				}
				for(int i = 0; i < object.size(); i++){
					BalanceEntity mEn = (BalanceEntity) object.get(i);
					mList.add(mEn);
				}
				// Each successful page builds a new adapter over the same mList, so the list
				// always shows every row accumulated from page 1 up to mPage.
				mAdapter = new BalanceAdapter(mActivity, imageLoader, options, listener, mList);
				mListView.setAdapter(mAdapter);
			}
		});
	}

	private void initView() {
		mBalance = (TextView) findViewById(R.id.balance_num);
		mListView = (ListView) findViewById(R.id.balance_list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.balance_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.balance_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.my_balance);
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
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing and notifying before the refetch empties the visible list at once, and
				// page 1 is then appended to the empty list.
				mList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mPage = 1;
				initData();
				// The header indicator is released as soon as the request is issued, not when its
				// data arrives.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the fetch so that the request asks for the next page,
				// for example 1 then 2.
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);	
	}
}
