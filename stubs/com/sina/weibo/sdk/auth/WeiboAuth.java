// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuth (the Weibo servers are not reachable
// here). It acts as a Weibo user who allows the app: anthorize answers onComplete, on the main thread,
// with uid, access_token, refresh_token and expires_in made from the app key.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class WeiboAuth {
	private static final String EXPIRES_IN = "157679999";

	private final Context context;
	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public void anthorize(final WeiboAuthListener listener) {
		if (listener == null) {
			return;
		}
		final Bundle values = new Bundle();
		String uid = uidFor(appKey);
		values.putString("uid", uid);
		values.putString("access_token", "weibo_token_" + appKey);
		values.putString("refresh_token", "weibo_refresh_" + appKey);
		values.putString("expires_in", EXPIRES_IN);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** A numeric Weibo uid, the same for every sign-in with one app key. */
	private static String uidFor(String appKey) {
		return String.valueOf(1000000000L + Math.abs((long) String.valueOf(appKey).hashCode()));
	}
}
