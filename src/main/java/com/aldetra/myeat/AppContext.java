/*
 * A single static helper that picks the directory the app uses for cached files.
 */
package com.aldetra.myeat;

import android.content.Context;

import java.io.File;

/**
 * 应用路径
 */
public class AppContext {

	/** 缓存目录：外部缓存可用时用外部缓存，否则用内部缓存 */
	public static File getCachePath(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable, and that null
		// triggers the fallback.
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
