/*
 * Holds one search hit. praseFromJson copies userId, userNickname and userHeadSmall from a
 * JsonUtils wrapper through the setters, and newObject returns a new empty SearchUser.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A user found by search. userId is also the list cursor for paging.
 */
public class SearchUser implements EntityImp {

	private int userId;
	private String userNickname;
	private String userHeadSmall;

	@Override
	public SearchUser newObject() {
		return new SearchUser();
	}

	/**
	 * Keys match the field names exactly in camel case, unlike the underscored keys of some other
	 * entities, so the spelling here must follow the JSON keys.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setUserId(json.getInt("userId"));
		setUserNickname(json.getString("userNickname"));
		setUserHeadSmall(json.getString("userHeadSmall"));
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadSmall() {
		return userHeadSmall;
	}

	public void setUserHeadSmall(String userHeadSmall) {
		this.userHeadSmall = userHeadSmall;
	}

}
