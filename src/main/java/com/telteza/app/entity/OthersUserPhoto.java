package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A photo in another user's photo list. id is both the photo id and the list cursor.
 */
public class OthersUserPhoto implements EntityImp {

	private int id;
	private String pic;

	@Override
	public OthersUserPhoto newObject() {
		return new OthersUserPhoto();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setPic(json.getString("pic"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
