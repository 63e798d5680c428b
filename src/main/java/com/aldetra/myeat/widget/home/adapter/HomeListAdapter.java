/*
 * Builds the home page's category blocks, at most six of them. Each block holds the category name,
 * a more button, one featured product and four subcategory shortcuts. The featured product
 * alternates sides: even positions show it in the left panel and odd positions in the right. Every
 * row is freshly inflated and its click listeners are attached inline. Taps open ProductActivity
 * with a goods_id extra, or CateListActivity with a cat_id extra plus an index flag of true.
 * Images load asynchronously through the shared ImageLoader with the given options and listener.
 */
package com.aldetra.myeat.widget.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CategoryEntity;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.frame.entity.SubCategoryEntity;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类列表适配器
 */
@SuppressLint("InflateParams")
public class HomeListAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryEntity> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener listener;

    public HomeListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener, List<CategoryEntity> mCateList) {
        this.context = context;
        this.mList = mCateList;
        this.imageLoader = imageLoader;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives 0. Otherwise at most six categories are shown, so 8 categories give 6
        // rows and 5 give 5.
        return mList != null ? (mList.size() <= 6 ? mList.size() : 6) : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, @SuppressWarnings("unused") ViewGroup parent) {
        // The entity must be non-null. Its id, subcategories and goods are held in final locals so
        // that the anonymous click listeners below can read them after getView returns.
        CategoryEntity entity = mList.get(position);
        final String cat_id = entity.getCat_id();
        final ArrayList<SubCategoryEntity> subCates = entity.getSub_cate();
        final ArrayList<GoodsListEntity> cateGoods = entity.getCat_goods();
        // A new row is inflated on every call and the passed convertView is not reused. Every
        // visibility and listener below is therefore set on a fresh view, and nothing carries over
        // from another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.home_list_items, null);
        TextView cateName = (TextView) convertView.findViewById(R.id.cate_name);
        TextView btnMore = (TextView) convertView.findViewById(R.id.btn_more);
        RelativeLayout leftGoods = (RelativeLayout) convertView.findViewById(R.id.left_goods);
        RelativeLayout rightGoods = (RelativeLayout) convertView.findViewById(R.id.right_goods);
        TextView cub_cate_name_1 = (TextView) convertView.findViewById(R.id.cub_cate_name_1);
        ImageView cub_cate_img_1 = (ImageView) convertView.findViewById(R.id.cub_cate_img_1);
        TextView cub_cate_name_2 = (TextView) convertView.findViewById(R.id.cub_cate_name_2);
        ImageView cub_cate_img_2 = (ImageView) convertView.findViewById(R.id.cub_cate_img_2);
        TextView cub_cate_name_3 = (TextView) convertView.findViewById(R.id.cub_cate_name_3);
        ImageView cub_cate_img_3 = (ImageView) convertView.findViewById(R.id.cub_cate_img_3);
        TextView cub_cate_name_4 = (TextView) convertView.findViewById(R.id.cub_cate_name_4);
        ImageView cub_cate_img_4 = (ImageView) convertView.findViewById(R.id.cub_cate_img_4);

        // 偶数行在左侧显示推荐商品，奇数行在右侧显示
        if (position % 2 == 0) {
            // Exactly one of the two panels is visible. GONE, rather than INVISIBLE, keeps the
            // hidden panel from taking up space.
            leftGoods.setVisibility(View.VISIBLE);
            rightGoods.setVisibility(View.GONE);
            TextView leftGoodsName = (TextView) convertView.findViewById(R.id.left_goods_name);
            TextView leftGoodsPrice = (TextView) convertView.findViewById(R.id.left_goods_price);
            ImageView leftGoodsImage = (ImageView) convertView.findViewById(R.id.left_goods_img);
            // Only the first goods entry is used. With a null or empty goods list, the visible
            // panel keeps its layout defaults and gets no click listener.
            if (cateGoods != null && cateGoods.size() > 0) {
                leftGoodsName.setText(cateGoods.get(0).getGoods_name());
                // The panel shows the market price, prefixed with a currency sign and a space.
                leftGoodsPrice.setText("￥ " + cateGoods.get(0).getMarket_price());
                imageLoader.displayImage("http://www.foodshop.example/" + cateGoods.get(0).getGoods_thumb(), leftGoodsImage, options, listener);
                // The product id is copied into a final local so the listener opens
                // ProductActivity for this product when tapped.
                final String good_id = cateGoods.get(0).getGoods_id();
                leftGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") View v) {
                        Intent intent = new Intent(context, ProductActivity.class);
                        // ProductActivity receives the product id under the goods_id key.
                        intent.putExtra("goods_id", good_id);
                        context.startActivity(intent);
                    }
                });
            }

        } else {
            leftGoods.setVisibility(View.GONE);
            // This mirrors the even branch. For example, position 3 gives 3 % 2 == 1, so the first
            // product goes into the right panel.
            rightGoods.setVisibility(View.VISIBLE);
            TextView rightGoodsName = (TextView) convertView.findViewById(R.id.right_goods_name);
            TextView rightGoodsPrice = (TextView) convertView.findViewById(R.id.right_goods_price);
            ImageView rithtGoodsImage = (ImageView) convertView.findViewById(R.id.right_goods_img);
            // As on the left, nothing is bound and no listener is set when the category has no
            // goods.
            if (cateGoods != null && cateGoods.size() > 0) {
                rightGoodsName.setText(cateGoods.get(0).getGoods_name());
                rightGoodsPrice.setText("￥ " + cateGoods.get(0).getMarket_price());
                imageLoader.displayImage("http://www.foodshop.example/" + cateGoods.get(0).getGoods_thumb(), rithtGoodsImage, options, listener);
                final String good_id = cateGoods.get(0).getGoods_id();
                rightGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") View v) {
                        Intent intent = new Intent(context, ProductActivity.class);
                        intent.putExtra("goods_id", good_id);
                        context.startActivity(intent);
                    }
                });
            }

        }

        cateName.setText(entity.getCat_name());
        // The first four subcategories are bound by fixed index. A null list, or one with fewer
        // than four entries, throws here, and any entries beyond the fourth are not shown.
        cub_cate_name_1.setText(subCates.get(0).getCat_name());
        imageLoader.displayImage("http://www.foodshop.example/" + subCates.get(0).getImages(), cub_cate_img_1, options, listener);
        cub_cate_name_2.setText(subCates.get(1).getCat_name());
        imageLoader.displayImage("http://www.foodshop.example/" + subCates.get(1).getImages(), cub_cate_img_2, options, listener);
        cub_cate_name_3.setText(subCates.get(2).getCat_name());
        imageLoader.displayImage("http://www.foodshop.example/" + subCates.get(2).getImages(), cub_cate_img_3, options, listener);
        cub_cate_name_4.setText(subCates.get(3).getCat_name());
        imageLoader.displayImage("http://www.foodshop.example/" + subCates.get(3).getImages(), cub_cate_img_4, options, listener);

        // Each subcategory tile opens CateListActivity for its own subcategory id, read from the
        // captured list when the tile is tapped.
        convertView.findViewById(R.id.cub_cate_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                Intent intent = new Intent(context, CateListActivity.class);
                intent.putExtra("cat_id", subCates.get(0).getCat_id());
                // Every launch from this screen sets the index extra to true, both for the
                // subcategory tiles and for the more button.
                intent.putExtra("index", true);
                context.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.cub_cate_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                Intent intent = new Intent(context, CateListActivity.class);
                intent.putExtra("cat_id", subCates.get(1).getCat_id());
                intent.putExtra("index", true);
                context.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.cub_cate_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                Intent intent = new Intent(context, CateListActivity.class);
                intent.putExtra("cat_id", subCates.get(2).getCat_id());
                intent.putExtra("index", true);
                context.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.cub_cate_4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                Intent intent = new Intent(context, CateListActivity.class);
                intent.putExtra("cat_id", subCates.get(3).getCat_id());
                intent.putExtra("index", true);
                context.startActivity(intent);
            }
        });
        // The more button opens the parent category itself, using the cat_id captured at the top
        // of getView rather than any subcategory id.
        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                Intent intent = new Intent(context, CateListActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("index", true);
                context.startActivity(intent);
            }
        });

        // The returned row always carries a featured-product panel on one side and all four
        // subcategory tiles.
        return convertView;
    }

}
