/*
 * Shows a share menu in a full-screen popup as soon as the object is built, so the parent view
 * passed in must already be attached to a window. The Sina Weibo, WeChat and WeChat Moments rows
 * each start a one-key share for their platform and then close the popup, while Cancel only closes
 * it. A touch interceptor also closes the popup when a finger lifts outside the menu's bounds. The
 * image URL is attached to a share only when it is neither null nor empty.
 */
package com.aldetra.myeat.frame.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aldetra.myeat.R;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class SharesUtils implements View.OnClickListener {

	private Activity	mActivity;
	private Resources mResources;
	private View mParent;
	// Created in initView and used by the touch interceptor, the click handler and every dismiss
	// call.
	private PopupWindow mPopupWindow;
	
	//菜单子项
	private LinearLayout mLayout,mSina,mWeChat,mMoments;
	private Button mCancel;
	
	//传递产品图片路径
	private String proImage;
	
	public SharesUtils(Activity activity,View parent,String imageUrl) {
		this.mActivity = activity;
		this.mParent = parent;
		this.proImage = imageUrl;
		this.mResources = mActivity.getResources();
		initView();
	}

	/**
	 * 初始化布局文件组件
	 */
	private void initView(){
		// A null root is passed, so the layout params in the inflated root are not resolved
		// against a parent; the popup's own MATCH_PARENT size applies instead.
		View mView = LayoutInflater.from(mActivity).inflate(R.layout.shares_layout, null);
		//新建一个具有宽度、高度的弹出窗口
		mPopupWindow = new PopupWindow(mView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout = (LinearLayout) mView.findViewById(R.id.shares_popup_window);
		mSina = (LinearLayout) mView.findViewById(R.id.share_sinaweibo);
		mWeChat = (LinearLayout) mView.findViewById(R.id.share_wechat);
		mMoments = (LinearLayout) mView.findViewById(R.id.share_wechatmoments);
		mCancel = (Button) mView.findViewById(R.id.shares_cancel);
		mSina.setOnClickListener(this);
		mWeChat.setOnClickListener(this);
		mMoments.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		
		//设置popupWindow外部区域是否可以点击
		mPopupWindow.setFocusable(true);
		// The popup fills the screen, so taps on its empty area still land inside the window; the
		// interceptor below closes it for those taps.
		mPopupWindow.setOutsideTouchable(true);
		
		//点击菜单区域以外时关闭popup窗口
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The menu bounds are read on every touch, so they stay correct after layout or
				// resizing.
				final int mTop = mLayout.getTop();
				final int mBottom = mLayout.getBottom();
				final int mLeft = mLayout.getLeft();
				final int mRight = mLayout.getRight();
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Only a finger lift is checked, so a drag that starts inside the menu and ends
				// outside it still closes the popup.
				if (event.getAction() == MotionEvent.ACTION_UP ) {
					if (x < mLeft || x > mRight) {
						mPopupWindow.dismiss();
					}
					if (y > mBottom || y < mTop) {
						mPopupWindow.dismiss();
					}
				}
				// Returning false passes the event on to normal dispatch, so taps on the menu rows
				// still reach onClick.
				return false;
			}
		});
		mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		// Each platform case starts the share before closing the popup; unknown ids do nothing.
		switch (v.getId()) {
		case R.id.share_sinaweibo:
			getShare(SinaWeibo.NAME);			
			mPopupWindow.dismiss();
			break;
		case R.id.share_wechat:
			getShare(Wechat.NAME);
			mPopupWindow.dismiss();
			break;
		case R.id.share_wechatmoments:
			getShare(WechatMoments.NAME);
			mPopupWindow.dismiss();
			break;
		case R.id.shares_cancel:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	// Called for each chosen platform, with the platform name taken from the SDK's platform class.
	@SuppressWarnings("deprecation")
	private void getShare(String plat) { 
		// The SDK is initialised again on every share rather than once per app.
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(mResources.getString(R.string.app_name));  
		oks.setText("拍来吃生鲜宅配，足不出户，新鲜到家。http://download.example/download/qr.php?id=PaiLaiChiNew");
		// An empty or missing URL sends the share without an image.
		if(proImage!=null&&!"".equals(proImage)){
			oks.setImageUrl(proImage);
		}
		oks.setSilent(true);
		// Naming a single platform makes the SDK share straight to it instead of asking the user
		// to choose.
		oks.setPlatform(plat);
		oks.setDialogMode();
		// 启动分享GUI
		oks.show(mActivity);
	}
}
