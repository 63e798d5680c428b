/*
 * Runs an image carousel: the fragment builds a ViewPager in code, and initProductImageData fills
 * it with one centre-cropped image page per product image. While the fragment is started, a
 * background scheduler advances the page every five seconds. The timer thread only computes the
 * next index in mCurrentItem and posts a message, and the handler applies that index to the pager.
 * onPageSelected writes the same field when the user swipes, so automatic advancing continues from
 * the chosen page. initProductImageData must run after onCreateView, because it uses mActivity and
 * mViewPager.
 */
package com.aldetra.myeat.widget.product.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldetra.myeat.frame.entity.ProductImageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class ProductImageFragment extends Fragment implements
		ViewPager.OnPageChangeListener {

	private Activity mActivity;
	private LinearLayout mLayout;
	private ViewPager mViewPager;
	/**
	 * Holds one wrapper layout per image, in list order. It stays null until initProductImageData
	 * runs, and both the adapter and the timer check for that.
	 */
	private List<View> mViews;
	/**
	 * Index of the page to show, shared by the timer thread, onPageSelected and the handler.
	 */
	private int mCurrentItem = 0;
	private ScheduledExecutorService service;
	
    /**
     * Bound to the looper of the thread that constructs the fragment, so setCurrentItem runs there
     * rather than on the timer thread.
     */
    Handler handler = new Handler(){
        @Override
		public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        mViewPager.setCurrentItem(mCurrentItem);
        }
	 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mLayout = new LinearLayout(mActivity);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mViewPager = new ViewPager(mActivity);
        mParams.gravity = Gravity.CENTER;
		mLayout.addView(mViewPager, mParams);
		return mLayout;
	}

	public void initProductImageData(ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<ProductImageEntity> mList) {
		// Rebuilt on every call, and a new adapter replaces the previous pages.
		mViews = new ArrayList<View>();
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout layout = new LinearLayout(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			ImageView mImageView = new ImageView(mActivity);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each image path is appended to a fixed host prefix, and the image loader fills the
			// ImageView asynchronously.
			imageLoader.displayImage("http://www.shop-host.example/"
					+ mList.get(i).getImg_url(), mImageView, options, listener);
			layout.addView(mImageView, params);
			mViews.add(layout);
		}
		ProductImageAdapter mAdapter = new ProductImageAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onStart() {
		// A fresh executor is needed on each start, because onStop shuts the previous one down and
		// a shut-down executor cannot accept new tasks. The first tick comes after 1 second.
		service = Executors.newSingleThreadScheduledExecutor();
		    // advance to the next image every 5 seconds
		    service.scheduleAtFixedRate(new Runnable() {       
		            @Override
					public void run() {
		            	// nothing to advance until the images are in; the next tick looks again
		            	if (mViews == null || mViews.isEmpty()) {
		            		return;
		            	}
		            	synchronized(mViewPager) {
		            		// The index wraps around: with 3 images, index 2 becomes (2 + 1) % 3 =
		            		// 0, which returns to the first image.
		            		mCurrentItem = (mCurrentItem + 1) % mViews.size();
		            		handler.obtainMessage().sendToTarget();
		            	}
		            }
		    }, 1, 5, TimeUnit.SECONDS);
		super.onStart();
	}
	
    @Override
	public void onStop() {
    	// Stops further ticks, but a tick that is already running can still post one message.
    	service.shutdown();
		super.onStop();
	}

	/**
	 * Pages are pre-built views. instantiateItem adds the stored view and returns that same view
	 * as the page key, which is why isViewFromObject is an identity check.
	 */
	private class ProductImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reports zero pages until the image data has arrived.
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

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the timer in step with manual swipes, so the next tick moves on from the page the
		// user selected.
		mCurrentItem = position;
	}
}
