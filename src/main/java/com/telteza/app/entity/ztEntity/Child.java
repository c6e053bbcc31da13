package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

/**
 * A titled group of MarkStan items parsed from the "list" array.
 */
public class Child implements EntityImp{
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
