/*
 * Adapter for a two-item popup menu that draws each row's icon and string resource from parallel
 * arrays by position. Rows are inflated fresh on every call, and convertView is ignored.
 */
package com.aldetra.myeat.widget.product.adapter;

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
 * 商品详情右上角弹出菜单：0 首页，1 分享
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class PopupListAdapter extends BaseAdapter {
	// The index order must match TITLES.
	private static final int[] ICONS = { R.drawable.pupop_window_home,
			R.drawable.pupop_window_share };
	private static final int[] TITLES = { R.string.home, R.string.share };
	private Activity mActivity;

	public PopupListAdapter(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so a row is identified by its position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mActivity).inflate(
				R.layout.product_popup_list_items, null);
		((ImageView) convertView.findViewById(R.id.product_popup_list_items_icon))
				.setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.product_popup_list_items_title))
				.setText(TITLES[position]);
		return convertView;
	}
}
