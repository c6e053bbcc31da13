// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not available here).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	/** 0 success, 1 cancelled, 2 failed. */
	public int errCode;
	public String errMsg;
	public String transaction;
}
