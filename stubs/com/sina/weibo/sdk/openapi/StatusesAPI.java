// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.StatusesAPI (the Weibo Open API is not
// reachable here). Posting a status answers with the new status JSON, created_at first as Weibo sends it.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatusesAPI {
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Posts a status with a picture taken from imageUrl. */
	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
			RequestListener listener) {
		post(status, listener);
	}

	/** Posts a status with a picture. */
	public void upload(String status, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		post(status, listener);
	}

	private void post(String status, RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			if (listener != null) {
				listener.onWeiboException(new WeiboException("invalid_access_token"));
			}
			return;
		}
		long id = System.currentTimeMillis();
		JSONObject json = new JSONObject();
		try {
			json.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(id)));
			json.put("id", id);
			json.put("idstr", String.valueOf(id));
			json.put("text", status);
			JSONObject user = new JSONObject();
			user.put("idstr", accessToken.getUid());
			json.put("user", user);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		AsyncWeiboRunner.deliver(listener, json.toString());
	}
}
