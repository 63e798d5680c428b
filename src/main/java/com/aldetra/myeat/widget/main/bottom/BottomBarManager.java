/*
 * Tracks the selected state of the bar's child views and reports clicks by child index.
 * getInstance replaces the static instance with a new manager for the given bar on every call.
 * registerListener must then run so that every child gets the shared click listener. That listener
 * deselects all children, selects the clicked one, and passes its index to the listener given to
 * setListener. clear drops both the view group and the static instance.
 */
package com.aldetra.myeat.widget.main.bottom;

import android.view.View;
import android.view.ViewGroup;

/**
 * 底部管理类
 */
public class BottomBarManager {
	private static BottomBarManager instance = null;
	private ViewGroup mViewGroup;
	private BottomBarListener mListener;

	/** 菜单点击事件处理 */
	private View.OnClickListener viewChildClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			reset();
			v.setSelected(true);
			// Before setListener is called, a click still updates the selection but reports
			// nothing.
			if (mListener != null) {
				mListener.onClick(getViewPosition(v));
			}
		}
	};

	/** 构造函数 */
	private BottomBarManager(ViewGroup viewGroup) {
		this.mViewGroup = viewGroup;
	}

	/** 获取实例 */
	public static BottomBarManager getInstance(ViewGroup viewGroup) {
		instance = new BottomBarManager(viewGroup);
		return instance;
	}

	/** 注册事件侦听 */
	public void registerListener() {
		int count = mViewGroup.getChildCount();
		for (int index = 0; index < count; index++) {
			View view = mViewGroup.getChildAt(index);
			view.setOnClickListener(viewChildClickListener);
		}
	}

	/** 复位 */
	protected void reset() {
		int count = mViewGroup.getChildCount();
		for (int index = 0; index < count; index++) {
			mViewGroup.getChildAt(index).setSelected(false);
		}
	}

	/** 获取点击菜单索引 */
	protected int getViewPosition(View v) {
		// A view that is not a child of the group yields 0, the first item.
		int position = 0;
		int count = mViewGroup.getChildCount();
		for (int index = 0; index < count; index++) {
			if (v.equals(mViewGroup.getChildAt(index))) {
				position = index;
			}
		}
		return position;
	}

	/** 选择菜单 */
	public void selectMenu(int position) {
		reset();
		// getChildAt returns null outside 0 to count-1, so an out-of-range position fails here.
		mViewGroup.getChildAt(position).setSelected(true);
	}

	/** 菜单点击侦听 */
	public interface BottomBarListener {
		public void onClick(int position);

	}

	/** 设置该监听器 */
	public void setListener(BottomBarListener listener) {
		this.mListener = listener;
	}

	/**清空操作*/
	public void clear() {
		if (mViewGroup != null) {
			mViewGroup = null;
		}
		if (instance != null) {
			instance = null;
		}
	}
}
