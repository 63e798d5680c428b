/*
 * Shows a list of FansListEntity records as rows built from the master_list_items layout, one row
 * per entry. The caller supplies the list together with the image loader, its display options and
 * the loading listener, and the adapter keeps that list reference as it is. getView reuses
 * recycled rows through a holder stored in each row's tag, then fills in the avatar, name and fan
 * count, or default values when the entry is null.
 */
package com.aldetra.myeat.widget.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetra.lib.view.CircleImageView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.FansListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 粉丝列表适配
 * 
 */
public class FansListAdapter extends BaseAdapter {
	private Context context;
	private List<FansListEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public FansListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<FansListEntity> list) {
		this.context = context;
		mList = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns no entity; getView reads each entry straight from mList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the three child views of one row so a recycled row does not repeat the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		private CircleImageView icon;
		private TextView title;
		private TextView fans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; the holder is stored as the tag, which the else branch depends
		// on to get it back.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.master_list_items, null);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.master_list_icon);
			holder.title = (TextView) convertView.findViewById(R.id.master_list_title);
			holder.fans = (TextView) convertView.findViewById(R.id.master_list_fans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position stays within 0 to getCount() - 1, so with a null list getCount() is 0 and
		// this line is never reached.
		FansListEntity entity = mList.get(position);
		if (null != entity) {
			// The avatar value is a relative path appended to a fixed site base; the loader draws
			// into the icon view using the shared options and reports progress to the listener.
			imageLoader.displayImage("http://www.foodapp.example/" + entity.getAvatar(), holder.icon, options, listener);
			holder.title.setText(entity.getUser_name());
			holder.fans.setText("粉丝:" + entity.getFans());
		} else {
			// A null entry still sets all three views, so a recycled row never keeps the previous
			// user's picture, name or fan count.
			holder.icon.setImageResource(R.drawable.img_default);
			holder.title.setText("美食达人");
			holder.fans.setText("");
		}
		return convertView;
	}
}
