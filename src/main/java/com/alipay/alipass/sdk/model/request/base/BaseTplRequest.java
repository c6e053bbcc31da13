package com.alipay.alipass.sdk.model.request.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

/**
 * Common part of the template calls: the template content (pass.json as JSON text, with $name$
 * parameters) and the picture URLs.
 */
public class BaseTplRequest extends BaseRequest {

	private static final long serialVersionUID = 6139462787466327817L;

	/** 模版内容(json) */
	private String content;

	/** logo.png 图片地址 */
	private String logo;

	/** icon.png 图片地址 */
	private String icon;

	/** strip.png 图片地址 */
	private String strip;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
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

	/**
	 * The tpl_content of the OpenAPI call: {"logo":..,"icon":..,"strip":..,"content":{..}}, with
	 * the content embedded as JSON and unset pictures left out. Credentials are never included.
	 */
	public String toJsonString() throws IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode node = objectMapper.createObjectNode();
		if (logo != null) node.put("logo", logo);
		if (icon != null) node.put("icon", icon);
		if (strip != null) node.put("strip", strip);
		node.set("content", objectMapper.readTree(content));
		return objectMapper.writeValueAsString(node);
	}
}
