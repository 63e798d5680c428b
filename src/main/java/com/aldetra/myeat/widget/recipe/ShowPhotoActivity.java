/*
 * Shows the images of a list of recipe steps in a swipeable pager, starting at the index passed in
 * the intent. One page view is inflated per step up front, each with its image loaded from the
 * service and a caption. The adapter only adds or removes those prebuilt views.
 */
package com.aldetra.myeat.widget.recipe;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProcedureEntity;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoActivity extends BaseActivity {

	// 图像的集合
	private List<ProcedureEntity> image_list;
	// viewpager控件
	private ViewPager pager;
	// 当前图像索引
	private int current;
	// 图像的集合
	private List<View> images;
	// viewPager的适配器
	private PagerAdapter mPagerAdapter;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_photo);
		pager = (ViewPager) findViewById(R.id.viewpager);
		Bundle bundle = getIntent().getExtras();
		// The index extra defaults to 0, and photo must hold a serializable list of
		// ProcedureEntity.
		current = bundle.getInt("index", 0);
		image_list = (List<ProcedureEntity>) bundle.getSerializable("photo");
		images = new ArrayList<View>();
		initViewPager();
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	// 初始化viewPager视图
	private void initViewPager() {

		for (int i = 0; i < image_list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.photo, null);
			ImageView image = (ImageView) view.findViewById(R.id.photo);
			imageLoader.displayImage(
					"http://www.recipe-service.example/" + image_list.get(i).getPro_img(), image,
					options, listener);
			TextView text = (TextView) view.findViewById(R.id.photo_desc);
			// The caption is the sort order followed directly by the description, so order 3 with
			// text Stir gives 3Stir.
			text.setText(String.valueOf(image_list.get(i).getSort_order())
					+ image_list.get(i).getPro_desc());
			images.add(view);
		}
		// 设置适配器
		mPagerAdapter = new PagerAdapter() {
			// 实例化item
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View imageView = images.get(position);
				// The prebuilt view itself is returned as the page key, and isViewFromObject
				// matches it by identity.
				pager.addView(imageView);
				return imageView;
			}

			// 销毁项
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				View imageView = images.get(position);
				pager.removeView(imageView);
			}

			// 判断是否有对象生成该imageView
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// images holds one view per entry of image_list, so both sizes agree.
				return image_list.size();
			}
		};
		pager.setAdapter(mPagerAdapter);
		// Moves to the starting page with a smooth scroll.
		pager.setCurrentItem(current, true);
	}
}
