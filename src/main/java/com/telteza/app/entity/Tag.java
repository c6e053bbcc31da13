/*
 * Holds one photo label with id, name, display text, link and colour, filled by praseFromJson from
 * keys named like the fields; newObject returns a new empty Tag. The fields are one int and four
 * Strings, so Java serialization carries the whole object.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A label (标签) that can be put on a photo.
 */
public class Tag implements EntityImp, Serializable {

	private int id;
	private String name;
	/**
	 * The tag text shown on the photo
	 */
	private String pic;
	private String link;
	/**
	 * tagColor stays the raw string received; nothing here parses it or checks it as a colour.
	 */
	private String tagColor;

	@Override
	public Tag newObject() {
		return new Tag();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setName(json.getString("name"));
		setPic(json.getString("pic"));
		setLink(json.getString("link"));
		setTagColor(json.getString("tagColor"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTagColor() {
		return tagColor;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}

}
