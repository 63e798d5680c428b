/*
 * Shows recipe search results for a keyword taken from the launching intent, fetching them from
 * the server one page at a time. onCreated wires up the list and the pull-to-refresh view, then
 * calls initData for page 1. A header pull clears mList and restarts at page 1, while a footer
 * pull raises mPage and appends. Results arrive later in the HttpRequest listener, which adds them
 * to the shared mList and binds a new adapter. Tapping a row stores the entity in the "history"
 * table and opens RecipeActivity with its cbk_id.
 */
package com.aldetra.myeat.widget.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.recipe.RecipeActivity;
import com.aldetra.myeat.widget.recipe.adapter.RecipeListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.aldetra.myeat.widget.search
 * @Description: 菜谱搜索
 * 
 */
public class RecipeSearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Activity mActivity;
	private AbsListView mListView;
	private List<RecipeListEntity> mList;
	private RecipeListAdapter mAdapter;
	private PullToRefreshView mPullToRefreshView;
	private String keywords;
	/**
	 * Page sent with each request: it starts at 1, goes back to 1 on a header pull and goes up by
	 * one on a footer pull, and it also picks which empty-result toast is shown.
	 */
	private int mPage = 1;
	private DBHelper db;

	/**
	 * 获取数据
	 */
	private void initData() {
		// Builds the request for page mPage of the keyword search. The keywords go into the URL
		// encoded, and results arrive later through the listener below.
		HttpRequest builder = new HttpRequest.Builder(
				mActivity,
				"http://www.shop.example/dwmobile/index.php?m=Cookbook&a=cook_search&keywords="
						+ Uri.encode(keywords) + "&page=" + mPage)
				.listType(
						new TypeToken<ArrayList<RecipeListEntity>>() {
						}.getType()).builder();
		builder.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				// A null or empty response leaves mList as it was and only shows a toast.
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						RecipeListEntity entity = (RecipeListEntity) list
								.get(i);
						mList.add(entity);
					}
					// The new adapter covers the whole accumulated mList, so a second page of 10
					// recipes on top of 10 already shown gives 20 rows.
					mAdapter = new RecipeListAdapter(mActivity, imageLoader,
							options, listener, mList);
					((ListView) mListView).setAdapter(mAdapter);
				} else {
					// An empty page 1 means the keyword matched nothing, while an empty later page
					// means the earlier pages were the last ones.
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
	 * 初始化TOP
	 * @return void
	 *
	 */
	private void initTop() {
		View topView = findViewById(R.id.search_list_top);
		TopManager tp = new TopManager(topView);
		tp.setLeftImageVisibility(View.VISIBLE);
		tp.setLeftImageOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.finishLastActivity();
			}
		});
		tp.setTitle(R.string.recipe);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 去掉默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 指定内容页面
		setContentView(R.layout.activity_search_list);
		mActivity = this;
		db = new DBHelper(mActivity);
		// SearchActivity puts the keyword under the "keywords" extra, and initData URL-encodes it
		// into each request.
		keywords = this.getIntent().getStringExtra("keywords");
		mList = new ArrayList<RecipeListEntity>();
		mListView = (ListView) findViewById(R.id.search_list);
		// With these flags, images keep loading during a normal scroll and pause only during a
		// fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mListView.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchlist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// 初始化TOP
		initTop();
		// mList must be created before this call, because the response listener appends to it.
		initData();
		// 点击返回时事件
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, RecipeActivity.class);
		Bundle bundle = new Bundle();
		// The position indexes mList directly, which matches the order of the entities the adapter
		// was built from.
		bundle.putString("cbk_id", mList.get(position).getCbk_id());
		intent.putExtras(bundle);
		// The tapped recipe is saved to the "history" table before the detail screen opens.
		db.insert("history", mList.get(position));
		this.startActivity(intent);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新消息
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing mList and notifying the adapter empties the visible list first, so the
				// refetched page 1 does not land after stale rows.
				mList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mPage = 1;
				initData();
				// Completion is signalled once the request has been started, about a second after
				// the pull, not when its response arrives.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After pages 1 and 2, a footer pull asks for page 3, and its results are appended
				// to mList.
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1000);

	}
}
