/*
 * Binds recipe entities to rows with a left content part and a right part, and reports clicks on
 * the right part to an onRightItemClickListener with the row position. Every getView call inflates
 * a fresh row, ignoring convertView. It sets the left part to fill the parent and the right part
 * to the width given to the constructor, then fills icon, title, taste, author, date and an
 * optional expert name. Image paths starting with "/" load from local files, and others are
 * appended to a fixed site prefix. A null entity gets fixed default texts and a default drawable.
 */
package com.aldetra.myeat.widget.recipe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyRecipeListAdapter extends BaseAdapter {

	private List<RecipeListEntity> mList;

	private Context context;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	/**
	 * Width in pixels of the right part, applied to every row through LinearLayout params. The
	 * constructor argument replaces the default 0.
	 */
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public MyRecipeListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<RecipeListEntity> mList, int rightWidth) {
		this.context = context;
		this.mList = mList;
		mRightWidth = rightWidth;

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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new layout and holder are built for every position, so nothing from another row
		// carries over.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.myrecipe_list_items, null);

		holder.item_left = (LinearLayout) view.findViewById(R.id.item_left);
		holder.item_right = (LinearLayout) view.findViewById(R.id.item_right);

		holder.icon = (ImageView) view
				.findViewById(R.id.recipe_list_items_icon);
		holder.title = (TextView) view
				.findViewById(R.id.recipe_list_items_title);
		holder.taste = (TextView) view
				.findViewById(R.id.recipe_list_items_taste);
		holder.author = (TextView) view
				.findViewById(R.id.recipe_list_items_author);
		holder.time = (TextView) view
				.findViewById(R.id.recipe_list_items_time);
		holder.expert_name = (TextView) view
				.findViewById(R.id.recipe_list_items_expert_name);

		view.setTag(holder);

		// Widths are set in code so that the right part follows the constructor argument rather
		// than the layout file.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		RecipeListEntity entity = mList.get(position);
		if (entity != null) {
			String img = entity.getCbk_img();
			if (img.startsWith("/")) {
				imageLoader.displayImage("file://" + img, holder.icon, options,
						listener);
			} else {
				imageLoader.displayImage("http://www.recipe-site.example/" + img,
						holder.icon, options, listener);
			}

			holder.title.setText(entity.getCbk_name());
			holder.taste.setText("口味:" + entity.getCbk_taste());
			holder.author.setText("发布者:" + entity.getUser_name());

			// Used when add_time is empty. Like every other value that reaches the substring
			// below, it must contain a space.
			String time = "2015-04-09 08:10:56";
			if (!TextUtils.isEmpty(entity.getAdd_time())) {
				// All-digit values, maybe after a "-", are read as epoch seconds and formatted;
				// anything else must already be a "date time" string containing a space, or
				// substring throws.
				if (entity.getAdd_time().matches("-?\\d+")) {
					time = toTime(entity.getAdd_time());
				} else {
					time = entity.getAdd_time();
				}
			}
			// Keeps everything before the last space, which is the date part of a "yyyy-MM-dd
			// HH:mm:ss" string.
			holder.time.setText(time.substring(0, time.lastIndexOf(" ")));

			// Hidden again without an expert name, so a recycled row shows no other recipe's.
			if (!TextUtils.isEmpty(entity.getExpert_name())) {
				holder.expert_name.setVisibility(View.VISIBLE);
				holder.expert_name.setText(entity.getExpert_name());
			} else {
				holder.expert_name.setVisibility(View.GONE);
			}

		} else {

			holder.icon.setImageResource(R.drawable.img_default);
			holder.title.setText("鱼香肉丝");
			holder.taste.setText("口味: 未知");
			holder.author.setText("发布者: 未知");

		}

		// The listener is read when the click happens, so setOnRightItemClickListener may be
		// called after rows are built. With no listener set, the click is dropped. position is the
		// final parameter captured for this row.
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});

		return view;
	}

	/**
	 * Converts epoch seconds to milliseconds by appending "000", so "60" becomes 60000. The caller
	 * only passes strings matching -?\d+, but digit strings too long for a long still make
	 * parseLong throw.
	 */
	private String toTime(String timeString) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Long.parseLong(timeString + "000"));
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	private class ViewHolder {

		private LinearLayout item_left;
		private LinearLayout item_right;

		private ImageView icon;
		private TextView title;
		private TextView taste;
		private TextView author;
		private TextView time;
		private TextView expert_name;
	}
}
