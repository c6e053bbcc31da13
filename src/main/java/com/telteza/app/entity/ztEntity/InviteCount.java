/*
 * Holds two invitation counts, filled by praseFromJson from the 'invite' and 'needcount' JSON
 * keys; newObject gives the parser a fresh instance, and the setters let callers adjust the values
 * afterwards.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class InviteCount implements EntityImp {
	int invite;//邀请人数,
	int needcount;//距离下次拿VIP最少需要邀请的人数

	@Override
	public InviteCount newObject() {
		return new InviteCount();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setInvite(jsonUtils.getInt("invite"));
		setNeedcount(jsonUtils.getInt("needcount"));
	}

	public int getInvite() {
		return invite;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public int getNeedcount() {
		return needcount;
	}

	public void setNeedcount(int needcount) {
		this.needcount = needcount;
	}

}
