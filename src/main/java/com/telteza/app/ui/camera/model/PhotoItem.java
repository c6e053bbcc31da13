/*
 * Per-photo state carried through capture, editing and upload: source and local paths, bitmap,
 * blur and brightness values, the chosen filter, tag marks and highlight views, the selection flag
 * and upload progress. The no-arg constructor creates both lists and zeroes progress and
 * brightness, and the uri constructor chains to it, so both start with non-null lists. Items sort
 * newest first by date. Equality and hash depend only on imageUri, so one picture counts as one
 * item in sets and list lookups.
 */
package com.telteza.app.ui.camera.model;

import android.graphics.Bitmap;

import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.ui.camera.ui.customview.MyHighlightView;

import gpuimage.GPUImageFilterTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhotoItem implements Serializable, Comparable<PhotoItem> {
    private String imageUri;
    private int index;
    private Bitmap bitmap;
    private String imageContent;
    private String imageLocal;
    private int activityId;
    private int blurNum;
    private int brightNum;
    private int picWidth;
    private int picHeight;
    private String tagList;
    private String picmark;
    private boolean isUseFilter;
    private long date;
    private long chooseTime;//手动选择的标记
    private String editImagePath;//标记为结束绘制后图片的路径
    private int progressProgress;//上传时进行进度显示的标志
    private boolean isSelected;
    /**
     * Starts as ORIGINAL until a filter is chosen.
     */
    private GPUImageFilterTools.FilterType filterType=GPUImageFilterTools.FilterType.ORIGINAL;
    private int blurLevel;//模糊度等级
    private int brightLevel;//亮度等级
    private List<MyHighlightView> myHighlightViews;
    private String endImagePath;//在结果图中显示的路径
    private List<PicMarkList> tagItemList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public PhotoItem() {
        brightLevel=0;
        brightNum=0;
        // A copy-on-write list lets the highlight views be iterated while views are added or
        // removed, without ConcurrentModificationException; each change copies the backing array.
        myHighlightViews=new CopyOnWriteArrayList<MyHighlightView>();
        tagItemList=new ArrayList<PicMarkList>();
        progressProgress=0;
    }

    public PhotoItem(String imageUri) {
        // Chains to the default constructor so the lists exist before the uri is set.
        this();
        this.imageUri = imageUri;
    }

    /**
     * Writes the same field that getUplodeProgress reads.
     */
    public void setUplodeProgress(int uplodeCount){
        progressProgress=uplodeCount;
    }
    public int getUplodeProgress(){
        return progressProgress;
    }


    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getBlurNum() {
        return blurNum;
    }

    public void setBlurNum(int blurNum) {
        this.blurNum = blurNum;
    }

    public int getBrightNum() {
        return brightNum;
    }

    public void setBrightNum(int brightNum) {
        this.brightNum = brightNum;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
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

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }


    public String getPicmark() {
        return picmark;
    }

    public void setPicmark(String picmark) {
        this.picmark = picmark;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getChooseTime() {
        return chooseTime;
    }

    public void setChooseTime(long chooseTime) {
        this.chooseTime = chooseTime;
    }

    @Override
    public int compareTo(PhotoItem photoItem) {
        // A null argument returns 1, so this item orders after null.
        if (null == photoItem)
            return 1;
        // The comparison is reversed, so an ascending sort puts newer dates first. Example:
        // this.date 100 against another item with 200 gives 1, so this item goes after the newer
        // one.
        return photoItem.getDate() > date ? 1 : (photoItem.getDate() < date ? -1 : 0);
    }

    /** The same picture is one photo: items are equal when their image paths are. */
    @Override
    public boolean equals(Object o) {
        // An item whose imageUri is null equals only itself.
        return o == this || o instanceof PhotoItem && imageUri != null && imageUri.equals(((PhotoItem) o).imageUri);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null uri hashes to 0, and such items are equal only to themselves.
        return imageUri == null ? 0 : imageUri.hashCode();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getEditImagePath() {
        return editImagePath;
    }

    public void setEditImagePath(String editImagePath) {
        this.editImagePath = editImagePath;
    }

    public boolean isUseFilter() {
        return isUseFilter;
    }

    public void setIsUseFilter(boolean isUseFilter) {
        this.isUseFilter = isUseFilter;
    }

    public GPUImageFilterTools.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUImageFilterTools.FilterType filterType) {
        this.filterType = filterType;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    public int getBrightLevel() {
        return brightLevel;
    }

    public void setBrightLevel(int brightLevel) {
        this.brightLevel = brightLevel;
    }

    public List<MyHighlightView> getMyHighlightViews() {
        return myHighlightViews;
    }

    /**
     * Replaces the list itself, so a list passed in here takes the place of the copy-on-write list
     * made by the constructor.
     */
    public void setMyHighlightViews(List<MyHighlightView> myHighlightViews) {
        this.myHighlightViews = myHighlightViews;
    }

    public String getEndImagePath() {
        return endImagePath;
    }

    public void setEndImagePath(String endImagePath) {
        this.endImagePath = endImagePath;
    }

    public List<PicMarkList> getTagItemList() {
        return tagItemList;
    }

    /**
     * Replaces the list made in the constructor; the caller's list is stored, not copied.
     */
    public void setTagItemList(List<PicMarkList> tagItemList) {
        this.tagItemList = tagItemList;
    }
}
