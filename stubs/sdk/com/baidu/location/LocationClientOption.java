package com.baidu.location;

/** Stand-in for the location SDK's request options, which the stand-in's fix ignores (see {@link LocationClient}). */
public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored here; in the SDK a span of 1000 ms or more repeats the fix.
	 */
	public void setScanSpan(int scanSpan) {
	}
}
