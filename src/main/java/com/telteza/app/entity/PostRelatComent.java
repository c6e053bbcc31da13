/*
 * Holds one comment on a post: its id, text and time, the commenting user, the user it replies to,
 * a like count and a pin flag. praseFromJson fills it from JSON and accepts either of two key
 * names for most fields, and newObject gives the parser a fresh instance to fill. All state lives
 * in plain fields with getters and setters, and the class is Serializable, so an instance can be
 * handed on whole wherever Java serialization is used.
 */
package com.telteza.app.entity;

import android.text.TextUtils;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

public class PostRelatComent implements EntityImp, Serializable {
	/**
	 * 评论ID
	 */
	private int reviewId;
	/**
	 * 评论内容
	 */
	private String reviewContent;
	/**
	 * 评论时间
	 */
	private String reviewTime;
	/**
	 * 评论人ID
	 */
	private int reviewUserId;
	/**
	 * 评论人昵称
	 */
	private String reviewUserName;
	/**
	 * 评论人头像
	 */
	private String reviewUserHeader;
	/**
	 * 被评论人ID
	 */
	private int replyUserId;
	/**
	 * 被评论人昵称
	 */
	private String replyUserName;
	/**
	 * 评论点赞数量
	 */
	private int likecount;

	public int getListid() {
		return listid;
	}

	public void setListid(int listid) {
		this.listid = listid;
	}

	/**
	 * 是否置顶
	 */
	private int top;
	/**
	 * Set in praseFromJson only from the 'listid' key; it has no fallback key, and getListid and
	 * setListid above give access to it.
	 */
	private int listid;

	@Override
	public PostRelatComent newObject() {
		return new PostRelatComent();
	}

	/**
	 * Each of the eight paired fields is chosen the same way: the string under the first key is
	 * tested with TextUtils.isEmpty, which is true for null or zero length, and when it is empty
	 * the value is read from the second key instead. For example, a comment object carrying 'id':
	 * 57 and no usable 'reviewId' string ends with reviewId 57, while one carrying both keys takes
	 * 'reviewId'. The int fields are tested as strings before getInt reads them.
	 */
	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		if(TextUtils.isEmpty(jsonUtils.getString("reviewId"))){
			setReviewId(jsonUtils.getInt("id"));

		}else{
			setReviewId(jsonUtils.getInt("reviewId"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("reviewUserId"))){
			setReviewUserId(jsonUtils.getInt("memberId"));

		}else{
			setReviewUserId(jsonUtils.getInt("reviewUserId"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("reviewUserName"))){
			setReviewUserName(jsonUtils.getString("nickname"));

		}else{
			setReviewUserName(jsonUtils.getString("reviewUserName"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("reviewUserHeader"))){
			setReviewUserHeader(jsonUtils.getString("nickpic"));

		}else{
			setReviewUserHeader(jsonUtils.getString("reviewUserHeader"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("replyUserId"))){
			setReplyUserId(jsonUtils.getInt("replyMemberId"));

		}else{
			setReplyUserId(jsonUtils.getInt("replyUserId"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("replyUserName"))){
			setReplyUserName(jsonUtils.getString("replyname"));

		}else{
			setReplyUserName(jsonUtils.getString("replyUserName"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("reviewContent"))){
			setReviewContent(jsonUtils.getString("reviewsContent"));

		}else{
			setReviewContent(jsonUtils.getString("reviewContent"));
		}
		if(TextUtils.isEmpty(jsonUtils.getString("reviewTime"))){
			setReviewTime(jsonUtils.getString("maketime"));

		}else{
			setReviewTime(jsonUtils.getString("reviewTime"));
		}
		// These three are read only from these exact keys, with no fallback, whichever key set the
		// rest of the payload uses.
		listid = jsonUtils.getInt("listid");
		top = jsonUtils.getInt("top");
		likecount=jsonUtils.getInt("likecount");

	}

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public int getReviewUserId() {
		return reviewUserId;
	}

	public void setReviewUserId(int reviewUserId) {
		this.reviewUserId = reviewUserId;
	}

	public String getReviewUserName() {
		return reviewUserName;
	}

	public void setReviewUserName(String reviewUserName) {
		this.reviewUserName = reviewUserName;
	}

	public String getReviewUserHeader() {
		return reviewUserHeader;
	}

	public void setReviewUserHeader(String reviewUserHeader) {
		this.reviewUserHeader = reviewUserHeader;
	}

	public int getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(int replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

}
