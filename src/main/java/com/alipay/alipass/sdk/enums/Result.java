package com.alipay.alipass.sdk.enums;

/**
 * Outcome of a check or a call. The name is the error code put into error responses.
 */
public enum Result {

	SUCCESS("成功"),

	/** 必填字段为空 */
	ESSENTIAL_FIELDS_NOT_EXIST("必填字段为空"),

	/** 模版必填字段为空 */
	EVI_ESSENTIAL_FIELDS_NOT_EXIST("模版必填字段为空"),

	ILLEGAL_PARAM("参数不合法"),

	SYSTEM_ERROR("系统错误");

	private final String desc;

	private Result(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
