package com.alipay.alipass.sdk.enums;

/**
 * How the receiver of an added pass is recognised (the OpenAPI recognition_type), and the keys its
 * recognition info must hold.
 */
public enum RecognitionTypeEnum {

	/** 订单信息: partner_id, out_trade_no */
	TRADE("1"),

	/** 支付宝用户ID: user_id */
	USERID("2"),

	/** open_id */
	OPENID("3"),

	/** 手机号: mobile */
	MOBILE("4");

	private final String code;

	private RecognitionTypeEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
