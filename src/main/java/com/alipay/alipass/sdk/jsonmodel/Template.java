package com.alipay.alipass.sdk.jsonmodel;

/**
 * A pass template: content is the pass.json of the template (an AlipassModel, a Map, or any object
 * Jackson can write) whose values may hold $name$ parameters; logo, icon and strip are picture URLs.
 */
public class Template extends BaseModel {

	private static final long serialVersionUID = -1726305924740236915L;

	/** 模版内容 */
	private Object content;

	/** logo.png 图片地址 */
	private String logo;

	/** icon.png 图片地址 */
	private String icon;

	/** strip.png 图片地址 */
	private String strip;

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStrip() {
		return strip;
	}

	public void setStrip(String strip) {
		this.strip = strip;
	}
}
