/*
 * Shows one image whose relative path arrives in the "photo" extra, loaded from a fixed host
 * prefix. With no path, the screen closes at once. The back key also closes it through
 * app.finishLastActivity.
 */
package com.aldetra.myeat.widget.information;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.aldetra.lib.utils.LogUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;

import org.apache.commons.lang3.StringUtils;

public class ImageProcessingActivity extends BaseActivity {

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_processing);
		
		ImageView mImageView = (ImageView) findViewById(R.id.image_processing);
		
		String image = getIntent().getStringExtra("photo");
		if(StringUtils.isNotEmpty(image)){
			imageLoader.displayImage("http://www.shop.example/"+image, mImageView, options, listener);
			LogUtils.e("===", "=="+"http://www.shop.example/"+image);
		}else{
			// An empty or missing path leaves nothing to show, so the screen closes right away.
			app.finishLastActivity();
		}
		
		mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
