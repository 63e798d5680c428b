/*
 * Adapter for a horizontal strip of goods, each cell showing a thumbnail, name, promotional price
 * and struck-through market price from a GoodsListEntity. Cells are sized to half the screen width
 * when first inflated, so two fit across. The caller supplies the list and the ImageLoader setup,
 * and the adapter keeps the list reference it is given.
 */
package com.aldetra.myeat.widget.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

@SuppressLint("InflateParams")
public class HomeXianshiAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsListEntity> mList;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;
	
	public HomeXianshiAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<GoodsListEntity> list) {
		
		this.context = context;
		this.mList = list;
		
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	private class ViewHolder {
		
		private LinearLayout layout;
		private ImageView iv;
		private TextView title;
		private TextView price;
		private TextView old_price;
	}
	
	@Override
	public int getCount() {
		// A null list shows as empty, and unlike the category adapter no cap is applied.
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
		
		ViewHolder holder;
		// Screen width and layout params are computed only when a cell is inflated. Recycled cells
		// keep the width they were given at that time.
		if(convertView == null) {
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_xianshi_items, null);
			
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int mScreenSize = wm.getDefaultDisplay().getWidth();
			
			// Half the screen width: on a 1080-pixel-wide display each cell is 540 pixels wide and
			// fills its parent's height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenSize/2, LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			
			holder.layout = (LinearLayout) convertView.findViewById(R.id.home_hot_items_layout);
			holder.layout.setLayoutParams(params);
			
			holder.iv = (ImageView) convertView.findViewById(R.id.home_hot_iv);
			holder.title = (TextView) convertView.findViewById(R.id.home_hot_title);
			holder.price = (TextView) convertView.findViewById(R.id.home_hot_price);
			holder.old_price = (TextView) convertView.findViewById(R.id.home_hot_old_price);
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		/**渲染数据*/
		GoodsListEntity entity = mList.get(position);
		if(entity != null) {
			
			// The thumbnail path is appended to a fixed server base to form the image URL.
			String uri = "http://www.shop.example/"+entity.getGoods_thumb();
			imageLoader.displayImage(uri, holder.iv, options, listener);
			
			holder.title.setText(entity.getGoods_name());
			// Both prices get a yen sign and a space before the value.
			holder.price.setText("￥ "+entity.getPromote_price());
			holder.old_price.setText("￥ "+entity.getMarket_price());
			// Strike-through is set on every bind because recycled cells reuse the same TextView.
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		return convertView;
	}
}
