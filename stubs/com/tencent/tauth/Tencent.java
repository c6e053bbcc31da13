// Stand-in for the QQ connect SDK's com.tencent.tauth.Tencent (the QQ app and servers are not reachable here).
// It acts as a QQ user who allows every request: login answers onComplete with openid, access_token
// and expires_in made from the app id, and shares to QQ or Qzone answer onComplete with ret 0.
// Answers arrive on the main thread. As in the SDK, createInstance keeps one instance per app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String EXPIRES_IN = "7776000";
	private static Tencent instance;

	private final QQToken token;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent(String appId) {
		this.token = new QQToken(appId);
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		if (instance == null || !instance.token.getAppId().equals(appId)) {
			instance = new Tencent(appId);
		}
		return instance;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String appId = token.getAppId();
		String openId = "openid_" + appId;
		String accessToken = "qq_token_" + appId;
		token.setOpenId(openId);
		token.setAccessToken(accessToken, EXPIRES_IN);
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", accessToken);
			json.put("expires_in", EXPIRES_IN);
			json.put("pay_token", "pay_" + accessToken);
			json.put("msg", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		complete(listener, json);
		return 0;
	}

	public void logout(Context context) {
		token.setAccessToken(null, "0");
		token.setOpenId(null);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, shareResult());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, shareResult());
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	private JSONObject shareResult() {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	private void complete(final IUiListener listener, final JSONObject response) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
