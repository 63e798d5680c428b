/*
 * Binds point records to list rows, reusing recycled rows through a holder kept in the view tag.
 * Each row shows a thumbnail loaded from the site by the image loader or a fixed drawable, the
 * record name, the point amount and the record date. The date starts as a timestamp in seconds,
 * which is turned into milliseconds, formatted, and cut down to its date part.
 */
package com.aldetra.myeat.widget.integral.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.IntegralEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the caller and only read here, so rows the caller adds show up once the adapter
	 * is notified or replaced.
	 */
	private List<IntegralEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public IntegralAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<IntegralEntity> mList) {
		this.context = context;
		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a holder; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integral_list_items, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.integral_list_items_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.integral_list_items_title);
			holder.date = (TextView) convertView
					.findViewById(R.id.integral_list_items_date);
			holder.num = (TextView) convertView
					.findViewById(R.id.integral_list_items_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralEntity entity = mList.get(position);
		if (entity != null) {
			String thumb = entity.getThumb();
			// A thumb that is empty or shorter than two characters counts as missing and gets the
			// fixed drawable; any other value is a path appended to the site root.
			if (!TextUtils.isEmpty(thumb) && thumb.length() >= 2) {
				imageLoader.displayImage(
						"http://www.shop.example/" + thumb,
						holder.icon, options, listener);
			} else {
				holder.icon.setImageResource(R.drawable.diyongjuan);
			}
			holder.title.setText(entity.getInt_name());
			holder.num.setText(entity.getInterial());
			String time = toTime(entity.getAdd_time());
			// Cuts at the last space to drop the time, so a value formatted as yyyy-MM-dd HH:mm:ss
			// shows as yyyy-MM-dd.
			holder.date.setText(time.substring(0,time.lastIndexOf(" ")));
		}
		return convertView;
	}

	private String toTime(String time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp is read as seconds, and appending three zeros multiplies it by 1000 to
		// give the milliseconds the formatter expects, so 1500000000 becomes 1500000000000. A
		// value that is not numeric throws NumberFormatException.
		return df.format(Long.parseLong(time+"000"));
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView title;
		private TextView date;
		private TextView num;
	}
}
