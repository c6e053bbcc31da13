/*
 * Holds one user entry, an id, a nickname and a small head-picture address, read from the keys
 * userId, userNickname and userHeadSmall.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A user who praised a photo.
 */
public class LikeList implements EntityImp, Serializable {

	/**
	 * PicList keeps a list of these in a field that is not transient, so LikeList has to be
	 * Serializable for a PicList to serialize.
	 */
	private int userId;
	private String userNickname;
	private String userHeadSmall;

	@Override
	public LikeList newObject() {
		return new LikeList();
	}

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
