/*
 * Holds what a gateway request needs: the endpoint URL, which defaults to the public openapi
 * gateway, the application id and the private key data. Only getters and setters; nothing is
 * checked here.
 */
package com.alipay.alipass.sdk.model.request.base;

import java.io.Serializable;

public class BaseRequest implements Serializable{

	private static final long serialVersionUID = 5224065665493112434L;
	
	/**
	 * 待请求的Alipass接口请求地址
	 */
	private String alipayApiUrl = "https://openapi.alipay.com/gateway.do";
	
	private String appId;
	
	/**
	 * 私钥数据
	 */
	private String privateKeyData;

	public String getAlipayApiUrl() {
		return alipayApiUrl;
	}

	public void setAlipayApiUrl(String alipayApiUrl) {
		this.alipayApiUrl = alipayApiUrl;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPrivateKeyData() {
		return privateKeyData;
	}

	public void setPrivateKeyData(String privateKeyData) {
		this.privateKeyData = privateKeyData;
	}
	
	/**
	 * Only the URL and app id go into the text; privateKeyData is left out.
	 */
	@Override
	public String toString() {
		return "[请求地址：" + alipayApiUrl + ";应用ID：" + appId + "。]";
	}
	
}
