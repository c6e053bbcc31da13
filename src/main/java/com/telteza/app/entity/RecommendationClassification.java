/*
 * Holds three integers per recommended photo, read by praseFromJson from the keys id, listid and
 * picid, while newObject returns a new empty instance. picid is kept apart from the two cursor
 * values.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A photo in a recommended category. id and listid are list cursors for paging.
 */
public class RecommendationClassification implements EntityImp {

	private int id;
	private int listid;
	private int picid;

	@Override
	public RecommendationClassification newObject() {
		return new RecommendationClassification();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setListid(json.getInt("listid"));
		setPicid(json.getInt("picid"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getListid() {
		return listid;
	}

	public void setListid(int listid) {
		this.listid = listid;
	}

	public int getPicid() {
		return picid;
	}

	public void setPicid(int picid) {
		this.picid = picid;
	}

}
