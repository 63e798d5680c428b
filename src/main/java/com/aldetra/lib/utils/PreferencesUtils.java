package com.aldetra.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，所有键值保存在同一个文件中
 */
public class PreferencesUtils {

	private static final String PREFERENCE_NAME = "myeat";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return get(context).getString(key, defaultValue);
	}

	public static boolean putString(Context context, String key, String value) {
		return get(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return get(context).edit().putBoolean(key, value).commit();
	}
}
