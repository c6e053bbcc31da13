/*
 * Tag definition filled from server JSON: id, type, activity, thumbnail, label text, position and
 * size, direction, animation, banner, description, use count, colour and link, plus sortLetters
 * for alphabetical grouping. Through EntityImp, newObject hands out a blank instance and
 * praseFromJson fills it from a JsonUtils reader. sortLetters is the only field that praseFromJson
 * leaves untouched; it is filled only through its setter.
 */
package com.telteza.app.ui.camera.model;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 标签分类项
 */

public class TagSortItem implements EntityImp {

    private int markId;
    private int markType;
    private int markActivityId;
    private String markThumbnail;
    private String mark;
    /**
     * Position and size are kept as the strings received and are not parsed into numbers here.
     */
    private String markX;
    private String markY;
    private String markWidth;
    private String markHeight;
    private String markDirection;
    private String markAnimation;
    private String markBanner;
    private String markDes;
    private String useNum;
    private int type;
    private String markColor;
    private String link;
    private String sortLetters;//显示数据拼音的首字母

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public int getMarkActivityId() {
        return markActivityId;
    }

    public void setMarkActivityId(int markActivityId) {
        this.markActivityId = markActivityId;
    }

    public String getMarkThumbnail() {
        return markThumbnail;
    }

    public void setMarkThumbnail(String markThumbnail) {
        this.markThumbnail = markThumbnail;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMarkX() {
        return markX;
    }

    public void setMarkX(String markX) {
        this.markX = markX;
    }

    public String getMarkY() {
        return markY;
    }

    public void setMarkY(String markY) {
        this.markY = markY;
    }

    public String getMarkWidth() {
        return markWidth;
    }

    public void setMarkWidth(String markWidth) {
        this.markWidth = markWidth;
    }

    public String getMarkHeight() {
        return markHeight;
    }

    public void setMarkHeight(String markHeight) {
        this.markHeight = markHeight;
    }

    public String getMarkDirection() {
        return markDirection;
    }

    public void setMarkDirection(String markDirection) {
        this.markDirection = markDirection;
    }

    public String getMarkAnimation() {
        return markAnimation;
    }

    public void setMarkAnimation(String markAnimation) {
        this.markAnimation = markAnimation;
    }

    public String getMarkBanner() {
        return markBanner;
    }

    public void setMarkBanner(String markBanner) {
        this.markBanner = markBanner;
    }

    public String getMarkDes() {
        return markDes;
    }

    public void setMarkDes(String markDes) {
        this.markDes = markDes;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMarkColor() {
        return markColor;
    }

    public void setMarkColor(String markColor) {
        this.markColor = markColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public TagSortItem newObject() {
        // Returns a blank instance with every field at its default; praseFromJson then fills that
        // instance.
        return new TagSortItem();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        // Some keys go through setters and others are assigned directly; the setters only assign,
        // so both paths set the same fields.
        setMarkId(jsonUtils.getInt("markId"));
        mark = jsonUtils.getString("mark");
        setMarkType(jsonUtils.getInt("markType"));
        setMarkActivityId(jsonUtils.getInt("markActivityId"));
        setMarkThumbnail(jsonUtils.getString("markThumbnail"));
        setMarkX(jsonUtils.getString("markX"));
        markY = jsonUtils.getString("markY");
        markWidth = jsonUtils.getString("markWidth");
        markHeight = jsonUtils.getString("markHeight");
        markDirection = jsonUtils.getString("markDirection");
        markAnimation = jsonUtils.getString("markAnimation");
        markBanner = jsonUtils.getString("markBanner");
        markDes = jsonUtils.getString("markDes");
        useNum = jsonUtils.getString("useNum");
        // type and markType are read from separate keys, both as ints.
        type = jsonUtils.getInt("type");
        markColor = jsonUtils.getString("markColor");
        link = jsonUtils.getString("link");
    }
}
