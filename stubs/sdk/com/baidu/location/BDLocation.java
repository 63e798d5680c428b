package com.baidu.location;

/** Stand-in for the location SDK's fix: city and coordinates (see {@link LocationClient}). */
public class BDLocation {

	private final String city;
	private final double latitude;
	private final double longitude;

	BDLocation(String city, double latitude, double longitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
