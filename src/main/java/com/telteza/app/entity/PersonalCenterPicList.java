/*
 * Holds one picture entry: its id, picture string, caption text, a title label and a title
 * chartlet each with a name and an id, and a make time. praseFromJson fills every field from the
 * key of the same name, and newObject gives an empty instance.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PersonalCenterPicList implements EntityImp {

    private int id;
    private String pic;
    private String pictureSay;
    /**
     * Capitalised like the JSON keys TitleLableId, TitleChartletId, TitleLable and TitleChartlet
     * that praseFromJson reads into them.
     */
    private int TitleLableId;
    private int TitleChartletId;

    private String TitleLable;
    private String TitleChartlet;
    private String makeTime;

    @Override
    public PersonalCenterPicList newObject() {
        return new PersonalCenterPicList();
    }

    @Override
    public void praseFromJson(JsonUtils json) {
        setId(json.getInt("id"));
        setPic(json.getString("pic"));
        setPictureSay(json.getString("pictureSay"));
        // Label and chartlet names are read before their ids. Each name and id is stored in its
        // own field and never cross-checked.
        setTitleLable(json.getString("TitleLable"));
        setTitleChartlet(json.getString("TitleChartlet"));
        setTitleLableId(json.getInt("TitleLableId"));
        setTitleChartletId(json.getInt("TitleChartletId"));
        setMakeTime(json.getString("makeTime"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPictureSay() {
        return pictureSay;
    }

    public void setPictureSay(String pictureSay) {
        this.pictureSay = pictureSay;
    }

    public String getTitleLable() {
        return TitleLable;
    }

    /**
     * The field name starts with a capital, so the lowercase parameter does not shadow it and no
     * this is needed.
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

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

}
