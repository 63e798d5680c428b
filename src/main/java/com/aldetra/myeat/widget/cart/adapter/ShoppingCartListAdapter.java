/*
 * Binds each cart goods entity to a list row showing its thumbnail, name, price, struck-through
 * market price and quantity. When edit mode is on, the row shows an editor panel in place of the
 * plain count. Row views are inflated once and cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups. Delete, minus and plus taps are passed with the row position to
 * a ShoppingCartListener, and tapping the image opens the product screen for that goods id.
 */
package com.aldetra.myeat.widget.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ShoppingCartGoodsListEntity;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 
 * 购物车组适配器
 * 
 * 
 */
@SuppressLint("InflateParams")
public class ShoppingCartListAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list reference, so rows reflect whatever the caller has put
	 * in that list by the next rebind.
	 */
	private List<ShoppingCartGoodsListEntity> mList;
	/**
	 * A single holder field is reassigned on every getView call, so it only refers to the row
	 * bound most recently.
	 */
	private ViewHolder holder = null;
	private Context context;
	/**
	 * True shows the quantity editor panel, false shows the read-only count.
	 */
	private boolean isEditor;
	/**
	 * Null until setShoppingCartListener is called, and while null the row buttons get no
	 * handlers.
	 */
	private ShoppingCartListener listener;

	// 图片加载器
	private ImageLoader imageLoader;
	// 图片加载及显示选项
	private DisplayImageOptions options;
	// 加载动画
	private ImageLoadingListener imageLoadingListener;

	/**
	 * 构造方法
	 */
	public ShoppingCartListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options,
			ImageLoadingListener imageLoadingListener,
			List<ShoppingCartGoodsListEntity> mGoodsList) {
		this.context = context;
		this.mList = mGoodsList;
		this.imageLoader = imageLoader;
		this.options = options;
		this.imageLoadingListener = imageLoadingListener;

	}

	/**
	 * Stores the mode for all rows and asks the list to rebind the visible rows so each one swaps
	 * between count and editor.
	 */
	public void ShoppCartListUpdata(boolean isEdi) {
		isEditor = isEdi;
		this.notifyDataSetChanged();
	}

	public int getCount() {

		// A null list is treated as empty, so the list shows no rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		// No entity or id is exposed through the adapter, so the row position is the only link
		// back to the list.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no recycled row: the layout is inflated and its
		// children are found once. A recycled row takes its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopping_cart_list_items, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.shopping_cart_list_items_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.shopping_cart_list_items_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.shopping_cart_list_items_price);
			holder.old_price = (TextView) convertView
					.findViewById(R.id.shopping_cart_list_items_old_price);
			holder.minus = (ImageView) convertView
					.findViewById(R.id.shopping_cart_list_items_minus);
			holder.plus = (ImageView) convertView
					.findViewById(R.id.shopping_cart_list_items_plus);
			holder.et_num = (TextView) convertView
					.findViewById(R.id.shopping_cart_list_items_num_et);
			holder.delete = (TextView) convertView
					.findViewById(R.id.shopping_cart_list_items_delete);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.shopping_cart_list_items_num_tv);
			holder.editor = (LinearLayout) convertView
					.findViewById(R.id.shopping_cart_list_items_editor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is always below the list size, because getCount reports that size.
		ShoppingCartGoodsListEntity entity = mList.get(position);
		if (entity != null) {
			// The thumbnail path from the entity is appended to a fixed server base.
			imageLoader.displayImage("http://www.shop.example/" + entity.getGoods_thumb(),
					holder.icon, options, imageLoadingListener);
			holder.title.setText(entity.getGoods_name());
			// A goods price of 12.5 renders as "￥12.5/".
			holder.price.setText("￥" + entity.getGoods_price() + "/");
			holder.old_price.setText("￥" + entity.getMarket_price());
			// Strike-through is added to the paint's existing flags.
			holder.old_price.getPaint().setFlags(
					holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Both branches set both visibilities. A recycled row last bound in the other mode
			// would otherwise keep the wrong view showing.
			if (isEditor) {
				holder.tv_num.setVisibility(View.GONE);
				holder.editor.setVisibility(View.VISIBLE);
				holder.et_num.setText(entity.getGoods_number());
			} else {
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.editor.setVisibility(View.GONE);
				holder.tv_num.setText(entity.getGoods_number());
			}
			// Each binding replaces the handlers, so a recycled row's buttons report the position
			// it is bound to now.
			if (listener != null) {
				holder.delete.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						listener.onClickDel(position);
					}
				});
				holder.minus.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						listener.onClickMinus(position);

					}
				});
				holder.plus.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						listener.onClickPlus(position);

					}
				});

			}
			// Captured as final so the click handler opens the goods of this binding, not of a
			// later one.
			final String goods_id = entity.getGoods_id();
			holder.icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ProductActivity.class);
					intent.putExtra("goods_id", goods_id);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView title;
		private TextView price;
		private TextView old_price;

		private ImageView minus;
		private ImageView plus;
		private TextView et_num;
		private TextView delete;
		private TextView tv_num;
		private LinearLayout editor;

	}

	/**
	 * Set this before rows are bound, or rebind afterwards, for the row buttons to respond.
	 */
	public void setShoppingCartListener(ShoppingCartListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks only receive the row position in the caller's list, and the adapter itself changes
	 * no data.
	 */
	public interface ShoppingCartListener {
		public void onClickDel(int position);

		public void onClickMinus(int position);

		public void onClickPlus(int position);
	}
}
