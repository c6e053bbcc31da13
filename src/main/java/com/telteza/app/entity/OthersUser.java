/*
 * Holds another user's profile: identity and account strings, avatar and location strings, several
 * counters, a follow flag, login details and an invitation code. praseFromJson copies each field
 * from the key of the same name and turns only isAttent into a boolean; every other field keeps
 * its JSON type. Instances also serve as the template other entities pass when reading a nested
 * user, as FenSi does. setId is an alias that writes userId.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * Also Serializable. No field is transient, so every field, the password string included, is part
 * of its serialized form.
 */
public class OthersUser implements EntityImp, Serializable
{
    private int userId;
    private String userAccount;
    private String userNickname;
    private String userPassword;
    private String userHeadSmall;
    private String userHeadBig;
    private int userSex;
    private String userSign;
    private String userBirthday;
    private String userProvince;
    private String userCity;
    private int userIntegral;
    /**
     * Starts false; praseFromJson replaces it from the isAttent key.
     */
    private boolean isAttent = false;
    private int loginNum;
    private int fansNum;
    private int attentionNum;
    private int favoriteNum;
    private int photoNum;
    /**
     * Kept as the raw int from the isUsed key, unlike isAttent, which becomes a boolean.
     */
    private int isUsed;
    private String loginTime;
    private int loginFrom;

    private String invitationCode;

    @Override
    public OthersUser newObject()
    {
        // Gives a new empty instance; FenSi passes one as the template when reading its nested
        // user.
        return new OthersUser();
    }

    @Override
    public void praseFromJson(JsonUtils json)
    {
        // Each line reads one key named exactly like its field, case included, so a field's key
        // can be found from its setter name.
        setUserId(json.getInt("userId"));
        setUserAccount(json.getString("userAccount"));
        setUserNickname(json.getString("userNickname"));
        setUserPassword(json.getString("userPassword"));
        setUserHeadSmall(json.getString("userHeadSmall"));
        setUserHeadBig(json.getString("userHeadBig"));
        // Sex is kept as the raw int; no mapping to names is made here.
        setUserSex(json.getInt("userSex"));
        setUserSign(json.getString("userSign"));
        setUserBirthday(json.getString("userBirthday"));
        setUserProvince(json.getString("userProvince"));
        setUserCity(json.getString("userCity"));
        setUserIntegral(json.getInt("userIntegral"));
        // isAttent arrives as a number: 0 gives false, and any other value, such as 1, gives true.
        setIsAttent(json.getInt("isAttent") == 0 ? false : true);
        setLoginNum(json.getInt("loginNum"));
        setFansNum(json.getInt("fansNum"));
        setAttentionNum(json.getInt("attentionNum"));
        setFavoriteNum(json.getInt("favoriteNum"));
        setPhotoNum(json.getInt("photoNum"));
        setIsUsed(json.getInt("isUsed"));
        setLoginTime(json.getString("loginTime"));
        setLoginFrom(json.getInt("loginFrom"));
        //添加邀请码
        setInvitationCode(json.getString("invitationCode"));
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    /**
     * Alias for setUserId that writes the same userId field; after setId(5), getUserId() returns
     * 5. There is no separate id field.
     */
    public void setId(int id)
    {
        this.userId = id;
    }


    public String getUserAccount()
    {
        return userAccount;
    }

    public void setUserAccount(String userAccount)
    {
        this.userAccount = userAccount;
    }

    public String getUserNickname()
    {
        return userNickname;
    }

    public void setUserNickname(String userNickname)
    {
        this.userNickname = userNickname;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    public void setUserPassword(String userPassword)
    {
        this.userPassword = userPassword;
    }

    public String getUserHeadSmall()
    {
        return userHeadSmall;
    }

    public void setUserHeadSmall(String userHeadSmall)
    {
        this.userHeadSmall = userHeadSmall;
    }

    public String getUserHeadBig()
    {
        return userHeadBig;
    }

    public void setUserHeadBig(String userHeadBig)
    {
        this.userHeadBig = userHeadBig;
    }

    public int getUserSex()
    {
        return userSex;
    }

    public void setUserSex(int userSex)
    {
        this.userSex = userSex;
    }

    public String getUserSign()
    {
        return userSign;
    }

    public void setUserSign(String userSign)
    {
        this.userSign = userSign;
    }

    public String getUserBirthday()
    {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday)
    {
        this.userBirthday = userBirthday;
    }

    public String getUserProvince()
    {
        return userProvince;
    }

    public void setUserProvince(String userProvince)
    {
        this.userProvince = userProvince;
    }

    public String getUserCity()
    {
        return userCity;
    }

    public void setUserCity(String userCity)
    {
        this.userCity = userCity;
    }

    public int getUserIntegral()
    {
        return userIntegral;
    }

    public void setUserIntegral(int userIntegral)
    {
        this.userIntegral = userIntegral;
    }

    /**
     * Named getIsAttent rather than isAttent; returns the decoded flag or whatever setIsAttent
     * last stored.
     */
    public boolean getIsAttent()
    {
        return isAttent;
    }

    public void setIsAttent(boolean isAttent)
    {
        this.isAttent = isAttent;
    }

    public int getLoginNum()
    {
        return loginNum;
    }

    public void setLoginNum(int loginNum)
    {
        this.loginNum = loginNum;
    }

    public int getFansNum()
    {
        return fansNum;
    }

    public void setFansNum(int fansNum)
    {
        this.fansNum = fansNum;
    }

    public int getAttentionNum()
    {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum)
    {
        this.attentionNum = attentionNum;
    }

    public int getFavoriteNum()
    {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum)
    {
        this.favoriteNum = favoriteNum;
    }

    public int getPhotoNum()
    {
        return photoNum;
    }

    public void setPhotoNum(int photoNum)
    {
        this.photoNum = photoNum;
    }

    /**
     * Returns an int, not a boolean, matching how the field is parsed.
     */
    public int getIsUsed()
    {
        return isUsed;
    }

    public void setIsUsed(int isUsed)
    {
        this.isUsed = isUsed;
    }

    public String getLoginTime()
    {
        return loginTime;
    }

    public void setLoginTime(String loginTime)
    {
        this.loginTime = loginTime;
    }

    public int getLoginFrom()
    {
        return loginFrom;
    }

    public void setLoginFrom(int loginFrom)
    {
        this.loginFrom = loginFrom;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

}
