// Stand-in for the Qiniu Android SDK's com.qiniu.android.storage.UploadOptions (see UploadManager).
package com.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

public final class UploadOptions {
	/** Custom variables; only names starting with "x:" are sent, as in the SDK. */
	final Map<String, String> params;
	final String mimeType;
	final boolean checkCrc;
	final UpProgressHandler progressHandler;
	final UpCancellationSignal cancellationSignal;

	public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
			UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
		HashMap<String, String> kept = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getKey().startsWith("x:") && entry.getValue() != null) {
					kept.put(entry.getKey(), entry.getValue());
				}
			}
		}
		this.params = kept;
		this.mimeType = mimeType == null || mimeType.length() == 0 ? "application/octet-stream" : mimeType;
		this.checkCrc = checkCrc;
		this.progressHandler = progressHandler;
		this.cancellationSignal = cancellationSignal;
	}
}
