package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A place near the photo, from the Baidu place search "results" array.
 */
public class TagAddress implements EntityImp {

	private String name;

	@Override
	public TagAddress newObject() {
		return new TagAddress();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setName(json.getString("name"));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
