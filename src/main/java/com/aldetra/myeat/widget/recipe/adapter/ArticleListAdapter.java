/*
 * Binds article entities to list rows and reuses recycled row views through a ViewHolder kept in
 * each view's tag. Each row loads a remote image from a fixed site prefix plus the entity's file
 * URL, using the supplied ImageLoader, options and listener. It also shows the title, an optional
 * description and only the date part of the add time. RefreshList swaps in new data by replacing
 * the list reference and asking the list view to rebind.
 */
package com.aldetra.myeat.widget.recipe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ArticleListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
	private List<ArticleListEntity> mList;

	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public ArticleListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<ArticleListEntity> mList) {
		this.context = context;

		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	/**
	 * Stores the passed list itself, with no copy, so later changes made to that list show up on
	 * the next rebind.
	 */
	public void RefreshList(List<ArticleListEntity> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// child views are looked up once and cached in the tag. Recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.article_detail_list_items, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.recipe_list_items_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.recipe_list_items_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.recipe_list_items_taste);
			holder.date = (TextView) convertView
					.findViewById(R.id.recipe_list_items_author);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArticleListEntity entity = mList.get(position);
		if (entity != null) {
			imageLoader.displayImage("http://www.recipe-site.example/"+entity.getFile_url(),
					holder.icon, options, listener);
			holder.title.setText(entity.getTitle());
			// Both branches set visibility because a recycled row may still carry the other state.
			// GONE removes the description line entirely for articles without one.
			if(!TextUtils.isEmpty(entity.getDescription())){
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(entity.getDescription());
			}else{
				holder.description.setVisibility(View.GONE);
			}

			String time = toTime(entity.getAdd_time());
			// toTime returns a "yyyy-MM-dd HH:mm:ss" string, so cutting at the last space keeps
			// only the "yyyy-MM-dd" part.
			holder.date.setText(time.substring(0, time.lastIndexOf(" ")));
		}

		return convertView;
	}

	/**
	 * Treats the string as seconds since the epoch, and appending "000" multiplies it by 1000 to
	 * get milliseconds: "1500" becomes 1500000. The result is formatted in the default time zone.
	 * A string that is not a decimal long makes parseLong throw NumberFormatException.
	 */
	private String toTime(String timeString) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Long.parseLong(timeString + "000"));
	}

	private class ViewHolder {

		private ImageView icon;
		private TextView title;
		private TextView description;
		private TextView date;
	}
}
