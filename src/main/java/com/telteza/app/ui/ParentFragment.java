package com.telteza.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

import com.project.request.BBAsyncHttpClient;

/**
 * Base of the older fragments. It owns one HTTP client, whose requests made with the hosting
 * activity as context are cancelled on destroy, and an optional broadcast receiver registered
 * with registerMyReceiver and removed on destroy.
 */
public class ParentFragment extends Fragment {
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	// 接收广播
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				onMyBroadcastReceive(intent, intent.getAction());
			}
		}
	}

	private MyBroadcastReceiver mBroadcastReceiver;

	/**
	 * Listens for the action on the hosting activity until this fragment is destroyed. A second
	 * call replaces the earlier receiver.
	 */
	protected void registerMyReceiver(String action) {
		IntentFilter filter = new IntentFilter(action);
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		mBroadcastReceiver = new MyBroadcastReceiver();
		getActivity().registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * @Method: onMyBroadcastReceive
	 * @Description: 接收广播的回调函数
	 */
	protected void onMyBroadcastReceive(Intent intent, String action) {

	}

	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			if (mBroadcastReceiver != null) {
				getActivity().unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
			if (mHttpClient != null) {
				mHttpClient.cancelRequests(getActivity(), true);
			}
		}
		super.onDestroy();
	}
}
