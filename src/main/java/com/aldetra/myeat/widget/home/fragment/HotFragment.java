/*
 * Fragment that shows goods in a horizontal list. onCreateView inflates the layout returned by
 * getLayout, which subclasses override, and registers this fragment for item clicks. The data
 * arrives later through initHotData, which keeps the list and builds a new adapter with the
 * caller's image loader settings. A tap opens the product screen for the tapped goods id.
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

import com.aldetra.lib.view.HorizontalListView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.widget.home.adapter.HomeHotAdapter;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Home hot section: the most-collected goods in a horizontal list.
 */
public class HotFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Activity mActivity;
	private View mView;

	private HorizontalListView mListView;

	private List<GoodsListEntity> mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(getLayout(), container, false);
		mActivity = getActivity();

		mListView = (HorizontalListView) mView.findViewById(R.id.home_hot_list);
		mListView.setOnItemClickListener(this);
		return mView;
	}

	/**
	 * Override point for subclasses that reuse this fragment with another layout; that layout must
	 * still contain the home_hot_list view.
	 */
	protected int getLayout() {
		return R.layout.fragment_hot;
	}

	/**
	 * Must be called after onCreateView, because it uses the list view and the activity set there.
	 */
	public void initHotData(ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<GoodsListEntity> mList) {

		this.mList = mList;
		HomeHotAdapter mAdapter = new HomeHotAdapter(mActivity, imageLoader, options, listener, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(mActivity, ProductActivity.class);
		// Uses the list passed to initHotData; the positions match because the adapter was built
		// from that same list.
		intent.putExtra("goods_id", mList.get(position).getGoods_id());
		startActivity(intent);
	}
}
