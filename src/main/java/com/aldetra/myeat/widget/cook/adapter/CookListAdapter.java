/*
 * Feeds a list of cook profiles to a list view, each row showing a background image, a round
 * portrait, the name, the level and three labelled service fields. Views are recycled: a row is
 * inflated only when convertView is null, and its children are found once and kept in a ViewHolder
 * attached as the tag. The two images load asynchronously via the caller's image loader, options
 * and listener, with paths relative to the site root. A null list entry fills the row with
 * built-in placeholder text and drawables.
 */
package com.aldetra.myeat.widget.cook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.lib.view.CircleImageView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CookListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 达人列表的的适配器
 * 
 */
public class CookListAdapter extends BaseAdapter {

	/**
	 * Passed in by the caller and shared by both image views in every row.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	private Context context;
	private List<CookListEntity> cookers;

	public CookListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<CookListEntity> cookers) {
		this.context = context;
		// Held by reference, so the caller's changes to the list show after notifyDataSetChanged.
		this.cookers = cookers;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cookers.size();

	}

	@Override
	public Object getItem(int position) {

		return cookers.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 复用
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cook_list_items, null);
			holder.bg = (ImageView) convertView
					.findViewById(R.id.cook_list_items_bg);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.cook_list_items_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.cook_list_items_name);
			holder.level = (TextView) convertView
					.findViewById(R.id.cook_list_items_level);
			holder.cuisine = (TextView) convertView
					.findViewById(R.id.cook_list_items_cuisine);
			holder.range = (TextView) convertView
					.findViewById(R.id.cook_list_items_range);
			holder.date = (TextView) convertView
					.findViewById(R.id.cook_list_items_date);

			// Storing the holder as the tag is what lets a recycled view skip the findViewById
			// lookups.
			convertView.setTag(holder); // 放一个标签
		} else {
			holder = (ViewHolder) convertView.getTag(); // 拿到一个标签
		}

		// add data
		CookListEntity cookList = cookers.get(position);
		// Each entry is checked for null because the list may hold placeholders; those rows get
		// default drawables and sample text.
		if (cookList != null) {
			// The order image fills the background and the cook photo fills the round icon, each
			// path appended to the site root.
			imageLoader.displayImage("http://www.cookshop.example/"
					+ cookList.getOrder_image(), holder.bg, options, listener);
			imageLoader.displayImage("http://www.cookshop.example/"
					+ cookList.getCook_photo(), holder.icon, options, listener);
			holder.name.setText(cookList.getCook_name());
			holder.level.setText(cookList.getLevel_id());
			// Each service field carries a fixed label in front, so cuisine "川菜" shows as
			// "擅长菜系:川菜".
			holder.cuisine.setText("擅长菜系:" + cookList.getCuisine());
			holder.range.setText("服务范围:" + cookList.getService_scope());
			holder.date.setText("服务时间:" + cookList.getService_time());
		} else {
			holder.bg.setImageResource(R.drawable.master_top_bg);
			holder.icon.setImageResource(R.drawable.img_default);
			holder.name.setText("杰克");
			holder.level.setText("一级厨师");
			// The labels stay with no value after them, so a recycled row never keeps the previous
			// cook's details.
			holder.cuisine.setText("擅长菜系:");
			holder.range.setText("服务范围:");
			holder.date.setText("服务时间:");
		}

		return convertView;
	}

	private class ViewHolder {
		// 使得无需重复获取convertView中的组件。而采用自定义的ViewHolder类储存一个convertView中的组件，
		// 另外用 convertView.setTag(holder)将其与convertView关联起来，
		// 这样需要获取其中的组件的时候直接从holder中拿就可以了
		private ImageView bg;
		private CircleImageView icon;
		private TextView name;
		private TextView level;
		private TextView cuisine;
		private TextView range;
		private TextView date;
	}
}
