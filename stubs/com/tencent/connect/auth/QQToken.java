// Stand-in for the QQ connect SDK's com.tencent.connect.auth.QQToken (not available here):
// the app id with the signed-in user's openid, access token and expiry.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;
	private long expireTimeMillis;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** expiresIn is the token's lifetime in seconds, as a decimal string. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			// An unreadable lifetime leaves the token already expired.
		}
		this.expireTimeMillis = System.currentTimeMillis() + seconds * 1000L;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expireTimeMillis;
	}
}
