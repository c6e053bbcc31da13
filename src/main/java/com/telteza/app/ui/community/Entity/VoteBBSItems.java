/*
 * Holds a vote title and its list of VoteBBSItem entries, read and replaced through plain getters
 * and setters, while newObject hands EntityImp users a fresh, empty instance.
 */
package com.telteza.app.ui.community.Entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class VoteBBSItems implements EntityImp {
	String voteName;
	/**
	 * Starts as an empty list, so getList returns a usable list unless setList has stored null;
	 * setList keeps the given list itself.
	 */
	ArrayList<VoteBBSItem> list=new ArrayList<VoteBBSItem>();
	
	@Override
	public VoteBBSItems newObject() {
		return new VoteBBSItems();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
	}

	public String getVoteName() {
		return voteName;
	}

	public void setVoteName(String voteName) {
		this.voteName = voteName;
	}

 
	public ArrayList<VoteBBSItem> getList() {
		return list;
	}

	public void setList(ArrayList<VoteBBSItem> list) {
		this.list = list;
	}
}
