package com.alipay.alipass.sdk.model.request.base;

import com.alipay.alipass.sdk.enums.RecognitionTypeEnum;

import java.util.Map;

/**
 * Common part of the pass add calls: who receives the pass. userTypeParams holds the keys the
 * user type asks for (user_id, open_id, mobile, or partner_id and out_trade_no), with String values.
 */
public class BaseAddRequest extends BaseRequest {

	private static final long serialVersionUID = -1408915372651720313L;

	/** 用户识别类型 */
	private RecognitionTypeEnum userType;

	/** 用户识别信息 */
	private Map<String, Object> userTypeParams;

	public RecognitionTypeEnum getUserType() {
		return userType;
	}

	public void setUserType(RecognitionTypeEnum userType) {
		this.userType = userType;
	}

	public Map<String, Object> getUserTypeParams() {
		return userTypeParams;
	}

	public void setUserTypeParams(Map<String, Object> userTypeParams) {
		this.userTypeParams = userTypeParams;
	}
}
