/*
 * Carries one notice record from the server: the member it comes from (id, nickname, picture), an
 * optional photo (picId and its thumbnail200 address), a time, a numeric type with its display
 * name, text, an icon address and an activity link. praseFromJson copies each JSON key into the
 * field of the same name, and the other members are plain accessors that store whatever they are
 * given, without checks.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A notice about the user (自己的消息): a comment, a praise or a system notice.
 */
public class ZiJi implements EntityImp {

	private int id;
	/**
	 * type keeps the raw number and typename the label sent with it; nothing here maps one to the
	 * other, so both should come from the same record.
	 */
	private int type;
	private int memberId;
	private String nickname;
	private String memberpic;
	private int picId;
	private String thumbnail200;
	/**
	 * makeTime stays the string the server sent, with no date parsing here, so any ordering or
	 * formatting is left to the caller.
	 */
	private String makeTime;
	private String typename;
	private String content;
	private String icon_url;
	/**
	 * Activity to open from a notice; 0 when there is none
	 */
	private int adv_id;

	/**
	 * Returns a new empty ZiJi on each call, never this, so filling the result leaves the instance
	 * it was called on untouched.
	 */
	@Override
	public ZiJi newObject() {
		return new ZiJi();
	}

	/**
	 * Reads twelve keys, one per field, ints through getInt and texts through getString; what a
	 * missing key yields is whatever JsonUtils returns for it.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setType(json.getInt("type"));
		setMemberId(json.getInt("memberId"));
		setNickname(json.getString("nickname"));
		setMemberpic(json.getString("memberpic"));
		setPicId(json.getInt("picId"));
		setThumbnail200(json.getString("thumbnail200"));
		setMakeTime(json.getString("makeTime"));
		setTypename(json.getString("typename"));
		setContent(json.getString("content"));
		setIcon_url(json.getString("icon_url"));
		setAdv_id(json.getInt("adv_id"));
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

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMemberpic() {
		return memberpic;
	}

	public void setMemberpic(String memberpic) {
		this.memberpic = memberpic;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public String getThumbnail200() {
		return thumbnail200;
	}

	public void setThumbnail200(String thumbnail200) {
		this.thumbnail200 = thumbnail200;
	}

	public String getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getAdv_id() {
		return adv_id;
	}

	public void setAdv_id(int adv_id) {
		this.adv_id = adv_id;
	}

}
