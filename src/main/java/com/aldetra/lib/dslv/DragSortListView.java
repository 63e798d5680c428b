package com.aldetra.lib.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.aldetra.lib.R;

/**
 * 可拖动排序的ListView：拖起一行，松手时回调DragSortListener.drop(原位置, 新位置)，
 * 删除一行回调remove(位置)；位置都不含头部View。何时拖起、删除哪一行由DragSortController判断
 * (setOnTouchListener)，拖动时浮在列表上的View也由它生成(setFloatViewManager)。
 */
public class DragSortListView extends ListView {
	private DragSortListener mListener;
	private DragSortController mFloatViewManager;
	private boolean mDragEnabled;
	private float mFloatAlpha;
	private float mDragScrollStart;
	private float mMaxScrollSpeed;
	private View mFloatView;
	// 拖动的行和当前落点(不含头部)
	private int mFrom = -1;
	private int mTo;
	private int mOffsetY;
	private final Point mFloatLoc = new Point();
	private final Point mTouch = new Point();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
		mDragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
		mFloatAlpha = a.getFloat(R.styleable.DragSortListView_float_alpha, 1f);
		mDragScrollStart = a.getFloat(R.styleable.DragSortListView_drag_scroll_start, 0.3f);
		mMaxScrollSpeed = a.getFloat(R.styleable.DragSortListView_max_drag_scroll_speed, 0.5f);
		if (a.getBoolean(R.styleable.DragSortListView_use_default_controller, true)) {
			DragSortController controller = new DragSortController(this,
					a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0),
					a.getInt(R.styleable.DragSortListView_drag_start_mode, DragSortController.ON_DOWN),
					a.getInt(R.styleable.DragSortListView_remove_mode, DragSortController.CLICK_REMOVE),
					a.getResourceId(R.styleable.DragSortListView_click_remove_id, 0));
			controller.setSortEnabled(a.getBoolean(R.styleable.DragSortListView_sort_enabled, true));
			controller.setRemoveEnabled(a.getBoolean(R.styleable.DragSortListView_remove_enabled, false));
			controller.mBackgroundColor = a.getColor(R.styleable.DragSortListView_float_background_color, Color.WHITE);
			setFloatViewManager(controller);
			setOnTouchListener(controller);
		}
		a.recycle();
	}

	public void setDragSortListener(DragSortListener listener) {
		mListener = listener;
	}

	public void setFloatViewManager(DragSortController manager) {
		mFloatViewManager = manager;
	}

	boolean isDragging() {
		return mFloatView != null;
	}

	/** 拖起列表中的第position项(含头部的位置)，ev为手指的触摸事件 */
	boolean startDrag(int position, MotionEvent ev) {
		if (!mDragEnabled || mListener == null || mFloatViewManager == null || isDragging()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		mFloatView = row == null ? null : mFloatViewManager.onCreateFloatView(position);
		if (mFloatView == null) {
			return false;
		}
		mFloatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		mFloatView.layout(0, 0, getWidth(), row.getHeight());
		mFrom = mTo = position - getHeaderViewsCount();
		mOffsetY = (int) ev.getY() - row.getTop();
		// 列表自己的滚动和点击到此为止
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		onTouchEvent(cancel);
		cancel.recycle();
		getParent().requestDisallowInterceptTouchEvent(true);
		dragTo((int) ev.getX(), (int) ev.getY(), 0);
		return true;
	}

	/** 浮动的行跟着手指，dx为横向移动(滑动删除时) */
	void dragTo(int x, int y, int dx) {
		mTouch.set(x, y);
		mFloatLoc.set(dx, y - mOffsetY);
		mFloatViewManager.onDragFloatView(mFloatView, mFloatLoc, mTouch);
		// 靠近上下边缘时滚动列表
		float top = getHeight() * mDragScrollStart;
		if (y < top) {
			scrollListBy((int) -((top - y) * mMaxScrollSpeed));
		} else if (y > getHeight() - top) {
			scrollListBy((int) ((y - getHeight() + top) * mMaxScrollSpeed));
		}
		int to = targetPosition();
		if (to != mTo) {
			mListener.drag(mTo, to);
			mTo = to;
		}
		invalidate();
	}

	/** 浮动行中线下面的一项就是落点 */
	private int targetPosition() {
		int y = mFloatLoc.y + mFloatView.getHeight() / 2;
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			View first = getChildAt(0);
			position = first != null && y < first.getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		return Math.max(0, Math.min(position - getHeaderViewsCount(), count - 1));
	}

	/** 松手：放到落点，或remove为true时删除这一行 */
	void stopDrag(boolean remove) {
		mFloatViewManager.onDestroyFloatView(mFloatView);
		mFloatView = null;
		invalidate();
		if (remove) {
			mListener.remove(mFrom);
		} else {
			mListener.drop(mFrom, mTo);
		}
	}

	/** 删除第which项(不含头部) */
	void removeItem(int which) {
		if (mListener != null) {
			mListener.remove(which);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatView != null) {
			canvas.save();
			canvas.translate(mFloatLoc.x, mFloatLoc.y);
			canvas.saveLayerAlpha(0, 0, mFloatView.getWidth(), mFloatView.getHeight(), (int) (255 * mFloatAlpha));
			mFloatView.draw(canvas);
			canvas.restore();
			canvas.restore();
		}
	}

	public interface DragSortListener {
		void drag(int from, int to);

		void drop(int from, int to);

		void remove(int which);
	}
}
