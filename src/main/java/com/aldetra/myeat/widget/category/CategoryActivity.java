/*
 * Loads the home data from the server, keeps its category list in a static field, and shows it as
 * two lists: categories on the left and the sub-categories of the chosen one on the right. The
 * first category's sub-categories are shown once data arrives; tapping a left row swaps the right
 * list's adapter. The static list is what CateSubActivity reads by index, so its contents and
 * order are shared between the two screens.
 */
package com.aldetra.myeat.widget.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.entity.CategoryEntity;
import com.aldetra.myeat.frame.entity.HomeEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.category.adapter.CateGridAdapter;
import com.aldetra.myeat.widget.category.adapter.CubCateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 * 
 */
public class CategoryActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener, OnItemClickListener {
	private ListView leftCateListView;
	private ListView cubCateListView;
	private Activity mActivity;
	private PullToRefreshView mPullToRefreshView;
	private CateGridAdapter mAdapter;
	private CubCateAdapter cubAdapter;
	/**
	 * Static so other screens can read it; it is replaced on each creation and filled only when
	 * the request returns.
	 */
	public static List<CategoryEntity> mCateList;
	private List<AdvEntity> mAdvList;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category);
		mActivity = this;
		// A new list is set before initData, because the response handler only appends to it.
		mCateList = new ArrayList<CategoryEntity>();
		mAdvList = new ArrayList<AdvEntity>();
		getResources();
		initTop();
		initView();
		initData();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is handed to the parent activity so the host screen decides what it does; other
		// keys take the default path.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			return getParent().onKeyDown(keyCode, event);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initTop() {
		View mView = findViewById(R.id.category_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.category);
		// Top-level screen, so the back arrow is hidden.
		manager.setLeftImageVisibility(View.GONE);
	}

	private void initView() {
		leftCateListView = (ListView) findViewById(R.id.left_cate_list);
		leftCateListView.setOnItemClickListener(this);
		cubCateListView = (ListView) findViewById(R.id.cub_cate_list);
	}

	/**
	 * The request shows a loading animation and parses the response as a list of HomeEntity; only
	 * its first element is used. Categories are appended, so a reload must clear mCateList first,
	 * as onHeaderRefresh does.
	 */
	private void initData() {
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getHomeUrl()).isShowAnimation(true)
				.listType(new TypeToken<ArrayList<HomeEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> arr) {

				if (arr != null && arr.size() > 0) {

					HomeEntity enetity = (HomeEntity) arr.get(0);
					mCateList.addAll(enetity.getCategory());
					mAdapter = new CateGridAdapter(mActivity, imageLoader,
							options, listener, mCateList);
					leftCateListView.setAdapter(mAdapter);

					// The first category's sub-categories show first; with no categories there
					// are none to show.
					if (mCateList.size() > 0) {
						cubAdapter = new CubCateAdapter(mActivity, mCateList.get(0)
								.getSub_cate());
						cubCateListView.setAdapter(cubAdapter);
					}

				}

			}
		});

	}

	/**
	 * Position comes from the left list, which shows at most six categories, so it stays within
	 * mCateList. A fresh adapter replaces the old one rather than updating it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		cubAdapter = new CubCateAdapter(CategoryActivity.this, mCateList.get(
				position).getSub_cate());
		cubCateListView.setAdapter(cubAdapter);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay the list is cleared and reloaded; the refresh indicator is
		// closed as soon as the request starts, not when its answer arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mCateList.clear();
				initData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// No further pages are loaded, so a footer pull just ends the indicator.
		mPullToRefreshView.onFooterRefreshComplete();

	}

}
