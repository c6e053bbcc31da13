/*
 * Holds one photo record decoded from JSON through the EntityImp contract. newObject supplies a
 * blank instance, and praseFromJson copies each known key into a field through its setter. Scalar
 * keys are read with getInt or getString. The two nested arrays are decoded by getEntityList,
 * which receives a blank PostTag or PostPraised alongside the key. The rest of the class is plain
 * getters and setters; relatUser and relatPost can be filled only through their setters, because
 * praseFromJson reads no key for either.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class NewPhoto implements EntityImp {

    private int memberid;
    private String nickpic;
    private String nickname;
    private int isattention;
    private int picid;
    /**
     * Kept as an int here, while PhotoDetail reads the same picsay key as a String, so the two
     * classes expect a differently typed JSON value for it.
     */
    private int picsay;
    private String thumbnail200;
    private int picWidth;
    private int picHeight;
    private String thumbnail640;
    private String maketime;
    private int likecount;
    private String TitleLable;
    private String TitleChartlet;
    /**
     * TitleLableId and TitleChartletId are Strings here, read with getString, whereas PhotoDetail
     * reads the same keys as ints.
     */
    private String TitleLableId;
    private String TitleChartletId;
    private int lablecount;
    private ArrayList<PostTag> lablelist;
    private ArrayList<PostPraised> likelist;
    /**
     * relatUser and relatPost stay null after praseFromJson, since no JSON key is read for either.
     */
    private PostRelatUser relatUser;
    private PostRelatPost relatPost;
    /**
     * Keeps the raw integer from JSON, whereas PhotoDetail and PostRelatPost turn their islike key
     * into a boolean by testing for nonzero.
     */
    private int islike;


    @Override
    public NewPhoto newObject() {
        return new NewPhoto();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setMemberid(jsonUtils.getInt("memberid"));
        setNickpic(jsonUtils.getString("nickpic"));
        setNickname(jsonUtils.getString("nickname"));
        setIsattention(jsonUtils.getInt("isattention"));
        setPicsay(jsonUtils.getInt("picsay"));
        setPicid(jsonUtils.getInt("picid"));
        setThumbnail200(jsonUtils.getString("thumbnail200"));
        setPicWidth(jsonUtils.getInt("picWidth"));
        setPicHeight(jsonUtils.getInt("picHeight"));
        setThumbnail640(jsonUtils.getString("thumbnail640"));
        setMaketime(jsonUtils.getString("maketime"));
        setLikecount(jsonUtils.getInt("likecount"));
        setTitleLable(jsonUtils.getString("TitleLable"));
        setTitleChartlet(jsonUtils.getString("TitleChartlet"));
        setTitleLableId(jsonUtils.getString("TitleLableId"));
        setTitleChartletId(jsonUtils.getString("TitleChartletId"));
        // lablecount comes from its own key and is never compared with the size of lablelist, so
        // the two can disagree.
        setLablecount(jsonUtils.getInt("lablecount"));
        // The raw (ArrayList) cast stores the result as ArrayList<PostTag> without a compile-time
        // element check, and it throws ClassCastException if the returned object is not an
        // ArrayList.
        ArrayList<PostTag> tagArrayList = (ArrayList) jsonUtils.getEntityList("lablelist", new PostTag());
        setLablelist(tagArrayList);

        // Same cast pattern for the likelist key, with a blank PostPraised passed alongside it.
        ArrayList<PostPraised> praisedArrayList = (ArrayList) jsonUtils.getEntityList("likelist", new PostPraised());
        setLikelist(praisedArrayList);

        setIslike(jsonUtils.getInt("islike"));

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

    public int getIsattention() {
        return isattention;
    }

    public void setIsattention(int isattention) {
        this.isattention = isattention;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public int getPicsay() {
        return picsay;
    }

    public void setPicsay(int picsay) {
        this.picsay = picsay;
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
     * The field name starts with a capital letter and differs from the parameter only in case, so
     * the bare name reaches the field without a this. prefix; the other Title setters work the
     * same way.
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

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up in this
     * object.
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

    public PostRelatUser getRelatUser() {
        return relatUser;
    }

    public void setRelatUser(PostRelatUser relatUser) {
        this.relatUser = relatUser;
    }

    public PostRelatPost getRelatPost() {
        return relatPost;
    }

    public void setRelatPost(PostRelatPost relatPost) {
        this.relatPost = relatPost;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }
}
