package com.project.utils;

/**
 * 请求签名: Authorization 和 User-Agent 头里用到的摘要
 */
public class EncryptUtils {

	/**
	 * MD5 of the request parameter string followed by the user id.
	 */
	public static String getAuthorization(String params, String userId) {
		return StringUtils.md5(params + userId);
	}

	/**
	 * MD5 of the device's unique id.
	 */
	public static String getUserKey(String uniqueId) {
		return StringUtils.md5(uniqueId);
	}
}
