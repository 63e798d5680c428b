/*
 * Base activity group that hosts child activities above a bottom menu bar. onCreate inflates the
 * bottom_bar layout, finds the container and the bar, then calls the subclass's onCreated, which
 * is expected to call setModuleData. setModuleData stores the entries, inflates one bar item per
 * entry, selects item 0 and starts its activity. Menu clicks and turnTargetView start the child
 * activity through the local activity manager, using the position as its id. Each child's decor
 * view is kept in the container, and only the current one is shown.
 */
package com.aldetra.myeat.widget.main.bottom;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承该父类需要实现的功能：
 * 1、调用initBottomBar(int,boolean)方法选择第几个View
 * 
 */
public abstract class BottomBarActivity extends ActivityGroup {
	/** 底部菜单栏 */
	private ViewGroup bottom_bar;
	/** 子界面，底部菜单在该布局中下面 */
	private LinearLayout container;
	/** 底部菜单管理 */
	private BottomBarManager mBottomBarManager;
	private List<BottomMenuEntity> mData;
	/** 用来记录每个View */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bottom_bar);
		container = ((LinearLayout) findViewById(R.id.layout_container));
		bottom_bar = ((ViewGroup) findViewById(R.id.bottom_bar));
		// The subclass hook runs only after container and bottom_bar are found, so setModuleData
		// can fill them.
		onCreated(savedInstanceState);
	}

	protected void setModuleData(List<BottomMenuEntity> mList) {
		moduleControl(mList);
	}

	protected abstract void onCreated(Bundle savedInstanceState);

	/** 模块控制 */
	private void moduleControl(List<BottomMenuEntity> data) {
		this.mData = data;
		initBottomBar(0, true);
		// 设置view
		turnTargetView(0);

	}

	/**
	 * 传入要默认采用第几个View(0开始),最后一个boolean值,如果false就说明不是第一次调用该方法
	 */
	public void initBottomBar(int position, boolean isFirst) {
		if (isFirst)// 如果为第一次调用，就初始话UI
			new CustomBottomBar(getApplicationContext(), bottom_bar, mData);
		/** 底部菜单选择管理 */
		mBottomBarManager = BottomBarManager.getInstance(bottom_bar);
		// getInstance returns a fresh manager on every call, so listeners are attached again to
		// the existing children each time.
		mBottomBarManager.registerListener();
		// position must be a child index of bottom_bar.
		mBottomBarManager.selectMenu(position);
		mBottomBarManager.setListener(new BottomBarManager.BottomBarListener() {
			@Override
			public void onClick(int position) {
				turnTargetView(position);
			}
		});
	}

	/**
	 * 切换界面
	 */
	protected void turnTargetView(int i) {
		try {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					this.mData.get(i).getActivityClass());
			// Because the activity is started under the id String.valueOf(i) with SINGLE_TOP, the
			// local activity manager can return the activity already running under that id instead
			// of creating another.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 显示view
			Window window = getLocalActivityManager().startActivity(
					String.valueOf(i),
					intent);
			showView(window.getDecorView());
		} catch (Exception e) {
			// Any failure, such as an index outside mData, is shown as a toast with the exception
			// message.
			ToastUtils.show(getApplicationContext(),
					"加载模块异常!!!" + e.getMessage());
		}
	}

	/** 显示View */
	private void showView(View view) {
		boolean isExist = false;
		// Every kept view that differs from view is hidden, and the matching view is made visible.
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) != null && !views.get(i).equals(view)) {
				views.get(i).setVisibility(View.GONE);
			} else if (views.get(i) != null && views.get(i).equals(view)) {
				views.get(i).setVisibility(View.VISIBLE);
				isExist = true;
			}
		}
		// A view seen for the first time is added at full size to the container and remembered, so
		// each child window is added only once.
		if (!isExist) {// 不存在时，进行添加到集合中管理
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			views.add(view);
		}
	}

	protected void exitApp() {
	}

}
