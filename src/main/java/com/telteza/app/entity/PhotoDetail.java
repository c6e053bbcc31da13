/*
 * Holds the full record for one photo decoded from JSON through EntityImp. newObject yields a
 * blank instance, and praseFromJson fills the JSON-backed fields through their setters. Scalars
 * come from getInt and getString, and lablelist, likelist and reviewlist are decoded by
 * getEntityList. The integer keys isFavorite and islike become booleans by testing for nonzero.
 * showTag has no JSON key, so it keeps its true default unless setShowTag changes it.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class PhotoDetail implements EntityImp {

    private int memberid;
    private String nickpic;
    private String nickname;
    private String maketime;
    private int picid;
    /**
     * picsay is a String here, read with getString, whereas NewPhoto reads the same key as an int.
     */
    private String picsay;
    private String thumbnail200;
    private int picWidth;
    private int picHeight;
    private String thumbnail640;
    private int likecount;
    private String TitleLable;
    private String TitleChartlet;
    /**
     * These two ids are ints here, read with getInt, while NewPhoto holds them as Strings.
     */
    private int TitleLableId;
    private int TitleChartletId;
    private int lablecount;
    private int reviewscount;
    private ArrayList<PostTag> lablelist;
    private ArrayList<PostPraised> likelist;
    private ArrayList<PostRelatComent> reviewlist;
    /**
     * isFavorite and islike each have two getter names that return the same field: getIsFavorite
     * and isFavorite, and getIslike and isIslike.
     */
    private boolean isFavorite;
    /**
     * The false initializer only holds until praseFromJson runs, because that method always
     * overwrites it from the islike key.
     */
    private boolean islike = false;
    private String shareImage;
    /**
     * Defaults to true and is never read from JSON; it changes only through setShowTag.
     */
    private boolean showTag = true;

    @Override
    public PhotoDetail newObject() {
        return new PhotoDetail();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setMemberid(jsonUtils.getInt("memberid"));
        setNickpic(jsonUtils.getString("nickpic"));
        setNickname(jsonUtils.getString("nickname"));
        setMaketime(jsonUtils.getString("maketime"));
        setPicid(jsonUtils.getInt("picid"));
        setPicsay(jsonUtils.getString("picsay"));
        setThumbnail200(jsonUtils.getString("thumbnail200"));
        setPicWidth(jsonUtils.getInt("picWidth"));
        setPicHeight(jsonUtils.getInt("picHeight"));
        setThumbnail640(jsonUtils.getString("thumbnail640"));
        setLikecount(jsonUtils.getInt("likecount"));
        setTitleLable(jsonUtils.getString("TitleLable"));
        setTitleChartlet(jsonUtils.getString("TitleChartlet"));
        setTitleLableId(jsonUtils.getInt("TitleLableId"));
        setTitleChartletId(jsonUtils.getInt("TitleChartletId"));
        setLablecount(jsonUtils.getInt("lablecount"));
        // reviewscount is read on its own and is never checked against the size of reviewlist
        // decoded below.
        setReviewscount(jsonUtils.getInt("reviewscount"));
        // The raw (ArrayList) cast on each getEntityList result skips element type checking, and
        // it throws ClassCastException if the returned object is not an ArrayList.
        ArrayList<PostTag> tagArrayList = (ArrayList) jsonUtils.getEntityList("lablelist", new PostTag());
        setLablelist(tagArrayList);

        ArrayList<PostPraised> praisedArrayList = (ArrayList) jsonUtils.getEntityList("likelist", new PostPraised());
        setLikelist(praisedArrayList);

        // Comments are decoded with a blank PostRelatComent passed alongside the reviewlist key.
        ArrayList<PostRelatComent> relatComentArrayList = (ArrayList) jsonUtils.getEntityList("reviewlist", new PostRelatComent());
        setReviewlist(relatComentArrayList);

        // Any nonzero value counts as true: 1 gives true, 0 gives false, and 2 or -1 also give
        // true.
        setIsFavorite(jsonUtils.getInt("isFavorite") != 0);
        setIslike(jsonUtils.getInt("islike") != 0);
        setShareImage(jsonUtils.getString("shareImage"));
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

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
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

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getTitleLableId() {
        return TitleLableId;
    }

    public void setTitleLableId(int titleLableId) {
        TitleLableId = titleLableId;
    }

    public int getTitleChartletId() {
        return TitleChartletId;
    }

    public void setTitleChartletId(int titleChartletId) {
        TitleChartletId = titleChartletId;
    }

    public int getLablecount() {
        return lablecount;
    }

    public void setLablecount(int lablecount) {
        this.lablecount = lablecount;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    /**
     * setIsFavorite and setFavorite both write the same field, so either can be used; the getter
     * names pair up the same way.
     */
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getReviewscount() {
        return reviewscount;
    }

    public void setReviewscount(int reviewscount) {
        this.reviewscount = reviewscount;
    }

    public boolean getIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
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

    public String getMaketime() {
        return maketime;
    }

    public void setMaketime(String maketime) {
        this.maketime = maketime;
    }

    public String getPicsay() {
        return picsay;
    }

    public void setPicsay(String picsay) {
        this.picsay = picsay;
    }

    public String getThumbnail200() {
        return thumbnail200;
    }

    public void setThumbnail200(String thumbnail200) {
        this.thumbnail200 = thumbnail200;
    }

    public String getThumbnail640() {
        return thumbnail640;
    }

    public void setThumbnail640(String thumbnail640) {
        this.thumbnail640 = thumbnail640;
    }

    public String getTitleLable() {
        return TitleLable;
    }

    public void setTitleLable(String titleLable) {
        TitleLable = titleLable;
    }

    public String getTitleChartlet() {
        return TitleChartlet;
    }

    public void setTitleChartlet(String titleChartlet) {
        TitleChartlet = titleChartlet;
    }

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

    public ArrayList<PostRelatComent> getReviewlist() {
        return reviewlist;
    }

    public void setReviewlist(ArrayList<PostRelatComent> reviewlist) {
        this.reviewlist = reviewlist;
    }

    /**
     * Returns the same field as getIsFavorite.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Returns the same field as getIslike; setIslike is the only setter for it.
     */
    public boolean isIslike() {
        return islike;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}
