// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.AsyncWeiboRunner (not available here):
// hands an Open API answer to its RequestListener on the main thread.
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

public class AsyncWeiboRunner {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private AsyncWeiboRunner() {
	}

	public static void deliver(final RequestListener listener, final String response) {
		if (listener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
