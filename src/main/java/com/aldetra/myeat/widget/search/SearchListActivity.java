/*
 * Shows goods search results for the keyword from the launching intent, paging them from the URL
 * that Config.getSearchUrl builds. onCreated wires up the list and the pull-to-refresh view, then
 * fetches page 1. A header pull clears mList and restarts at page 1, and a footer pull raises
 * mPage and appends. Responses arrive in the HttpRequest listener, which adds them to mList and
 * binds a new CateListAdapter. Tapping an item opens ProductActivity with its goods_id.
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
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.category.adapter.CateListAdapter;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.aldetra.myeat.widget.search
 * @Description: 产品搜索
 * 
 */
public class SearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Activity mActivity;
	private AbsListView mListView;
	private List<GoodsListEntity> mList;
	private CateListAdapter mAdapter;
	private PullToRefreshView mPullToRefreshView;
	private String keywords;
	/**
	 * Current page: it is 1 at start and after a header pull, goes up by one on each footer pull,
	 * and decides which empty-result toast is shown.
	 */
	private int mPage = 1;

	/**
	 * 获取数据
	 */
	private void initData() {
		// The keyword is URL-encoded before Config builds the URL, and the page number is appended
		// as a query parameter.
		HttpRequest builder = new HttpRequest.Builder(mActivity, Config.getSearchUrl(Uri.encode(keywords)) + "&page=" + mPage)
				.listType(new TypeToken<ArrayList<GoodsListEntity>>() {
				}.getType()).builder();
		builder.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				// A null or empty response keeps mList as it was and only shows a toast.
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						GoodsListEntity entity = (GoodsListEntity) list.get(i);
						mList.add(entity);
					}
					// The adapter is rebuilt over all accumulated goods, so page 2 shows beneath
					// page 1 rather than replacing it.
					mAdapter = new CateListAdapter(mActivity, imageLoader, options, listener, mList);
					((ListView) mListView).setAdapter(mAdapter);
				} else {
					// On page 1 the toast reports no matches at all, and on later pages it reports
					// that no more items exist.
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
		tp.setTitle(R.string.goods);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 去掉默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 指定内容页面
		setContentView(R.layout.activity_search_list);
		mActivity = this;
		// The keyword comes from the "keywords" extra, which every request reuses for each page.
		keywords = this.getIntent().getStringExtra("keywords");
		mList = new ArrayList<GoodsListEntity>();
		mListView = (ListView) findViewById(R.id.search_list);
		// With these flags, images keep loading during a normal scroll and pause only while the
		// list flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
		mListView.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchlist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// 初始化TOP
		initTop();
		// mList already exists at this point, as the response listener requires.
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
		// The position indexes mList, which matches the order the adapter shows.
		GoodsListEntity entity = mList.get(position);
		Intent intent = new Intent(SearchListActivity.this, ProductActivity.class);
		intent.putExtra("goods_id", entity.getGoods_id());
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新消息
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list is emptied and the adapter notified before refetching, so the new page
				// 1 does not follow stale rows.
				mList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mPage = 1;
				initData();
				// This runs right after the request starts, about one second after the pull, not
				// when data arrives.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, after page 2 a footer pull requests page 3, and its goods are
				// appended to mList.
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1000);

	}
}
