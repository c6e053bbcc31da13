/*
 * Holds one user profile from the server: id, nickname, small head picture, sex, province, city,
 * signature and a follow flag. praseFromJson reads each from the key of the same name, and the
 * accessors store and return values unchanged, so setIsAttent changes the flag only in memory,
 * with no server call from here.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A user recommended to follow after login.
 */
public class RecommendedUser implements EntityImp {

	private int userId;
	private String userNickname;
	private String userHeadSmall;
	/**
	 * userSex is kept as the raw number sent; nothing here gives its values a meaning.
	 */
	private int userSex;
	private String userProvince;
	private String userCity;
	private String userSign;
	/**
	 * 1 when the current user follows this user
	 */
	private int isAttent;

	@Override
	public RecommendedUser newObject() {
		return new RecommendedUser();
	}

	/**
	 * Returns nothing and throws nothing of its own; each of the eight keys is read independently,
	 * so one odd value does not stop the rest.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setUserId(json.getInt("userId"));
		setUserNickname(json.getString("userNickname"));
		setUserHeadSmall(json.getString("userHeadSmall"));
		setUserSex(json.getInt("userSex"));
		setUserProvince(json.getString("userProvince"));
		setUserCity(json.getString("userCity"));
		setUserSign(json.getString("userSign"));
		// isAttent stays an int, unlike PicList's isFavorite, which is folded to a boolean, so
		// values other than 0 and 1 pass through unchanged.
		setIsAttent(json.getInt("isAttent"));
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadSmall() {
		return userHeadSmall;
	}

	public void setUserHeadSmall(String userHeadSmall) {
		this.userHeadSmall = userHeadSmall;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public int getIsAttent() {
		return isAttent;
	}

	public void setIsAttent(int isAttent) {
		this.isAttent = isAttent;
	}

}
