/*
 * Lets one list row at a time be dragged sideways to uncover a button of fixed width.
 * onInterceptTouchEvent records each press and scrolls back any row left open by an earlier swipe
 * if a different row is pressed. A move that passes the touch slop and is more horizontal than
 * vertical sets mSwiping, and from then on onTouchEvent scrolls the pressed row by the drag
 * distance. On release or cancel the row snaps fully open or shut, and the list receives a
 * synthetic cancel so its own press and scroll handling ends.
 */
package com.aldetra.myeat.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.aldetra.myeat.R;

/**
 * 可左滑的ListView：向左滑动一行，露出它右侧宽为right_width的按钮；右滑或按别的行时收回。
 * 每行是横向布局，左边占满整行，右边的按钮排在行外，滑动时滚动这一行把它露出来。
 * 宽度为0时不能滑动。
 */
public class SwipeListView extends ListView {
	private int mRightViewWidth;
	/**
	 * System touch slop in pixels; a horizontal drag must exceed it before a swipe can start.
	 */
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	// 按下的行，已露出按钮的行
	private View mTouched;
	private View mShown;
	/**
	 * True from the move that starts a swipe until the release or cancel that ends it, and reset
	 * on every press.
	 */
	private boolean mSwiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
		mRightViewWidth = a.getDimensionPixelSize(R.styleable.swipelistviewstyle_right_width, 0);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getmRightViewWidth() {
		return mRightViewWidth;
	}

	public void setmRightViewWidth(int width) {
		mRightViewWidth = width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// The child index is the adapter position minus the first visible position, because
			// only visible rows exist as children.
			mTouched = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (mShown != null && mShown != mTouched) {
				mShown.scrollTo(0, 0);
				mShown = null;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 横向移动超过竖向时开始滑动这一行 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (!mSwiping && mRightViewWidth > 0 && mTouched != null && Math.abs(dx) > mTouchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
			mSwiping = true;
		}
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有子View接下按下事件时，移动事件不经过onInterceptTouchEvent，直接到这里
		if (!mSwiping && (ev.getAction() != MotionEvent.ACTION_MOVE || !startSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A row that is already open starts from full width, so dragging right closes it; with
			// width 120 and a 50-pixel drag to the right, x is 70.
			int start = mTouched == mShown ? mRightViewWidth : 0;
			int x = (int) (start + mDownX - ev.getX());
			mTouched.scrollTo(Math.max(0, Math.min(x, mRightViewWidth)), 0);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The row opens only past the halfway point: with width 120, a scroll of 61 opens it
			// and a scroll of 60 closes it.
			boolean show = mTouched.getScrollX() > mRightViewWidth / 2;
			mTouched.scrollTo(show ? mRightViewWidth : 0, 0);
			mShown = show ? mTouched : null;
			mSwiping = false;
			// 结束列表自己的按下、滚动状态
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return true;
	}
}
