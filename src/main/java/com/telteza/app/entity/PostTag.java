/*
 * Holds one tag pinned on a post photo. praseFromJson fills id, type, the two texts, the banner
 * url, the position and the direction from a JsonUtils wrapper, and newObject returns a new empty
 * PostTag. Nothing here checks the position range or the direction value.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A tag placed on a post's photo.
 */
public class PostTag implements EntityImp {

	private int id;
	/**
	 * 1 and 3 are tags that open a label page
	 */
	private int type;
	private String mark;
	private String remark;
	private String bannerUrl;
	/**
	 * Position as a fraction of the photo width
	 */
	private float x;
	private float y;
	/**
	 * 1 points right, otherwise left
	 */
	private int direction;

	@Override
	public PostTag newObject() {
		return new PostTag();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setType(json.getInt("type"));
		setMark(json.getString("mark"));
		setRemark(json.getString("remark"));
		setBannerUrl(json.getString("bannerUrl"));
		// x and y arrive as doubles and are narrowed to float, so fractions keep only about seven
		// significant digits; for example, 0.123456789 becomes roughly 0.12345679.
		setX((float) json.getDouble("x"));
		setY((float) json.getDouble("y"));
		setDirection(json.getInt("direction"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

}
