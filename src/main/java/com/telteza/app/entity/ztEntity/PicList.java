/*
 * Serves as one cell of a photo feed grid and moves in three ways. praseFromJson fills it from
 * server JSON, including the nested photo, owner and like and comment lists. writeToParcel and the
 * private Parcel constructor copy only its flat numbers and strings, while Java serialization
 * keeps the lists but drops the two transient objects. rowSpan, columnSpan and showTag are never
 * read from JSON and change only through their setters. A copy that crossed a Parcel or a
 * serialized stream is therefore incomplete, and getPictureObj or getUserObj on it returns null.
 */
package com.telteza.app.entity.ztEntity;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An item of the photo lists. A feed item carries the photo (pictureObj), its owner (userObj), praise
 * and comments; a label item (活动/标签) carries lablename, lableid and the label page texts. As an
 * AsymmetricItem it spans rowSpan by columnSpan grid cells.
 */
public class PicList implements EntityImp, Serializable, AsymmetricItem {

	/**
	 * List cursor for paging
	 */
	private int listId;
	private int picid;
	/**
	 * Kind of item in a mixed feed
	 */
	private int type;
	/**
	 * PictureObj and PicUserObj are not Serializable, so a serialized item leaves them out.
	 */
	private transient PictureObj pictureObj;
	private transient PicUserObj userObj;
	private ArrayList<LikeList> likeList;
	private int likeCount;
	private ArrayList<ReviewList> reviewList;
	private int reviewCount;
	/**
	 * True when the current user praised the photo
	 */
	private boolean isFavorite;
	/**
	 * Local: whether the photo's tags are shown
	 */
	private boolean showTag = true;
	private String lablename;
	private int lableid;
	private String pic;
	private String description;
	private String banner_url;
	private String html_url;
	private String share_url;
	private String share_title;
	private String button_text;
	/**
	 * 积分 given for taking part; 0 for none
	 */
	private int score;
	/**
	 * 0 hides the camera button
	 */
	private int show_button;
	/**
	 * rowSpan and columnSpan start at 0 and no parse step sets them; they travel in the Parcel but
	 * stay 0 until their setters are called.
	 */
	private int rowSpan;
	private int columnSpan;

	/**
	 * Keeps the field defaults, showTag true and every number 0, and is the constructor newObject
	 * uses.
	 */
	public PicList() {
	}

	/**
	 * Returns 0 because the Parcel gets only ints and strings, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the plain values travel in a Parcel; pictureObj, userObj and the two lists stay behind.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order of PicList(Parcel); adding, removing or moving a
		// field in one without the other shifts every later read onto the wrong value.
		dest.writeInt(listId);
		dest.writeInt(picid);
		dest.writeInt(type);
		dest.writeInt(likeCount);
		dest.writeInt(reviewCount);
		// Booleans go as 1 or 0 ints, which the reader turns back by comparing with 1.
		dest.writeInt(isFavorite ? 1 : 0);
		dest.writeInt(showTag ? 1 : 0);
		// writeString accepts null and readString gives null back, so unset strings survive the
		// trip.
		dest.writeString(lablename);
		dest.writeInt(lableid);
		dest.writeString(pic);
		dest.writeString(description);
		dest.writeString(banner_url);
		dest.writeString(html_url);
		dest.writeString(share_url);
		dest.writeString(share_title);
		dest.writeString(button_text);
		dest.writeInt(score);
		dest.writeInt(show_button);
		dest.writeInt(rowSpan);
		dest.writeInt(columnSpan);
	}

	/**
	 * Android finds this field by the name CREATOR when rebuilding a PicList from a Parcel, so it
	 * has to stay public, static and named so.
	 */
	public static final Creator<PicList> CREATOR = new Creator<PicList>() {
		@Override
		public PicList createFromParcel(Parcel in) {
			return new PicList(in);
		}

		@Override
		public PicList[] newArray(int size) {
			// Gives an array of nulls of the requested length, which the Parcel then fills.
			return new PicList[size];
		}
	};

