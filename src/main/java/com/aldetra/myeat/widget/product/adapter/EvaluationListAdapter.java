/*
 * Binds each product evaluation to a list row with its text, username and time, plus a nested grid
 * of its images built with EvaluationImageAdaspter. Tapping a grid image opens
 * ImageProcessingActivity with that image's picture_file in the "photo" extra. Rows reuse a
 * ViewHolder kept in the view tag, and every bind attaches a new image adapter and click listener
 * for the current entity.
 */
package com.aldetra.myeat.widget.product.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProductEvaluationEntity;
import com.aldetra.myeat.frame.entity.ProductEvaluationImageEntity;
import com.aldetra.myeat.widget.information.ImageProcessingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * EvaluationListAdapter Class, provides a binding from java class to the view
 * of each items of ListView and GridView
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class EvaluationListAdapter extends BaseAdapter {
	private Context context;
	private List<ProductEvaluationEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public EvaluationListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<ProductEvaluationEntity> mList) {
		this.context = context;
		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives an empty ListView rather than failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the entity itself, and getItemId uses the position as the id.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the four child views only for a new row; recycled rows read them
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.evaluation_list_items, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.product_evaluation_items_content);
			holder.name = (TextView) convertView
					.findViewById(R.id.product_evaluation_items_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.product_evaluation_items_time);
			holder.grid = (GridView) convertView
					.findViewById(R.id.product_evaluation_items_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductEvaluationEntity entity = mList.get(position);
		// A null entity leaves the recycled row showing its previous content.
		if (entity != null) {
			holder.content.setText(entity.getContent());
			holder.name.setText(entity.getUsername());
			holder.time.setText(entity.getAdd_time());
			// Declared final so the click listener below captures this row's own image list.
			final ArrayList<ProductEvaluationImageEntity> mImages = entity
					.getImages();
			if (mImages != null && mImages.size() > 0) {
				EvaluationImageAdaspter mAdaspter = new EvaluationImageAdaspter(
						context, imageLoader, options, listener, mImages);
				holder.grid.setAdapter(mAdaspter);
				// positionId indexes mImages directly, which works because the grid shows the
				// first three images in list order.
				holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positionId, long id) {
						// The "photo" extra carries the picture_file path, not a full address.
						Intent intent = new Intent(context,
								ImageProcessingActivity.class);
						intent.putExtra("photo", mImages.get(positionId)
								.getPicture_file());
						context.startActivity(intent);
					}
				});
			} else {
				// a recycled row must not keep the images of another evaluation
				holder.grid.setAdapter(null);
			}
		}
		// The same view is returned, whether new or recycled, now bound to this position.
		return convertView;
	}

	/** ViewHolder Class */
	private class ViewHolder {
		private TextView content;
		private TextView name;
		private TextView time;
		private GridView grid;
	}

}
