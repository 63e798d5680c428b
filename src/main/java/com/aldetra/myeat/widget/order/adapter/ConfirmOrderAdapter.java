/*
 * Renders the goods of an order being confirmed as list rows, each showing a thumbnail, name,
 * quantity and price. The caller hands in the goods list, the shared ImageLoader, its display
 * options and its loading listener at construction. The list is kept by reference, not copied, so
 * changes the caller makes appear once the adapter is told its data changed. Each thumbnail is
 * loaded from a fixed base URL followed by the entry's thumbnail path.
 */
package com.aldetra.myeat.widget.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ConfirmOrderGoodsListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/** 确认订单适配
 */
public class ConfirmOrderAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Shared with the caller; a null list is allowed and simply produces no rows.
	 */
	private List<ConfirmOrderGoodsListEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public ConfirmOrderAdapter(Context context,ImageLoader imageLoader,
			DisplayImageOptions options,ImageLoadingListener listener
			,List<ConfirmOrderGoodsListEntity> mGoodsList){
		this.context = context;
		this.mList = mGoodsList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested from it.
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
		// A new row is inflated and its child views looked up once; the holder stored in the
		// view's tag lets recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.confirm_order_goods_list_items, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.goods_list_items_icon);
			holder.title = (TextView)convertView.findViewById(R.id.goods_list_items_title);
			holder.num = (TextView)convertView.findViewById(R.id.goods_list_items_num);
			holder.price = (TextView)convertView.findViewById(R.id.goods_list_items_price);
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ConfirmOrderGoodsListEntity entity = mList.get(position);
		// A null entry is skipped, so the row's views keep whatever they showed before it was
		// recycled.
		if(entity != null){
			imageLoader.displayImage("http://www.shop.example/"+entity.getGoods_thumb(), holder.icon, options, listener);
			holder.title.setText(entity.getGoods_name());
			// Quantity and price get fixed labels, e.g. a goods_number of 2 shows as 数量:2 and a
			// price of 12.5 as ￥12.5.
			holder.num.setText("数量:"+entity.getGoods_number());
			holder.price.setText("￥"+entity.getGoods_price());
		}
		return convertView;
	}

	private class ViewHolder{
		private ImageView icon;
		private TextView title;
		private TextView num;
		private TextView price;
	}
}
