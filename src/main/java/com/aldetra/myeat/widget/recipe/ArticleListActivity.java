/*
 * Shows a paged article list for one category. The branch flag ("code") and category id ("index")
 * come from the launching intent; the flag picks the "_list" server action and the title. Each
 * response page is appended to mList, and the adapter is rebuilt with the image loader, display
 * options and listener. Pulling down resets to page 1; pulling up fetches the next page. Tapping a
 * row opens ArticleActivity with the article id and a detail action name derived from addurl.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.aldetra.myeat.frame.entity.ArticleListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.recipe.adapter.ArticleListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements
		OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,OnClickListener {

	private Activity mActivity;
	private ArticleListAdapter mAdapter;
	/**
	 * This is the category id that ArticleCateListActivity sends as "index". It is sent unencoded
	 * in every page request.
	 */
	private String cat_id;
	private boolean isRecomend;
	private List<ArticleListEntity> mList;
	/**
	 * The page number is 1-based. Header refresh resets it to 1; footer refresh adds one, even
	 * after an empty page.
	 */
	private int mPage = 1;
	private PullToRefreshView mPullToRefreshView;
	private AbsListView mListView;
	private String addurl;
	private void initData() {
		// For example, a seasonal list on page 3 requests a=cook_article_list&cat_id=<id>&page=3.
		HttpRequest request = new HttpRequest.Builder(mActivity,"http://www.recipe-shop.example/dwmobile/index.php?m=Cookbook&a="+ addurl + "&cat_id="+ cat_id + "&page=" + String.valueOf(mPage)).isShowAnimation(true).listType(new TypeToken<ArrayList<ArticleListEntity>>()
		{}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				// An empty or null page only shows a toast: the empty-state message on page 1, the
				// end-of-list message after that.
				if (objects != null && objects.size() > 0) {
					for (int i = 0; i < objects.size(); i++) {
						ArticleListEntity entity = (ArticleListEntity) objects
								.get(i);
						mList.add(entity);
					}
					// A new adapter over the full accumulated list replaces the previous one after
					// each non-empty page.
					mAdapter = new ArticleListAdapter(mActivity, imageLoader,options,listener,mList);
					((ListView) mListView).setAdapter(mAdapter);
				} else {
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
		mListView = (ListView) findViewById(R.id.recipe_list);
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mListView.setOnItemClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.recipelist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.recipe_list_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		if(isRecomend){
			manager.setTitle("推荐菜谱");
		}else{
			manager.setTitle("当季食材");
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity,
				ArticleActivity.class);
		// The position indexes mList directly, so rows must match mList order.
		intent.putExtra("index", mList.get(position).getArticle_id());
		// strip the trailing "_list" to get the detail action name
		intent.putExtra("address", addurl.substring(0,addurl.lastIndexOf("_")));
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After the 1000 ms delay, old rows are cleared and the view is notified before page 1 is
		// requested again.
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
				// The new page's rows are appended to mList by the response callback.
				mPage++;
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

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView follows requestWindowFeature, which is the order Android requires.
		setContentView(R.layout.activity_recipe_list);
		mActivity = this;
		// The list must be created before initData, whose callback adds to it.
		mList = new ArrayList<ArticleListEntity>();
		Intent intent = getIntent();
		 this.isRecomend = intent.getBooleanExtra("code", false);
		this.cat_id = intent.getStringExtra("index");
		if(isRecomend){
			addurl = "recommend_list";
		}else{
			addurl = "cook_article_list";
		}
		// The title is chosen from isRecomend, so the intent is read first.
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


}
