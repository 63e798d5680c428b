/*
 * Lists stores with name, address and phone, and marks one as selected with a check box. The
 * selection is read from the static LocationStoreActivity.selectedId, which is shared with that
 * activity. Changing the selection means setting that field and then rebinding, for example
 * through RefreshList. Every row is inflated anew.
 */
package com.aldetra.myeat.widget.recipe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.LocationStoreEntity;
import com.aldetra.myeat.widget.recipe.LocationStoreActivity;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {
	private List<LocationStoreEntity> mList;

	private Context context;

	public StoreListAdapter(Context context,
			List<LocationStoreEntity> mList) {
		this.context = context;
		this.mList = mList;
	}

	public void RefreshList(List<LocationStoreEntity> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing, so the adapter can be built before its
		// data is set.
		return mList==null ?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.store_list_items, null);
		 
		CheckBox btnRadio = (CheckBox)view.findViewById(R.id.btn_check);
		TextView storeName = (TextView)view.findViewById(R.id.store_name);
		TextView storeAddr = (TextView)view.findViewById(R.id.store_addr);
		TextView storeTel = (TextView)view.findViewById(R.id.store_tel);
		
		LocationStoreEntity entity = mList.get(position);
		storeName.setText(entity.getStore_name());
		storeAddr.setText("地址："+entity.getStore_address());
		storeTel.setText("店面电话："+entity.getStore_phone());
		
		// The box is set in both branches. Only the store whose id equals selectedId is checked,
		// and a null selectedId leaves every row unchecked.
		if(LocationStoreActivity.selectedId!=null&&LocationStoreActivity.selectedId.equals(entity.getStore_id())){
			btnRadio.setChecked(true);
		}else{
			btnRadio.setChecked(false);
		}
		
		return view;
	}
	
}
