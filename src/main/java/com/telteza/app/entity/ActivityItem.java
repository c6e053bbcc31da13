/*
 * Holds one activity record that praseFromJson fills field by field from a JsonUtils wrapper,
 * reading each JSON key with the same name as its field, while newObject hands out a fresh empty
 * ActivityItem. Every field is an int or a String with a plain getter and setter, so the object
 * shares no state with others and needs no call order beyond filling it before reading it.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * An operating activity (运营活动). Passed between screens as a Serializable extra and kept in
 * preferences as Gson JSON.
 */
public class ActivityItem implements EntityImp, Serializable {

	/**
	 * Every field is an int or a String, so default Java serialization carries the whole object
	 * without any custom writeObject code.
	 */
	private int id;
	private String name;
	/**
	 * 1 opens the activity screen, 2 opens url in the web view
	 */
	private int type;
	private int catid;
	private int topicid;
	private int label_id;
	private String pic_url;
	private String remark;
	private int flag;
	private int sign_up;
	private String update_time;
	private String url;

	/**
	 * Returns a new, empty instance; nothing from this object is copied into it.
	 */
	@Override
	public ActivityItem newObject() {
		return new ActivityItem();
	}

	/**
	 * Reads all twelve keys in field order. Keys and field names match exactly, including
	 * underscored ones such as label_id and update_time, so renaming a field means changing its
	 * key here too.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setName(json.getString("name"));
		setType(json.getInt("type"));
		setCatid(json.getInt("catid"));
		setTopicid(json.getInt("topicid"));
		setLabel_id(json.getInt("label_id"));
		setPic_url(json.getString("pic_url"));
		setRemark(json.getString("remark"));
		setFlag(json.getInt("flag"));
		setSign_up(json.getInt("sign_up"));
		setUpdate_time(json.getString("update_time"));
		setUrl(json.getString("url"));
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public int getLabel_id() {
		return label_id;
	}

	public void setLabel_id(int label_id) {
		this.label_id = label_id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getSign_up() {
		return sign_up;
	}

	public void setSign_up(int sign_up) {
		this.sign_up = sign_up;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
