package com.aldetra.myeat.widget.recipe.adapter;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.aldetra.lib.dslv.DragSortController;
import com.aldetra.lib.dslv.DragSortListView;
import com.aldetra.myeat.R;

/**
 * Drags start from the move handle once the finger moves on it, and removal is bound to a click on
 * the delete icon.
 */
public class MyControl extends DragSortController {
	public MyControl(DragSortListView dslv) {
		super(dslv, R.id.drag_sort_list_items_move,
				ON_DRAG, CLICK_REMOVE,
				R.id.drag_sort_list_items_del);
		setSortEnabled(true);
		setRemoveEnabled(true);
	}

	@Override
	public int startDragPosition(MotionEvent ev) {
		return super.startDragPosition(ev);
	}

	@Override
	public View onCreateFloatView(int position) {
		return super.onCreateFloatView(position);
	}

	@Override
	public void onDragFloatView(View floatView, Point position, Point touch) {
		super.onDragFloatView(floatView, position, touch);
	}

	@Override
	public void onDestroyFloatView(View floatView) {
		super.onDestroyFloatView(floatView);
	}
}
