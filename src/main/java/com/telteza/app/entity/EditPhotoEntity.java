package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * One cell of the photo editor's strip: a filter (name and drawableId) or a sticker (name, url and
 * thumailUrl). Built on the device, never parsed from the server.
 */
public class EditPhotoEntity implements EntityImp {

	private String name;
	private int drawableId;
	private String url;
	private String thumailUrl;

	@Override
	public EditPhotoEntity newObject() {
		return new EditPhotoEntity();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		// Built locally from filters and downloaded stickers; there is no server form.
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumailUrl() {
		return thumailUrl;
	}

	public void setThumailUrl(String thumailUrl) {
		this.thumailUrl = thumailUrl;
	}

}
