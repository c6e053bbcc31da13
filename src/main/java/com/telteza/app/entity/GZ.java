/*
 * Pairs a picture id with its pic string, read from the keys picid and pic; GuanZhu reads a list
 * of these from its own list key.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class GZ implements EntityImp{
	
	private int picid;
	private String pic;
	
	public int getPicid() {
		return picid;
	}

	public void setPicid(int picid) {
		this.picid = picid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public  GZ newObject() {
		return new GZ();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setPic(json.getString("pic"));
		setPicid(json.getInt("picid"));
	}
	
}
