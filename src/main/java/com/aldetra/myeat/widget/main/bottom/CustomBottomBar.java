/*
 * Inflates one bottom_bar_items view per menu entry into the parent view group, sets its icon and
 * title, and sizes it from the screen width. The constructors that take color strings parse them,
 * falling back to white, and build a selected/default text color list. The list-only constructor
 * leaves that list null, so titles keep the layout's color. All work happens in the constructor,
 * so creating an instance is what adds the items.
 */
package com.aldetra.myeat.widget.main.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单widget
 */
@SuppressLint("InflateParams")
public class CustomBottomBar {

	private Context mContext;
	private List<BottomMenuEntity> mData;
	private ViewGroup mParentView;
	private int mColor;
	private int mSelectColor;
	private ColorStateList mStateList;

	public CustomBottomBar(Context context, ViewGroup parent,
			List<BottomMenuEntity> menuData) {
		this.mContext = context;
		this.mParentView = parent;
		this.mData = menuData;
		createBottomBar();
	}

	public CustomBottomBar(Context context, ViewGroup parent,
			ArrayList<BottomMenuEntity> data, String color) {
		this(context, parent, data, color, color);
	}

	public CustomBottomBar(Context context, ViewGroup parent,
			ArrayList<BottomMenuEntity> data, String color, String selectedColor) {
		this.mContext = context;
		this.mParentView = parent;
		this.mColor = parseToColor(color);
		this.mSelectColor = parseToColor(selectedColor);
		this.mData = data;
		initColor();
		createBottomBar();
	}

	private void initColor() {
		// ColorStateList uses the first matching state, so the selected state must come before the
		// empty catch-all. For example, color "#333333" with selected "#FF0000" gives red when the
		// item is selected and grey otherwise.
		int[] colors = new int[] { mSelectColor, mColor };
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_selected };
		states[1] = new int[] {};
		mStateList = new ColorStateList(states, colors);
	}

	/** 将颜色转换成整型 */
	public static int parseToColor(final String color) {
		int convertedColor;
		try {
			// trim lets " #FF0000 " parse; null or unparsable input is caught and becomes white.
			convertedColor = Color.parseColor(color.trim());
		} catch (Exception ex) {
			ex.printStackTrace();
			convertedColor = Color.WHITE;
		}
		return convertedColor;
	}

	/** 创建底部菜单条目 */
	private void createBottomBar() {
		for (int i = 0; i < this.mData.size(); i++)
			getBottomBarUI(i);
	}

	/** 获取底部界面UI */
	private void getBottomBarUI(int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bottom_bar_items, null);
		ImageView icon = (ImageView) view.findViewById(R.id.bottom_bar_icon);
		TextView name = (TextView) view.findViewById(R.id.bottom_bar_txt);
		icon.setImageResource(mData.get(position).getIconSelector());
		// A non-empty literal title takes priority; otherwise the menuText resource id is shown.
		if (mData.get(position).getStrtitle() == null
				|| mData.get(position).getStrtitle().equals("")) {
			name.setText(mData.get(position).getMenuText());
		} else {
			name.setText(mData.get(position).getStrtitle());
		}
		if (mStateList != null) {
			name.setTextColor(mStateList);
		}
		// 根据全局屏幕宽度设置底部各Tab的宽度
		// 获取屏幕宽度
		final WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int items_width;
		// 在多余五个的情况下，按照1/5的宽度设置item
		if (mData.size() > 5) {
			items_width = width / 5;
		} else {
			items_width = width / mData.size();
		}

		// The weight of 1.0 applies alongside this fixed width when the parent is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				items_width, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		view.setLayoutParams(params);
		// Items are added in list order, so the child index matches the entry index that
		// BottomBarManager reports.
		mParentView.addView(view);
	}

}
