/*
 * Holds one activity record about a member. It carries the member's id, name and picture, a
 * creation time string, an action type, one picture's id, name and thumbnail, and a list of GZ
 * pictures. praseFromJson copies every field from the key of the same name, and the nested list is
 * read with an empty GZ as template.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class GuanZhu implements EntityImp
{

	private int memberid;
	/**
	 * Distinct from picId; each is filled from its own key, id and picId.
	 */
	private int id;
	private String membername;
	private String memberpic;
	private String maketime;
	private int actiontype;
	
	private int picId;
	private String picturename;
	private String thumbnail200;
	private ArrayList<GZ> list;
	
	public ArrayList<GZ> getList() 
	{
		return list;
	}

	public void setList(ArrayList<GZ> list) 
	{
		this.list = list;
	}


	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public String getPicturename() {
		return picturename;
	}

	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}

	public String getThumbnail200() {
		return thumbnail200;
	}

	public void setThumbnail200(String thumbnail200) {
		this.thumbnail200 = thumbnail200;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getMemberid() 
	{
		return memberid;
	}

	public void setMemberid(int memberid) 
	{
		this.memberid = memberid;
	}

	public String getMembername() 
	{
		return membername;
	}
	public void setMembername(String membername)
	{
		this.membername = membername;
	}

	public String getMemberpic() 
	{
		return memberpic;
	}
	public void setMemberpic(String memberpic) 
	{
		this.memberpic = memberpic;
	}
	
	public String getMaketime() 
	{
		return maketime;
	}

	public void setMaketime(String maketime) 
	{
		this.maketime = maketime;
	}

	public int getActiontype() {
		return actiontype;
	}

	public void setActiontype(int actiontype) {
		this.actiontype = actiontype;
	}

	@Override
	public GuanZhu newObject() 
	{
		return new GuanZhu();
	}

	@Override
	public void praseFromJson(JsonUtils json) 
	{
		// The list is read into a local first but stored last by setList. Each key feeds one
		// field, so changing the order of these reads does not change the result.
		ArrayList<GZ> list = (ArrayList) json.getEntityList("list",new GZ());
		setMemberid(json.getInt("memberid"));
		setId(json.getInt("id"));
		setMembername(json.getString("membername"));
		setMemberpic(json.getString("memberpic"));
		setPicId(json.getInt("picId"));
		setPicturename(json.getString("picturename"));
		setThumbnail200(json.getString("thumbnail200"));
		// The action type stays as the raw int from JSON; no mapping is applied here.
		setActiontype(json.getInt("actiontype"));
		setMaketime(json.getString("maketime"));
		setList(list);
	}
}
