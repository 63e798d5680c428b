package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share and third-party sign-in SDK's entry point: it hands out the platforms
 * by name; starting and stopping it do nothing.
 */
public class ShareSDK {

	/**
	 * Empty here; the share SDK initialises itself in this call.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
