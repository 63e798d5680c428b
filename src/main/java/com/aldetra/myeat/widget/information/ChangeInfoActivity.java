/*
 * Edits the user's name, phone and avatar, with the fields prefilled from the launching intent. A
 * popup offers the camera or the album, and the chosen bitmap and path go into ImageBitmap's
 * static lists before UpLoadService is started to post them. The service leaves its reply in
 * ImageBitmap.returnStr, and Save parses that reply to learn the uploaded URL. Save refuses to run
 * while is_Image marks an upload in flight, and onDestroy clears the shared statics.
 */
package com.aldetra.myeat.widget.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.CircleImageView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout mBtnSelect;
	private CircleImageView mIcon;
	private EditText mUsername, mPhone;
	private TextView mSave;
	// imageUrl starts empty and is set only by a successful upload reply, so Save sends an empty
	// avatar value until then.
	private String session_id, imageUrl = "";
	
	private String capturePath;            // 照片全路径                               
	private String out_file_path = Environment.getExternalStorageDirectory() + "/eat/pictures/";  // 文件夹路径    
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	// -1 means no upload is pending or the last one failed; 0 means an upload was started but its
	// reply has not been read; 1 means the upload succeeded and imageUrl holds its URL.
	private int is_Image = -1;
	
	private void initView() {
		mBtnSelect = (LinearLayout) findViewById(R.id.change_info_btn);
		mIcon = (CircleImageView) findViewById(R.id.change_info_icon);
		mUsername = (EditText) findViewById(R.id.change_info_name);
		mPhone = (EditText) findViewById(R.id.change_info_phone);
		mSave = (TextView) findViewById(R.id.change_info_save);

		mBtnSelect.setOnClickListener(this);
		mSave.setOnClickListener(this);
		
		// 数据初始化
		Intent intent = getIntent();
		mUsername.setText(intent.getStringExtra("username"));
		mPhone.setText(intent.getStringExtra("phone"));
		String avatar = intent.getStringExtra("avatar");
		// Absolute URLs are used as given; a relative path such as "img/a.jpg" gets the fixed host
		// prefix put in front of it.
		if (StringUtils.isNotEmpty(avatar)) {
			if(avatar.startsWith("http")){
				imageLoader.displayImage(avatar, mIcon, options, listener);
				LogUtils.e("avatar=", avatar);
			}else{
				imageLoader.displayImage("http://www.shop.example/"+avatar, mIcon, options, listener);
				LogUtils.e("avatar=", "http://www.shop.example/"+avatar);
			}
		} else {
			mIcon.setImageResource(R.drawable.img_default);
		}
		
		// The file name is fixed, so each capture overwrites the previous one.
		capturePath = out_file_path + "picture" + ".jpg";
	}
	
	private void initTop() {
		View mView = findViewById(R.id.change_info_top);
 		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.change_info);
	}
	
	@Override
	public void onClick(View v) {
		// The popup buttons share this listener. Their IDs can only be clicked once
		// getSelectLayout has created mPopupWindow.
		switch (v.getId()) {
		case R.id.change_info_btn:
			getSelectLayout(v);
			break;
		case R.id.change_info_save:
			GetSave();
			break;
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		case R.id.select_image_take_photo:
			mPopupWindow.dismiss();
			takePic();
			break;
		case R.id.select_image_photo_album:
			mPopupWindow.dismiss();
			Intent intent = new Intent(mActivity, AlbumActivity.class);
			// Request code 2 selects the album branch in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.select_image_cancel:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	private void takePic() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // 检查SD卡是否存在
            // SD卡已经安装插入
            File dir = new File(out_file_path);
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // only shows when cacheToLocal cannot open the file.
            if (!dir.exists())
                dir.mkdirs();
            // 照相部分的操作
            try {
                // No output file is passed, so the camera hands back only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent intent1 = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent1.putExtra(
                        "android.intent.extra.screenOrientation", 1);
                // Request code 1 selects the camera branch in onActivityResult.
                startActivityForResult(intent1, 1);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(this, "获取相机失败", Toast.LENGTH_LONG).show();
            }
        } else{
        	ToastUtils.show(mActivity, "请确认已经插入SD卡");
        }
    }
	
	private void GetSave() {
		// The upload runs on the service thread and only leaves its reply in
		// ImageBitmap.returnStr, empty when the post failed. The reply is read here so that
		// is_Image and imageUrl are up to date before the check below.
		if(ImageBitmap.returnStr != null){
			getReturnInfo(ImageBitmap.returnStr);
		}
		// Both values are trimmed, so a field holding only spaces counts as empty.
		String username = mUsername.getText().toString().trim();
		String mobile = mPhone.getText().toString().trim();
		if (StringUtils.isEmpty(username)) {
			ToastUtils.show(mActivity, "用户名不能为空");
		} else if (StringUtils.isEmpty(mobile)) {
			ToastUtils.show(mActivity, "手机号不能为空");
		}else if(is_Image==0){
			ToastUtils.show(mActivity, "正在上传头像,请稍后再保存!!!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("mobile", mobile);
			map.put("avatar", imageUrl);
			// The reply is parsed as a list of ReturnInfo, and the callback reads only its first
			// element.
			HttpRequest request = new HttpRequest.Builder(mActivity,
					Config.getUpdateImageUrl(session_id)).postValue(map)
					.isShowAnimation(true)
					.listType(new TypeToken<ArrayList<ReturnInfo>>() {
					}.getType()).builder();
			request.addDataListListener(new HttpRequest.GetDataListListener() {

				@Override
				public void getDataList(ArrayList<Object> list) {
					if (list != null && list.size() > 0) {
						ReturnInfo entity = (ReturnInfo) list.get(0);
						// Flags other than 1, -1, -2 and -3 get no message.
						int flag = entity.getFlag();
						if (1 == flag) {
							ToastUtils.show(mActivity, "个人信息保存成功");
	 						app.finishLastActivity();
	 					}else if(-1 == flag){
	 						ToastUtils.show(mActivity, "您不是会员,您不能修改个人信息");
	 					}else if(-2 == flag){
							ToastUtils.show(mActivity, "请正确填写手机号码");
						}else if(-3 == flag){
							ToastUtils.show(mActivity, "手机号码已存在不能修改");
						}
					}
				}
			});
		}
	}
	
	// 相机、相册返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:    //相机
			// Only a result that carries the bitmap is used; otherwise the icon and the shared
			// lists stay as they were.
			if (data != null//没有数据的时候直接返回    
					&& data.hasExtra("data")) {//如果有数据存在,拿到这个数据,并保存到路径中    
				Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
				mIcon.setImageBitmap(bmp);
				// GetUpLoad checks drr, while UpLoadService sends whatever is in bmp.
				ImageBitmap.drr.add(capturePath);
				ImageBitmap.bmp.add(bmp);
				cacheToLocal(bmp);
			}
			break;
		case 2:   //相册
			// AlbumActivity reports a pick with result code 2 and puts the file path in "photo".
			if(resultCode==2&&data.hasExtra("photo")) {
				String path = data.getStringExtra("photo");
				ImageBitmap.drr.add(path);
				Bitmap mBitmap = null;
				try {
					// On IOException mBitmap stays null; the path is already in drr, but nothing
					// is added to bmp.
					mBitmap = ImageBitmap.revitionImageSize(path);
					ImageBitmap.bmp.add(mBitmap);
					mIcon.setImageBitmap(mBitmap);
				} catch (IOException e) {
					LogUtils.e("fileerr", String.valueOf(e.getMessage()));
				}
				// A photo that could not be read is not uploaded, so Save is not held up.
				if (mBitmap != null) {
					GetUpLoad();
				}
			}
			break;
		default:
			break;
		}
	}
	
	// 保存拍照图片到本地并上传
	private void cacheToLocal(Bitmap bmp) {
		// The thumbnail is saved as JPEG at capturePath, overwriting any earlier capture.
		File file = new File(capturePath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e1) {
			LogUtils.e("fileerr", String.valueOf(e1.getMessage()));
		}// 获取文件的输出流对象    
		// Quality 100 is the highest JPEG quality setting. If opening the file failed, nothing is
		// written.
		if (bos != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 压缩 100 表示不压缩
			try {
				bos.flush();// 刷新缓冲区    
				bos.close();
			} catch (IOException e) {
				LogUtils.e("err", e.toString());
			}
		}
		// The upload starts even if the file could not be written, because the service sends the
		// in-memory bitmap, not this file.
		GetUpLoad();
	}
	
	private void GetUpLoad(){
		if(ImageBitmap.drr.size()>0){
			// This marks an upload as in flight; Save stays blocked until getReturnInfo reads a
			// reply.
			is_Image = 0;
			// Save waits for this upload's reply, not an earlier one.
			ImageBitmap.returnStr = null;
			// The URL depends on the session. The service reads this field and then nulls it, so
			// it must be set before startService.
			ImageBitmap.imageUpload = Config.getUpLoadAvatarUrl(session_id);
			Intent intent = new Intent(mActivity, UpLoadService.class);            
			startService(intent);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void getSelectLayout(View v) {
		View mView = LayoutInflater.from(mActivity).inflate(R.layout.select_image_layout, null);
		// The popup fills the screen, so the dimmed area covers everything above the button panel.
		mPopupWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		final LinearLayout layout = (LinearLayout) mView.findViewById(R.id.select_image_layout);
		Button mCancel, mPhoto, mAlbum;
		mPhoto = (Button) mView.findViewById(R.id.select_image_take_photo);
		mAlbum = (Button) mView.findViewById(R.id.select_image_photo_album);
		mCancel = (Button) mView.findViewById(R.id.select_image_cancel);
		mPhoto.setOnClickListener(this);
		mAlbum.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.anim_popupwindow);
		// This is a translucent black backdrop. Together with outside touches it lets a tap off
		// the panel close the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// If a touch is released above the top of the button panel, the popup closes. For
				// example, with the panel top at 1500, a release at y 900 dismisses it.
				int height = layout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mPopupWindow.dismiss();
					}
				}
				// Returning false lets the touch go on to the buttons, so their clicks still fire.
				return false;
			}
		});
		// 显示窗口    
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置窗口显示的位置    
	}
	
	@Override
	protected void onDestroy() {
		// The statics outlive this screen. Clearing them keeps a later instance from reusing
		// leftover bitmaps, paths, a reply or a URL.
		ImageBitmap.bmp.clear();
		ImageBitmap.drr.clear();
		ImageBitmap.returnStr = null;
		ImageBitmap.imageUpload = null;
		super.onDestroy();
	}
	//获取返回信息
	protected void getReturnInfo(String str){
		try {
			// The reply must be a JSON array. An empty array makes get(0) throw, which the catch
			// below handles.
			ReturnInfo entity = (ReturnInfo) GsonUtils.fromJsonArray(str,new TypeToken<ArrayList<ReturnInfo>>(){}.getType()).get(0);
			int flag = entity.getFlag();
			if(1 == flag){
				is_Image = 1;
				imageUrl = entity.getUrl();
				LogUtils.e("===", "图片上传成功!!!");
			   	// Clearing the reply means later Save calls skip parsing, while is_Image stays 1
			   	// and imageUrl keeps the URL.
			   	ImageBitmap.drr.clear();
			   	ImageBitmap.returnStr = null;
				ImageBitmap.imageUpload = null;
			} else {
				// A refused upload no longer holds up Save, which keeps the current avatar.
				is_Image = -1;
			}
		} catch (Exception e) {
			// Nor does an upload that got no reply, or one that can't be read.
			is_Image = -1;
			LogUtils.e("err", String.valueOf(e.getMessage()));
		}
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_info);
		mActivity = this;
		// Both the upload URL and the save URL are built from session_id, so it is set before any
		// click can reach them.
		session_id = app.SessionId;
		initTop();
		initView();
		
		mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
