package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled group of MarkStan items parsed from the "list" array. Serializable because ChType,
 * which holds these groups, is passed between screens as a Serializable extra.
 */
public class Child implements EntityImp, Serializable {
	String title;
	ArrayList<MarkStan> list=new ArrayList<MarkStan>();
	@Override
	public Child newObject() {
		return new Child();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setTitle(jsonUtils.getString("title"));
		// Replaces the initial empty list with the parsed one. A fresh MarkStan serves as the
		// element prototype.
		setList((ArrayList)jsonUtils.getEntityList("list", new MarkStan()));
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList<MarkStan> getList() {
		return list;
	}
	public void setList(ArrayList<MarkStan> list) {
		this.list = list;
	}

}
