// Stand-in for the AMap search SDK's com.amap.api.services.core.LatLonPoint (not available here).
package com.amap.api.services.core;

public class LatLonPoint {
	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
