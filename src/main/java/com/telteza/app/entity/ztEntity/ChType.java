/*
 * Holds one category from the server, an id, a name, an icon address and a list of Child entries,
 * all filled by praseFromJson, the list being built from the JSON array under "child".
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A community category (社区分类) with its groups of mark options.
 */
public class ChType implements EntityImp, Serializable {

	private int id;
	private String catname;
	private String icon;
	private ArrayList<Child> child;

	@Override
	public ChType newObject() {
		return new ChType();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setCatname(json.getString("catname"));
		setIcon(json.getString("icon"));
		// The raw ArrayList cast skips the generic check, so it only works if getEntityList
		// returns an ArrayList at runtime; any other List type fails here with a
		// ClassCastException.
		setChild((ArrayList) json.getEntityList("child", new Child()));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public ArrayList<Child> getChild() {
		return child;
	}

	public void setChild(ArrayList<Child> child) {
		this.child = child;
	}

}
