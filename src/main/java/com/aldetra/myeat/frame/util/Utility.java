/*
 * Measures each adapter row and sets the ListView's height to the sum of the rows plus the
 * dividers between them, so the list shows every row when it sits inside a ScrollView.
 */
package com.aldetra.myeat.frame.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
	/**
	 * 按子项计算ListView高度，将ListView嵌套在ScrollView里必用的
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter mAdapter = listView.getAdapter();
		// With no adapter set, the list height is left unchanged.
		if (mAdapter != null) {
			int totalHeight = 0;
			int size = mAdapter.getCount();
			for (int i = 0; i < size; i++) {
				// A null convertView builds every row afresh, so the cost grows with the row
				// count.
				View items = mAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				items.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				// 统计所有子项的总高度
				totalHeight += items.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The dividers fall between rows, so there is one fewer than the number of rows, and
			// the max keeps an empty list at 0. For example, 3 rows of 100 px with a 2 px divider
			// give 300 + 2 × 2 = 304.
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(size - 1, 0));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
}