	// Reads the values in the order writeToParcel writes them
	private PicList(Parcel in) {
		// Parcel reads are positional, so this must read in exactly writeToParcel's order; fields
		// it never reads keep their defaults, leaving both transient objects and both lists null.
		listId = in.readInt();
		picid = in.readInt();
		type = in.readInt();
		likeCount = in.readInt();
		reviewCount = in.readInt();
		isFavorite = in.readInt() == 1;
		showTag = in.readInt() == 1;
		lablename = in.readString();
		lableid = in.readInt();
		pic = in.readString();
		description = in.readString();
		banner_url = in.readString();
		html_url = in.readString();
		share_url = in.readString();
		share_title = in.readString();
		button_text = in.readString();
		score = in.readInt();
		show_button = in.readInt();
		rowSpan = in.readInt();
		columnSpan = in.readInt();
	}

	/**
	 * Returns a fresh PicList through the public constructor, so showTag is true on each new item.
	 */
	@Override
	public PicList newObject() {
		return new PicList();
	}

	/**
	 * Sets every field except showTag, rowSpan and columnSpan, which keep their current values.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setListId(json.getInt("listId"));
		setPicid(json.getInt("picid"));
		setType(json.getInt("type"));
		// getEntity gets an empty PictureObj or PicUserObj as the template for the nested object
		// under that key.
		setPictureObj(json.getEntity("pictureObj", new PictureObj()));
		setUserObj(json.getEntity("userObj", new PicUserObj()));
		// As in ChType, the raw casts only hold if getEntityList returns an ArrayList at runtime.
		setLikeList((ArrayList) json.getEntityList("likeList", new LikeList()));
		setLikeCount(json.getInt("likeCount"));
		setReviewList((ArrayList) json.getEntityList("reviewList", new ReviewList()));
		setReviewCount(json.getInt("reviewCount"));
		// Any non-zero number counts as praised: 1 or 2 both give true and only 0 gives false, and
		// a later writeToParcel stores it as exactly 1.
		setIsFavorite(json.getInt("isFavorite") != 0);
		setLablename(json.getString("lablename"));
		setLableid(json.getInt("lableid"));
		setPic(json.getString("pic"));
		setDescription(json.getString("description"));
		setBanner_url(json.getString("banner_url"));
		setHtml_url(json.getString("html_url"));
		setShare_url(json.getString("share_url"));
		setShare_title(json.getString("share_title"));
		setButton_text(json.getString("button_text"));
		setScore(json.getInt("score"));
		setShow_button(json.getInt("show_button"));
	}

	public int getListId() {
		return listId;
	}

	public void setListId(int listId) {
		this.listId = listId;
	}

	public int getPicid() {
		return picid;
	}

	public void setPicid(int picid) {
		this.picid = picid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public PictureObj getPictureObj() {
		return pictureObj;
	}

	public void setPictureObj(PictureObj pictureObj) {
		this.pictureObj = pictureObj;
	}

	public PicUserObj getUserObj() {
		return userObj;
	}

	public void setUserObj(PicUserObj userObj) {
		this.userObj = userObj;
	}

	public ArrayList<LikeList> getLikeList() {
		return likeList;
	}

	public void setLikeList(ArrayList<LikeList> likeList) {
		this.likeList = likeList;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public ArrayList<ReviewList> getReviewList() {
		return reviewList;
	}

	public void setReviewList(ArrayList<ReviewList> reviewList) {
		this.reviewList = reviewList;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isShowTag() {
		return showTag;
	}

	public void setShowTag(boolean showTag) {
		this.showTag = showTag;
	}

	public String getLablename() {
		return lablename;
	}

	public void setLablename(String lablename) {
		this.lablename = lablename;
	}

	public int getLableid() {
		return lableid;
	}

	public void setLableid(int lableid) {
		this.lableid = lableid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}

	public String getHtml_url() {
		return html_url;
	}

	public void setHtml_url(String html_url) {
		this.html_url = html_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getShow_button() {
		return show_button;
	}

	public void setShow_button(int show_button) {
		this.show_button = show_button;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

}
