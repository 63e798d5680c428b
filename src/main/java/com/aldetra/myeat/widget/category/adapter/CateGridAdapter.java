/*
 * Binds categories to grid cells showing a name and an icon, reusing inflated cells through a
 * holder kept in the view tag. At most the first six categories are shown. Icon paths are relative
 * and are loaded asynchronously by the image loader with options and a listener passed in by the
 * caller.
 */
package com.aldetra.myeat.widget.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CategoryEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

@SuppressLint("InflateParams")
public class CateGridAdapter extends BaseAdapter {
	private List<CategoryEntity> mList;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public CateGridAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<CategoryEntity> list) {
		super();
		this.context = context;
		this.mList = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Caps the count at six: a list of 9 shows 6 cells, a list of 4 shows 4.
		return mList != null ? (mList.size()<6 ? mList.size():6):6;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since categories here carry no separate numeric key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when there is none to recycle; a recycled cell gets its
		// views back from the tag without another lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_grid_items, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.category_grid_items_tv);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.category_grid_items_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CategoryEntity entity = (CategoryEntity) getItem(position);
		if (entity != null) {
			if (entity.getCat_name() != null) {
				holder.title.setText(entity.getCat_name());
			}
			if (entity.getImages() != null) {

				// The stored image path is relative, so it is appended to a fixed base address
				// before loading.
				imageLoader.displayImage("http://www.shop.example/"
						+ entity.getImages(), holder.icon, options, listener);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private ImageView icon;
	}
}
