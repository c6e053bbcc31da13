/*
 * Holds one like flag from JSON: praseFromJson reads the islike key as an int and stores true for
 * any nonzero value, and a fresh instance starts as false.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PostRelatPost implements EntityImp {

    private boolean is_like = false;

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    @Override
    public PostRelatPost newObject() {
        return new PostRelatPost();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setIs_like(jsonUtils.getInt("islike") != 0);
    }
}
