/*
 * Builds coupon list rows for an AdapterView from a list of CouponEntity, inflating one of two row
 * layouts depending on the isUsed flag given to the constructor. Each row shows the amount with
 * its fractional part cut off, the add time as a date, a fixed label, and the used time as a date.
 * Timestamps arrive as text holding seconds, and toTime turns them into formatted strings.
 */
package com.aldetra.myeat.widget.coupon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CouponEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("InflateParams") 
public class CouponListAdapter extends BaseAdapter {

	/**
	 * Kept as passed in rather than copied, so getCount, getItem and getView all read the caller's
	 * list directly.
	 */
	private List<CouponEntity> mList;
	private Context context;
	/**
	 * When true, every row uses coupon_list_items2 instead of coupon_list_items.
	 */
	private boolean isUsed=false;
	public CouponListAdapter(Context context,boolean isUsed,List<CouponEntity> list){
		this.context = context;
		this.isUsed=isUsed;
		this.mList=list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// a new row view is always inflated; recycled views are not reused
		if (true) {
			holder = new ViewHolder();
			if(!isUsed){
				convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_items, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_items2, null);
			}
			holder.money=(TextView)convertView.findViewById(R.id.coupon_list_money);
			holder.desc=(TextView)convertView.findViewById(R.id.coupon_list_desc);
			holder.mConditions=(TextView)convertView.findViewById(R.id.coupon_list_conditions);
			holder.mTime=(TextView)convertView.findViewById(R.id.coupon_list_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CouponEntity entity=mList.get(position);
		// A null entry leaves the freshly inflated row with whatever its layout shows by default.
		if(entity!=null){
			String money=entity.getType_money();
			// Keeps everything before the last dot, so "12.50" is shown as "12".
			holder.money.setText(money.substring(0, money.lastIndexOf(".")));
			String time=toTime(entity.getAdd_time());
			// Cutting at the last space of "yyyy-MM-dd HH:mm:ss" leaves only the yyyy-MM-dd part.
			holder.desc.setText("兑换时间:"+time.substring(0, time.lastIndexOf(" ")));
			holder.mConditions.setText("有效时间");
			time=toTime(entity.getUsed_time());
			holder.mTime.setText(time.substring(0, time.lastIndexOf(" ")));
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView money;
		private TextView desc;
		private TextView mConditions;
		private TextView mTime;
	}

	 // converts a Unix timestamp in seconds to a formatted date string
	 private String toTime(String timeString){
		  DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  // Appending "000" turns seconds into milliseconds as text, e.g. "1500000000" becomes
		  // 1500000000000, which is formatted in the device's default time zone.
		  return format.format(Long.parseLong(timeString+"000"));
	 }
}
