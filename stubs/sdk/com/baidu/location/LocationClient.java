package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device location SDK's client: start()
 * delivers one fix, on the main thread, to the registered listeners unless stop() comes first.
 * The fix's coordinates come from the system properties location.latitude and
 * location.longitude and its city from location.city (null when unset); without coordinates
 * the fix failed and the listeners get null.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** The options don't change the stand-in's fix. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String latitude = System.getProperty("location.latitude");
				String longitude = System.getProperty("location.longitude");
				// Null when the coordinates are unset here; the location SDK instead passes a fix
				// whose getLocType() reports the failure.
				BDLocation location = latitude == null || longitude == null ? null
						: new BDLocation(System.getProperty("location.city"),
								Double.parseDouble(latitude), Double.parseDouble(longitude));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
