// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not available here).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** Reads uid, access_token, refresh_token and expires_in (seconds from now) from an authorize answer. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.setUid(values.getString("uid"));
			accessToken.setToken(values.getString("access_token"));
			accessToken.setRefreshToken(values.getString("refresh_token"));
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
				try {
					accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
				} catch (NumberFormatException e) {
					// An unreadable lifetime leaves the token without an expiry, so it is not valid.
				}
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0
				&& System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken == null ? "" : refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
