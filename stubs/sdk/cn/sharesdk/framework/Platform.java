package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for a share and sign-in platform of the share SDK.
 * A platform is never already authorised. showUser completes, off the main thread as a network
 * call would, with the user named by the system properties sharesdk.user.id and
 * sharesdk.user.name (the name defaults to the id), and reports an error when no id is set.
 */
public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always false here, unlike the share SDK, which answers true while the platform holds a valid
	 * authorisation.
	 */
	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	/** Signs the user in and reads their profile; the account argument is not used. */
	public void showUser(String account) {
		new Thread() {
			@Override
			public void run() {
				String id = System.getProperty("sharesdk.user.id");
				if (id == null) {
					listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("no user signed in"));
					return;
				}
				String userName = System.getProperty("sharesdk.user.name", id);
				db.set(id, UUID.randomUUID().toString(), userName, "");
				// the profile as each platform names its fields
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("name", userName);
				res.put("nickname", userName);
				res.put("profile_image_url", "");
				res.put("headimgurl", "");
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		}.start();
	}

	public void removeAccount() {
		db.set(null, null, null, null);
	}
}
