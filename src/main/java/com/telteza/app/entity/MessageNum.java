/*
 * Holds unread counts for several message kinds together with their display strings. praseFromJson
 * fills five int counts and five strings, each from the JSON key that matches its field name.
 * newObject gives an empty instance for the parser.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class MessageNum implements EntityImp
{
	private int bbsreplay;//论坛回复
	private String txtBBSreplay;
	
	private String txtComment;
	private String txtNotice;
	private String txtFavorite;
	private String txtFans;
	
	/**
	 * Counts default to 0 and strings to null until praseFromJson or a setter runs.
	 */
	private int praise;
	private int message;//图片 评论
	private int notice;
	private int newfans;
	
	@Override
	public MessageNum newObject() 
	{
		return new MessageNum();
	}
	public int getBbsreplay() {
		return bbsreplay;
	}
	public void setBbsreplay(int bbsreplay) {
		this.bbsreplay = bbsreplay;
	}
	public String getTxtBBSreplay() {
		return txtBBSreplay;
	}
	public void setTxtBBSreplay(String txtBBSreplay) {
		this.txtBBSreplay = txtBBSreplay;
	}
	public String getTxtComment() {
		return txtComment;
	}
	public void setTxtComment(String txtComment) {
		this.txtComment = txtComment;
	}
	public String getTxtNotice() {
		return txtNotice;
	}
	public void setTxtNotice(String txtNotice) {
		this.txtNotice = txtNotice;
	}
	public String getTxtFavorite() {
		return txtFavorite;
	}
	public void setTxtFavorite(String txtFavorite) {
		this.txtFavorite = txtFavorite;
	}
	public String getTxtFans() {
		return txtFans;
	}
	public void setTxtFans(String txtFans) {
		this.txtFans = txtFans;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	public int getNewfans() {
		return newfans;
	}
	public void setNewfans(int newfans) {
		this.newfans = newfans;
	}
	
	/**
	 * Counts are read first, then strings. No count is derived from a string or the reverse, so a
	 * message of 3 and any txtComment text are each stored exactly as they arrive.
	 */
	@Override
	public void praseFromJson(JsonUtils json) 
	{
		setMessage(json.getInt("message"));
		setNotice(json.getInt("notice"));
		setPraise(json.getInt("praise"));
		setNewfans(json.getInt("newfans"));
		setBbsreplay(json.getInt("bbsreplay"));
		setTxtComment(json.getString("txtComment"));
		setTxtFans(json.getString("txtFans"));
		setTxtFavorite(json.getString("txtFavorite"));
		setTxtNotice(json.getString("txtNotice"));
		setTxtBBSreplay(json.getString("txtBBSreplay"));
	}

}
