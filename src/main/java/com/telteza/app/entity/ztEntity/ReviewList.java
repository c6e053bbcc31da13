package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A comment shown under a photo in the feed. Keys as in PostRelatComent.
 */
public class ReviewList implements EntityImp, Serializable {

	private int reviewId;
	private String reviewContent;
	private String reviewTime;
	private int reviewUserId;
	private String reviewUserName;
	private String reviewUserHeader;
	private int replyUserId;
	private String replyUserName;

	@Override
	public ReviewList newObject() {
		return new ReviewList();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setReviewId(json.getInt("reviewId"));
		setReviewContent(json.getString("reviewContent"));
		setReviewTime(json.getString("reviewTime"));
		setReviewUserId(json.getInt("reviewUserId"));
		setReviewUserName(json.getString("reviewUserName"));
		setReviewUserHeader(json.getString("reviewUserHeader"));
		setReplyUserId(json.getInt("replyUserId"));
		setReplyUserName(json.getString("replyUserName"));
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
