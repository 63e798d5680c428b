/*
 * Adapter for the subcategory grid. Each cell shows the subcategory name and an image loaded
 * through the shared image loader. A tap opens the goods list for that subcategory, passing its id
 * and name as extras. Recycled views are reused, and each bind replaces the click listener, so a
 * tap always refers to the entity shown at that moment.
 */
package com.aldetra.myeat.widget.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.SubCategoryEntity;
import com.aldetra.myeat.widget.category.CateListNoAdvActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 分类页右侧的子分类列表，点击打开该子分类的商品列表
 */
@SuppressLint("InflateParams")
public class CubCateAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SubCategoryEntity> mList;

	public CubCateAdapter(Context context, ArrayList<SubCategoryEntity> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getItem and getView are not
		// reached.
		return mList != null ? mList.size() : 0;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cub_category_items, null);
		}
		// Final so that the click listener below captures the entity for this row.
		final SubCategoryEntity entity = mList.get(position);
		((TextView) convertView.findViewById(R.id.category_grid_items_tv)).setText(entity.getCat_name());
		// The stored image path is relative and is joined to a fixed site prefix before loading.
		ImageLoader.getInstance().displayImage("http://www.shop.example/" + entity.getImages(),
				(ImageView) convertView.findViewById(R.id.category_grid_items_icon));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CateListNoAdvActivity.class);
				intent.putExtra("cat_id", entity.getCat_id());
				intent.putExtra("cat_name", entity.getCat_name());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
