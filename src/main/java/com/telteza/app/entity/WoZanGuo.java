/*
 * Holds one praised photo entry as id, picId and picUrl. praseFromJson reads the same-named keys
 * into them, and newObject returns a new empty instance.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A photo the user praised (我赞过的). id is the list cursor for paging.
 */
public class WoZanGuo implements EntityImp {

	private int id;
	/**
	 * picId and id are separate values, each read from its own key.
	 */
	private int picId;
	private String picUrl;

	@Override
	public WoZanGuo newObject() {
		return new WoZanGuo();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setPicId(json.getInt("picId"));
		setPicUrl(json.getString("picUrl"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
