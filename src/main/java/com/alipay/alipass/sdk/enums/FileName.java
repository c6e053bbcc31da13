package com.alipay.alipass.sdk.enums;

/**
 * Names of the non-picture entries of a pass file.
 */
public enum FileName {

	/** 卡券内容 */
	PASS_JSON("pass.json"),

	/** 卡券文件签名 */
	SIGNATURE("signature");

	private final String value;

	private FileName(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
