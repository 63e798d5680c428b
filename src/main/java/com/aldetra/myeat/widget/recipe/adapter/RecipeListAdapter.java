/*
 * Binds recipe entities to list rows and reuses recycled rows through a ViewHolder kept in each
 * row's tag. Each row shows an image chosen by the form of its path, the recipe name, taste and
 * author with fixed labels, the date part of the add time and an optional expert name. A null
 * entity gets fixed default texts and a default drawable. RefreshList replaces the list reference
 * and triggers a rebind, and getCount needs the list to be non-null.
 */
package com.aldetra.myeat.widget.recipe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecipeListAdapter extends BaseAdapter {
	private List<RecipeListEntity> mList;

	private Context context;

	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;
	private ImageLoadingListener listener;
	
	public RecipeListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<RecipeListEntity> mList) {
		this.context = context;
		this.mList = mList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	public void RefreshList(List<RecipeListEntity> mList) {
		this.mList = mList;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in the tag. Recycled rows
		// read them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recipe_list_items, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.recipe_list_items_icon);
			holder.title = (TextView) convertView.findViewById(R.id.recipe_list_items_title);
			holder.taste = (TextView) convertView.findViewById(R.id.recipe_list_items_taste);
			holder.author = (TextView) convertView.findViewById(R.id.recipe_list_items_author);
			holder.time = (TextView) convertView.findViewById(R.id.recipe_list_items_time);
			holder.expert_name = (TextView) convertView.findViewById(R.id.recipe_list_items_expert_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RecipeListEntity entity = mList.get(position);
		if(entity!=null){
			String img = entity.getCbk_img();
			if(img.startsWith("/")){
				imageLoader.displayImage("file://" + img, holder.icon,options, listener);
			}else{
				imageLoader.displayImage("http://www.recipe-site.example/" +img, holder.icon,options, listener);
			}
			
			holder.title.setText(entity.getCbk_name());
			holder.taste.setText("口味:"+entity.getCbk_taste());
			holder.author.setText("发布者:"+entity.getUser_name());
			
			// Shown when add_time is empty. Both this value and any non-numeric add_time feed the
			// substring below.
			String time="2015-04-09 08:10:56";
			if(!TextUtils.isEmpty(entity.getAdd_time())){
			// Epoch-second strings are all digits, maybe after a "-"; other strings must contain a
			// space for the substring below.
			if(entity.getAdd_time().matches("-?\\d+")){
				time=toTime(entity.getAdd_time());
			}else{
				time=entity.getAdd_time();
			}
			}
			// Cutting at the last space turns a "yyyy-MM-dd HH:mm:ss" value into its "yyyy-MM-dd"
			// part.
			holder.time.setText(time.substring(0, time.lastIndexOf(" ")));
			
			// Hidden again without an expert name, so a recycled row shows no other recipe's.
			if(!TextUtils.isEmpty(entity.getExpert_name())){
				holder.expert_name.setVisibility(View.VISIBLE);
				holder.expert_name.setText(entity.getExpert_name());
			}else{
				holder.expert_name.setVisibility(View.GONE);
			}
			
		}else{
			
			holder.icon.setImageResource(R.drawable.img_default);
			holder.title.setText("鱼香肉丝");
			holder.taste.setText("口味: 未知");
			holder.author.setText("发布者: 未知");
			
		}
		
		return convertView;
	}

	/**
	 * Appends "000" to turn epoch seconds into milliseconds, so "-5" becomes -5000, and formats
	 * the result in the default time zone.
	 */
	private String toTime(String timeString) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Long.parseLong(timeString + "000"));
	}
	
	private class ViewHolder {
		
		private ImageView icon;
		private TextView title;
		private TextView taste;
		private TextView author;
		private TextView time;
		private TextView expert_name;
	}
}
