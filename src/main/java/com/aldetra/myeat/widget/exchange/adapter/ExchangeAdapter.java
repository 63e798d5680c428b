/*
 * Binds each coupon in the shared list to a row showing its amount, expiry date and required
 * points, with an exchange button. The list is held by reference, so changes made by the owning
 * activity appear after notifyDataSetChanged. A tap on a button is forwarded as the row position
 * to the ExchangeListener set through setListener. Set the listener before rows are built: a row
 * gets a click handler only if a listener exists when it is bound.
 */
package com.aldetra.myeat.widget.exchange.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CouponEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("InflateParams")
public class ExchangeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The same list instance the caller passed in, so the activity's appends and clears are what
	 * this adapter shows.
	 */
	private List<CouponEntity> mList;
	private ExchangeListener listener;

	public void setListener(ExchangeListener listener) {
		this.listener = listener;
	}

	public ExchangeAdapter(Context context, List<CouponEntity> list) {
		this.context = context;
		this.mList = list;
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
		// Row ids are positions, so they do not stay attached to a coupon when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (holder == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exchange_list_items, null);
			holder.money = (TextView) convertView
					.findViewById(R.id.exchange_list_money);
			holder.desc = (TextView) convertView
					.findViewById(R.id.exchange_list_desc);
			holder.integral = (TextView) convertView
					.findViewById(R.id.exchange_list_integral);
			holder.mCan = (Button) convertView
					.findViewById(R.id.exchange_list_can);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponEntity entity = mList.get(position);
		if (entity != null) {
			String money = entity.getType_money();
			// Drops everything from the last '.', so "20.00" becomes "20". The amount must contain
			// a '.', or substring is called with -1 and throws.
			holder.money.setText(money.substring(0, money.lastIndexOf(".")));
			// used_time is formatted as "yyyy-MM-dd HH:mm:ss", then cut at the last space so only
			// the yyyy-MM-dd part follows the label.
			String time = toTime(entity.getUsed_time());
			holder.desc.setText("截止时间:"
					+ time.substring(0, time.lastIndexOf(" ")));
			holder.integral.setText("需" + entity.getExchange_integral() + "积分");

			holder.mCan.setBackgroundResource(R.drawable.red_btn_bg);
			holder.mCan.setText("立即兑换");
			// The handler is attached only when a listener is set. It passes on the final position
			// captured for this row.
			if (listener != null) {
				holder.mCan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onClick(position);
					}
				});
			}
		}
		return convertView;
	}

	// the timestamp is given in seconds, the formatter expects milliseconds
	private String toTime(String timeString) {
		// The device's default time zone and locale are used. Appending "000" scales seconds to
		// milliseconds as text, so "5" becomes 5000 ms. The input must be a plain integer string,
		// or parseLong throws.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Long.parseLong(timeString + "000"));
	}

	/**
	 * Implemented by the owning activity to receive the position of the tapped exchange button.
	 */
	public interface ExchangeListener {

		public void onClick(int position);
	}

	private class ViewHolder {

		private TextView money;
		private TextView desc;
		private TextView integral;
		private Button mCan;
	}
}
