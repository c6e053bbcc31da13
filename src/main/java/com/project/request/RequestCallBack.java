package com.project.request;

import com.loopj.android.http.TextHttpResponseHandler;
import com.project.utils.JsonUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 请求回调: 服务器返回的文本解析成 JsonUtils 后交给 onSuccess; 网络错误或返回内容不是 JSON 对象时调用 onFailure
 */
public abstract class RequestCallBack extends TextHttpResponseHandler {

	public RequestCallBack() {
		super("UTF-8");
	}

	/**
	 * Called with the parsed response when the server answered with a JSON object.
	 */
	public abstract void onSuccess(int statusCode, Header[] headers, JsonUtils response);

	/**
	 * Called on a network or HTTP error, and when the response text is not a JSON object.
	 */
	@Override
	public abstract void onFailure(int statusCode, Header[] headers, String response, Throwable error);

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		JsonUtils json;
		try {
			json = new JsonUtils(responseString);
		} catch (JSONException e) {
			onFailure(statusCode, headers, responseString, e);
			return;
		}
		onSuccess(statusCode, headers, json);
	}
}
