package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A photo the user collected (我收藏的). id is both the photo id and the list cursor.
 */
public class WoShouCang implements EntityImp {

	private int id;
	private String pic;

	@Override
	public WoShouCang newObject() {
		return new WoShouCang();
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
