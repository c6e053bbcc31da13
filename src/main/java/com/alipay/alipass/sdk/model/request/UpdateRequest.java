/*
 * Plain request bean for updating a pass by its serial number: new pass content as text, an
 * optional new status, verify details and extra info. Nothing here checks which fields are set or
 * whether they fit together; that is up to whoever reads the request.
 */
package com.alipay.alipass.sdk.model.request;

import com.alipay.alipass.sdk.enums.PassStatusEnum;
import com.alipay.alipass.sdk.model.request.base.BaseRequest;

import java.util.Map;

/**
 * Updates a pass by its serial number: new pass content, new status, or both.
 */
public class UpdateRequest extends BaseRequest {

	private static final long serialVersionUID = -7700541949226934180L;

	/** 卡券序列号 */
	private String serialNumber;

	/** 卡券内容 */
	private String pass;

	/** 卡券状态 */
	private PassStatusEnum status;

	/** 渠道ID */
	private String channelId;

	/** 核销码 */
	private String verifyCode;

	/** 核销方式 */
	private String verifyType;

	/** 扩展信息 */
	private Map<String, Object> extInfo;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getPass() {
		return pass;
	}

	/**
	 * The content is a plain String, unlike the Map parts of AlipassModel, and no JSON check is
	 * made when it is set.
	 */
	public void setPass(String pass) {
		this.pass = pass;
	}

	public PassStatusEnum getStatus() {
		return status;
	}

	/**
	 * Only USED or CLOSED can be given; null is kept as it is.
	 */
	public void setStatus(PassStatusEnum status) {
		this.status = status;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public Map<String, Object> getExtInfo() {
		return extInfo;
	}

	/**
	 * The caller's map itself is stored, not a copy, so later edits by the caller show through.
	 */
	public void setExtInfo(Map<String, Object> extInfo) {
		this.extInfo = extInfo;
	}
}
