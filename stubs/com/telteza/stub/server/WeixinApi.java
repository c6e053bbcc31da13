// Stands in for WeChat's OAuth web API (api.weixin.qq.com can't be reached here; the app builds
// those addresses from Constant.SERVER): /sns/oauth2/access_token trades the sign-in code that the
// WeChat SDK stand-in hands out for an access token of the WeChat user behind that code, and
// /sns/userinfo answers that user's profile for the token, both in WeChat's own JSON (no "code";
// errors as errcode / errmsg).
package com.telteza.stub.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class WeixinApi implements BackendServer.Api {
	private final Store store;
	/** access_token -> the code it was issued for */
	private final Map<String, String> tokens = new HashMap<String, String>();

	WeixinApi(Store store) {
		this.store = store;
	}

	@Override
	public JSONObject handle(Req req) {
		if (req.path.equals("/sns/oauth2/access_token")) {
			String code = req.str("code", "").trim();
			if (code.length() == 0) {
				return Json.obj("errcode", 40029, "errmsg", "invalid code");
			}
			String token = "wx_token_" + code;
			tokens.put(token, code);
			return Json.obj("access_token", token, "expires_in", 7200, "refresh_token", "wx_refresh_" + code,
					"openid", openId(code), "scope", "snsapi_userinfo", "unionid", unionId(code));
		}
		String code = tokens.get(req.str("access_token", ""));
		if (code == null) {
			return Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
		}
		String openId = openId(code);
		return Json.obj("openid", openId, "nickname", "微信用户" + openId.substring(Math.max(0, openId.length() - 6)),
				"sex", 1, "province", "广东", "city", "深圳", "country", "中国",
				"headimgurl", store.base + "/files/weixin_" + openId, "unionid", unionId(code));
	}

	private static String openId(String code) {
		return "openid_" + code;
	}

	private static String unionId(String code) {
		return "unionid_" + code;
	}
}
