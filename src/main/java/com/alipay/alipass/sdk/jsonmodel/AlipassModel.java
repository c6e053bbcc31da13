package com.alipay.alipass.sdk.jsonmodel;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

/**
 * The content of pass.json. Each part is written as a JSON object under its own key; unset parts
 * are left out. evoucherInfo, merchant and fileInfo (with its serialNumber) are required.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlipassModel extends BaseModel {

	private static final long serialVersionUID = -5418640519640207375L;

	/** 卡券信息: title, type, product, startDate, endDate, operation, einfo... */
	private Map<String, Object> evoucherInfo;

	/** 商户信息: mname, mtel, minfo */
	private Map<String, Object> merchant;

	/** 平台信息: channelID, webServiceUrl */
	private Map<String, Object> platform;

	/** 样式: backgroundColor */
	private Map<String, Object> style;

	/** 文件信息: formatVersion, canShare, canBuy, serialNumber... */
	private Map<String, Object> fileInfo;

	/** 应用信息 */
	private Map<String, Object> appInfo;

	public Map<String, Object> getEvoucherInfo() {
		return evoucherInfo;
	}

	public void setEvoucherInfo(Map<String, Object> evoucherInfo) {
		this.evoucherInfo = evoucherInfo;
	}

	public Map<String, Object> getMerchant() {
		return merchant;
	}

	public void setMerchant(Map<String, Object> merchant) {
		this.merchant = merchant;
	}

	public Map<String, Object> getPlatform() {
		return platform;
	}

	public void setPlatform(Map<String, Object> platform) {
		this.platform = platform;
	}

	public Map<String, Object> getStyle() {
		return style;
	}

	public void setStyle(Map<String, Object> style) {
		this.style = style;
	}

	public Map<String, Object> getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(Map<String, Object> fileInfo) {
		this.fileInfo = fileInfo;
	}

	public Map<String, Object> getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(Map<String, Object> appInfo) {
		this.appInfo = appInfo;
	}
}
