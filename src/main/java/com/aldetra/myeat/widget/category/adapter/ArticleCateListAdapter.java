/*
 * Adapter that shows one category name per row, reusing the recycled row view when one is passed
 * in. Item ids are simply the row positions.
 */
package com.aldetra.myeat.widget.category.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ArticleCateListEntity;

import java.util.List;

/**
 * 文章分类列表：每行显示分类名称
 */
public class ArticleCateListAdapter extends BaseAdapter {
	private List<ArticleCateListEntity> mList;
	private Activity mActivity;

	public ArticleCateListAdapter(Activity activity,
			List<ArticleCateListEntity> list) {
		this.mActivity = activity;
		// The list is held as given, not copied, so changes to it appear once the list view
		// refreshes.
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list throws here, so the adapter must always receive a real list.
		return mList.size();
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
			// Inflating against the parent without attaching it keeps the row layout's own layout
			// parameters.
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.article_list_items, parent, false);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.article_list_items_tv);
		name.setText(mList.get(position).getCat_name());
		return convertView;
	}
}
