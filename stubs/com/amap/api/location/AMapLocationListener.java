// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (not available here).
// As in that SDK it extends android's LocationListener.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
