/*
 * Base FragmentActivity for the app's screens. onCreate fills shared image-loading fields,
 * registers the activity with EatApp and then calls the subclass hook onCreated. onDestroy
 * unregisters it. Subclasses implement onCreated instead of onCreate, so these fields are ready
 * when their code runs.
 */
package com.aldetra.myeat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 所有界面的父类：注册到应用，提供图片加载和返回键监听
 */
public abstract class BaseActivity extends FragmentActivity {

	protected EatApp app;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected ImageLoadingListener listener;
	/** 设置后返回键交给它处理 */
	protected KeyBackListener mBackListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (EatApp) getApplication();
		imageLoader = ImageLoader.getInstance();
		// All three placeholders use img_default: while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// A listener with empty callbacks that subclasses can pass to imageLoader.
		listener = new SimpleImageLoadingListener();
		// 先注册，onCreated 中可能调用 finishLastActivity
		app.registerActivity(this);
		onCreated(savedInstanceState);
	}

	protected abstract void onCreated(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		// Pairs with registerActivity in onCreate and removes this activity from EatApp's list.
		app.unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and only while a listener is set. Returning true skips
		// the default back handling, so the listener must finish the activity itself when that is
		// wanted.
		if (keyCode == KeyEvent.KEYCODE_BACK && mBackListener != null) {
			mBackListener.onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Assign an implementation to mBackListener to take over the back key for a screen.
	 */
	public interface KeyBackListener {
		void onBack();
	}
}
