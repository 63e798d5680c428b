/*
 * Binds goods to list rows showing a thumbnail, name, price, stock and sold count, reusing rows
 * through a holder stored in the view tag. Every entry in the list gets a row, with no cap.
 * Thumbnails load asynchronously through the image loader, with options and a listener passed in
 * by the caller.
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
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

@SuppressLint("InflateParams")
public class CateListAdapter extends BaseAdapter {
	private List<GoodsListEntity> mList;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public CateListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<GoodsListEntity> list) {
		super();
		this.context = context;
		this.mList = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getView reads mList directly, so neither this nor getItemId is used inside the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and kept in the holder, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_list_items, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.category_list_items_iv);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.category_list_items_title);

			holder.tv_price = (TextView) convertView
					.findViewById(R.id.category_list_items_price);
			holder.tv_inventory = (TextView) convertView
					.findViewById(R.id.category_list_items_inventory);
			holder.tv_sold = (TextView) convertView
					.findViewById(R.id.category_list_items_sold);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsListEntity entity = mList.get(position);
		if (entity != null) {
			// The thumbnail path is relative and is appended to a fixed base address.
			imageLoader.displayImage("http://www.shop.example/"
					+ entity.getGoods_thumb(), holder.iv, options, listener);
			holder.tv_title.setText(entity.getGoods_name());
			// The price is shown after a yuan sign: a shop price of 12.50 becomes "￥12.50".
			holder.tv_price.setText("￥" + entity.getShop_price());
			// The sold count sits between fixed label text, so a count of 3 becomes "已售3份".
			holder.tv_sold.setText("已售" + entity.getSelled_count() + "份");
			// Stock is the fixed label followed by the goods number, such as "库存20".
			holder.tv_inventory.setText("库存" + entity.getGoods_number());
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv;
		private TextView tv_title;
		private TextView tv_price;
		private TextView tv_inventory;
		private TextView tv_sold;
	}
}
