/*
 * Lets the user write a text review of an ordered item and attach up to three pictures, taken with
 * the camera or picked through AlbumActivity. The picture slots are tracked in the static lists
 * ImageBitmap.drr (paths) and ImageBitmap.bmp (bitmaps), indexed 0 to 2. The slot is chosen by
 * which of the mImage1..3 flags is set when a picture view is tapped. A popup routes the choice to
 * the camera (request 1) or the album (request 2), and onActivityResult files the returned image
 * into that slot. Submitting posts the text; on a success flag it stores the comment and goods ids
 * plus the upload URL in ImageBitmap statics before starting UpLoadService. onDestroy empties the
 * shared lists.
 */
package com.aldetra.myeat.widget.evaluate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.EvaluationEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.information.AlbumActivity;
import com.aldetra.myeat.widget.information.ImageBitmap;
import com.aldetra.myeat.widget.information.UpLoadService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" }) 
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitle,mOrder_num;
    private ImageView mImageView; 
	private EditText mInput;
	private ImageView mPic1, mPic2, mPic3;
	private TextView mSubmit;
	private PopupWindow mPopupWindow;
	// One-hot selector for the picture slot being filled; onClick sets exactly one to 1, and
	// onActivityResult ignores results when none is set.
	private int mImage1 = 0, mImage2 = 0, mImage3 = 0;
	// Holds "" until the camera is chosen, then a per-shot file path that cacheToLocal writes to
	// and onActivityResult records for the slot.
	private String capturePath = "";
	private InputMethodManager manager;
	// Null at setup, so the three placeholder bitmaps are null; later reused by getRevition for
	// the last decoded picture.
	private Bitmap mBitmap = null;
	private Activity mActivity;
	private String mGoods_id,mOrder_id,mOrder_sn;
	
	// Camera shots are saved under this folder on external storage; takePic creates it when
	// absent.
	private String out_file_path = Environment.getExternalStorageDirectory()
			+ "/eat/pictures/";

	private void initView() {
		mOrder_num=(TextView) findViewById(R.id.evalution_order_num);
		mImageView = (ImageView) findViewById(R.id.evalution_iv);
		mTitle = (TextView) findViewById(R.id.evalution_title);
		mInput = (EditText) findViewById(R.id.evaluation_input);
		mPic1 = (ImageView) findViewById(R.id.evaluation_pic1);
		mPic2 = (ImageView) findViewById(R.id.evaluation_pic2);
		mPic3 = (ImageView) findViewById(R.id.evaluation_pic3);
		mSubmit = (TextView) findViewById(R.id.evaluation_submit);
		Intent intent = getIntent();
		String title = intent.getStringExtra("goods_name");
		mGoods_id=intent.getStringExtra("goods_id");
		mOrder_id=intent.getStringExtra("order_id");
		mOrder_sn=intent.getStringExtra("order_sn");
		String photo = intent.getStringExtra("photo");
		if (StringUtils.isNotEmpty(title)) {
			mTitle.setText(title);
		}
		if(StringUtils.isNotEmpty(mOrder_sn)){
			mOrder_num.setText("订单编号:"+mOrder_sn);
		}
		if (StringUtils.isNotEmpty(photo)) {
			imageLoader.displayImage("http://www.eatery.example/" + photo, mImageView,
					options, listener);
		}
		// Seeds three placeholder entries so that indexes 0 to 2 exist before getRevition removes
		// and re-adds at a slot index; capturePath is still "" here.
		ImageBitmap.drr.add(0, capturePath);
		ImageBitmap.drr.add(1, capturePath);
		ImageBitmap.drr.add(2, capturePath);
		ImageBitmap.bmp.add(0, mBitmap);
		ImageBitmap.bmp.add(1, mBitmap);
		ImageBitmap.bmp.add(2, mBitmap);
		mPic1.setOnClickListener(this);
		mPic2.setOnClickListener(this);
		mPic3.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.evalution_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageOnClick(this);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setTitle("评价宝贝");
	}

	private void hideKeyboard() {
		// Only attempts hiding when the window's soft input mode differs from
		// SOFT_INPUT_STATE_HIDDEN, and only when some view holds focus, because the window token
		// comes from that view.
		if (EvaluateActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(
						EvaluateActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluation_pic1:
			hideKeyboard();
			mImage1 = 1;
			mImage2 = 0;
			mImage3 = 0;
			getPopupWindow(mPic1);
			break;

		case R.id.evaluation_pic2:
			hideKeyboard();
			mImage1 = 0;
			mImage2 = 1;
			mImage3 = 0;
			getPopupWindow(mPic2);
			break;

		case R.id.evaluation_pic3:
			hideKeyboard();
			mImage1 = 0;
			mImage2 = 0;
			mImage3 = 1;
			getPopupWindow(mPic3);
			break;

		case R.id.evaluation_submit:
			getSubmit();
			break;

		case R.id.top_bar_left:
			app.finishLastActivity();
			break;

		// The popup buttons share this listener, so each popup choice arrives here too.
		case R.id.select_image_take_photo:
			mPopupWindow.dismiss();
			// 相机拍照
			capturePath = out_file_path
					+ (System.currentTimeMillis() / 1000L) + ".jpg";
			takePic();
			break;

		case R.id.select_image_photo_album:
			mPopupWindow.dismiss();
			// 访问相册
			Intent intent = new Intent(mActivity, AlbumActivity.class);
			startActivityForResult(intent, 2);
			break;

		case R.id.select_image_cancel:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	// 拍照获取图片
	private void takePic() {
		// Without mounted external storage there is nowhere to save the shot, so the camera is not
		// launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				// 调用系统相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "获取相机失败", Toast.LENGTH_LONG).show();
			}
		} else {
			ToastUtils.show(
					mActivity, "请确认已经插入SD卡");
		}
	}

	private void getSubmit() {
		String content = mInput.getText().toString().trim();
		 // Content is trimmed first, so whitespace-only input is rejected without any request.
		 if(StringUtils.isEmpty(content)){
			 ToastUtils.show(mActivity, "评论内容不能为空!!!");
		 }else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("goods_id", mGoods_id);
			map.put("content", content);
			map.put("order_id", mOrder_id);
			// Captured as final so the response listener can reuse the same session id for the
			// image upload URL.
			final String session_id=app.SessionId;
			HttpRequest builder = new HttpRequest.Builder(mActivity,
					Config.getEvaluationUrl(session_id))
					.postValue(map)
					.listType(new TypeToken<ArrayList<EvaluationEntity>>() {
					}.getType())
					.builder();

			builder.addDataListListener(new HttpRequest.GetDataListListener() {
				@Override
				public void getDataList(ArrayList<Object> objects) {
					// Only the first returned entity is examined; an empty or null response shows
					// nothing.
					if (objects != null && objects.size() > 0) {
						EvaluationEntity entity=(EvaluationEntity) objects.get(0);
						String mFlag=entity.getFlag();
						 // A flag of 1 means success; the statics must be set before startService
						 // so that the service started next can use them.
						 if(Integer.valueOf(mFlag)==1){
							 String comment_id=entity.getComment_id();
							 String goods_id=entity.getGoods_id();
							 ImageBitmap.comment_id=comment_id;
							 ImageBitmap.goods_id=goods_id;
							 ImageBitmap.imageUpload=Config.getEvaluationImageUrl(session_id);
							 Intent service=new Intent(mActivity,UpLoadService.class);
							 startService(service);
							 ToastUtils.show(mActivity, "评论成功!!!");
							 app.finishLastActivity();
						 }else{
							 ToastUtils.show(mActivity, "评论失败,请稍候在试试看!!!");
						 }
					}
				}
			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album results are accepted only with result code 2, not RESULT_OK.
		if ((requestCode == 2)
				&& (resultCode == 2)) {
			if ((data != null) && (data.hasExtra("photo"))) {
				String path = data.getStringExtra("photo");
				// The flag combination picks the slot: for example, tapping mPic2 sets 0,1,0, so
				// the path goes to index 1 and the image to mPic2.
				if ((mImage1 == 1) && (mImage2 == 0) && (mImage3 == 0)) {
					ImageBitmap.drr.add(0, path);
					imageLoader.displayImage("file://" + path, mPic1, options,
							listener);
					getRevition(0, path);
				} else if ((mImage1 == 0) && (mImage2 == 1) && (mImage3 == 0)) {
					ImageBitmap.drr.add(1, path);
					imageLoader.displayImage("file://" + path, mPic2, options,
							listener);
					getRevition(1, path);
				} else if ((mImage1 == 0) && (mImage2 == 0) && (mImage3 == 1)) {
					ImageBitmap.drr.add(2, path);
					imageLoader.displayImage("file://" + path, mPic3, options,
							listener);
					getRevition(2, path);
				}
			}
		} else if ((requestCode == 1)
				&& (resultCode == RESULT_OK)) {
			// The thumbnail bitmap comes back in the "data" extra; a missing extra leaves the slot
			// unchanged.
			if (data != null && data.hasExtra("data")) {
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				// 摄像头拍照获取图片
				cacheToLocal(photo);
				if ((mImage1 == 1) && (mImage2 == 0) && (mImage3 == 0)) {
					ImageBitmap.drr.add(0, capturePath);
					mPic1.setImageBitmap(photo);
					getRevition(0, capturePath);
				} else if ((mImage1 == 0) && (mImage2 == 1) && (mImage3 == 0)) {
					ImageBitmap.drr.add(1, capturePath);
					mPic2.setImageBitmap(photo);
					getRevition(1, capturePath);
				} else if ((mImage1 == 0) && (mImage2 == 0) && (mImage3 == 1)) {
					ImageBitmap.drr.add(2, capturePath);
					mPic3.setImageBitmap(photo);
					 getRevition(2, capturePath);
				}
			}
		}
	}

	// Saves the camera thumbnail to capturePath; a failure to open the file is only logged.
	private void cacheToLocal(Bitmap bmp) {
		File file = new File(capturePath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			LogUtils.e("fileerr", String.valueOf(e.getMessage()));
		}
		// Writes at full JPEG quality; if the stream could not be opened, nothing is written.
		if (bos != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				LogUtils.e("err", String.valueOf(e.getMessage()));
			}
		}
	}

	// Decodes the picture at path and swaps it into the bmp list at the same index, so the list
	// keeps its size while the slot's bitmap is replaced; a decode IOException leaves the old
	// entry.
	private void getRevition(int location, String path) {
		try {
			mBitmap = ImageBitmap.pathToBitmap(path);
			ImageBitmap.bmp.remove(location);
			ImageBitmap.bmp.add(location, mBitmap);
		} catch (IOException e) {
			LogUtils.e("evaluateuploadpic", String.valueOf(e.getMessage()));
		}
	}

	// 弹出图片选择框
	private void getPopupWindow(View v) {
		View mView = LayoutInflater.from(mActivity).inflate(
				R.layout.select_image_layout, null);
		// Fills the whole screen so the touch interceptor below can see taps above the button
		// panel.
		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		final LinearLayout layout = (LinearLayout) mView
				.findViewById(R.id.select_image_layout);
		Button photo = (Button) mView
				.findViewById(R.id.select_image_take_photo);
		Button album = (Button) mView
				.findViewById(R.id.select_image_photo_album);
		Button cancel = (Button) mView.findViewById(R.id.select_image_cancel);
		photo.setOnClickListener(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Focusable plus a background drawable lets outside touches and the back key dismiss the
		// popup.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.anim_popupwindow);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top edge of the button panel dismisses the popup; returning
				// false still lets the touch reach the popup's own handling.
				int height = layout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mPopupWindow.dismiss();
					}
				}
				return false;
			}
		});
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onDestroy() {
		// Emptied here so that the next instance's initView seeds indexes 0 to 2 into empty lists
		// again.
		ImageBitmap.bmp.clear();
		ImageBitmap.drr.clear();
		super.onDestroy();
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluation);
		// Set before initTop and initView, because the listeners and popups they set up use
		// mActivity as their context.
		mActivity = this;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initTop();
		initView();
		// The back key finishes the screen through app, the same path as the top bar's left
		// button.
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
