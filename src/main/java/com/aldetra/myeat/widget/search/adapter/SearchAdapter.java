/*
 * Adapter that shows one search history term per row, reusing recycled row views.
 * SearchRefreshList swaps in a new list and asks the list view to redraw, and a null list is shown
 * as empty.
 */
package com.aldetra.myeat.widget.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.SearchEntity;

import java.util.List;

/**
 * 搜索历史列表适配器
 */
@SuppressLint("InflateParams")
public class SearchAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<SearchEntity> mList;

	public SearchAdapter(Activity activity, List<SearchEntity> list) {
		this.mActivity = activity;
		this.mList = list;
	}

	/** 替换为新的历史记录并刷新 */
	public void SearchRefreshList(List<SearchEntity> list) {
		// Replaces the reference rather than copying the list, so later edits to the passed list
		// appear on the next redraw.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_items, null);
		}
		((TextView) convertView.findViewById(R.id.search_items_tv)).setText(mList.get(position).getSearch());
		return convertView;
	}
}
