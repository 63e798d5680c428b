/*
 * Lists the goods of one order, each row with a thumbnail, name, price, struck-through market
 * price, quantity and an evaluate button. The order id, order number and an evaluation flag come
 * in through the constructor and apply to every row. The button shows only when the flag is true
 * and the entry's is_comment value parses to 0. Tapping it starts EvaluateActivity with that row's
 * goods name, id and thumbnail path plus the order id and number as extras.
 */
package com.aldetra.myeat.widget.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.OrderGoodsListEntity;
import com.aldetra.myeat.widget.evaluate.EvaluateActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/** 订单信息
 */
@SuppressLint("InflateParams")
public class OrderInfoAdapter extends BaseAdapter{

	private Context context;
	private List<OrderGoodsListEntity> mList;

	/**
	 * The order id and number are not shown in any row; they are only forwarded as extras when an
	 * evaluate button is tapped.
	 */
	private String mOrder_id;
	private String mOrder_sn;
	/**
	 * When false, no row shows the evaluate button, whatever its comment state.
	 */
	private boolean mEvaluation = false;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;


	public OrderInfoAdapter(Context context,ImageLoader imageLoader,
			DisplayImageOptions options,ImageLoadingListener listener, List<OrderGoodsListEntity> mList,String order_id
			,String order_sn,boolean evaluation){
		this.context = context;
		this.mList = mList;
		this.mOrder_id = order_id;
		this.mOrder_sn = order_sn;
		this.mEvaluation = evaluation;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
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
			// Inflated without a parent, so the layout root's layout_ params are not applied; the
			// class-level SuppressLint silences the lint warning about this.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_info_items, null);
			holder.iv = (ImageView)convertView.findViewById(R.id.order_info_items_iv);
			holder.title = (TextView)convertView.findViewById(R.id.order_info_items_title);
			holder.price = (TextView)convertView.findViewById(R.id.order_info_items_price);
			holder.marketprice = (TextView)convertView.findViewById(R.id.order_info_items_market_price);
			holder.num = (TextView)convertView.findViewById(R.id.order_info_items_num);
			holder.attr = (TextView)convertView.findViewById(R.id.order_info_items_attr);
			holder.evaluation = (TextView)convertView.findViewById(R.id.order_info_items_evaluation);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Final so the click listener created below can read this row's entity. It is used without
		// a null check, so each list entry must be non-null.
		final OrderGoodsListEntity entity = mList.get(position);
		
		imageLoader.displayImage("http://www.shop.example/"+entity.getGoods_thumb(), holder.iv, options, listener);
		holder.title.setText(entity.getGoods_name());
		holder.price.setText("￥"+entity.getGoods_price());
		holder.marketprice.setText("￥"+entity.getMarket_price());
		// Draws the market price with a line through it, beside the selling price.
		holder.marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.num.setText("数量:"+entity.getGoods_number());
		
		// is_comment is parsed as an integer: "0" with evaluation on shows the button, while "1",
		// or any value with evaluation off, hides it. A non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		if(Integer.valueOf(entity.getIs_comment())==0 && mEvaluation){
			holder.evaluation.setVisibility(View.VISIBLE);
		}else{
			holder.evaluation.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row's button always opens the
		// evaluation for the entity it shows now, not the one it was first built for.
		holder.evaluation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Started from the adapter's context; the extras carry the goods fields from this
				// row and the order fields shared by all rows.
				Intent intent = new Intent(context,EvaluateActivity.class);
				intent.putExtra("goods_name", entity.getGoods_name());
				intent.putExtra("goods_id", entity.getGoods_id());
				intent.putExtra("photo", entity.getGoods_thumb());
				intent.putExtra("order_id", mOrder_id);
				intent.putExtra("order_sn", mOrder_sn);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		private ImageView iv;
		private TextView title;
		private TextView price;
		private TextView marketprice;
		private TextView num;
		private TextView attr;
		private TextView evaluation;
	}
}
