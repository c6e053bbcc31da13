// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (not available here).
// Fixes come from android's LocationManager (network provider, or GPS when enabled); the city and
// address are looked up with android's Geocoder. A minTime of -1 asks for one fix only, as in the SDK.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
	/** Error code reported when no location provider can be used. */
	private static final int ERROR_NO_PROVIDER = 33;

	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> listeners =
			new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		final boolean once = minTime == -1;
		// Any provider other than GPS, and GPS after setGpsEnable(false), is served by android's
		// network provider.
		String androidProvider = gpsEnable && LocationManager.GPS_PROVIDER.equals(provider)
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (once) {
					removeUpdates(listener);
				}
				listener.onLocationChanged(toAMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		try {
			locationManager.requestLocationUpdates(androidProvider, Math.max(minTime, 0L),
					minDistance, forward, Looper.getMainLooper());
			listeners.put(listener, forward);
			// The cached fix goes through forward, so a one-shot request (minTime -1) can be
			// answered by this old fix and unregister before a fresh one arrives.
			final Location last = locationManager.getLastKnownLocation(androidProvider);
			if (last != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						LocationListener current = listeners.get(listener);
						if (current != null) {
							current.onLocationChanged(last);
						}
					}
				});
			}
		} catch (RuntimeException e) {
			// Android throws here when the provider does not exist or location permission is
			// missing; the listener then gets a fix with error code 33 and no coordinates.
			final AMapLocation failed = new AMapLocation(androidProvider);
			failed.setAMapException(new AMapLocException(ERROR_NO_PROVIDER, String.valueOf(e.getMessage())));
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLocationChanged(failed);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			locationManager.removeUpdates(forward);
		}
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					aMapLocation.setCity(address.getLocality());
					aMapLocation.setAddress(address.getMaxAddressLineIndex() >= 0
							? address.getAddressLine(0) : address.getFeatureName());
				}
			} catch (IOException e) {
				// The fix is still reported, without city and address.
			}
		}
		return aMapLocation;
	}
}
