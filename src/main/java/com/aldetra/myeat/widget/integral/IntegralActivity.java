/*
 * Shows a user's point total and a paged list of point records fetched from the server. The total
 * and the user id arrive as intent extras. Each fetch asks for page mPage for that user and
 * appends the parsed entries to mList, which backs the list view. Pulling the header waits one
 * second, clears the list and reloads page 1; pulling the footer waits one second, advances mPage
 * and appends the next page. The back key and the top-left button both close the screen.
 */
package com.aldetra.myeat.widget.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.IntegralEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.integral.adapter.IntegralAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-积分明细
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private TextView mIntegral;
	private ListView mListView;
	private IntegralAdapter mAdapter;
	private List<IntegralEntity> mList;
	private Activity mActivity;
	/**
	 * Page number sent with each request; it starts at 1, header refresh resets it and footer
	 * refresh increments it.
	 */
	private int mPage = 1;
	private PullToRefreshView mPullToRefreshView;
	private String user_id;
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integral);
		mActivity = this;
		initTop();
		// initView has to run before the extras are read, because it is what assigns mIntegral.
		initView();
		Intent intent = getIntent();
		String integral = intent.getStringExtra("code");
		mIntegral.setText(integral);
		user_id = intent.getStringExtra("user_id");
		// Created before the first fetch because the response listener appends into it.
		mList = new ArrayList<IntegralEntity>();
		initData();
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The query carries user_id and the current mPage, so callers set mPage before calling.
		HttpRequest request = new HttpRequest.Builder(mActivity, "http://www.shop.example/dwmobile/index.php?m=Cookbook&a=int_detail&user_id="+user_id+"&page="+String.valueOf(mPage))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<IntegralEntity>>(){}.getType())
				.builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void getDataList(ArrayList<Object> object) {
				// A null or empty page leaves mList and the adapter untouched, so after a header
				// refresh an empty reply leaves the cleared list on screen.
				if (object!=null&&object.size()>0) {
					for (int i=0;i<object.size();i++) {
						IntegralEntity entity = (IntegralEntity) object.get(i);
						mList.add(entity);
					}
					// Each non-empty page builds a new adapter over the whole accumulated mList,
					// so rows from earlier pages stay visible.
					mAdapter = new IntegralAdapter(mActivity, imageLoader, options, listener, mList);
					mListView.setAdapter(mAdapter);
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIntegral = (TextView)findViewById(R.id.integral_num);
		mListView = (ListView)findViewById(R.id.integral_list);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.Integral_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * 设置顶部
	 */
	private void initTop() {
		View mView = findViewById(R.id.integral_top);
		TopManager mManager = new TopManager(mView);
		mManager.setLeftImageVisibility(View.VISIBLE);
		mManager.setLeftImageOnClick(this);
		mManager.setTitle(R.string.integral_list);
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
				// Clearing and notifying before the reload empties the screen at once; the reload
				// then fills mList again starting from page 1.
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
}
