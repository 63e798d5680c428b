/*
 * Application subclass that restores the saved session on startup and removes closed activities
 * from the activities list it shares with App.
 */
package com.aldetra.myeat;

import android.app.Activity;

import com.aldetra.lib.App;
import com.aldetra.lib.utils.PreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 应用入口
 */
public class EatApp extends App {

	@Override
	public void onCreate() {
		super.onCreate();
		// 登录时会话同时存入配置 code，重新启动后从中恢复
		SessionId = PreferencesUtils.getString(this, "code");
	}

	/** 界面关闭时从链表中移除，使 finishLastActivity 总是关闭当前界面 */
	public void unregisterActivity(Activity activity) {
		// An explicit Iterator is used because removing inside a for-each loop would throw
		// ConcurrentModificationException. Every entry that matches is removed, so duplicates are
		// cleared too.
		Iterator<WeakReference<Activity>> iterator = activities.iterator();
		while (iterator.hasNext()) {
			// The comparison is by identity.
			if (iterator.next().get() == activity) {
				iterator.remove();
			}
		}
	}

	@Override
	protected void beforeExit() {
	}
}
