package com.telteza.app.ui.community.Entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * One vote cast in a vote or mark post: who voted (memberid, nickname, pic) and for which option
 * (item is the option's text).
 */
public class VoteBBSItem implements EntityImp {
	int memberid;
	String nickname;
	String pic;
	String item;

	@Override
	public VoteBBSItem newObject() {
		return new VoteBBSItem();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setMemberid(jsonUtils.getInt("memberid"));
		setNickname(jsonUtils.getString("nickname"));
		setPic(jsonUtils.getString("pic"));
		setItem(jsonUtils.getString("item"));
	}

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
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

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
}
