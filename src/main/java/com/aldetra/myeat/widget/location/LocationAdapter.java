/*
 * Renders the city picker rows from a flat list, using a header layout for one-character entries
 * and an item layout for all other entries. The rows at position 0 and at mHotLength - 1 are title
 * rows: they get a light grey background and, like the header rows, cannot be clicked.
 */
package com.aldetra.myeat.widget.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;

import java.util.List;

/**
 * 选择城市ListView的适配器
 */
@SuppressLint("InflateParams")
public class LocationAdapter extends BaseAdapter {
	private ViewHolder viewHolder;
	private Context context;
	private List<LocationInfo> list;
	/**
	 * Number of leading hot rows; the last of them, at mHotLength - 1, is a title row.
	 */
	private int mHotLength;

	public LocationAdapter(Context context, List<LocationInfo> list, int mHotLength) {
		this.context = context;
		this.list = list;
		this.mHotLength = mHotLength;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 字母索引项和热门/全国标题项不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// Header rows and the two title rows ignore taps; with 13 hot rows, positions 0 and 12 are
		// the titles.
		if (list.get(position).getCity().length() != 1 && 
				position != 0 &&
				position != (mHotLength - 1)) {
			return super.isEnabled(position);
		} else {
			return false;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = list.get(position).getCity();
		// A new holder and a new row are inflated on every call, so convertView is never reused.
		viewHolder = new ViewHolder();
		View mView = null;
		if (item.length() == 1) {
			mView = LayoutInflater.from(context).inflate(R.layout.location_index,
					null);
			viewHolder.indexTv = (TextView) mView
					.findViewById(R.id.location_items);
		} else {
			mView = LayoutInflater.from(context).inflate(R.layout.location_items,
					null);
			viewHolder.itemTv = (TextView) mView
					.findViewById(R.id.location_items);
			viewHolder.itemBg = (LinearLayout)mView.findViewById(R.id.location_items_bg);
		}
		if (item.length() == 1) {
			viewHolder.indexTv.setText(list.get(position).getCity());
		} else {
			viewHolder.itemTv.setText(list.get(position).getCity());
		}
		// The title rows must use the item layout, because itemBg is only set there; in the
		// activity's list both title strings are longer than one character.
		if (position == 0 || position == (mHotLength - 1)) {
			viewHolder.itemBg.setBackgroundDrawable(new ColorDrawable(0xfff5f5f5));
		}
		return mView;
	}

	private class ViewHolder {
		private TextView indexTv;
		private TextView itemTv;
		private LinearLayout itemBg;
	}
}
