/*
 * Pager adapter over prebuilt ad page views, paired by index with ad entries. Each page that is
 * shown gets a click listener that opens the web screen for its ad, passing a full address built
 * from the ad code along with the ad name. Pages are added to the container when shown and removed
 * when dropped.
 */
package com.aldetra.myeat.widget.image;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.aldetra.myeat.frame.entity.AdvEntity;

import java.util.List;

/**
 * 广告轮播适配器：一页一个广告，点击在网页中打开广告图
 */
public class ImageAdvAdapter extends PagerAdapter {

	private Activity mActivity;
	private List<View> mViews;
	private List<AdvEntity> mList;

	public ImageAdvAdapter(Activity activity, List<View> views, List<AdvEntity> list) {
		this.mActivity = activity;
		this.mViews = views;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mViews.get(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looked up by page index at click time, so mList needs an entry for every page in
				// mViews.
				AdvEntity entity = mList.get(position);
				// A missing entry or a missing ad code makes the tap do nothing.
				if (entity != null && entity.getAd_code() != null) {
					Intent intent = new Intent(mActivity, CommonWebActivity.class);
					intent.putExtra("goods_id", "http://www.shop.example/" + entity.getAd_code());
					intent.putExtra("goods_name", entity.getAd_name());
					mActivity.startActivity(intent);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
