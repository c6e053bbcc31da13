package com.alipay.alipass.sdk.enums;

/**
 * Pictures of a pass file and their entry names. Logo and icon are required.
 */
public enum PicName {

	LOGO("logo.png", true),

	ICON("icon.png", true),

	STRIP("strip.png", false);

	private final String value;

	private final boolean required;

	private PicName(String value, boolean required) {
		this.value = value;
		this.required = required;
	}

	public String getValue() {
		return value;
	}

	public boolean isRequired() {
		return required;
	}
}
