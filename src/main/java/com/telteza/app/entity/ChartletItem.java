package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A sticker (贴图) that can be put on a photo.
 */
public class ChartletItem implements EntityImp, Serializable {

	private String id;
	private String name;
	private String pic;
	private String thumbnail2;
	/**
	 * Numeric text; "2" marks a paster that is placed as an image
	 */
	private String type;
	/**
	 * Local only: the entry that opens the sticker mall instead of a sticker
	 */
	private boolean isMall;

	@Override
	public ChartletItem newObject() {
		return new ChartletItem();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getString("id"));
		setName(json.getString("name"));
		setPic(json.getString("pic"));
		setThumbnail2(json.getString("thumbnail2"));
		setType(json.getString("type"));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThumbnail2() {
		return thumbnail2;
	}

	public void setThumbnail2(String thumbnail2) {
		this.thumbnail2 = thumbnail2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isMall() {
		return isMall;
	}

	public void setIsMall(boolean isMall) {
		this.isMall = isMall;
	}

}
