package com.telteza.app.ui;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.project.request.BBAsyncHttpClient;
import com.telteza.app.SessionManager;
import com.telteza.app.ui.account.LoginManager;

/**
 * Base fragment. Like SubclassActivity it owns one HTTP client, whose requests made with the
 * hosting activity as context are cancelled on destroy, and one AMap location session, which is
 * torn down on every pause.
 */
public class BaseFragment extends Fragment implements AMapLocationListener {
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	@Override
	public void onPause() {
		stopLocation();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mHttpClient != null && getActivity() != null) {
			mHttpClient.cancelRequests(getActivity(), true);
		}
		super.onDestroy();
	}

	/**
	 * @Method: isLogin
	 * @Description: 判断是否登录; without a session the login screen opens and false is returned
	 */
	protected boolean isLogin() {
		if (!SessionManager.getInstance().isLogin()) {
			LoginManager.getInst().jumpToLogin(getActivity());
			return false;
		}
		return true;
	}

	public boolean isConnect(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return info.getState() == NetworkInfo.State.CONNECTED;
			}
		}
		return false;
	}

	/**
	 * Records a guide action through the hosting activity, which keeps the per-user counters.
	 */
	public void homeGuideData(Context context, boolean parise, boolean chat, boolean shai, int imgId) {
		if (context instanceof SubclassActivity) {
			((SubclassActivity) context).homeGuideData(context, parise, chat, shai, imgId);
		}
	}

	protected LocationManagerProxy mLocationManagerProxy;
	protected double mLatitude;
	protected double mLongitude;
	protected String mArea;
	protected String mCity;

	/**
	 * @Method: location
	 * @Description: 开启定位
	 */
	protected void location() {
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
			mLocationManagerProxy.setGpsEnable(false);
		}
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	}

	/**
	 * @Method: stopLocation
	 * @Description: 关闭定位
	 */
	protected void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only a fix without error replaces the last known values.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			mLatitude = aMapLocation.getLatitude();
			mLongitude = aMapLocation.getLongitude();
			mArea = aMapLocation.getAddress();
			mCity = aMapLocation.getCity();
		}
	}
}
