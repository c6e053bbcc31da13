/*
 * Holds one post's fields as read from JSON by praseFromJson, which copies each key of the same
 * name through its setter, and exposes them through plain getters and setters. The images and
 * votes lists start empty and are replaced, not filled, by parsing and by their setters. isCheck
 * is never read from JSON, so it stays false until set locally with setIsCheck.
 */
package com.telteza.app.ui.community.Entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.entity.ztEntity.MarkStan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A community post (帖子) of any category: image post, course, vote, mark or Q&A. images holds
 * its pictures (with the step text of a course as remark), votes the options of a vote or mark.
 */
public class VoteListItem implements EntityImp, Serializable {
	int id;
	int catid;
	int memberid;
	String nickname;
	String pic;
	/**
	 * 1 when the author posted anonymously
	 */
	int anonymous;
	String content;
	/**
	 * Starts as an empty list so getImages does not return null before parsing or a setter call;
	 * the same holds for votes.
	 */
	ArrayList<CourseItem> images = new ArrayList<CourseItem>();
	ArrayList<MarkStan> votes = new ArrayList<MarkStan>();
	/**
	 * Read from the JSON key of the same spelling; creat_at and update_time are kept as plain
	 * strings without being interpreted.
	 */
	String creat_at;
	String update_time;
	/**
	 * Counters as parsed; nothing here changes them except their setters.
	 */
	int reviewscount;
	int readcount;
	int likecount;
	/**
	 * 1 when the current user liked the post
	 */
	int like;
	/**
	 * Local: true when the current user voted on the post
	 */
	boolean isCheck;

	@Override
	public VoteListItem newObject() {
		// A fresh, empty instance with no fields parsed.
		return new VoteListItem();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		setCatid(jsonUtils.getInt("catid"));
		setMemberid(jsonUtils.getInt("memberid"));
		setNickname(jsonUtils.getString("nickname"));
		setPic(jsonUtils.getString("pic"));
		setAnonymous(jsonUtils.getInt("anonymous"));
		setContent(jsonUtils.getString("content"));
		// getEntityList is passed a new CourseItem, matching the list's element type, and its
		// result is cast to ArrayList to fit the setter.
		setImages((ArrayList) jsonUtils.getEntityList("images", new CourseItem()));
		setVotes((ArrayList) jsonUtils.getEntityList("votes", new MarkStan()));
		setCreat_at(jsonUtils.getString("creat_at"));
		setUpdate_time(jsonUtils.getString("update_time"));
		setReviewscount(jsonUtils.getInt("reviewscount"));
		setReadcount(jsonUtils.getInt("readcount"));
		setLikecount(jsonUtils.getInt("likecount"));
		// isCheck is left untouched here, so reparsing an object keeps its local vote flag.
		setLike(jsonUtils.getInt("like"));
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

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<CourseItem> getImages() {
		return images;
	}

	public void setImages(ArrayList<CourseItem> images) {
		// Stores the caller's list itself, so later changes to that list show through getImages.
		this.images = images;
	}

	public ArrayList<MarkStan> getVotes() {
		return votes;
	}

	public void setVotes(ArrayList<MarkStan> votes) {
		this.votes = votes;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getReviewscount() {
		return reviewscount;
	}

	public void setReviewscount(int reviewscount) {
		this.reviewscount = reviewscount;
	}

	public int getReadcount() {
		return readcount;
	}

	public void setReadcount(int readcount) {
		this.readcount = readcount;
	}

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
