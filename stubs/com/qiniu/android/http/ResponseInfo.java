// Stand-in for the Qiniu Android SDK's com.qiniu.android.http.ResponseInfo (see UploadManager):
// the HTTP status of one upload, or a negative code when it never got an HTTP answer.
package com.qiniu.android.http;

public final class ResponseInfo {
	public static final int InvalidArgument = -4;
	public static final int Cancelled = -2;
	public static final int NetworkError = -1;

	public final int statusCode;
	public final String reqId;
	public final String error;
	public final String host;

	public ResponseInfo(int statusCode, String reqId, String error, String host) {
		this.statusCode = statusCode;
		this.reqId = reqId;
		this.error = error;
		this.host = host;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "{ResponseInfo: status:" + statusCode + ", reqId:" + reqId + ", host:" + host
				+ ", error:" + error + "}";
	}
}
