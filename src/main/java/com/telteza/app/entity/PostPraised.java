/*
 * Holds one praising user as memberid, memberpic and nickname. praseFromJson reads the same-named
 * keys into them through the setters, and newObject returns a new empty instance.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A user who praised a post.
 */
public class PostPraised implements EntityImp {

	private int memberid;
	private String memberpic;
	private String nickname;

	@Override
	public PostPraised newObject() {
		return new PostPraised();
	}

	/**
	 * Key names equal the field names, so renaming a field means changing its key here.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setMemberid(json.getInt("memberid"));
		setMemberpic(json.getString("memberpic"));
		setNickname(json.getString("nickname"));
	}

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public String getMemberpic() {
		return memberpic;
	}

	public void setMemberpic(String memberpic) {
		this.memberpic = memberpic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
