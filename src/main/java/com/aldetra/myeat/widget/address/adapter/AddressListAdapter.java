/*
 * Binds a list of AddressEntity records to list rows, one row per entry, showing the consignee,
 * the phone number and a combined address. getView reuses recycled rows through a ViewHolder
 * stored in each row's tag, so the three view lookups run only when a row is first inflated.
 */
package com.aldetra.myeat.widget.address.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AddressEntity;

import java.util.List;

@SuppressLint("InflateParams")
public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private List<AddressEntity> mList;

	public AddressListAdapter(Context context, List<AddressEntity> mList){
		
		this.context = context;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of failing.
		return mList != null ? mList.size() : 0;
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
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			// The layout is inflated without a parent, so the parent's layout parameters are not
			// applied; the lint warning for this is suppressed on the class.
			convertView=LayoutInflater.from(context).inflate(R.layout.address_list_items, null);
			holder.name = (TextView) convertView.findViewById(R.id.address_list_items_name);
			holder.phone = (TextView) convertView.findViewById(R.id.address_list_items_phone);
			holder.address = (TextView) convertView.findViewById(R.id.address_list_items_address);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AddressEntity mEn = mList.get(position);
		holder.name.setText(mEn.getConsignee());
		holder.phone.setText(mEn.getTel());
		// Province, city, district and street are joined in that order with no separator, so "A",
		// "B", "C" and "D" display as "ABCD".
		holder.address.setText(mEn.getProvince_mobile()+mEn.getCity_mobile()+mEn.getDistrict_mobile()+mEn.getAddress());
		return convertView;
	}

	/**
	 * Caches one row's three TextViews so that a recycled row skips findViewById.
	 */
	private class ViewHolder{
		private TextView name,phone,address;
	}
}
