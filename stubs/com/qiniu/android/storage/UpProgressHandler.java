// Stand-in for the Qiniu Android SDK's com.qiniu.android.storage.UpProgressHandler (see UploadManager).
package com.qiniu.android.storage;

public interface UpProgressHandler {
	/** percent runs from 0 to 1. */
	void progress(String key, double percent);
}
