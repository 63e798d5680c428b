/*
 * Adapts a list of AdvEntity partner records to rows showing an icon and a name. Each icon is
 * loaded by the caller's ImageLoader from a fixed base URL followed by the entity's ad_code, and
 * the name comes from ad_name. Rows are recycled through a ViewHolder kept in each view's tag. A
 * null list yields no rows, and a null entry leaves its row unfilled.
 */
package com.aldetra.myeat.widget.partners.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/** 合作伙伴列表适配器
 */
@SuppressLint("InflateParams")
public class PartnersListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The same list instance the activity read from its Intent, not a copy.
	 */
	private ArrayList<AdvEntity> mList;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public PartnersListAdapter(Context context,ImageLoader imageLoader,
			DisplayImageOptions options,ImageLoadingListener listener,
			ArrayList<AdvEntity> mList){
		this.context = context;
		this.mList =mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return mList!=null?mList.size():0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root's layout_ params are not applied; the
			// class-level SuppressLint hides the lint warning for this.
			convertView = LayoutInflater.from(context).inflate(R.layout.partners_list_items, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.partenrs_list_items_icon);
			holder.title = (TextView)convertView.findViewById(R.id.partenrs_list_items_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AdvEntity entity = mList.get(position);
		// A null entry leaves the row untouched, so a recycled row keeps the icon and name it last
		// showed.
		if(entity != null){
			// ad_code is used as an image path: a value such as logo.png is appended directly
			// after the base URL's trailing slash.
			imageLoader.displayImage("http://www.shop.example/"+entity.getAd_code(), holder.icon, options, listener);
			holder.title.setText(entity.getAd_name());
		}
		return convertView;
	}

	private class ViewHolder{
		private ImageView icon;
		private TextView title;
	}
}
