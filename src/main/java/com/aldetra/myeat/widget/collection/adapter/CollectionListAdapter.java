/*
 * Binds a list of collected goods to rows that show a thumbnail, name, current and struck-through
 * old price, collect and comment counts, and a cancel icon. getView inflates a row only when no
 * recycled one is given and keeps its child views in a ViewHolder stored as the row's tag, so
 * reused rows skip the lookups. Images load through the ImageLoader, options and loading listener
 * passed to the constructor. A tap on a row's icon is passed to the CollectionListener with that
 * row's position, so setCollectionListener must be called before any such tap.
 */
package com.aldetra.myeat.widget.collection.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CollectionListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * @ClassName: CollectionListAdapter
 */
@SuppressLint("InflateParams")
public class CollectionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so later changes to it show after
     * notifyDataSetChanged.
     */
    private List<CollectionListEntity> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener loadingListener;
    /**
     * Null until setCollectionListener is called, and the icon click in getView calls it with no
     * check.
     */
    private CollectionListener listener;

    /**
     * @Description: 功能描述: 构造方法
     */
    public CollectionListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options,
            ImageLoadingListener loadingListener, List<CollectionListEntity> list) {
        super();
        this.context = context;
        mList = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.loadingListener = loadingListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads entries from mList itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated, its views are
        // looked up once and the holder is stored as its tag; otherwise the stored holder is read
        // back.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with no parent means the layout params of the XML root are not applied;
            // the class-level SuppressLint silences the lint warning for this.
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_list_items, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.collection_list_items_iv);
            holder.title = (TextView) convertView.findViewById(R.id.collection_list_items_title);
            holder.price = (TextView) convertView.findViewById(R.id.collection_list_items_price);
            holder.old_price = (TextView) convertView.findViewById(R.id.collection_list_items_old_price);
            holder.collects = (TextView) convertView.findViewById(R.id.collection_list_items_collects_tv);
            holder.comments = (TextView) convertView.findViewById(R.id.collection_list_items_comments_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.collection_list_items_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectionListEntity goods = mList.get(position);
        imageLoader.displayImage("http://www.food.example/" + goods.getGoods_thumb(), holder.iv, options, loadingListener);
        holder.title.setText(goods.getGoods_name());
        // A shop price of 12 shows as ￥12/.
        holder.price.setText("￥" + goods.getShop_price() + "/");
        holder.old_price.setText("￥" + goods.getMarket_price());
        // Strike-through is added to the paint's other flags.
        holder.old_price.getPaint().setFlags(holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.collects.setText(goods.getCollect_num());
        holder.comments.setText(goods.getComment_num());
        // A new listener is set on every bind, so a recycled row reports the position it shows
        // now, not the one it was first built for.
        holder.icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the final parameter of getView, captured when this listener was
                // made.
                listener.OnCliclCancel(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView comments, collects, price, old_price;
        private TextView title;
        private ImageView iv, icon;
    }

    public void setCollectionListener(CollectionListener listener) {
        this.listener = listener;
    }

    public interface CollectionListener {
        public void OnCliclCancel(int childPosition);
    }
}
