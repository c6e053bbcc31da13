/*
 * Holds one message entry parsed from JSON: its id, type, target object, the acting member's id,
 * nickname and picture, and its creation time. praseFromJson copies each field from the JSON key
 * of the same name, and newObject supplies the empty instance the parser fills.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class MesRespond implements EntityImp{
	// 消息id
    int id;
   // 消息类型
    int catid;
    //图片id
    int objectid;
  //操作者id
    int op_memberid;
    //操作者昵称
    String op_nickname;
    //	头像
    String op_pic;
    //创建时间
    String create_at;
	@Override
	public MesRespond newObject() {
		return new MesRespond();
	}

	/**
	 * Field names match the JSON keys exactly, snake_case ones included, so a key renamed in the
	 * payload needs a matching change here. create_at stays the raw string and is not parsed into
	 * a date.
	 */
	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		setCatid(jsonUtils.getInt("catid"));
		setObjectid(jsonUtils.getInt("objectid"));
		setOp_memberid(jsonUtils.getInt("op_memberid"));
		setOp_nickname(jsonUtils.getString("op_nickname"));
		setOp_pic(jsonUtils.getString("op_pic"));
		setCreate_at(jsonUtils.getString("create_at"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getObjectid() {
		return objectid;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	public int getOp_memberid() {
		return op_memberid;
	}

	public void setOp_memberid(int op_memberid) {
		this.op_memberid = op_memberid;
	}

	public String getOp_nickname() {
		return op_nickname;
	}

	public void setOp_nickname(String op_nickname) {
		this.op_nickname = op_nickname;
	}

	public String getOp_pic() {
		return op_pic;
	}

	public void setOp_pic(String op_pic) {
		this.op_pic = op_pic;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}


}
