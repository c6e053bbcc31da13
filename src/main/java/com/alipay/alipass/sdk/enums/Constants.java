package com.alipay.alipass.sdk.enums;

/**
 * Fixed values of the pass calls and of the pass file.
 */
public enum Constants {

	/** 请求参数编码格式 */
	GBK("GBK"),

	/** pass.json 及签名所用编码 */
	UTF8("UTF-8"),

	/** 卡券创建接口 */
	CREATE_INTERFACE("alipay.pass.file.add"),

	/** 卡券更新接口 */
	UPDATE_INTERFACE("alipay.pass.sync.update"),

	TIME_FORMAT("yyyy-MM-dd HH:mm:ss"),

	/** 卡券文件签名类型: RSA 为 SHA1withRSA，RSA2 为 SHA256withRSA */
	SIGN_TYPE_RSA("RSA"),

	SIGN_TYPE_RSA2("RSA2");

	private final String value;

	private Constants(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
