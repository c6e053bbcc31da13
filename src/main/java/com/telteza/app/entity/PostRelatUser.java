/*
 * Holds three follow flags decoded from JSON. praseFromJson reads each key as an int and turns it
 * into a boolean by testing for nonzero, so 0 gives false and 1 or any other nonzero value gives
 * true.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PostRelatUser implements EntityImp {

    /**
     * All three default to false until praseFromJson or a setter sets them.
     */
    private boolean is_follow;
    private boolean is_follow2;
    private boolean is_follow_each;

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_follow2() {
        return is_follow2;
    }

    public void setIs_follow2(boolean is_follow2) {
        this.is_follow2 = is_follow2;
    }

    public boolean isIs_follow_each() {
        return is_follow_each;
    }

    public void setIs_follow_each(boolean is_follow_each) {
        this.is_follow_each = is_follow_each;
    }

    @Override
    public PostRelatUser newObject() {
        return new PostRelatUser();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setIs_follow(jsonUtils.getInt("is_follow") != 0);
        setIs_follow2(jsonUtils.getInt("is_follow2") != 0);
        setIs_follow_each(jsonUtils.getInt("is_follow_each") != 0);
    }
}
