/*
 * Shows a paged goods list for a category, with an optional ad banner fragment above it. The
 * server query URL is built from a module and action, the category id, the sort field, the order
 * and the page. onCreated reads the intent extras and may switch the query to the new or hot
 * listings. It then calls initTop, initView and initData in that order, because initView depends
 * on is_Image and mImageList already being set. Sort clicks and pull-down refresh clear mList and
 * reset the page to 1 before fetching again. Pull-up moves to the next page and appends its rows
 * to the same list.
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

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.category.adapter.CateListAdapter;
import com.aldetra.myeat.widget.image.ImageAdvFragment;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品类表(有广告)页面
 * 
 * 
 */
public class CateListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * The activity as a Context, used for requests, adapters and intents.
	 */
	private Activity mActivity;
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
	 * Only filled when the "index" extra is false; passed to the ad fragment.
	 */
	private List<AdvEntity> mImageList;
	/**
	 * Accumulates rows across pages. onItemClick indexes into it by position.
	 */
	private List<GoodsListEntity> mList;
	private ImageAdvFragment mAdvFragment;

	/**
	 * Module and action query values, switched by onCreated for two category ids.
	 */
	private String mM = "Category", mA = "index";
	private String mSort = "shop_price"; // 根据什么排序：默认为价格排序
	/**
	 * Empty until the first sort click, so the first request sends "order=" with no value.
	 */
	private String mOrder = "";// 排序方式
	/**
	 * One-based page number. Sort and pull-down reset it to 1, and pull-up increments it.
	 */
	private int mPage = 1;
	/**
	 * For each button, true means its next click sorts descending.
	 */
	private boolean mIsOrder_price = true;
	private boolean mIsOrder_product = true;
	private boolean mIsOrder_popularity = true;
	private String mCat_id = "";
	private String mTitle;
	// 类别标志,没有广告图片则为true
	private boolean is_Image = true;
	/**
	 * Container of the ad fragment, hidden or shown by initView.
	 */
	private View mAdvView;

	/**
	 * With the defaults and a cat_id of "5", the query is
	 * "m=Category&a=index&cat_id=5&sort=shop_price&order=&page=1".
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
				// Rows are appended to mList, then a fresh adapter over the whole accumulated list
				// is set on the list view after every non-empty page.
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						GoodsListEntity entity = (GoodsListEntity) data.get(i);
						mList.add(entity);
					}
					mAdapter = new CateListAdapter(mActivity, imageLoader,
							options, listener, mList);
					((NoScrollListView) mListView).setAdapter(mAdapter);
				} else {
					// An empty or null result on page 1 means the category has nothing; on later
					// pages it means the end was reached. mPage keeps its incremented value.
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

		mAdvFragment = (ImageAdvFragment) getSupportFragmentManager()
				.findFragmentById(R.id.cate_list_image_fragment);

		mAdvView = findViewById(R.id.cate_list_image_fragment);

		// Relies on onCreated having read the extras first. When ads exist, the fragment gets the
		// image list along with the shared loader and options.
		if (is_Image) {// 没有广告

			mAdvView.setVisibility(View.GONE);

		} else {
			mAdvView.setVisibility(View.VISIBLE);

			mAdvFragment.initImageAdvData(imageLoader, options, listener,
					mImageList);
		}

		mListView = (NoScrollListView) findViewById(R.id.cate_list);
		// Images keep loading during a normal scroll but pause during a fling.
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
		// Each sort button works the same way: set the field, flip the direction (first click
		// desc, next asc), update the arrow, and clear the list and notify so the old rows vanish.
		// Then it restarts at page 1 and fetches. The other buttons' flags are left as they were.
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
		// The list position maps directly to the mList index, since mList backs the adapter.
		intent.putExtra("goods_id", mList.get(position).getGoods_id());
		startActivity(intent);
	}

	// 下拉刷新
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs after a 1000 ms delay. onHeaderRefreshComplete is called as soon as
		// initData returns, without waiting for the data callback.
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
				// Advance the page first so the fetched rows are appended after the existing ones.
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_list);
		mActivity = this;
		Intent intent = getIntent();

		mCat_id = intent.getStringExtra("cat_id");
		mTitle = intent.getStringExtra("cat_name");
		// Defaults to true, which means no ads.
		is_Image = intent.getBooleanExtra("index", true);
		if (!is_Image) {
			mImageList = (List<AdvEntity>) intent.getSerializableExtra("adv");
			// In ad mode, category ids "4" and "1" select the new and hot listings. The cat_id is
			// then cleared, so these queries send it empty.
			if ("4".equals(mCat_id)) {
				mM = "Index";
				mA = "new";
			} else if ("1".equals(mCat_id)) {
				mM = "Index";
				mA = "hot";
			}
			mCat_id = "";
		}
		// Created before initData, because the request callback appends to it.
		mList = new ArrayList<GoodsListEntity>();
		initTop();
		initView();
		initData();
		
		//设置监听类
		this.mBackListener=new KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	
}
