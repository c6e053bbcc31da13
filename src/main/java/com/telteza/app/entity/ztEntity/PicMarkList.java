/*
 * Describes one sticker or label placed on a picture: its id and text, position and size, type,
 * direction, animation, banner, description, linked activity, thumbnail, use count, colour and
 * link. praseFromJson copies every instance field from the JSON key of the same name. PicS passes
 * an instance of this class to getEntityList when reading its 'markList' array.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PicMarkList implements EntityImp {
    private static final long serialVersionUID = 2685507991821634905L;
    private int markId;// 贴纸id
    private String mark;// 贴纸名称
    /**
     * markX, markY, markWidth and markHeight are stored as sent, with no scaling or bounds check
     * in this class.
     */
    private float markX;// x坐标
    private float markY;// y坐标
    private float markWidth;// 贴纸宽度
    private float markHeight;// 贴纸高度
    /**
     * Read from the 'type' key as an int; it is separate from markType, which is read as a string
     * from 'markType', and the two fields are independent.
     */
    private int type;// 贴纸类型
    private String markDirection;// 贴纸旋转的方向
    private String markAnimation;// 贴纸使用的动画
    private String markBanner;// 标签文字
    private String markDes;
    private int markActivityId;// 活动id
    private String markThumbnail;// 标签已制作缩略图
    private int useNum;// 标签使用数
    private String markType;// 标签类型
    private String markColor;// 贴纸颜色
    private String link;

    @Override
    public PicMarkList newObject() {
        return new PicMarkList();
    }

    /**
     * Reads seventeen keys. Numbers use getInt or getDouble and text uses getString, so a key sent
     * in a different type from the one read here depends on how JsonUtils converts it.
     */
    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setMarkId(jsonUtils.getInt("markId"));
        setMark(jsonUtils.getString("mark"));
        // The cast to float drops the extra precision a double carries, so a value such as
        // 0.123456789 is stored as about 0.12345679.
        setMarkX((float) jsonUtils.getDouble("markX"));
        setMarkY((float) jsonUtils.getDouble("markY"));
        setMarkWidth((float) jsonUtils.getDouble("markWidth"));
        setMarkHeight((float) jsonUtils.getDouble("markHeight"));
        setType(jsonUtils.getInt("type"));
        setMarkDirection(jsonUtils.getString("markDirection"));
        setMarkAnimation(jsonUtils.getString("markAnimation"));
        setMarkBanner(jsonUtils.getString("markBanner"));
        setMarkDes(jsonUtils.getString("markDes"));
        setMarkActivityId(jsonUtils.getInt("markActivityId"));
        setMarkThumbnail(jsonUtils.getString("markThumbnail"));
        setUseNum(jsonUtils.getInt("useNum"));
        setMarkType(jsonUtils.getString("markType"));
        setMarkColor(jsonUtils.getString("markColor"));
        setLink(jsonUtils.getString("link"));
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public float getMarkX() {
        return markX;
    }

    public void setMarkX(float markX) {
        this.markX = markX;
    }

    public float getMarkY() {
        return markY;
    }

    public void setMarkY(float markY) {
        this.markY = markY;
    }

    public float getMarkWidth() {
        return markWidth;
    }

    public void setMarkWidth(float markWidth) {
        this.markWidth = markWidth;
    }

    public float getMarkHeight() {
        return markHeight;
    }

    public void setMarkHeight(float markHeight) {
        this.markHeight = markHeight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * The setters for animation, banner and colour take differently named parameters but assign
     * straight to markAnimation, markBanner and markColor.
     */
    public void setMarkAnimation(String animation) {
        this.markAnimation = animation;
    }

    public String getMarkBanner() {
        return markBanner;
    }

    public void setMarkBanner(String banner) {
        this.markBanner = banner;
    }

    public String getMarkDes() {
        return markDes;
    }

    public void setMarkDes(String markDes) {
        this.markDes = markDes;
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

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public String getMarkColor() {
        return markColor;
    }

    public void setMarkColor(String color) {
        this.markColor = color;
    }

    /**
     * Static, so it is called on the class and returns the same constant for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
