/*
 * Holds one picture's id and index and the marks placed on it, parsed from the 'markList' JSON
 * array into PicMarkList entries; showTag is kept only on the device.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class PicS implements EntityImp{
    private int id;// Pic ID
    private int index;// 照片序号
    /**
     * Not read by praseFromJson, so every new instance starts with tags shown until setShowTag
     * changes it.
     */
    private boolean showTag = true;//本地变量  是否显示标签
    /**
     * Has no initializer, so it stays null until praseFromJson or setMarkList assigns it.
     */
    private ArrayList<PicMarkList> markList;

    @Override
    public PicS newObject() {
        return new PicS();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setId(jsonUtils.getInt("id"));
        setIndex(jsonUtils.getInt("index"));
        setMarkList((ArrayList) jsonUtils.getEntityList(
                "markList", new PicMarkList()));
    }

    public ArrayList<PicMarkList> getMarkList() {
        return markList;
    }

    public void setMarkList(ArrayList<PicMarkList> markList) {
        this.markList = markList;
    }

    public boolean isShowTag() {
        return showTag;
    }
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
