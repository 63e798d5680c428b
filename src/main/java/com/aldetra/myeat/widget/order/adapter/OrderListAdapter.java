/*
 * Shows orders as list rows: an image loaded from a fixed base URL followed by the entry's
 * goods_img path, then the order number, total fee, order time and status, each under a fixed
 * label. The caller supplies the list, image loader, display options and loading listener, and the
 * list is kept by reference. Rows are recycled through a ViewHolder stored in each view's tag, so
 * child views are looked up only when a row is first inflated.
 */
package com.aldetra.myeat.widget.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.OrderListInfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/** 订单列表信息
 */
@SuppressLint("InflateParams")
public class OrderListAdapter extends BaseAdapter{

	private Context context;
	private List<OrderListInfoEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	public OrderListAdapter(Context context,ImageLoader imageLoader,
			DisplayImageOptions options,ImageLoadingListener listener,List<OrderListInfoEntity> list){
		this.context = context;
		this.mList = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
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
			// class-level SuppressLint hides the matching lint warning.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_items, null);
			holder.num = (TextView)convertView.findViewById(R.id.order_list_items_num);
			holder.amount = (TextView)convertView.findViewById(R.id.order_list_items_amount);
			holder.date = (TextView)convertView.findViewById(R.id.order_list_items_date);
			holder.state = (TextView)convertView.findViewById(R.id.order_list_items_state);
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.order_list_items_iv_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Entries are used without a null check, so each one in the list must be non-null.
		OrderListInfoEntity entity = mList.get(position);
		imageLoader.displayImage("http://www.shop.example/"+entity.getGoods_img(), holder.iv_icon, options, listener);
		holder.num.setText("订单编号:"+entity.getOrder_sn());
		// The label ends with the yuan sign, e.g. a total_fee of 25.00 reads 订单金额:￥25.00.
		holder.amount.setText("订单金额:￥"+entity.getTotal_fee());
		holder.date.setText("下单时间:"+entity.getOrder_time());
		// The status value is shown as the entity holds it, with no mapping to other text.
		holder.state.setText("订单状态:"+entity.getOrder_status());
		return convertView;
	}

	private class ViewHolder{
		private TextView num;
		private TextView amount;
		private TextView date;
		private TextView state;
		private ImageView iv_icon;
	}

}
