// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.models.User (not available here).
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String idstr;
	public String screen_name;
	public String name;
	public String location;
	public String gender;
	public String profile_image_url;
	public String avatar_large;

	/** Returns null when the text is empty or not a JSON object. */
	public static User parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			return null;
		}
		User user = new User();
		user.id = json.optString("id", "");
		user.idstr = json.optString("idstr", "");
		user.screen_name = json.optString("screen_name", "");
		user.name = json.optString("name", "");
		user.location = json.optString("location", "");
		user.gender = json.optString("gender", "");
		user.profile_image_url = json.optString("profile_image_url", "");
		user.avatar_large = json.optString("avatar_large", "");
		return user;
	}
}
