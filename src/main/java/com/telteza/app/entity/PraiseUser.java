/*
 * Holds one praising user for a paged list. praseFromJson reads id, userId, userNickname,
 * userHeadSmall and the follow flag from a JsonUtils wrapper, and newObject returns a new empty
 * PraiseUser.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A user who praised a photo. id is the list cursor for paging.
 */
public class PraiseUser implements EntityImp {

	private int id;
	private int userId;
	private String userNickname;
	private String userHeadSmall;
	/**
	 * True when the current user does not follow this user
	 */
	private boolean isCancel;

	@Override
	public PraiseUser newObject() {
		return new PraiseUser();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setUserId(json.getInt("userId"));
		setUserNickname(json.getString("userNickname"));
		setUserHeadSmall(json.getString("userHeadSmall"));
		// The flag arrives as an int and any nonzero value counts as true: 1 or even -1 gives
		// true, and only 0 gives false.
		setIsCancel(json.getInt("isCancel") != 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public boolean isCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

}
