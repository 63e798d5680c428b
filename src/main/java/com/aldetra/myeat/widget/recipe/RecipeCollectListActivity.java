/*
 * Shows a paged list of collected recipes fetched from the recipe service, appending each page to
 * one shared list that backs the swipe list adapter. Pull-down resets to page 1 and fetches again,
 * and pull-up asks for the next page. A tap opens the recipe and records it in the local history
 * table. When the intent carries no title, the list is the signed-in user's own, so the session id
 * is kept. Swiping a row then reveals a delete action that asks for confirmation before removing
 * the collection on the server and from the list.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.Builder;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.frame.view.SwipeListView;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter.onRightItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 构建收藏菜谱activity
 * 
 */
public class RecipeCollectListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener, OnClickListener, onRightItemClickListener {

	private Activity mActivity;
	private Resources mResources;
	
	/**
	 * Next page number to request. It starts at 1, is raised by a pull-up, is reset to 1 by a
	 * pull-down, and is lowered again when a later page comes back empty.
	 */
	private int mPage = 1;
	private SwipeListView mListView;
	private MyRecipeListAdapter mAdapter;
	/**
	 * Every loaded page is appended here, and row positions in clicks and deletes index into this
	 * list.
	 */
	private List<RecipeListEntity> mList;
	private PullToRefreshView mPullToRefreshView;

	private DBHelper db;
	private String user_id;
	/**
	 * Stays null when a title extra is present, which both hides the delete swipe and marks the
	 * list as another user's.
	 */
	private String session_id;
	private static final String HISTORY_TABLE = "history";
	private String title;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myrecipe_list);
		mActivity = this;
		mResources = getResources();
		mList = new ArrayList<RecipeListEntity>();
		db = new DBHelper(mActivity);
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		// A title extra means another user's collection is shown, so that name goes into the
		// header and no session id is kept. Without it, the current session id is taken from the
		// app.
		if (!intent.hasExtra("title")) {
			session_id = app.SessionId;
		} else {
			title = intent.getStringExtra("title");
		}
		// initTop and initView read title and session_id, so these calls must come after the
		// extras are read.
		initTop();
		initView();
		initData();
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	/**
	 * Description: 网络请求填充数据
	 */
	private void initData() {
		// The query carries user_id and the current mPage, for example page 2 after one pull-up.
		HttpRequest request = new Builder(
				mActivity,
				"http://www.recipe-service.example/dwmobile/index.php?m=Cookbook&a=collects&user_id="
						+ user_id
						+ "&page="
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
					// The adapter is rebuilt over the whole accumulated list each time a page
					// arrives, and the delete callback is wired to the new adapter.
					mAdapter = new MyRecipeListAdapter(mActivity,
							imageLoader, options, listener, mList,
							mListView.getmRightViewWidth());
					mListView.setAdapter(mAdapter);
					//点击删除按钮后的结果监听
					mAdapter.setOnRightItemClickListener(RecipeCollectListActivity.this);
				} else {
					if (mPage == 1) {
						ToastUtils.show(mActivity,
								"暂无数据");
					} else {
						// the page is asked for again on the next pull
						--mPage;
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
		mListView = (SwipeListView) findViewById(R.id.myrecipe_list);
		mListView.setOnItemClickListener(this);
		// A width of 0 leaves no room for the right-side delete view, so rows of another user's
		// collection cannot be swiped open for deletion.
		if (TextUtils.isEmpty(session_id)) {
			mListView.setmRightViewWidth(0);
		}
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.myrecipelist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Description: 初始化标题栏
	 */
	private void initTop() {
		View mView = findViewById(R.id.recipe_list_top);
		TopManager manager = new TopManager(mView); // 设置返回键
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		// 没有title时显示为我的菜谱
		if (TextUtils.isEmpty(title)) {
			manager.setTitle(R.string.my_recipe);
		} else {
			manager.setTitle(title + "的菜谱收藏");
		}
	}

	/**
	 * Description:item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity, RecipeActivity.class);
		intent.putExtra("cbk_id", mList.get(position).getCbk_id());
		// The tapped entity is stored in the history table before the recipe screen opens.
		db.insert(HISTORY_TABLE, mList.get(position));
		startActivity(intent);
	}

	/**
	 * Description: 下拉刷新后执行的方法
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, the list is emptied and the adapter is notified at once, then
		// page 1 is requested again.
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

	/**
	 * Description: 上拉加载更多执行的方法
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// mPage is raised before fetching, and if that page comes back empty the data callback
		// lowers it again.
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
		}
	}

	/**
	 * Description: 收藏菜谱的右滑删除监听事件
	 */
	@Override
	public void onRightItemClick(View v, final int position) {
		// position is captured when the row is swiped. It is used later, inside the confirm click
		// and the response callback, to find the collbook id and remove the row.
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
		builder.withTitle(mResources.getString(R.string.prompt))
				.withMessage("确定要删除该收藏吗？")
				.withButtonLeftText(mResources.getString(R.string.sure))
				.withButtonRightText(mResources.getString(R.string.cancel))
				.withEffect(Effectstype.RotateBottom).withDuration(300)
				.isCancelable(false).isCancelableOnTouchOutside(false);
		// The left button is the confirm action, and it sends the drop request with the row's
		// collbook id and the session id.
		builder.setButtonLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				HttpRequest request = new Builder(
						mActivity,
						"http://www.recipe-service.example/dwmobile/index.php?m=Cookbook&a=drop_collectbook&collbook_id="
								+ mList.get(position).getCollbook_id()
								+ "&session_id="
								+ session_id)
						.isShowAnimation(true)
						.listType(
								new TypeToken<ArrayList<ReturnInfo>>() {
								}.getType()).builder();
				request.addDataListListener(new GetDataListListener() {

					@Override
					public void getDataList(ArrayList<Object> list) {
						if (list != null && list.size() > 0) {
							ReturnInfo entity = (ReturnInfo) list.get(0);
							// A positive flag means the server removed the collection, so the row
							// is dropped locally and the adapter refreshed. Otherwise the error
							// text is shown. An empty response changes nothing.
							if (entity.getFlag() > 0) {
								ToastUtils.show(mActivity, entity.getMessage());
								mList.remove(position);
								mAdapter.RefreshList(mList);
							} else {
								ToastUtils.show(mActivity, entity.getError());
							}
						}
					}
				});
			}
		});
		builder.setButtonRightClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}
}
