/*
 * Feeds a list of set menus to a list view, one row per menu with a thumbnail, title, serving
 * size, price and booking count. A row layout is inflated only when convertView is null; its child
 * views are cached in a ViewHolder set as the tag and reused afterwards. The thumbnail loads
 * asynchronously through the caller's image loader, options and listener. A null entry shows a
 * fixed sample menu instead.
 */
package com.aldetra.myeat.widget.cook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.MenuEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 套餐的适配器
 * 
 */
public class MenuListAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	private Context context;
	private List<MenuEntity> menus;

	public MenuListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<MenuEntity> menus) {
		this.context = context;
		// The caller's list is kept as-is, so adding to it and calling notifyDataSetChanged
		// updates the rows.
		this.menus = menus;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null for every position, so the list view cannot hand back the MenuEntity for a
		// row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflation and the view lookups happen only for new rows; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menu_list_items, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.menu_list_items_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.menu_list_items_title);
			holder.num = (TextView) convertView
					.findViewById(R.id.menu_list_items_num);
			holder.money = (TextView) convertView
					.findViewById(R.id.menu_list_items_money);
			holder.schedule = (TextView) convertView
					.findViewById(R.id.menu_list_items_schedule);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MenuEntity menu = menus.get(position);

		if (menu != null) {
			imageLoader.displayImage(
					"http://www.cookshop.example/" + menus.get(position)
							.getThumbnail(), holder.iv, options, listener);
			holder.title.setText(menu.getCook_order());
			// Values are wrapped in fixed text, so num "6-8" shows as "适用于6-8人" and price 999
			// shows as "999元".
			holder.num.setText("适用于" + menu.getNum() + "人");
			holder.money.setText(menu.getPrice() + "元");
			holder.schedule.setText(menu.getReservation() + "人预定过");

		} else {
			// A null entry shows a fixed sample menu, so the default drawable and text replace
			// anything left from a recycled row.
			holder.iv.setImageResource(R.drawable.img_default);
			holder.title.setText("幸福团圆宴");
			holder.num.setText("适用于6-8人");
			holder.money.setText("999元");
			holder.schedule.setText("172人预定过");
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView money;
		private ImageView iv;
		private TextView schedule;
		private TextView num;
	}

}
