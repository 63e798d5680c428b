/*
 * Builds a list of product attributes in which each row holds a grid of that attribute's values.
 * The outer adapter keeps one selected value index per row in mSelected. A grid tap stores that
 * index, redraws the whole list and passes the row and value positions to the listener. Each
 * grid's ValuesAdapter reads mSelected for its row to colour and mark the chosen value. Rows and
 * cells are inflated anew on every bind, so every redraw shows the current selection.
 */
package com.aldetra.myeat.widget.product.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProductSpeEntity;
import com.aldetra.myeat.frame.entity.ProductSpeValuesEntity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 商品属性列表：每行一个属性，属性值在表格中选择，每行记住选中的一项
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class SpeListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<ProductSpeEntity> mList;
	/** 每行选中的属性值位置，-1 未选 */
	private int[] mSelected;
	private ProductSpeListener mListener;

	public SpeListAdapter(Activity activity, ArrayList<ProductSpeEntity> list) {
		this.mActivity = activity;
		this.mList = list;
		// Sized from the list at construction, so rows added to the list later would have no slot.
		mSelected = new int[list.size()];
		Arrays.fill(mSelected, -1);
	}

	public void setProductSpeListener(ProductSpeListener listener) {
		this.mListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mActivity).inflate(
				R.layout.spe_list_items, null);
		ProductSpeEntity entity = mList.get(position);
		((TextView) convertView.findViewById(R.id.spe_tv)).setText(entity.getName());
		GridView grid = (GridView) convertView.findViewById(R.id.spe_grid);
		grid.setAdapter(new ValuesAdapter(position, entity.getValues()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int gridPosition, long id) {
				// Tapping another value in the same row replaces the earlier choice; nothing here
				// sets a row back to -1.
				mSelected[position] = gridPosition;
				// Redraws every row, so the tapped row gets a new grid adapter that paints the new
				// choice.
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onClickSpe(position, gridPosition);
				}
			}
		});
		return convertView;
	}

	/** 一行属性的属性值 */
	private class ValuesAdapter extends BaseAdapter {
		private int row;
		private ArrayList<ProductSpeValuesEntity> values;

		ValuesAdapter(int row, ArrayList<ProductSpeValuesEntity> values) {
			this.row = row;
			this.values = values;
		}

		@Override
		public int getCount() {
			// A row whose values are null shows an empty grid.
			return values != null ? values.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.spe_grid_items, null);
			TextView txt = (TextView) convertView.findViewById(R.id.spe_grid_items_txt);
			txt.setText(values.get(position).getLabel());
			// Because -1 marks no selection, no cell matches until a value in this row is tapped.
			boolean selected = mSelected[row] == position;
			txt.setTextColor(mActivity.getResources().getColor(
					selected ? R.color.red_txt : R.color.light_txt));
			convertView.findViewById(R.id.spe_grid_select).setVisibility(
					selected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	/** 选中属性值的回调 */
	public interface ProductSpeListener {
		void onClickSpe(int listPosition, int gridPosition);
	}
}
