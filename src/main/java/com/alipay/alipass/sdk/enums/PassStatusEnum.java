package com.alipay.alipass.sdk.enums;

/**
 * Status a pass can be updated to (the OpenAPI status parameter).
 */
public enum PassStatusEnum {

	/** 已使用 */
	USED("USED"),

	/** 已关闭 */
	CLOSED("CLOSED");

	private final String code;

	private PassStatusEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
