/*
 * Holds message counters: four ints for praise, messages, new fans and notices, plus four text
 * strings for comments, notices, favourites and fans. praseFromJson fills all eight from JSON keys
 * matching the field names, and newObject gives the parser an empty instance.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class MessageNum  implements EntityImp {
	private String txtComment;
	private String txtNotice;
	private String txtFavorite;
	private String  txtFans;
	private int praise;
	private int message;
	private int newfans;
	private int notice;


	@Override
	public MessageNum newObject() {
		return new MessageNum();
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
	 * Each setter touches only its own field, so the order of these reads does not matter. The
	 * text values are stored as received, with no check for null or empty strings.
	 */
	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setMessage(jsonUtils.getInt("message"));
		setNotice(jsonUtils.getInt("notice"));
		setPraise(jsonUtils.getInt("praise"));
		setNewfans(jsonUtils.getInt("newfans"));
		setTxtComment(jsonUtils.getString("txtComment"));
		setTxtFans(jsonUtils.getString("txtFans"));
		setTxtFavorite(jsonUtils.getString("txtFavorite"));
		setTxtNotice(jsonUtils.getString("txtNotice"));
	}


}
