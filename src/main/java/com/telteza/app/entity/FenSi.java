/*
 * Holds one fan entry: an id, a cancel flag and the fan's OthersUser profile, read from the nested
 * user key with an empty OthersUser as template.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class FenSi implements EntityImp{

	private int id;
	private boolean isCancel;
	private OthersUser user;
	
	@Override
	public FenSi newObject() {
		return new FenSi();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		// The flag comes as a number: 0 sets isCancel true, and any other value, such as 1, sets
		// it false.
		setIsCancel(json.getInt("isCancel")==0?true:false);
		setUser(json.getEntity("user", new OthersUser()));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public OthersUser getUser() {
		return user;
	}

	public void setUser(OthersUser user) {
		this.user = user;
	}

}
