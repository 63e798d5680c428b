/*
 * Binds sub-categories to grid cells showing a name and a round icon, reusing the same cell layout
 * as the top-level category grid. At most the first six entries are shown, cells are recycled
 * through a holder in the view tag, and icon paths are relative and loaded asynchronously by the
 * image loader.
 */
package com.aldetra.myeat.widget.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetra.lib.view.CircleImageView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.SubCategoryEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

@SuppressLint("InflateParams")
public class SubCateGridAdapter extends BaseAdapter {
	private List<SubCategoryEntity> mList;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public SubCateGridAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<SubCategoryEntity> list) {
		super();
		this.context = context;
		this.mList = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Caps the count at six: 8 sub-categories show 6 cells, 2 show 2.
		return mList != null ? (mList.size()<6 ? mList.size():6):6;
	}

	@Override
	public Object getItem(int position) {
		// Position must be below the list size; the six-cell cap keeps larger lists within range.
		return mList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_grid_items, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.category_grid_items_tv);
			// The cast requires the icon view in this shared layout to be a CircleImageView.
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.category_grid_items_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves the recycled cell's previous contents in place.
		SubCategoryEntity entity = (SubCategoryEntity) getItem(position);
		if (entity != null) {
			if (entity.getCat_name() != null) {
				holder.title.setText(entity.getCat_name());
			}
			if (entity.getImages() != null) {

				// The relative image path is appended to a fixed base address before it is handed
				// to the loader.
				imageLoader.displayImage("http://www.shop.example/"
						+ entity.getImages(), holder.icon, options, listener);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private CircleImageView icon;
	}
}
