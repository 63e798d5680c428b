/*
 * Binds the whole list of hot-recommended goods to item views, each sized to one third of the
 * screen width. Each item shows a thumbnail, the name, the shop price and a struck-through market
 * price. A null list counts as empty. Views are inflated and sized once, then reused through a
 * ViewHolder kept in the tag. Each bind starts an asynchronous thumbnail load through the shared
 * ImageLoader.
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

/**
 * 最热推荐适配器
 */
@SuppressLint("InflateParams")
public class HomeHotAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsListEntity> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener listener;

    public HomeHotAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<GoodsListEntity> list) {
        this.context = context;
        this.mList = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Unlike the other home adapters, this count has no cap: every goods entry gets an item. A
        // null list gives 0.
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
    public View getView(int position, View convertView, @SuppressWarnings("unused") ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_hot_items, null);
            // 每项宽度为屏幕宽度的三分之一
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getWidth on the default display gives the screen width in pixels. Sizing happens
            // only here, on first inflation, because recycled rows keep the layout params they
            // were given.
            int mScreenSize = wm.getDefaultDisplay().getWidth();
            // Integer division drops any remainder: a 1080 px wide screen gives 360 px items, and
            // a 1000 px screen gives 333 px. The height fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenSize / 3, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            holder.layout = (LinearLayout) convertView.findViewById(R.id.home_hot_items_layout);
            // The params are applied to the inner layout found by id, not to the inflated root
            // view.
            holder.layout.setLayoutParams(params);
            holder.iv = (ImageView) convertView.findViewById(R.id.home_hot_iv);
            holder.title = (TextView) convertView.findViewById(R.id.home_hot_title);
            holder.price = (TextView) convertView.findViewById(R.id.home_hot_price);
            holder.old_price = (TextView) convertView.findViewById(R.id.home_hot_old_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsListEntity entity = mList.get(position);
        // A null entry skips binding, leaving the recycled views with their earlier content.
        if (null != entity) {
            imageLoader.displayImage("http://www.foodshop.example/" + entity.getGoods_thumb(), holder.iv, options, listener);
            holder.title.setText(entity.getGoods_name());
            // Both prices are shown as stored, prefixed with a currency sign and a space. No
            // number formatting or rounding happens here.
            holder.price.setText("￥ " + entity.getShop_price());
            holder.old_price.setText("￥ " + entity.getMarket_price());
            // Strike-through is added to the paint's other flags, anti-aliasing among them. This is
            // reapplied on every bind because the same paint is reused when the view is recycled.
            holder.old_price.getPaint().setFlags(holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout layout;
        private ImageView iv;
        private TextView title;
        private TextView price;
        private TextView old_price;
    }
}
