// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (its served bytecode fails
// Java 17 verification). Statistics are not collected here, so every call records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
