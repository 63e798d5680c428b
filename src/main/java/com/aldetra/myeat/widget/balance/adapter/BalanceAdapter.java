/*
 * Renders balance records as list rows, each with an icon loaded through Universal Image Loader,
 * the admin user name, the record's date and its amount. The caller supplies the list, the image
 * loader, the display options and the loading listener. getView reuses rows through a tagged
 * ViewHolder and formats each record's timestamp with toTime.
 */
package com.aldetra.myeat.widget.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.BalanceEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class BalanceAdapter extends BaseAdapter {
	private Context context;
	private List<BalanceEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;
	
	public BalanceAdapter(Context context, ImageLoader imageLoader, 
			DisplayImageOptions options, ImageLoadingListener listener, List<BalanceEntity> mList){
		this.context = context;
		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// The list is not checked for null, so the caller must pass a non-null list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.balance_list_items, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.balance_list_items_iv);
			holder.title = (TextView) convertView.findViewById(R.id.balance_list_items_title);
			holder.date = (TextView) convertView.findViewById(R.id.balance_list_items_date);
			holder.num = (TextView) convertView.findViewById(R.id.balance_list_items_num);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BalanceEntity mEn = mList.get(position);
		if (mEn != null) {
			// The thumb path is appended to a fixed host prefix, and the image loads
			// asynchronously with the caller's options and listener.
			imageLoader.displayImage("http://www.shop.example/"+mEn.getThumb(), holder.icon,
					options, listener);
			holder.title.setText(mEn.getAdmin_user());
			String time = toTime(mEn.getAdd_time());
			// Keeps only the text before the last space, so a "yyyy-MM-dd HH:mm:ss" value shows
			// just its "yyyy-MM-dd" part.
			holder.date.setText(time.substring(0, time.lastIndexOf(" ")));
			holder.num.setText(mEn.getAmount());
		}
		return convertView;
	}

	// Converts a Unix timestamp in seconds to a formatted date-time string
	private String toTime(String str) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Appending "000" turns seconds into milliseconds as text, so "1" becomes 1000 ms. The
		// result is formatted in the device's default time zone, and a non-numeric value throws
		// NumberFormatException.
		return format.format(Long.parseLong(str+"000"));
	}

	private class ViewHolder{
		private ImageView icon;
		private TextView title,date,num;
	}
}
