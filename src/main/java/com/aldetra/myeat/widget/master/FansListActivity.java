/*
 * Shows one user's follower list or followed list, paged with pull-to-refresh, and opens the
 * profile of the tapped user. onCreated reads four extras from the launching intent: the server
 * action name, the user id, the display name and the fans/following flag. It then builds the top
 * bar, wires the list and requests page 1. Each reply is appended to mList; the pull handlers
 * clear that list or move mPage forward, and onItemClick indexes the same list by row position.
 */
package com.aldetra.myeat.widget.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.FansListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.master.adapter.FansListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private Activity mActivity;
	private AbsListView mListView;
	private FansListAdapter mAdapter;

	private List<FansListEntity> mList;

	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page sent to the server. It starts at 1, a header pull resets it to 1, and each footer pull
	 * raises it by one.
	 */
	private int mPage = 1;
	private String userid;
	private String username;
	/**
	 * Server action name taken from the "tag" extra; MasterActivity sends fan_list or att_list
	 * here.
	 */
	private String addurl;
	/**
	 * True for a follower list and false for a followed list; it only selects the title wording.
	 */
	private boolean isFans;

	private void initTop() {
		View mView = findViewById(R.id.master_list_top);
		TopManager manager = new TopManager(mView);
		String myid = PreferencesUtils.getString(mActivity, "user_id");
		// The title uses the "my" form when the listed user is the signed-in user, found by
		// comparing with the stored user_id; otherwise username is put in front of it.
		if (isFans) {
			if (TextUtils.equals(userid, myid)) {
				manager.setTitle("我的粉丝");
			} else {
				manager.setTitle(username + "的粉丝");
			}
		} else {
			if (TextUtils.equals(userid, myid)) {
				manager.setTitle("我的关注");
			} else {
				manager.setTitle(username + "的关注");
			}
		}
		manager.setRightImageVisibility(View.GONE);
		manager.setLeftTextVisibility(View.GONE);
		manager.setLeftImageOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.finishLastActivity();
			}
		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.master_list);
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mListView.setOnItemClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.cate_masterlist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initData() {
		// The URL carries addurl as the action, plus userid and mPage, so each call asks for one
		// page of that user's list.
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://www.cookapp.example/dwmobile/index.php?m=Cookbook&a=" + addurl + "&user_id=" + userid
						+ "&page=" + String.valueOf(mPage))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<FansListEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> objects) {
				// Items are appended, not replaced, so pages add up in mList, and a new adapter
				// over that same list is set each time. An empty or null reply on page 1 means the
				// list is empty; on a later page it means the end was reached.
				if (objects != null && objects.size() > 0) {
					for (int i = 0; i < objects.size(); i++) {
						FansListEntity entity = (FansListEntity) objects
								.get(i);
						mList.add(entity);
					}
					mAdapter = new FansListAdapter(mActivity, imageLoader,
							options, listener, mList);
					mListView.setAdapter(mAdapter);
				} else if (mPage == 1) {
					ToastUtils.show(mActivity, "暂无数据");
				} else {
					ToastUtils.show(mActivity, "没有更多了");
				}

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String myid = PreferencesUtils.getString(mActivity, "user_id");
		Intent intent = new Intent(this, MasterActivity.class);
		// position indexes mList directly, which lines up because the adapter is built on this
		// list and no header views are added to the list here.
		String user_id = mList.get(position).getUser_id();
		// The my_recipe title is passed only when the tapped user is the signed-in user and a
		// session id exists.
		if (TextUtils.equals(user_id, myid) && !TextUtils.isEmpty(app.SessionId)) {
			intent.putExtra("title", getString(R.string.my_recipe));
		}
		intent.putExtra("user_id", user_id);
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay on the UI thread, the list is emptied and redrawn before page 1
		// is requested again, so old rows do not stay above the fresh ones.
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
				// Moves to the next page; initData appends that page's reply to mList.
				mPage += 1;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_master_list);

		mActivity = this;
		mList = new ArrayList<FansListEntity>();
		getResources();
		Intent intent = getIntent();
		addurl = intent.getStringExtra("tag");
		userid = intent.getStringExtra("user_id");
		// The "index" extra defaults to false, which gives the followed-list title.
		isFans = intent.getBooleanExtra("index", false);
		username=intent.getStringExtra("username");
		initTop();
		initView();
		initData();

		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
