package com.telteza.app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.project.request.BBAsyncHttpClient;

/**
 * Base of the older screens. It owns one HTTP client, whose requests made with this activity as
 * context are cancelled on destroy.
 */
public class ParentActivity extends FragmentActivity {
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	@Override
	protected void onDestroy() {
		if (mHttpClient != null) {
			mHttpClient.cancelRequests(this, true);
		}
		super.onDestroy();
	}

	/**
	 * True when the active network is connected.
	 */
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
}
