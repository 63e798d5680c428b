/*
 * Home promotion panel with four image slots filled from three lists passed in by the caller. iv1
 * shows the first promotion ad, iv4 shows the first special ad, and iv2 and iv3 show the first two
 * pushed goods. initPromotionData loads the images and attaches the click listeners, so it must
 * run after onCreateView has looked up the image views. Ad tiles open CateListActivity with a
 * fixed category id and the whole ad list, and goods tiles open ProductActivity for that product's
 * id. Each listener checks its list again at click time, so an empty or short list leaves the tile
 * inert.
 */
package com.aldetra.myeat.widget.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.List;

public class PromotionFragment extends Fragment {

	private View mView;
	private Activity mActivity;

	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_promotion, container, false);
		mActivity = getActivity();
		
		initView();
		return mView;
	}
	
	/**
	 * Only looks up the views; the images and listeners come later from initPromotionData.
	 */
	private void initView() {
		
		iv1 = (ImageView) mView.findViewById(R.id.home_promotiom_iv1);
		iv2 = (ImageView) mView.findViewById(R.id.home_promotiom_iv2);
		iv3 = (ImageView) mView.findViewById(R.id.home_promotiom_iv3);
		iv4 = (ImageView) mView.findViewById(R.id.home_promotiom_iv4);
	}
	
	/**
	 * Any list may be null or empty. The matching slots then get no image, and their listeners do
	 * nothing when tapped. Calling this again replaces each listener.
	 */
	public void initPromotionData(ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener,
									final List<GoodsListEntity> mPushList, final List<AdvEntity> mPromotionList, final List<AdvEntity> mSpecialList) {
		
		if(mPromotionList != null && mPromotionList.size() > 0) {
			// Only the first ad of each list is displayed. The ad code is appended to a fixed
			// server base to build the image URL.
			imageLoader.displayImage("http://www.shop.example/" + mPromotionList.get(0).getAd_code(), iv1, options, listener);
		}
		
		if(mSpecialList != null && mSpecialList.size() > 0) {
			imageLoader.displayImage("http://www.shop.example/" + mSpecialList.get(0).getAd_code(), iv4, options, listener);
		}
		
		if(mPushList != null && mPushList.size() > 0) {
			
			// A single pushed item fills iv2 only and leaves iv3 without an image. Two or more
			// items fill iv2 and iv3, and the rest are ignored.
			if(mPushList.size() == 1) {
				imageLoader.displayImage("http://www.shop.example/" + mPushList.get(0).getGoods_thumb(), iv2, options, listener);
				
			} else if(mPushList.size() > 1) {
				imageLoader.displayImage("http://www.shop.example/" + mPushList.get(0).getGoods_thumb(), iv2, options, listener);
				imageLoader.displayImage("http://www.shop.example/" + mPushList.get(1).getGoods_thumb(), iv3, options, listener);
			}
		}
		
		iv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mActivity, CateListActivity.class);
				intent.putExtra("cat_id", "1");
				intent.putExtra("cat_name", "套餐");
				
				// The whole promotion list is passed under the adv key, together with a false
				// index flag. With no ads, nothing is started.
				if(mPromotionList != null && mPromotionList.size() > 0) {
					
					Bundle bundle = new Bundle();
			    	bundle.putSerializable("adv", (Serializable) mPromotionList);
					intent.putExtras(bundle);
					intent.putExtra("index", false);
					startActivity(intent);
				}
			}
		});
		
		iv4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same fixed category name as iv1 but cat_id 4; the special ad list goes under the
				// adv key.
				Intent intent = new Intent(mActivity, CateListActivity.class);
				intent.putExtra("cat_id", "4");
				intent.putExtra("cat_name", "套餐");
				intent.putExtra("index", false);
				
				if(mSpecialList != null && mSpecialList.size() > 0) {
					
					Bundle bundle = new Bundle();
			    	bundle.putSerializable("adv", (Serializable) mSpecialList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		iv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Empty or missing goods ids are skipped, so ProductActivity is only started with
				// a non-empty id.
				if(mPushList != null && mPushList.size() > 0) {
					
					String goodsid = mPushList.get(0).getGoods_id();
					if(!TextUtils.isEmpty(goodsid)) {
						
						Intent intent = new Intent(mActivity, ProductActivity.class);
						intent.putExtra("goods_id", goodsid);
						startActivity(intent);
					}
				}
			}
		});
		
		iv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Requires a second pushed item, matching the size check that gave iv3 its image.
				if(mPushList != null && mPushList.size() > 1) {
					
					String goodsid = mPushList.get(1).getGoods_id();
					if(!TextUtils.isEmpty(goodsid)) {
						
						Intent intent = new Intent(mActivity, ProductActivity.class);
						intent.putExtra("goods_id", goodsid);
						startActivity(intent);
					}
				}
			}
		});
	}
}
