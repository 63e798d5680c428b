package com.aldetra.lib.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.aldetra.lib.R;
import com.aldetra.lib.net.HttpUtil;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：向检测地址要最新版本，比本应用的versionCode新时弹框提示；确定后下载安装包
 * (通知栏显示进度)，存到保存目录后打开安装。检测地址返回一个对象：
 * {"version_code":"2","version_name":"1.1","url":"安装包地址","log":"更新说明"}
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private static final String CHANNEL = "update";
	private static final int NOTIFY_ID = 1;
	private final Activity mActivity;
	private final String mSaveDir;
	private final String mCheckUrl;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mShowNewest;

	public UpdateManager(Activity activity, String saveDir, String checkUrl) {
		mActivity = activity;
		mSaveDir = saveDir;
		mCheckUrl = checkUrl;
	}

	/** 在后台检测更新，param接在检测地址后面 */
	public UpdateManager update(final String param) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpUtil.getHttp(mCheckUrl + param);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						checked(result);
					}
				});
			}
		}).start();
		return this;
	}

	/** 已是最新版本(或检测失败)时是否提示 */
	public void showNewestVersionToast(boolean show) {
		mShowNewest = show;
	}

	private void checked(String result) {
		if (mActivity.isFinishing()) {
			return;
		}
		JsonObject version;
		int code;
		try {
			version = JsonParser.parseString(result).getAsJsonObject();
			code = Integer.parseInt(version.get("version_code").getAsString());
		} catch (Exception e) {
			if (mShowNewest) {
				ToastUtils.show(mActivity, "检查更新失败，请稍后重试");
			}
			return;
		}
		if (code > currentVersionCode()) {
			showUpdateDialog(version.get("version_name").getAsString(), version.get("url").getAsString(),
					version.has("log") ? version.get("log").getAsString() : "");
		} else if (mShowNewest) {
			ToastUtils.show(mActivity, "当前已是最新版本");
		}
	}

	private int currentVersionCode() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showUpdateDialog(String name, final String url, String log) {
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(mActivity);
		builder.withTitle("发现新版本 " + name).withMessage(log).withButtonLeftText("立即更新")
				.withButtonRightText("以后再说").withEffect(Effectstype.RotateBottom).withDuration(300)
				.setButtonLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
						download(url);
					}
				}).setButtonRightClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				}).show();
	}

	/** 下载安装包到保存目录，完成后打开安装 */
	private void download(final String url) {
		final File file = new File(mSaveDir, url.substring(url.lastIndexOf('/') + 1));
		final NotificationManager manager = (NotificationManager) mActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final RemoteViews views = new RemoteViews(mActivity.getPackageName(), R.layout.umeng_common_download_notification);
		views.setTextViewText(R.id.umeng_common_title, "正在下载 " + file.getName());
		final Notification.Builder notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新", NotificationManager.IMPORTANCE_LOW));
			notification = new Notification.Builder(mActivity, CHANNEL);
		} else {
			notification = new Notification.Builder(mActivity);
		}
		notification.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					long length = connection.getContentLength();
					long read = 0;
					int percent = -1;
					file.getParentFile().mkdirs();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
							read += n;
							if (length > 0 && read * 100 / length != percent) {
								percent = (int) (read * 100 / length);
								views.setProgressBar(R.id.umeng_common_progress_bar, 100, percent, false);
								views.setTextViewText(R.id.umeng_common_progress_text, percent + "%");
								manager.notify(NOTIFY_ID, notification.setContent(views).build());
							}
						}
					}
					done = true;
				} catch (Exception e) {
					LogUtils.e(TAG, String.valueOf(e));
				}
				final boolean ok = done;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						manager.cancel(NOTIFY_ID);
						if (ok) {
							install(file);
						} else {
							ToastUtils.show(mActivity, "下载失败，请稍后重试");
						}
					}
				});
			}
		}).start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
