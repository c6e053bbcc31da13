/*
 * Holds one picture record filled from a parsed JSON object: praseFromJson reads fixed keys
 * through the given JsonUtils and stores each value through its setter, including a nested list of
 * PicS entries taken from the "pics" key. newObject returns a fresh, empty instance and copies no
 * field of the current one.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class PictureObj implements EntityImp{
	private int picId;
	private int picWidth;
	private int picHeight;
	private String picRemark;
	private String picTime;
	private String picShareUrl;
	private String picUrl;
	private int rowSpan;    //占行
	private int columnSpan; //占列
	private int showPicId;
	/**
	 * Nested picture entries parsed from the "pics" array; holds whatever list getEntityList
	 * returns for that key.
	 */
	private ArrayList<PicS> pics;
	
	/**
	 * Stored as the string read from JSON, not converted to a boolean.
	 */
	private String isPrivacy;
	
	
	@Override
	public PictureObj newObject() {
		return new PictureObj();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		this.setPicId(jsonUtils.getInt("picId"));
		this.setPicWidth(jsonUtils.getInt("picWidth"));
		this.setPicHeight(jsonUtils.getInt("picHeight"));
		this.setPicRemark(jsonUtils.getString("picRemark"));
		this.setPicTime(jsonUtils.getString("picTime"));
		this.setPicShareUrl(jsonUtils.getString("picShareUrl"));
		// The result is cast to a raw ArrayList so it fits the typed pics field; the fresh PicS
		// argument gives getEntityList the entity type of the elements.
		this.setPics((ArrayList)jsonUtils.getEntityList("pics", new PicS()));
		this.setPicUrl(jsonUtils.getString("picUrl"));
		this.setShowPicId(jsonUtils.getInt("showPicId"));
		// Assigned directly rather than through setIsPrivacy; that setter only stores the value,
		// so the outcome is the same.
		this.isPrivacy = jsonUtils.getString("isPrivacy");
		
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public String getPicRemark() {
		return picRemark;
	}

	public void setPicRemark(String picRemark) {
		this.picRemark = picRemark;
	}

	public String getPicTime() {
		return picTime;
	}

	public void setPicTime(String picTime) {
		this.picTime = picTime;
	}

	public String getPicShareUrl() {
		return picShareUrl;
	}

	public void setPicShareUrl(String picShareUrl) {
		this.picShareUrl = picShareUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	

	

	public ArrayList<PicS> getPics() {
		return pics;
	}

	public void setPics(ArrayList<PicS> pics) {
		this.pics = pics;
	}

	public int getShowPicId() {
		return showPicId;
	}

	public void setShowPicId(int showPicId) {
		this.showPicId = showPicId;
	}

	public String getIsPrivacy() {
		return isPrivacy;
	}

	public void setIsPrivacy(String isPrivacy) {
		this.isPrivacy = isPrivacy;
	}

	

}
