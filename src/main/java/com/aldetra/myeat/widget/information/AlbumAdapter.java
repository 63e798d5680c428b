package com.aldetra.myeat.widget.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldetra.myeat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

@SuppressLint("InflateParams")
public class AlbumAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	private List<String> mList;
	/**
	 * -1 means nothing is selected, since no grid position is negative.
	 */
	private int mCurrentPosition = -1;

	public AlbumAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<String> mList) {
		this.context = context;
		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	public void setPhotoSelect(int mCurrentPosition) {
		this.mCurrentPosition = mCurrentPosition;
		// Redraws so the overlay moves off the old cell and onto the new one.
		notifyDataSetChanged();
	}

	public int getPhotoSelect() {
		return mCurrentPosition;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell keeps its ViewHolder in its tag, so findViewById runs only when the cell
		// is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_gtid_items_iv, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.photo_grid_items_iv);
			holder.select = (ImageView) convertView
					.findViewById(R.id.photo_grid_items_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled cell may still show the overlay from the
		// position it held before.
		if (mCurrentPosition == position) {
			holder.select.setVisibility(View.VISIBLE);
		} else {
			holder.select.setVisibility(View.GONE);
		}
		imageLoader.displayImage("file://" + mList.get(position), holder.iv,
				options, listener);
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv, select;

	}
}
