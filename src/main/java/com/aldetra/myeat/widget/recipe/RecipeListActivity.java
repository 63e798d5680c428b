/*
 * Lists recipes page by page in one of two modes picked from the intent. With a user_id extra it
 * shows that user's recipes and offers an add button; otherwise it shows all recipes with a search
 * button. Each fetched page is appended to one shared list. The adapter is created on the first
 * non-empty page and only notified afterwards. Pull-down or pull-up fetches page 1 or the next
 * page after a 1000 ms delay. Tapping a row logs it in the local history table and opens the
 * recipe, and the add button creates a recipe on the server and opens the upload screen for it.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.Builder;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.entity.UploadCbkid;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.recipe.adapter.RecipeListAdapter;
import com.aldetra.myeat.widget.search.SearchActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 构建菜谱activity
 */
public class RecipeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener, OnClickListener {

	private Activity mActivity;

	private int mPage = 1;
	private AbsListView mListView;
	private RecipeListAdapter mAdapter;
	private List<RecipeListEntity> mList;
	private PullToRefreshView mPullToRefreshView;

	private DBHelper db;
	private String user_id;
	private String title;
	private String addurl;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recipe_list);
		mActivity = this;
		getResources();
		mList = new ArrayList<RecipeListEntity>();
		db = new DBHelper(mActivity);
		// initView only binds views, so it can run before the intent is read. initTop must come
		// after, because its buttons depend on user_id.
		initView();
		Intent intent = getIntent();
		if (intent.hasExtra("user_id")) {
			user_id = intent.getStringExtra("user_id");
			title = intent.getStringExtra("title");
			// addurl is the action name put into the request, and it picks either the per-user
			// listing or the general one.
			addurl = "darencookbooks";
		} else {
			addurl = "cookbooks";
		}
		initTop();
		initData();
	}

	/**
	 * Description: 网络请求填充数据
	 */
	private void initData() {
		// The request combines addurl, user_id and mPage, for example action cookbooks with page 3
		// after two pull-ups.
		HttpRequest request = new Builder(
				mActivity,
				"http://www.recipe-service.example/dwmobile/index.php?m=Cookbook&a="
						+ addurl + "&userid=" + user_id + "&page="
						+ String.valueOf(mPage))
				.isShowAnimation(true)
				.listType(
						new TypeToken<ArrayList<RecipeListEntity>>() {
						}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {

						RecipeListEntity entity = (RecipeListEntity) list
								.get(i);
						mList.add(entity);
					}
					// The adapter holds mList itself, so later pages only need a change
					// notification instead of a new adapter.
					if (mAdapter == null) {
						mAdapter = new RecipeListAdapter(mActivity,
								imageLoader, options, listener, mList);
						((ListView) mListView).setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// mPage is left as raised, so the next pull-up asks for the page after the
					// empty one.
					if (mPage == 1) {
						ToastUtils.show(mActivity,
								"暂无数据");
					} else {
						ToastUtils.show(mActivity,
								"没有更多了");
					}
				}
			}
		});
	}

	/**
	 * Description:填充视图
	 */
	private void initView() {

		mListView = (ListView) findViewById(R.id.recipe_list);
		// The two boolean arguments make image loading pause during flings but keep going during
		// touch scrolling.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mListView.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.recipelist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Description: 初始化标题栏
	 */
	private void initTop() {
		View mView = findViewById(R.id.recipe_list_top);
		TopManager manager = new TopManager(mView);
		// 根据是否有user_id设置标题栏
		if (!TextUtils.isEmpty(user_id)) {
			manager.setLeftImageVisibility(View.VISIBLE);
			manager.setLeftImageOnClick(this);
			manager.setTitle(title + "的菜谱");
			manager.setRightImageResource(R.drawable.add);
			manager.setRightImageVisibility(View.VISIBLE);
			manager.setRightImageOnClick(this);
		} else {
			manager.setLeftImageVisibility(View.GONE);
			manager.setTitle(R.string.recipe);
			manager.setRightImageResource(R.drawable.top_search);
			manager.setRightImageVisibility(View.VISIBLE);
			manager.setRightImageOnClick(this);
		}

	}

	/**
	 * Description:item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity, RecipeActivity.class);
		Bundle bundle = new Bundle();
		// The recipe id is passed in a bundle under cbk_id for RecipeActivity.
		bundle.putString("cbk_id", mList.get(position).getCbk_id());
		intent.putExtras(bundle);
		db.insert(HISTORY_TABLE, mList.get(position));
		startActivity(intent);
	}

	private static final String HISTORY_TABLE = "history";

	/**
	 * Description: 下拉刷新后执行的方法
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Clearing the list and notifying the adapter at once empties the visible list
				// before page 1 is fetched again.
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

	/**
	 * Description: 上拉加载更多执行的方法
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				++mPage;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;

		case R.id.top_bar_right:
			// The same right button means search in the general mode and add in the per-user mode.
			if (TextUtils.isEmpty(user_id)) {
				Intent intent = new Intent(mActivity, SearchActivity.class);
				intent.putExtra("tag", false);
				startActivity(intent);
			} else {
				String session_id = app.SessionId;
				// Without a session, the login screen opens instead of the upload request being
				// sent.
				if (StringUtils.isEmpty(session_id)) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
				} else {
					// Posts a fixed name field to create a recipe entry for the session's user.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name","菜谱名称");
					HttpRequest request = new Builder(
							mActivity,
							"http://www.recipe-service.example/dwmobile/index.php?m=Cookbook&a=cbk_upload&session_id="
									+ session_id).postValue(map)
							.isShowAnimation(true)
							.listType(
									new TypeToken<ArrayList<UploadCbkid>>() {
									}.getType()).builder();
					request.addDataListListener(new GetDataListListener() {

						@Override
						public void getDataList(ArrayList<Object> list) {
							if (list != null && list.size() > 0) {
								UploadCbkid entity = (UploadCbkid) list.get(0);

								int flag = entity.getFlag();
								// Flag 2 carries the new cbk_id and opens the upload screen for
								// that recipe. Flag -1 shows the server error. Any other flag, or
								// an empty response, does nothing.
								if (2 == flag) {
									String cbk_id = entity.getCbk_id();
									Intent intent = new Intent(mActivity,
											UpLoadActivity.class);
									Bundle buddle = new Bundle();
									buddle.putString("cbk_id", cbk_id);
									intent.putExtras(buddle);
									startActivity(intent);
								} else if(-1 ==flag){
									ToastUtils.show(RecipeListActivity.this, entity.getError());
								}

							}
						}
					});
				}
			}

		}
	}

	/**
	 * Description: 处理手机上的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the general mode, the back key is passed to the parent activity's handler and its
			// result is returned. In the per-user mode, the screen is finished and false is
			// returned. Other keys keep the default handling.
			if (TextUtils.isEmpty(user_id)) {
				flag = getParent().onKeyDown(keyCode, event);
			} else {
				app.finishLastActivity();
				return false;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
