package cn.jpush.android.api;

/**
 * Stand-in for the push service's client interface: the name of the broadcast the service sends
 * to the app when the user opens a notification, and of its extras. Nothing here receives
 * pushes; a test sends that broadcast as the service would.
 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.api.TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.api.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";
}
