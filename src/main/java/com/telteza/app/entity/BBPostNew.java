/*
 * A feed entry entity filled from JSON by praseFromJson, with one field per key. Two flags arrive
 * as integers and are turned into booleans, and the tag and like lists are parsed from template
 * instances. showTag and relatUser are not read from JSON: showTag starts true and changes only
 * through its setter, while relatUser stays null unless set. newObject supplies a fresh instance
 * for the parser to fill.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Getters and setters store and return values and list references as they are, without copying
 * them.
 */
public class BBPostNew implements EntityImp {

	private int type;// 类型：0贵有事，1bb话题，2用户贴图
	/** 贵有事数据Id */
	private int id;
	/** 当前用户用户Id */
	private int memberid;
	/** 当前用户头像 */
	private String nickpic;
	/** 当前用户昵称 */
	private String nickname;
	/** 是否已关注该用户 0 未关注 */
	private boolean isattention;
	/** 推送动态Id */
	private int pushid;
	/** 图片序号 */
	private int picid;
	/** 图片评论 */
	private String picsay;
	/** 推送显示事件 */
	private String pushTime;
	/** 图片缩略图地址 200px宽度 */
	private String thumbnail200;
	/** 图片缩略图地址_hd 适用于查看大图 */
	private String thumbnail_hd;
	/** 图片全屏显示地址 */
	private String thumbnail640;
	/** 图片用户上传原始宽度 */
	private int picWidth;
	/** 图片用户上传原始高度 */
	private int picHeight;
	/** 贵有事审核时间 */
	private String maketime;
	/** 该图片喜欢数 */
	private int likecount;
	/** 该图片包含的普通标签文字汇总 */
	private String TitleLable;
	/** 该图片包含的普通标签id列表 */
	private String TitleLableId;
	/** 该图片包含的标签贴纸id列表 */
	private String TitleChartletId;
	/** 该图片包含的标签贴纸名称列表 */
	private String TitleChartlet;
	/** 该图片标签数 */
	private int lablecount;
	/** 底部评论数+点赞数 */
	private int reviewscount;
	/** 标签信息列表 */
	private ArrayList<PostTag> lablelist;
	/**临时属性*/
	private boolean showTag = true;
	/** 点赞列表 */
	private ArrayList<PostPraised> likelist;
	/** 是否已赞？0未赞 */
	private boolean islike;
	/** 用户身份信息 */
	private PostRelatUser relatUser;
	/** 分享图片地址 */
	private String shareImage;
	/** 列表显示自定义id 用来判断当前是同一个 */
	private int listid;

