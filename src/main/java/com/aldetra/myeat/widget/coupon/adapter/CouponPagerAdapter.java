/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is added to the container when
 * shown and removed when dropped. The page view itself serves as the key object, so
 * isViewFromObject is an identity check.
 */
package com.aldetra.myeat.widget.coupon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 优惠券页面切换：未使用 / 已使用
 */
public class CouponPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public CouponPagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews != null ? mViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}
}
