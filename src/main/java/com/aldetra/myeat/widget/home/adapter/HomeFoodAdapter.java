/*
 * Feeds home-page food-expert entries to an AdapterView, showing at most the first four items of
 * the supplied list. Each row is inflated once, and its views are cached in a ViewHolder kept in
 * the row's tag. Each bind sets the user name and starts an asynchronous avatar load through the
 * shared ImageLoader, using the options and listener passed to the constructor.
 */
package com.aldetra.myeat.widget.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.MasterListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 首页美食达人适配器，最多显示4项
 */

public class HomeFoodAdapter extends BaseAdapter {
    private Context context;
    private List<MasterListEntity> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener listener;

    public HomeFoodAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<MasterListEntity> list) {
        this.context = context;
        this.mList = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Caps the count at four. A list of 7 entries yields 4 and a list of 3 yields 3. The list
        // must be non-null here, since size() is called on it directly.
        return mList.size() <= 4 ? mList.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they identify a slot rather than a particular entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, @SuppressWarnings("unused") ViewGroup parent) {
        ViewHolder holder;
        // Without a recycled row, the layout is inflated and its child views are looked up once
        // and stored in the tag. Recycled rows reuse that holder and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_food_items, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.home_food_items_icon);
            holder.title = (TextView) convertView.findViewById(R.id.home_food_items_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MasterListEntity entity = mList.get(position);
        // A null entry falls back to the default image and a fixed label, which also replaces any
        // avatar or name left over from the recycled row.
        if (null != entity) {
            // The avatar path from the entity is appended to a fixed base address, and the image
            // loads asynchronously into the icon.
            imageLoader.displayImage("http://www.foodshop.example/" + entity.getAvatar(), holder.icon, options, listener);
            holder.title.setText(entity.getUser_name());
        } else {
            holder.icon.setImageResource(R.drawable.img_default);
            holder.title.setText("美食达人");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private ImageView icon;
    }
}
