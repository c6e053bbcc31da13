/*
 * Holds one picture id string, which praseFromJson fills from the "picid" key of a parsed JSON
 * reply.
 */
package com.telteza.app.ui.camera.ui.PhotoEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PicId implements EntityImp {

	private String picid;
	public PicId newObject() {
		return new PicId();
	}

	public void praseFromJson(JsonUtils arg0) {
		setPicid(arg0.getString("picid"));
	}

	public String getPicid() {
		return picid;
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}

}
