// Stand-in for the QQ connect SDK's com.tencent.connect.UserInfo (the QQ servers are not reachable here).
// getUserInfo answers, on the main thread, with the profile of the token's user: a nickname and the
// avatar URLs (figureurl*, figureurl_qq_*), gender, province and city, in the QQ get_user_info format.
// The avatar URLs point at this machine (the telteza.server address), so showing them reaches no outside host.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (token == null || !token.isSessionValid()) {
					listener.onError(new UiError(100030, "token is invalid", null));
					return;
				}
				try {
					listener.onComplete(profile());
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage(), null));
				}
			}
		});
	}

	private JSONObject profile() throws JSONException {
		String openId = token.getOpenId() == null ? "" : token.getOpenId();
		String avatar = System.getProperty("telteza.server", "http://127.0.0.1:18080") + "/files/qqapp_" + token.getAppId() + "_" + openId + "_";
		JSONObject json = new JSONObject();
		json.put("ret", 0);
		json.put("msg", "");
		json.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
		json.put("gender", "男");
		json.put("province", "广东");
		json.put("city", "深圳");
		json.put("figureurl", avatar + "30");
		json.put("figureurl_1", avatar + "50");
		json.put("figureurl_2", avatar + "100");
		json.put("figureurl_qq_1", avatar + "40");
		json.put("figureurl_qq_2", avatar + "100");
		return json;
	}
}
