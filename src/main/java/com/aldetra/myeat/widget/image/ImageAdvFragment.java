/*
 * Shows a swipeable banner of advert images with a row of dots below it, and turns the pages
 * automatically. The host calls initImageAdvData after onCreateView has inflated the layout; it
 * builds one page and one dot per advert and wires up the pager. While the fragment is started, a
 * background executor moves mCurrentItem on every five seconds and posts to a handler, which turns
 * the pager on the main thread. onPageSelected keeps mCurrentItem and the dots in step when the
 * user swipes.
 */
package com.aldetra.myeat.widget.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak")
public class ImageAdvFragment extends Fragment implements OnPageChangeListener {

	private View mView;
	private ViewPager mViewPager;
	private LinearLayout mPoints;
	private ImageView point;
	private ImageView[] points;
	private List<View> mViews;
	private Activity mActivity;

	/**
	 * Index of the page shown. It is written both by onPageSelected on the main thread and by the
	 * timer task on the executor thread.
	 */
	private int mCurrentItem = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_image_adv, container, false);
		mActivity = getActivity();
		return mView;
	}

	/**
	 * Must run after onCreateView, because it reads its views from mView. Calling it again
	 * rebuilds the pages and dots from the new list.
	 */
	public void initImageAdvData(ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<AdvEntity> mList) {
		mViewPager = (ViewPager) mView.findViewById(R.id.image_adv_viewpager);
		mPoints = (LinearLayout) mView.findViewById(R.id.image_adv_points);
		mViews = new ArrayList<View>();
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout layout = new LinearLayout(mActivity);
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ScaleType.FIT_XY);
			params.gravity = Gravity.CENTER;
			AdvEntity entity = mList.get(i);
			// An advert that is null or has an empty ad_code still gets a page, just with no image
			// loaded, so the page count and dot count both equal mList.size().
			if (entity != null && StringUtils.isNotEmpty(entity.getAd_code())) {
				imageLoader.displayImage("http://www.shop.example/"
						+ entity.getAd_code(), imageView, options, listener);
			}
			layout.addView(imageView, params);
			mViews.add(layout);
		}

		points = new ImageView[mList.size()];
		// 清空
		if (point != null) {
			mPoints.removeAllViews();
		}
		for (int i = 0; i < mList.size(); i++) {
			point = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.kaka_8_dip),
					getResources().getDimensionPixelSize(R.dimen.kaka_8_dip));
			point.setScaleType(ScaleType.CENTER_INSIDE);
			params.gravity = Gravity.CENTER;
			point.setLayoutParams(params);
			points[i] = point;
			// The first dot starts selected to match the pager's initial page 0.
			if (i == 0) {
				points[i].setImageResource(R.drawable.point_image_selector);
			} else {
				points[i].setImageResource(R.drawable.point_image_unselector);
			}
			mPoints.addView(points[i]);
		}

		ImageAdvAdapter mAdapter = new ImageAdvAdapter(mActivity, mViews, mList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Marks only the dot at position as selected and records it, so auto-advance continues from a
	 * page the user swiped to.
	 */
	@Override
	public void onPageSelected(int position) {
		mCurrentItem = position;
		for (int i = 0; i < mViews.size(); i++) {
			points[i].setImageResource(R.drawable.point_image_selector);
			if (i != position) {
				points[i].setImageResource(R.drawable.point_image_unselector);
			}
		}
	}

	private ScheduledExecutorService service;

	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts the old one down, and a
		// shut-down executor takes no new tasks.
		service = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after one second, then every five seconds at a fixed rate until the
		// executor is shut down.
		service.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				// mCurrentItem is bumped on the executor thread, but the pager itself is only
				// touched on the main thread via the handler. Until initImageAdvData has given
				// adverts there is nothing to advance, and the task waits for the next tick.
				if (mViews == null || mViews.isEmpty()) {
					return;
				}
				synchronized (mViewPager) {
					// Wraps to the first page after the last one: with 3 adverts, (2 + 1) % 3 = 0.
					mCurrentItem = (mCurrentItem + 1) % mViews.size();
					handler.obtainMessage().sendToTarget();
				}

			}
		}, 1, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * Built without a Looper, so it delivers on the thread that creates the fragment. The message
	 * carries no data; it only asks the pager to show the current mCurrentItem.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mCurrentItem);
		}

	};

	@Override
	public void onStop() {
		// Stops the periodic task so the banner does not advance while the fragment is stopped.
		service.shutdown();
		super.onStop();
	}

}
