package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A user found by search. userId is also the list cursor for paging.
 */
public class SearchUser implements EntityImp {

	private int userId;

	@Override
	public SearchUser newObject() {
		return new SearchUser();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setUserId(json.getInt("userId"));
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
