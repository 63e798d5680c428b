/*
 * Shows a paged goods list for a category without an ad banner. The query URL is built from a
 * module and action, the category id, the sort field, the order and the page. onCreated reads the
 * category id and name from the intent, then calls initTop, initView and initData in that order.
 * Sort clicks and pull-down refresh clear mList, reset to page 1 and fetch again. Pull-up advances
 * the page and appends its rows. The adapter is built once on the first non-empty page and only
 * notified after that.
 */
package com.aldetra.myeat.widget.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.category.adapter.CateListAdapter;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品类表(无广告)页面
 * 
 */
public class CateListNoAdvActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * The activity as a Context for requests, the adapter and intents.
	 */
	private Activity mActivity;
	/**
	 * Stays null until a page returns rows, which is why every notify call checks it first.
	 */
	private CateListAdapter mAdapter;

	private LinearLayout order_price;
	private ImageView order_price_iv;
	private LinearLayout order_product;
	private ImageView order_product_iv;
	private LinearLayout order_popularity;
	private ImageView order_popularity_iv;
	private PullToRefreshView mPullToRefreshView;
	private AbsListView mListView;
	/**
	 * Accumulates all fetched pages and backs the adapter. It must exist before the first
	 * initData.
	 */
	private List<GoodsListEntity> mList;
	/**
	 * Module and action query values. This screen never changes them.
	 */
	private String mM = "Category", mA = "index";
	private String mSort = "shop_price"; // 根据什么排序：默认为价格排序
	/**
	 * Empty until a sort button is clicked, so the first request carries "order=" with no value.
	 */
	private String mOrder = "";// 排序方式
	/**
	 * One-based page number. Sort and pull-down reset it to 1, and pull-up adds one.
	 */
	private int mPage = 1;

	/**
	 * True means the next click on that button sorts descending.
	 */
	private boolean mIsOrder_price = true;
	private boolean mIsOrder_product = true;
	private boolean mIsOrder_popularity = true;

	/**
	 * Replaced in onCreated by the intent extra.
	 */
	private String mCat_id = "";
	private String mTitle;

	/**
	 * A cat_id of "7" on page 2 with the defaults gives the query
	 * "m=Category&a=index&cat_id=7&sort=shop_price&order=&page=2".
	 */
	private void initData() {
		HttpRequest request = new HttpRequest.Builder(mActivity, "http://www.shop.example/dwmobile/index.php"
                + "?m="
                + mM
                + "&a="
                + mA
                + "&cat_id="
                + mCat_id
                + "&sort=" + mSort + "&order=" + mOrder + "&page=" + String.valueOf(mPage))
                .isShowAnimation(true)
                .listType(new TypeToken<ArrayList<GoodsListEntity>>() {
                }.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			public void getDataList(ArrayList<Object> data) {
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						GoodsListEntity entity = (GoodsListEntity) data.get(i);
						mList.add(entity);
					}
					// The first page that has rows builds the adapter over the whole accumulated
					// list; later pages tell it, so the list keeps its place.
					if (mAdapter == null) {
						mAdapter = new CateListAdapter(mActivity, imageLoader,
								options, listener, mList);
						((ListView) mListView).setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// Page 1 with no rows reports no data; a later empty page reports no more.
					// mPage is not rolled back.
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
		order_price = (LinearLayout) findViewById(R.id.cate_order_price);
		order_price_iv = (ImageView) findViewById(R.id.cate_order_price_iv);
		order_product = (LinearLayout) findViewById(R.id.cate_order_product);
		order_product_iv = (ImageView) findViewById(R.id.cate_order_product_iv);
		order_popularity = (LinearLayout) findViewById(R.id.cate_order_popularity);
		order_popularity_iv = (ImageView) findViewById(R.id.cate_order_popularity_iv);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.cate_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The same view is cast to ListView here and again in initData.
		mListView = (ListView) findViewById(R.id.cate_list);
		// Keeps images loading during a slow scroll but pauses them during a fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		order_price.setOnClickListener(this);
		order_product.setOnClickListener(this);
		order_popularity.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.cate_list_top);
		TopManager manager = new TopManager(mView);
		if (StringUtils.isNotEmpty(mTitle)) {
			manager.setTitle(mTitle);
		} else {
			manager.setTitle(R.string.goods);
		}
		manager.setLeftImageOnClick(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// First click sorts descending and the next ascending. Each click clears the rows and
		// notifies so stale items disappear before page 1 is fetched again.
		case R.id.cate_order_price:
			mSort = "shop_price";
			if (mIsOrder_price) { // 降序
				mOrder = "desc";
				mIsOrder_price = false;
				order_price_iv.setImageResource(R.drawable.down);
			} else {
				mOrder = "asc";
				mIsOrder_price = true;
				order_price_iv.setImageResource(R.drawable.up);
			}
			mList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mPage = 1;
			initData();
			break;
		// Sorts by last update time, with the same toggle, clear and refetch steps as the price
		// button.
		case R.id.cate_order_product:
			mSort = "last_update";
			if (mIsOrder_product) { // 降序
				mOrder = "desc";
				mIsOrder_product = false;
				order_product_iv.setImageResource(R.drawable.down);
			} else {
				mOrder = "asc";
				mIsOrder_product = true;
				order_product_iv.setImageResource(R.drawable.up);
			}
			mList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mPage = 1;
			initData();
			break;
		// Sorts by click count, with the same toggle, clear and refetch steps.
		case R.id.cate_order_popularity:
			mSort = "click_count";
			if (mIsOrder_popularity) { // 降序
				mOrder = "desc";
				mIsOrder_popularity = false;
				order_popularity_iv.setImageResource(R.drawable.down);
			} else {
				mOrder = "asc";
				mIsOrder_popularity = true;
				order_popularity_iv.setImageResource(R.drawable.up);
			}
			mList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mPage = 1;
			initData();
			break;
		// Top-bar back button, wired in initTop.
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity, ProductActivity.class);
		// The position indexes mList directly, because that list backs the adapter.
		intent.putExtra("goods_id", mList.get(position).getGoods_id());
		startActivity(intent);
	}

	// 下拉刷新
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs 1000 ms later. The refresh header is completed as soon as initData
		// returns, not when data arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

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

	// 上拉加载更多
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				// The page is incremented before fetching so the new rows land after the existing
				// ones.
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {

		// Must precede setContentView, because Android rejects window features requested
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_noadv_list);
		mActivity = this;

		Intent intent = getIntent();
		mCat_id = intent.getStringExtra("cat_id");
		mTitle = intent.getStringExtra("cat_name");

		// Must exist before initData, whose callback appends to it.
		mList = new ArrayList<GoodsListEntity>();
		initTop();
		initView();
		initData();
		//设置监听类,点击事件
		this.mBackListener=new KeyBackListener() {
			
			@Override
			public void onBack() {
				
				// The hardware back key finishes the activity the same way as the top-bar button.
				app.finishLastActivity();
				
			}
		};

	}
}
