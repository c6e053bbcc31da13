package com.project.request;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 扩展AsyncHttpClient: 所有请求的公共超时设置
 */
public class BBAsyncHttpClient extends AsyncHttpClient {

	/** 连接和读取超时, 毫秒 */
	private static final int TIMEOUT = 20 * 1000;

	public BBAsyncHttpClient() {
		super();
		setTimeout(TIMEOUT);
	}
}
