/*
 * Adapter for rows with an icon and a title, taking drawable ids and string resource ids from two
 * parallel arrays by position. Row views are reused through a holder stored in the view's tag, so
 * each view is looked up only once per inflated row. The count comes from titles, so icons needs
 * at least as many entries.
 */
package com.aldetra.myeat.widget.more.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;

/**
 * 图标加标题的列表适配（更多、个人中心）
 * 
 */
@SuppressLint("InflateParams")
public class MoreAdapter extends BaseAdapter {

	private Activity mActivity;
	private int[] icons;
	private int[] titles;

	public MoreAdapter(Activity activity, int[] icons, int[] titles) {
		this.mActivity = activity;
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.more_list_items, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.more_list_items_icon);
			holder.title = (TextView) convertView.findViewById(R.id.more_list_items_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		// setText with an int treats the value as a string resource id, not as a number to
		// display.
		holder.title.setText(titles[position]);
		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView title;
	}
}
