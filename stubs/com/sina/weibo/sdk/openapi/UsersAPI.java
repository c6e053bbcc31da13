// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.UsersAPI (the Weibo Open API is not
// reachable here). show() answers with the users/show JSON of the signed-in user for the token.
// The avatar URLs point at this machine (the telteza.server address), so showing them reaches no outside host.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			if (listener != null) {
				listener.onWeiboException(new WeiboException("invalid_access_token"));
			}
			return;
		}
		String idstr = String.valueOf(uid);
		String avatar = System.getProperty("telteza.server", "http://127.0.0.1:18080") + "/files/weibo_" + idstr + "_";
		String suffix = idstr.substring(Math.max(0, idstr.length() - 6));
		JSONObject user = new JSONObject();
		try {
			user.put("id", uid);
			user.put("idstr", idstr);
			user.put("screen_name", "微博用户" + suffix);
			user.put("name", "微博用户" + suffix);
			user.put("province", "44");
			user.put("city", "3");
			user.put("location", "广东 深圳");
			user.put("description", "");
			user.put("gender", "m");
			user.put("profile_image_url", avatar + "50");
			user.put("avatar_large", avatar + "180");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		AsyncWeiboRunner.deliver(listener, user.toString());
	}
}
