/*
 * Runs the "more" screen: a list of six actions, a top bar, and a background request for partner
 * data. The icon and title arrays are parallel, so index i in each forms row i, and the switch in
 * onItemClick depends on that same order. onCreated builds the top bar and the list, then starts
 * the request; its callback fills mPhone and mPartList, and the partners row hands mPartList on to
 * the next screen. The logout and change-password rows first check app.SessionId, and the back key
 * is passed up to the parent activity.
 */
package com.aldetra.myeat.widget.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.update.UpdateManager;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.AppContext;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.entity.PartnersEntity;
import com.aldetra.myeat.frame.util.SharesUtils;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.more.adapter.MoreAdapter;
import com.aldetra.myeat.widget.partners.PartnersActivity;
import com.aldetra.myeat.widget.password.ChangePasswordActivity;

import java.util.ArrayList;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity implements OnItemClickListener {
	//图片
	private int[] icon = {R.drawable.more_version_update, R.drawable.more_clear_the_cache, R.drawable.more_share, R.drawable.more_collection, R.drawable.more_log_out, R.drawable.more_change_password};
	//标题
	private int[] title = {R.string.version_update, R.string.clear_the_cache, R.string.share, R.string.partners, R.string.log_out, R.string.change_the_password};
	private ListView mListView;
	private Activity mActivity;
	private MoreAdapter mAdapter;
	/**
	 * Stays null until the partner request returns a non-empty list, so a tap on the partners row
	 * before then passes null on.
	 */
	private ArrayList<AdvEntity> mPartList;
	private Resources mResources;
	private String mPhone;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView; calling them in
		// the other order throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		mActivity = this;
		mResources = getResources();
		// initTop and initView look up views by id, so they must run after setContentView;
		// initData runs last because only its callback fills the partner fields.
		initTop();
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The anonymous TypeToken subclass captures the generic type ArrayList<PartnersEntity>, so
		// each element of the response is parsed as a PartnersEntity.
		HttpRequest request = new HttpRequest.Builder(mActivity, Config.getMoreUrl()).isShowAnimation(true).listType(new TypeToken<ArrayList<PartnersEntity>>() {}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				// Only the first element is read; a null or empty list leaves mPhone and mPartList
				// as they were.
				if (null != list && list.size() > 0) {
					PartnersEntity data = (PartnersEntity) list.get(0);
					if (null != data) {
						mPhone = data.getService_phone();
						// Each response builds a new list from the entity's adv entries instead of
						// adding to the old one.
						mPartList = new ArrayList<AdvEntity>();
						mPartList.addAll(data.getAdv());
					}
				}
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.more_list);
		// The adapter gets both arrays; their order sets the positions that onItemClick switches
		// on.
		mAdapter = new MoreAdapter(mActivity, icon, title);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 初始化top栏
	 */
	private void initTop() {
		View mView = findViewById(R.id.more_top);
		TopManager body = new TopManager(mView);
		body.setTitle(R.string.more);
		body.setLeftImageVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the array order: 0 update, 1 clear cache, 2 share, 3 partners, 4 log
		// out, 5 change password, so reordering the arrays means changing these cases too.
		switch (position) {
				//版本更新
			case 0:
				getUpdate();
				break;
				//清除缓存
			case 1:
				clearCache();
				break;
				//分享
			case 2:
				// Passes the clicked list view and an empty string, and keeps no reference to the
				// created object.
				new SharesUtils(mActivity, parent, "");
				break;
				//合作伙伴
			case 3:
				Intent intent = new Intent(mActivity, PartnersActivity.class);
				Bundle bundle = new Bundle();
				// The list goes into the bundle as a Serializable under the key "partners"; it may
				// still be null if the request has not returned.
				bundle.putSerializable("partners", mPartList);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				//退出登陆
			case 4:
				// A non-empty SessionId counts as logged in; both null and "" lead to the
				// not-logged-in toast.
				if (!TextUtils.isEmpty(app.SessionId)) {
					// LoginActivity is started once the user confirms in the dialog.
					getLogoutDialog();
				} else {
					ToastUtils.show(mActivity, "您还未登录!!!");
				}
				break;
				//修改密码
			case 5:
				if (!TextUtils.isEmpty(app.SessionId)) {
					Intent changePassword = new Intent(mActivity, ChangePasswordActivity.class);
					startActivity(changePassword);
				} else {
					ToastUtils.show(mActivity, "您还未登录!!!");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 版本更新
	 */
	private void getUpdate() {
		// The update manager gets the app cache directory as a path string and the update address
		// from Config.
		UpdateManager manager = new UpdateManager(mActivity, AppContext.getCachePath(mActivity).toString(), Config.getUpdateUrl());
		manager.update("").showNewestVersionToast(true);
	}

	/**
	 * 清空缓存
	 */
	private void clearCache() {
		// The left button confirms and the right button cancels; touches outside the dialog do not
		// close it.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle(mResources.getString(R.string.prompt))
				.withMessage(mResources.getString(R.string.clear_the_cache))
				.withDuration(300)
				.withEffect(Effectstype.RotateBottom)
				.isCancelableOnTouchOutside(false)
				.withButtonLeftText(mResources.getString(R.string.sure))
				.withButtonRightText(mResources.getString(R.string.cancel))

		.setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				final ProgressDialog mProgressDialog;
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The spinner cannot be cancelled by the user; only the background thread below
				// dismisses it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				// Both image caches are cleared and the "search" and "history" tables emptied on
				// the calling thread, before the timer thread starts.
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
				DBHelper db = new DBHelper(mActivity);
				db.deleteAll("search");
				db.deleteAll("history");
				// The thread only waits: the spinner stays up for at least 1000 ms after the
				// clearing work, then closes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mProgressDialog.dismiss();
					}
				}).start();
			}
		}).setButtonRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});

		dialogBuilder.show();
	}

	/**
	 * 退出登陆
	 */
	private void getLogoutDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mActivity);
		dialogBuilder.withTitle(mResources.getString(R.string.prompt))
				.withMessage(mResources.getString(R.string.whether_log_out))
				.withDuration(500)
				.withEffect(Effectstype.RotateBottom)
				.isCancelableOnTouchOutside(false)
				.withButtonLeftText(mResources.getString(R.string.sure))
				.withButtonRightText(mResources.getString(R.string.cancel))

		.setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing SessionId makes rows 4 and 5 treat the user as logged out; the four
				// stored keys below are set to "" rather than removed.
				app.SessionId = "";
				//清空授权信息
				PreferencesUtils.putString(mActivity, "weiboId", "");
				PreferencesUtils.putString(mActivity, "token", "");
				PreferencesUtils.putString(mActivity, "code", "");
				PreferencesUtils.putString(mActivity, "user_id", "");
				dialogBuilder.dismiss();
				Intent logout = new Intent(mActivity, LoginActivity.class);
				startActivity(logout);
			}
		}).setButtonRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});

		dialogBuilder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// getParent() is non-null only when this activity is embedded in another, so the back
			// key is handled by that host activity.
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
