package com.project.utils;

import android.util.Log;

/**
 * 日志开关: DEBUG 为 false 时不输出
 */
public class NBLog {

	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
