// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.LogoutAPI (the Weibo Open API is not
// reachable here). logout answers {"result":"true"}.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {
	private final Oauth2AccessToken accessToken;

	public LogoutAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void logout(RequestListener listener) {
		AsyncWeiboRunner.deliver(listener, "{\"result\":\"true\"}");
	}
}
