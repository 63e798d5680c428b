/*
 * Supplies rows for a DragSortListView and applies its drop and remove callbacks to the backing
 * list, so list order is display order. Each row shows a 1-based step number, a text and an image,
 * taken from a local file, a network path or a drawable resource in that order of preference. In
 * adjust mode the delete and move handles are shown. Clicks on the icon, text and delete handle go
 * to an AddpicListener with the row position. The list passed in must support add and remove,
 * because drop, remove and addStep change it in place.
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
import android.widget.TextView;

import com.aldetra.lib.dslv.DragSortListView;
import com.aldetra.myeat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MyAdapter extends BaseAdapter implements
		DragSortListView.DragSortListener {
	private List<DragSortEntity> mList;

	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener imageListener;

	private boolean isAdjust;
	/**
	 * Holds the holder of the row being bound. Every getView call reassigns it at the start, and
	 * it is used only inside that call.
	 */
	private ViewHolder holder;

	public MyAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener imageListener,
			List<DragSortEntity> list) {
		this.context = context;
		this.mList = list;
		this.imageLoader = imageLoader;
		this.options = options;
		this.imageListener = imageListener;
	}

	public void RefreshList(List<DragSortEntity> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * The new entry has a text and a drawable icon but no image paths, so getView falls through to
	 * setImageResource for it.
	 */
	public void addStep() {
		DragSortEntity entity = new DragSortEntity();

		entity.setTxt("添加步骤");
		entity.setIcon(R.drawable.recipe_camera);

		mList.add(entity);

		notifyDataSetChanged();
	}

	/**
	 * Only stores the flag. getView reads it during the rebind that notifyDataSetChanged triggers,
	 * then shows or hides the handles on every row.
	 */
	public void isAdjust(boolean isAdjust) {
		this.isAdjust = isAdjust;
		notifyDataSetChanged();
	}

	@Override
	public void drop(int from, int to) {
		// The item is removed first and then inserted at index to, which is its final index. With
		// [A, B, C], drop(0, 2) removes A to give [B, C], then inserts at 2 to give [B, C, A].
		// Equal indices change nothing and skip the rebind.
		if (from != to) {
			DragSortEntity item = mList.remove(from);
			mList.add(to, item);
			notifyDataSetChanged();
		}
	}

	@Override
	public void drag(int from, int to) {

	}

	@Override
	public void remove(int which) {
		mList.remove(which);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.drag_sort_list_items, null);
			holder.del = (ImageView) v
					.findViewById(R.id.drag_sort_list_items_del);
			holder.move = (ImageView) v
					.findViewById(R.id.drag_sort_list_items_move);
			holder.order = (TextView) v
					.findViewById(R.id.drag_sort_list_items_order);
			holder.add = (ImageView) v
					.findViewById(R.id.drag_sort_list_items_btn_add);
			holder.txt = (TextView) v
					.findViewById(R.id.drag_sort_list_items_txt);
			holder.icon = (ImageView) v
					.findViewById(R.id.drag_sort_list_items_icon);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The number comes from the position, not the entity, so every row renumbers after a drop
		// or remove. Position 0 shows "1.".
		holder.order.setText(String.valueOf((position+1))+".");
		
		DragSortEntity entity = mList.get(position);
		// A local path wins over a network path. The drawable id is used only when both are empty,
		// which is the case for entries made by addStep.
		if (!TextUtils.isEmpty(entity.getImg())) {
			imageLoader.displayImage("file://" + entity.getImg(), holder.icon,
					options, imageListener);
		} else if (!TextUtils.isEmpty(entity.getNetimg())) {
			imageLoader.displayImage("http://www.recipe-site.example/"
					+ entity.getNetimg(), holder.icon, options, imageListener);
		} else {
			holder.icon.setImageResource(entity.getIcon());
		}

		if (isAdjust) {
			holder.del.setVisibility(View.VISIBLE);
			holder.move.setVisibility(View.VISIBLE);

		} else {
			holder.del.setVisibility(View.GONE);
			holder.move.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(entity.getTxt())) {
			holder.txt.setText(entity.getTxt());
		}

		final int pos = position;
		// Click listeners are attached only if a listener is already set when the row is bound.
		// setListener must therefore come before binding, or the list must be rebound afterwards.
		// Each anonymous listener reports the pos captured for its row.
		if (listener != null) {
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v, pos);
				}
			});

			holder.txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.ontxtClick(pos);
				}
			});

			holder.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(pos);
				}
			});
		}

		return v;
	}

	private AddpicListener listener;

	public void setListener(AddpicListener listener) {
		this.listener = listener;
	}

	/**
	 * The two onClick overloads differ by parameters: the one with a View comes from the icon, the
	 * position-only one from the delete handle. ontxtClick comes from the text.
	 */
	public interface AddpicListener {
		public void onClick(View v, int position);

		public void ontxtClick(int position);

		public void onClick(int position);

	}

	private class ViewHolder {
		private ImageView del;
		private ImageView move;
		private TextView order;
		private ImageView add;
		private TextView txt;
		private ImageView icon;
	}
}
