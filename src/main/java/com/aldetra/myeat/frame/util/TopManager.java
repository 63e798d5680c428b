/*
 * Keeps handles to the five widgets of a top bar: left and right icons, left and right text, and a
 * centred title. It finds them once in the constructor and exposes setters for their visibility,
 * content and click handling. Each setter only forwards to its matching widget. If the view passed
 * in lacks one of the ids, that field stays null, and any setter that uses it throws a
 * NullPointerException. The title has no click setter, so only the four side widgets can take
 * listeners.
 */
package com.aldetra.myeat.frame.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;

public class TopManager {
	private View mView;
	private ImageView top_bar_left; // 左边图标
	private ImageView top_bar_right; // 右边图标
	private TextView top_bar_left_txt; // 左边文本
	private TextView top_bar_title; // 中间标题
	private TextView top_bar_right_txt; // 右边文本

	/**
	 * 
	 * @param view 顶部View视图
	 */
	public TopManager(View view) {
		// The view must already hold the top bar layout, because every lookup in initView searches
		// inside it.
		this.mView = view;
		initView();
	}

	private void initView() {
		top_bar_left = (ImageView) mView.findViewById(R.id.top_bar_left);
		top_bar_right = (ImageView) mView.findViewById(R.id.top_bar_right);
		top_bar_left_txt = (TextView) mView
				.findViewById(R.id.top_bar_left_txt);
		top_bar_title = (TextView) mView.findViewById(R.id.top_bar_title);
		top_bar_right_txt = (TextView) mView
				.findViewById(R.id.top_bar_right_txt);
	}

	// 设置左边图标的显示或隐藏
	public void setLeftImageVisibility(int Visibility) {
		// Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the icon's space in the bar.
		top_bar_left.setVisibility(Visibility);
	}

	// 设置右边图标的显示或隐藏
	public void setRightImageVisibility(int Visibility) {
		top_bar_right.setVisibility(Visibility);
	}

	// 设置左边文本的显示或隐藏
	public void setLeftTextVisibility(int Visibility) {
		top_bar_left_txt.setVisibility(Visibility);
	}

	// 设置右边文本的显示或隐藏
	public void setRightTextVisibility(int Visibility) {
		top_bar_right_txt.setVisibility(Visibility);
	}

	// 设置中间标题的显示或隐藏
	public void setTitleVisibility(int Visibility) {
		top_bar_title.setVisibility(Visibility);
	}

	// 设置左边图标
	public void setLeftImageResource(int resId) {
		top_bar_left.setImageResource(resId);
	}

	// 设置右边图标
	public void setRightImageResource(int resId) {
		top_bar_right.setImageResource(resId);
	}

	// 设置中间标题
	public void setTitle(CharSequence text) {
		// Takes literal text, unlike the int overload below, which reads a string resource.
		top_bar_title.setText(text);
	}

	// 设置中间标题
	public void setTitle(int resid) {
		// The int is treated as a string resource id, so a plain number here fails the resource
		// lookup.
		top_bar_title.setText(resid);
	}

	// 设置左边文本
	public void setLeftText(CharSequence text) {
		top_bar_left_txt.setText(text);
	}

	// 设置左边文本
	public void setLeftText(int resid) {
		top_bar_left_txt.setText(resid);
	}

	// 设置右边文本
	public void setRightText(CharSequence text) {

		top_bar_right_txt.setText(text);
	}

	// 设置右边文本
	public void setRightText(int resid) {
		top_bar_right_txt.setText(resid);
	}

	// 点击事件单独处理*******************************************
	// 设置左边图标的点击事件
	public void setLeftImageOnClick(View.OnClickListener l) {
		// Passing null removes the listener that was set before.
		top_bar_left.setOnClickListener(l);
	}

	// 设置左边文本的点击事件
	public void setLeftTextOnClick(View.OnClickListener l) {
		top_bar_left_txt.setOnClickListener(l);
	}

	// 设置右边图标的点击事件
	public void setRightImageOnClick(View.OnClickListener l) {
		top_bar_right.setOnClickListener(l);
	}

	// 设置右边文本的点击事件
	public void setRightTextOnClick(View.OnClickListener l) {
		top_bar_right_txt.setOnClickListener(l);
	}

}
