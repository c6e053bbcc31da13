// Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem (not available here).
package com.amap.api.services.core;

public class PoiItem {
	/**
	 * Unlike the SDK's PoiItem, there is no getPoiId or getLatLonPoint.
	 */
	private final String poiId;
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