	/**
	 * Returns a new empty BBPostNew and copies nothing from this one.
	 */
	@Override
	public BBPostNew newObject() {
		return new BBPostNew();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {

		// JSON keys match the field names exactly, including capitals such as TitleLable and
		// TitleChartletId.
		this.setMemberid(jsonUtils.getInt("memberid"));
		this.setNickpic(jsonUtils.getString("nickpic"));
		this.setNickname(jsonUtils.getString("nickname"));
		this.setPushid(jsonUtils.getInt("pushid"));
		this.setPicid(jsonUtils.getInt("picid"));
		this.setPicsay(jsonUtils.getString("picsay"));
		this.setPushTime(jsonUtils.getString("pushTime"));
		this.setThumbnail200(jsonUtils.getString("thumbnail200"));
		this.setPicWidth(jsonUtils.getInt("picWidth"));
		this.setPicHeight(jsonUtils.getInt("picHeight"));
		this.setThumbnail640(jsonUtils.getString("thumbnail640"));
		this.setMaketime(jsonUtils.getString("maketime"));
		this.setLikecount(jsonUtils.getInt("likecount"));
		this.setTitleLable(jsonUtils.getString("TitleLable"));
		this.setTitleChartlet(jsonUtils.getString("TitleChartlet"));
		this.setTitleLableId(jsonUtils.getString("TitleLableId"));
		this.setTitleChartletId(jsonUtils.getString("TitleChartletId"));
		this.setLablecount(jsonUtils.getInt("lablecount"));
		this.setReviewscount(jsonUtils.getInt("reviewscount"));
		// The empty PostTag and PostPraised objects only act as templates for the list elements;
		// the casts are unchecked.
		ArrayList<PostTag> lablelist = (ArrayList<PostTag>) jsonUtils.getEntityList("lablelist", new PostTag());
		this.setLablelist(lablelist);
		ArrayList<PostPraised> likelist = (ArrayList<PostPraised>) jsonUtils.getEntityList("likelist",
				new PostPraised());
		this.setLikelist(likelist);
		// 0 maps to false and any other integer maps to true, so 1 and 2 both become true; islike
		// below follows the same rule.
		this.setIsattention(jsonUtils.getInt("isattention") == 0 ? false : true);
		this.setIslike(jsonUtils.getInt("islike") == 0 ? false : true);
		this.setShareImage(jsonUtils.getString("shareImage"));
		this.setListid(jsonUtils.getInt("listid"));
		this.setThumbnail_hd(jsonUtils.getString("thumbnail_hd"));
		this.setId(jsonUtils.getInt("id"));
		// type is read last, but each setter writes its own field, so the order has no effect.
		this.setType(jsonUtils.getInt("type"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getThumbnail_hd() {
		return thumbnail_hd;
	}

	public void setThumbnail_hd(String thumbnail_hd) {
		this.thumbnail_hd = thumbnail_hd;
	}

	public boolean isShowTag() {
		return showTag;
	}

	public void setShowTag(boolean showTag) {
		this.showTag = showTag;
	}

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public String getNickpic() {
		return nickpic;
	}

	public void setNickpic(String nickpic) {
		this.nickpic = nickpic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isIsattention() {
		return isattention;
	}

	public void setIsattention(boolean isattention) {
		this.isattention = isattention;
	}

	public int getPushid() {
		return pushid;
	}

	public void setPushid(int pushid) {
		this.pushid = pushid;
	}

	public int getPicid() {
		return picid;
	}

	public void setPicid(int picid) {
		this.picid = picid;
	}

	public String getPicsay() {
		return picsay;
	}

	public void setPicsay(String picsay) {
		this.picsay = picsay;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getThumbnail200() {
		return thumbnail200;
	}

	public void setThumbnail200(String thumbnail200) {
		this.thumbnail200 = thumbnail200;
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

	public String getThumbnail640() {
		return thumbnail640;
	}

	public void setThumbnail640(String thumbnail640) {
		this.thumbnail640 = thumbnail640;
	}

	public String getMaketime() {
		return maketime;
	}

	public void setMaketime(String maketime) {
		this.maketime = maketime;
	}

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public String getTitleLable() {
		return TitleLable;
	}

	/**
	 * The field starts with a capital letter, so it is not shadowed by the lowercase parameter and
	 * needs no this prefix.
	 */
	public void setTitleLable(String titleLable) {
		TitleLable = titleLable;
	}

	public String getTitleChartlet() {
		return TitleChartlet;
	}

	public void setTitleChartlet(String titleChartlet) {
		TitleChartlet = titleChartlet;
	}

	public String getTitleLableId() {
		return TitleLableId;
	}

	public void setTitleLableId(String titleLableId) {
		TitleLableId = titleLableId;
	}

	public String getTitleChartletId() {
		return TitleChartletId;
	}

	public void setTitleChartletId(String titleChartletId) {
		TitleChartletId = titleChartletId;
	}

	public int getLablecount() {
		return lablecount;
	}

	public void setLablecount(int lablecount) {
		this.lablecount = lablecount;
	}

	public int getReviewscount() {
		return reviewscount;
	}

	public void setReviewscount(int reviewscount) {
		this.reviewscount = reviewscount;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this entry.
	 */
	public ArrayList<PostTag> getLablelist() {
		return lablelist;
	}

	public void setLablelist(ArrayList<PostTag> lablelist) {
		this.lablelist = lablelist;
	}

	public ArrayList<PostPraised> getLikelist() {
		return likelist;
	}

	public void setLikelist(ArrayList<PostPraised> likelist) {
		this.likelist = likelist;
	}

	public boolean isIslike() {
		return islike;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}

	/**
	 * praseFromJson never calls setRelatUser, so this stays null after parsing unless a caller
	 * sets it.
	 */
	public PostRelatUser getRelatUser() {
		return relatUser;
	}

	public void setRelatUser(PostRelatUser relatUser) {
		this.relatUser = relatUser;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public int getListid() {
		return listid;
	}

	public void setListid(int listid) {
		this.listid = listid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
