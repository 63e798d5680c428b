/*
 * Builds the home screen's category rows, at most six, from a list of CategoryEntity objects. Each
 * row shows the category banner on one side, alternating by position, plus a colored title with a
 * matching arrow and a GridView of the category's sub-categories backed by a new HomeGridAdapter.
 * Tapping the banner or the title opens CateSubActivity with the sub-category list and the row
 * index. Tapping a grid cell opens CateListActivity for that sub-category's id. Images load
 * through the ImageLoader, options and listener handed in by the caller, and the adapter keeps a
 * reference to the caller's list rather than a copy.
 */
package com.aldetra.myeat.widget.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CategoryEntity;
import com.aldetra.myeat.frame.entity.SubCategoryEntity;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.category.CateSubActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

@SuppressLint("InflateParams")
public class HomeListAdapter1 extends BaseAdapter {

	private Context context;
	/**
	 * Category rows in display order; a null list is treated by getCount as empty.
	 */
	private List<CategoryEntity> mList;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;
	
	public HomeListAdapter1(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<CategoryEntity> mCateList) {
		
		this.context = context;
		this.mList = mCateList;
		
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
		
	}
	
	/**
	 * Caches a row's child views in the convertView tag so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		private LinearLayout left_layout;
		private ImageView left_iv;
		private RelativeLayout title_layout;
		private TextView title;
		private ImageView arrow;
		private LinearLayout right_layout;
		private ImageView right_iv;
		private GridView mGridView;
	}
	
	@Override
	public int getCount() {
		// Caps the row count at six. A list of 9 categories yields 6 rows, a list of 4 yields 4,
		// and null yields 0. The six cases of the color switch in getView depend on this cap.
		return mList != null ? (mList.size() > 6 ? 6 : mList.size()) : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Not capped like getCount, so it indexes mList directly and expects a position from 0 to
		// getCount() - 1.
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Views are inflated and cached only for a new row. A recycled row reuses the holder in
		// its tag, so every state set below has to be set again on each bind to overwrite the
		// previous category.
		if(convertView == null) {
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_list_items, null);
			
			holder.left_layout = (LinearLayout) convertView.findViewById(R.id.home_list_items_left_layout);
			holder.left_iv = (ImageView) convertView.findViewById(R.id.home_list_items_left_iv);
			
			holder.title_layout = (RelativeLayout) convertView.findViewById(R.id.home_list_items_title_layout);
			holder.title = (TextView) convertView.findViewById(R.id.home_list_items_title);
			holder.arrow = (ImageView) convertView.findViewById(R.id.home_list_items_title_arrow);
			
			holder.right_layout = (LinearLayout) convertView.findViewById(R.id.home_list_items_right_layout);
			holder.right_iv = (ImageView) convertView.findViewById(R.id.home_list_items_right_iv);
			
			holder.mGridView = (GridView) convertView.findViewById(R.id.home_list_items_grid);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		/**渲染数据*/
		final CategoryEntity entity = mList.get(position);
		// Final copies let the anonymous click listeners read the bound entity and row index when
		// they fire.
		final int pos = position;
		if(entity != null) {
			
			// Even rows (0, 2, 4) show the banner on the right and odd rows show it on the left.
			// Both layouts' visibility is set in each branch because a recycled view may come from
			// a row of the other parity.
			if(position%2 == 0) {
				
				holder.left_layout.setVisibility(View.GONE);
				holder.right_layout.setVisibility(View.VISIBLE);
				
				// The entity's image path is appended to a fixed server base to form the full
				// image URL.
				String uri = "http://www.shop.example/"+entity.getImages();
				imageLoader.displayImage(uri, holder.right_iv, options, listener);
				
				// The listener is replaced on every bind so that a recycled row never opens the
				// category it showed before.
				holder.right_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, CateSubActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("cat_sub", entity.getSub_cate());
						mBundle.putInt("index", pos);
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}
				});
				
			} else {
				
				holder.left_layout.setVisibility(View.VISIBLE);
				holder.right_layout.setVisibility(View.GONE);
				
				String uri = "http://www.shop.example/"+entity.getImages();
				imageLoader.displayImage(uri, holder.left_iv, options, listener);
				
				holder.left_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, CateSubActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("cat_sub", entity.getSub_cate());
						mBundle.putInt("index", pos);
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}
				});
			}
			
			holder.title.setText(entity.getCat_name());
			
			// The position picks the title color and arrow drawable. Because getCount is capped at
			// six, positions 0 to 5 each hit a case and default is not reached.
			switch (position) {
				case 0:
					holder.title.setTextColor(Color.parseColor("#ffff3225"));
					holder.arrow.setImageResource(R.drawable.arrow1);
					break;
					
				case 1:
					holder.title.setTextColor(Color.parseColor("#ff90d307"));
					holder.arrow.setImageResource(R.drawable.arrow2);
					break;
					
				case 2:
					holder.title.setTextColor(Color.parseColor("#ff05aeff"));
					holder.arrow.setImageResource(R.drawable.arrow3);
					break;
					
				case 3:
					holder.title.setTextColor(Color.parseColor("#ffff9900"));
					holder.arrow.setImageResource(R.drawable.arrow4);
					break;
					
				case 4:
					holder.title.setTextColor(Color.parseColor("#ff53fc01"));
					holder.arrow.setImageResource(R.drawable.arrow5);
					break;
					
				case 5:
					holder.title.setTextColor(Color.parseColor("#ff02faf7"));
					holder.arrow.setImageResource(R.drawable.arrow6);
					break;

				default:
					break;
			}
			
			// Same destination and extras as the banner click, so the title is a second tap target
			// for the row.
			holder.title_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(context, CateSubActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("cat_sub", entity.getSub_cate());
					mBundle.putInt("index", pos);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				}
			});
			
			// A new grid adapter is built on every bind, so a recycled row's grid always shows the
			// current category's sub-categories.
			HomeGridAdapter mAdapter = new HomeGridAdapter(context, entity.getSub_cate(), imageLoader, options, listener);
			holder.mGridView.setAdapter(mAdapter);
			holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// This position belongs to the grid cell and shadows the row position. It
					// indexes the same sub-category list the grid adapter was given. The index
					// extra here is a boolean, unlike the int index sent to CateSubActivity.
					SubCategoryEntity mEntity = entity.getSub_cate().get(position);
					Intent intent = new Intent(context, CateListActivity.class);
					intent.putExtra("cat_id", mEntity.getCat_id());
					intent.putExtra("index", true);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
