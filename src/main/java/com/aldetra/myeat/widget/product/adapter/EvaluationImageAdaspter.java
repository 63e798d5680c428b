/*
 * Binds at most the first three images of one evaluation into grid cells, loading each picture
 * through the supplied ImageLoader with the caller's options and listener. Cell views are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.aldetra.myeat.widget.product.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProductEvaluationImageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * EvaluationImageAdaspter Class, provides a binding from java class to the view
 * of each items of GridView, showing at most three images
 */
@SuppressLint("InflateParams")
public class EvaluationImageAdaspter extends BaseAdapter {
	private Context context;
	private List<ProductEvaluationImageEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public EvaluationImageAdaspter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<ProductEvaluationImageEntity> mList) {
		this.context = context;
		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Caps the grid at three cells: a list of 5 images shows 3, a list of 2 shows 2, a null
		// list shows none.
		return mList != null ? (mList.size() > 3 ? 3 : mList.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; EvaluationListAdapter's click handler indexes its own
		// image list by grid position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell inflates the layout and caches its ImageView in the tag; a recycled cell
		// reuses the cached one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.evaluation_grid_itmes, null);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.evaluation_grid_items_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductEvaluationImageEntity entity = mList.get(position);
		// A null entry skips loading, and the cell keeps its current image.
		if (entity != null) {
			// The image address is a fixed server prefix followed by the entity's picture_file
			// path.
			imageLoader.displayImage("http://www.food-store.example/"
					+ entity.getPicture_file(), holder.mImageView, options,
					listener);
		}
		return convertView;
	}

	/** ViewHolder Class */
	private class ViewHolder {
		private ImageView mImageView;
	}

}
