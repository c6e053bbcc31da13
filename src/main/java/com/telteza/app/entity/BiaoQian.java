/*
 * Holds one column record: its id, its name and the PicList entries under it. praseFromJson fills
 * these from the keys columnid, columnname and piclist, and newObject gives an empty instance to
 * fill.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;
import com.telteza.app.entity.ztEntity.PicList;

import java.util.ArrayList;

public class BiaoQian implements EntityImp {
	
	int id;
	private int columnid;
	private String columnname;
	private ArrayList<PicList> piclist;
	
	@Override
	public BiaoQian newObject() {
		return new BiaoQian();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setColumnid(json.getInt("columnid"));
		setColumnname(json.getString("columnname"));
		// An empty PicList is passed as the element template, and the raw list result is cast to
		// ArrayList before it is stored.
		ArrayList<PicList> piclist = (ArrayList) json.getEntityList("piclist", new PicList());
		setPiclist(piclist);
	}

	public int getColumnid() {
		return columnid;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public ArrayList<PicList> getPiclist() {
		return piclist;
	}

	public void setPiclist(ArrayList<PicList> piclist) {
		this.piclist = piclist;
	}

}
