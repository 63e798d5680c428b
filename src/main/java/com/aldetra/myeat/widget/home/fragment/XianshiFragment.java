/*
 * Hosts a horizontal list of goods with a countdown label above it. onCreateView must build the
 * views first. After that, initHotData attaches a HomeXianshiAdapter over the caller's goods list,
 * and setTimeThread may be called repeatedly to refresh the remaining time. Tapping a list item
 * opens ProductActivity for that product.
 */
package com.aldetra.myeat.widget.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aldetra.lib.view.HorizontalListView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.home.adapter.HomeXianshiAdapter;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class XianshiFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Activity mActivity;
	private View mView;
	
	private HorizontalListView mListView;
	private TextView mMore;
	
	/**
	 * This is the same list the adapter shows, kept so that onItemClick can map a tapped position
	 * to its goods id.
	 */
	private List<GoodsListEntity> mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		mView = inflater.inflate(R.layout.fragment_xianshi, container, false);
		mActivity = getActivity();
		
		initView();
		return mView;
	}
	
	/**
	 * Replaces the adapter on each call, so passing a new list redraws the strip from scratch.
	 */
	public void initHotData(ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<GoodsListEntity> mList) {
		
		this.mList = mList;
		HomeXianshiAdapter mAdapter = new HomeXianshiAdapter(mActivity, imageLoader, options, listener, mList);
		mListView.setAdapter(mAdapter);
	}
	
	private void initView() {
		
		mMore = (TextView) mView.findViewById(R.id.home_hot_more);
		
		mListView = (HorizontalListView) mView.findViewById(R.id.home_hot_list);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Splits a count of seconds into hours, minutes and seconds: 3725 gives 1 hour, 2 minutes and
	 * 5 seconds. Hours are not wrapped, so 90000 shows 25 hours.
	 */
	public void setTimeThread(int disTime) {
		
		int s = disTime % 60;
		int m = (disTime / 60) % 60;
		int h = disTime / 3600;
		mMore.setText("还剩：" + h + "时" + m + "分" + s + "秒");
	}

	@Override
	public void onClick(View v) {
		
		// When the countdown label is the clicked view, this opens CateListActivity with no
		// extras.
		switch (v.getId()) {
			case R.id.home_hot_more:
				Intent intent = new Intent(mActivity, CateListActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position indexes the list given to initHotData, which is the adapter's own list, so
		// positions line up with the shown cells.
		GoodsListEntity entity = mList.get(position);
		Intent intent = new Intent(mActivity, ProductActivity.class);
		intent.putExtra("goods_id", entity.getGoods_id());
		startActivity(intent);
	}
}
