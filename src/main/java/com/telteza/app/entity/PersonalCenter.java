/*
 * Pairs a day string with a list of PersonalCenterPicList entries from one JSON object:
 * praseFromJson reads day with getString and decodes piclist through getEntityList, passing in a
 * blank PersonalCenterPicList.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class PersonalCenter implements EntityImp {

    private String day;
    private ArrayList<PersonalCenterPicList> piclist;


    @Override
    public PersonalCenter newObject() {
        return new PersonalCenter();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setDay(jsonUtils.getString("day"));
        // The raw ArrayList cast skips any element type check, and it throws ClassCastException if
        // the returned object is not an ArrayList.
        ArrayList<PersonalCenterPicList> piclist = (ArrayList) jsonUtils.getEntityList("piclist", new PersonalCenterPicList());
        setPiclist(piclist);
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<PersonalCenterPicList> getPiclist() {
        return piclist;
    }

    public void setPiclist(ArrayList<PersonalCenterPicList> piclist) {
        this.piclist = piclist;
    }
}
