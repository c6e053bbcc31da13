/*
 * Holds a user id, nick_name and user_face string decoded from JSON through EntityImp, and adds a
 * toString for readable output.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PostUserInfo implements EntityImp {

    private int user_id;
    private String nick_name;
    private String user_face;


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_face() {
        return user_face;
    }

    public void setUser_face(String user_face) {
        this.user_face = user_face;
    }

    @Override
    public PostUserInfo newObject() {
        return new PostUserInfo();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        // Key names use underscores and must match the JSON exactly, e.g. user_id rather than
        // userid.
        setUser_id(jsonUtils.getInt("user_id"));
        setNick_name(jsonUtils.getString("nick_name"));
        setUser_face(jsonUtils.getString("user_face"));
    }

    @Override
    public String toString() {
        return "PostUserInfo{" +
                "user_id=" + user_id +
                ", nick_name='" + nick_name + '\'' +
                ", user_face='" + user_face + '\'' +
                '}';
    }
}
