/*
 * Holds a user's id, small avatar and nickname plus a follow flag, filled by praseFromJson from
 * JSON keys of the same names.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PicUserObj implements EntityImp {
    /**
     * Starts at 0, so an instance built without parsing still has a defined id.
     */
    private int userId = 0;
    // 用户头像
    private String userHeadSmall;
    // 用户昵称
    private String userNickname;
    // 用户是否关注了此照片主人
    private boolean isAttent = false;


    @Override
    public PicUserObj newObject() {
        return new PicUserObj();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setUserId(jsonUtils.getInt("userId"));
        setUserHeadSmall(jsonUtils.getString("userHeadSmall"));
        setUserNickname(jsonUtils.getString("userNickname"));

        // The flag is true only when the 'isAttent' key reads as 0; any other number, such as 1,
        // sets it to false.
        setIsAttent(jsonUtils
                .getInt("isAttent") == 0);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserHeadSmall() {
        return userHeadSmall;
    }

    public void setUserHeadSmall(String userHeadSmall) {
        this.userHeadSmall = userHeadSmall;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public boolean getIsAttent() {
        return isAttent;
    }

    public void setIsAttent(boolean isAttent) {
        this.isAttent = isAttent;
    }
}
