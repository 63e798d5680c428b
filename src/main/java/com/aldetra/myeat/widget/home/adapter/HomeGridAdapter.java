/*
 * Supplies up to four subcategory tiles, each showing a name and an image, for the home page's
 * category grid. A null list counts as empty. Rows are inflated once and reused through a
 * ViewHolder stored in the view's tag. Each bind fills the text and starts an asynchronous image
 * load through the shared ImageLoader with the options and listener given at construction.
 */
package com.aldetra.myeat.widget.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.SubCategoryEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 首页分类网格适配器，最多显示4项
 */
@SuppressLint("InflateParams")
public class HomeGridAdapter extends BaseAdapter {
    private Context context;
    private List<SubCategoryEntity> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener listener;

    public HomeGridAdapter(Context context, List<SubCategoryEntity> list, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener) {
        this.context = context;
        this.mList = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives 0. Otherwise the size is capped at four, so 10 subcategories show as 4
        // tiles and 2 subcategories as 2.
        return mList != null ? (mList.size() <= 4 ? mList.size() : 4) : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, @SuppressWarnings("unused") ViewGroup parent) {
        ViewHolder holder;
        // Only a row with no recycled view is inflated and has its children looked up. Later binds
        // read the same holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_items, null);
            holder.txt = (TextView) convertView.findViewById(R.id.home_grid_txt);
            holder.iv = (ImageView) convertView.findViewById(R.id.home_grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions stay below getCount, so they never exceed the first four entries of the list.
        SubCategoryEntity entity = mList.get(position);
        // A null entry skips binding, so the row's text and image keep whatever they last showed.
        if (null != entity) {
            holder.txt.setText(entity.getCat_name());
            // The image path from the entity is appended to a fixed base address and loaded
            // asynchronously into the tile's image view.
            imageLoader.displayImage("http://www.foodshop.example/" + entity.getImages(), holder.iv, options, listener);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv;
        private TextView txt;
    }
}
