package com.telteza.app.entity;

import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * The logged-in user: the profile of OthersUser plus what the login screens keep. ClientApp saves it as
 * Gson JSON and restores it on start, so every field is a plain value that Gson can write and read back.
 */
public class User extends OthersUser implements Serializable {

	/**
	 * Name, pic, sex, address, birthday and remark are the fields of the older account API, which the
	 * older screens still read and write.
	 */
	private String name;
	private String pic;
	private int sex;
	private String address;
	private String birthday;
	private String remark;
	/**
	 * The req fields are not parsed: they keep what the user logged in with, so the saved user can log
	 * in again. reqLoginType is null until a login sets it.
	 */
	private Integer reqLoginType;
	private String reqNo;
	private String reqPassword;
	private String reqNickname;
	private String reqProvince;
	private String reqCity;
	private int reqSex;
	private String reqPic;

	@Override
	public User newObject() {
		return new User();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		super.praseFromJson(json);
		setName(json.getString("name"));
		setPic(json.getString("pic"));
		setSex(json.getInt("sex"));
		setAddress(json.getString("address"));
		setBirthday(json.getString("birthday"));
		setRemark(json.getString("remark"));
	}

	/**
	 * The older name of userId; OthersUser.setId writes the same value.
	 */
	public int getId() {
		return getUserId();
	}

	/**
	 * The older name of setUserIntegral.
	 */
	public void setIntegral(int integral) {
		setUserIntegral(integral);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getReqLoginType() {
		return reqLoginType;
	}

	public void setReqLoginType(Integer reqLoginType) {
		this.reqLoginType = reqLoginType;
	}

	public String getReqNo() {
		return reqNo;
	}

	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}

	public String getReqPassword() {
		return reqPassword;
	}

	public void setReqPassword(String reqPassword) {
		this.reqPassword = reqPassword;
	}

	public String getReqNickname() {
		return reqNickname;
	}

	public void setReqNickname(String reqNickname) {
		this.reqNickname = reqNickname;
	}

	public String getReqProvince() {
		return reqProvince;
	}

	public void setReqProvince(String reqProvince) {
		this.reqProvince = reqProvince;
	}

	public String getReqCity() {
		return reqCity;
	}

	public void setReqCity(String reqCity) {
		this.reqCity = reqCity;
	}

	public int getReqSex() {
		return reqSex;
	}

	public void setReqSex(int reqSex) {
		this.reqSex = reqSex;
	}

	public String getReqPic() {
		return reqPic;
	}

	public void setReqPic(String reqPic) {
		this.reqPic = reqPic;
	}

}
