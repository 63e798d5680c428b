/*
 * Adapter for the four home-page entry cells, taking each icon and title from two parallel arrays
 * by position. The count comes from the icon array, so both arrays must stay the same length. Each
 * bind sets a click listener on the cell layout that opens the screen for that position.
 */
package com.aldetra.myeat.widget.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.R;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.collection.CollectionActivity;
import com.aldetra.myeat.widget.cook.CookActivity;
import com.aldetra.myeat.widget.coupon.CouponActivity;

/**
 * 首页功能入口：食材、厨师、收藏、优惠券
 */
@SuppressLint("InflateParams")
public class HomeFunctionAdapter extends BaseAdapter {

	/**
	 * Keeps the same order as TITLES and as the cases in getView's switch, indexes 0 to 3.
	 */
	private static final int[] ICONS = { R.drawable.home_ingred, R.drawable.home_cook,
			R.drawable.home_collect, R.drawable.home_coupon };
	private static final String[] TITLES = { "食材", "厨师", "收藏", "优惠券" };

	private Activity mActivity;

	public HomeFunctionAdapter(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_function_items, null);
		}
		((ImageView) convertView.findViewById(R.id.home_function_items_icon)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.home_function_items_title)).setText(TITLES[position]);
		convertView.findViewById(R.id.home_function_items_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Position 3, and any position past the listed cases, falls to the coupon screen.
				switch (position) {
				case 0:
					intent = new Intent(mActivity, CateListActivity.class);
					break;
				case 1:
					// 单独打开时显示返回键
					intent = new Intent(mActivity, CookActivity.class);
					intent.putExtra("tag", true);
					break;
				case 2:
					intent = new Intent(mActivity, CollectionActivity.class);
					break;
				default:
					intent = new Intent(mActivity, CouponActivity.class);
					// The user id is read from preferences at click time, not when the cell is
					// bound.
					intent.putExtra("user_id", PreferencesUtils.getString(mActivity, "user_id"));
					break;
				}
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
