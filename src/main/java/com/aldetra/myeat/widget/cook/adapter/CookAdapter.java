/*
 * Feeds a list of cooks to a list view, one row per entry with a picture and a level label. The
 * row layout is inflated only when no recycled view is offered; its child views are cached in a
 * ViewHolder stored as the view's tag and reused on later calls. Pictures load asynchronously
 * through the caller's image loader, options and listener. A null entry in the list shows a
 * built-in default picture and string instead.
 */
package com.aldetra.myeat.widget.cook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CookEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 达人列表的适配器
 * 
 */
@SuppressLint("InflateParams")
public class CookAdapter extends BaseAdapter {

	/**
	 * Supplied by the caller, so caching and placeholder behaviour are decided outside this
	 * adapter.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	private Context context;
	private List<CookEntity> cooks;

	public CookAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<CookEntity> cooks) {
		this.context = context;
		// Kept by reference, not copied, so changes to the caller's list appear after
		// notifyDataSetChanged.
		this.cooks = cooks;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public int getCount() {

		return cooks.size();
	}

	@Override
	public Object getItem(int position) {

		return cooks.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 复用
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout params on the row's root view.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cookers_items, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.cookers_items_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.cookers_items_title);
			convertView.setTag(holder); // 放一个标签
		} else {
			holder = (ViewHolder) convertView.getTag(); // 拿到一个标签
		}

		// 添加数据
		CookEntity cook = cooks.get(position);
		// A null entry selects the default drawable and text, so the list can contain null
		// placeholders.
		if (cook != null) {
			imageLoader.displayImage("http://www.cookshop.example/"
					+ cook.getCook_img(), holder.icon, options, listener);
			holder.title.setText(cook.getCook_level());
		} else {
			holder.icon.setImageResource(R.drawable.first_cook);
			holder.title.setText(R.string.first_cook);
		}

		return convertView;
	}

	private class ViewHolder {// hold住加快收拾

		private ImageView icon;
		private TextView title;
	}

}
