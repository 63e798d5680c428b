/*
 * Shows the sub-categories of one category as a grid and opens that sub-category's goods list when
 * a cell is tapped. It does not fetch data itself: it reads the static category list that
 * CategoryActivity filled, picking the entry named by the "index" extra, so that list must be
 * loaded before this screen starts. Both the back key and the top bar's left image close the
 * screen through the app object.
 */
package com.aldetra.myeat.widget.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.SubCategoryEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.category.adapter.SubCateGridAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类
 * 
 */
public class CateSubActivity extends BaseActivity implements
		OnItemClickListener {

	private Activity mActivity;
	private List<SubCategoryEntity> mSubList;
	private SubCateGridAdapter mAdapter;
	private AbsListView mGridView;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cate_sub);
		mActivity = this;
		// A missing extra falls back to 0, the first category.
		int position = getIntent().getIntExtra("index", 0);

		// The range check keeps a bad or stale index, or a list not loaded yet, from throwing; the
		// grid is then just empty.
		if (CategoryActivity.mCateList != null
				&& CategoryActivity.mCateList.size() > position) {
			mSubList = CategoryActivity.mCateList.get(position).getSub_cate();
		} else {
			mSubList = new ArrayList<SubCategoryEntity>();
		}

		initTop();
		initView();

		// Back goes through the app's own activity stack instead of the default finish.
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();

			}
		};

	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.category_grid);
		// Image loading keeps running during a normal scroll and pauses only during a fling.
		mGridView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));

		mAdapter = new SubCateGridAdapter(mActivity, imageLoader, options,
				listener, mSubList);
		((GridView) mGridView).setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

	}

	private void initTop() {
		View mView = findViewById(R.id.category_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.category);
		manager.setLeftImageOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				app.finishLastActivity();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(mActivity, CateListNoAdvActivity.class);
		// The adapter shows at most six cells, so position always falls within the first six
		// entries of mSubList.
		intent.putExtra("cat_id", mSubList.get(position)
				.getCat_id());
		startActivity(intent);
	}

}
