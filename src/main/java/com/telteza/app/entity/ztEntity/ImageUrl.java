/*
 * Describes one picture for display in an asymmetric grid: its ids, size, text, links and the
 * number of rows and columns its cell spans, which the grid reads through getRowSpan and
 * getColumnSpan. The class is Parcelable through AsymmetricItem, so instances move between Android
 * components by writeToParcel on one side and CREATOR, which calls the Parcel constructor, on the
 * other. praseFromJson sets nothing, so values arrive through setters or from a parcel.
 */
package com.telteza.app.entity.ztEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class ImageUrl implements AsymmetricItem,EntityImp{
    private int picId;// 图片id
    private int showPicId;// 引导页中图片id
    private int picWidth;// 图片宽度
    private int picHeight;// 图片高度
    private String picRemark;// 图片描述
    private String picTime;// 图片发布时间
    private String picShareUrl;// 图片分享链接
    private String picUrl;
    private int rowSpan;
    private int columnSpan;


    @Override
    public ImageUrl newObject() {
        return new ImageUrl();
    }

    /**
     * Serves newObject and plain creation; every field then holds its Java default, zero or null.
     */
    public ImageUrl() {
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {

    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public String getPicRemark() {
        return picRemark;
    }

    public void setPicRemark(String picRemark) {
        this.picRemark = picRemark;
    }

    public String getPicTime() {
        return picTime;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public String getPicShareUrl() {
        return picShareUrl;
    }

    public void setPicShareUrl(String picShareUrl) {
        this.picShareUrl = picShareUrl;
    }

    public int getShowPicId() {
        return showPicId;
    }

    public void setShowPicId(int showPicId) {
        this.showPicId = showPicId;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /**
     * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (four ints, four strings, then columnSpan before rowSpan) is the only layout
     * the Parcel constructor understands. Adding or moving a field here needs the same change
     * there, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt (picId);
        dest.writeInt (showPicId);
        dest.writeInt ( picWidth );
        dest.writeInt (picHeight);
        dest.writeString( picRemark);
        dest.writeString(picTime);
        dest.writeString( picShareUrl) ;
        dest.writeString( picUrl) ;
        dest.writeInt (columnSpan);
        dest.writeInt (rowSpan);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<ImageUrl> CREATOR = new Creator<ImageUrl>() {
        @Override
        public ImageUrl createFromParcel(@NonNull Parcel in) {
            return new ImageUrl (in);
        }

        @NonNull
        @Override
        public ImageUrl[] newArray(int size) {
            return new ImageUrl[size];
        }
    };

    // Reads fields in the same order as writeToParcel
    public ImageUrl(Parcel in) {
        picId=in.readInt();
        showPicId=in.readInt();
        picWidth= in.readInt();
        picHeight=in.readInt();
        picRemark=in.readString();
        picTime= in.readString();
        picShareUrl=in.readString();
        picUrl=in.readString();
        columnSpan=in.readInt();
        rowSpan = in.readInt();
    }
}
