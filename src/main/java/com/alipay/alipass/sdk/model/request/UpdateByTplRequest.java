/*
 * Plain request bean for updating a pass made from a template: it holds the pass serial number,
 * new $name$ parameter values, an optional new status and the verify details. It makes no checks
 * of its own, so any rule on which fields must be set lies with whoever reads it.
 */
package com.alipay.alipass.sdk.model.request;

import com.alipay.alipass.sdk.enums.PassStatusEnum;
import com.alipay.alipass.sdk.model.request.base.BaseRequest;

import java.util.Map;

/**
 * Updates a pass added from a template: new template parameter values, new status, or both.
 */
public class UpdateByTplRequest extends BaseRequest {

	private static final long serialVersionUID = 2301467563140734453L;

	/** 卡券序列号 */
	private String serialNumber;

	/** 模版参数 */
	private Map<String, Object> templateParamValuePair;

	/** 卡券状态 */
	private PassStatusEnum status;

	/** 渠道ID */
	private String channelId;

	/** 核销码 */
	private String verifyCode;

	/** 核销方式 */
	private String verifyType;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Map<String, Object> getTemplateParamValuePair() {
		return templateParamValuePair;
	}

	/**
	 * The caller's map itself is stored, not a copy, so later changes to it show through this
	 * request.
	 */
	public void setTemplateParamValuePair(Map<String, Object> templateParamValuePair) {
		this.templateParamValuePair = templateParamValuePair;
	}

	public PassStatusEnum getStatus() {
		return status;
	}

	/**
	 * Only the two PassStatusEnum values, USED and CLOSED, can be set; null is stored as it is.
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

	/**
	 * Stored as given, with no format check; verifyType is likewise free text.
	 */
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}
}
