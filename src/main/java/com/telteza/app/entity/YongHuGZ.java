/*
 * Holds one followed user for a paged list. praseFromJson reads id, attMemberId, nickname, pic,
 * province, city, remark and the follow flag from a JsonUtils wrapper, and newObject returns a new
 * empty YongHuGZ. All state is per instance, with plain getters and setters.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A user followed by a user (用户关注). id is the list cursor for paging.
 */
public class YongHuGZ implements EntityImp {

	private int id;
	/**
	 * attMemberId is a separate value from id and is read from its own key.
	 */
	private int attMemberId;
	private String nickname;
	private String pic;
	private String province;
	private String city;
	private String remark;
	/**
	 * True when the current user does not follow this user
	 */
	private boolean cancel;

	@Override
	public YongHuGZ newObject() {
		return new YongHuGZ();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setAttMemberId(json.getInt("attMemberId"));
		setNickname(json.getString("nickname"));
		setPic(json.getString("pic"));
		setProvince(json.getString("province"));
		setCity(json.getString("city"));
		setRemark(json.getString("remark"));
		// The JSON key isCancel differs from the field name cancel. An int of 0 becomes false and
		// any other value, such as 1 or 2, becomes true.
		setCancel(json.getInt("isCancel") != 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAttMemberId() {
		return attMemberId;
	}

	public void setAttMemberId(int attMemberId) {
		this.attMemberId = attMemberId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

}
