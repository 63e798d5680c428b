package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for the share SDK's one-step share: a share completes
 * locally and sends nothing.
 */
public class OnekeyShare {

	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	/**
	 * Opens nothing here, unlike the share SDK's share dialog.
	 */
	public void show(Context context) {
	}
}
