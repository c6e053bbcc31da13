package com.project.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.UUID;

/**
 * 应用相关的工具: 设备标识、版本号、版本比较、Toast
 */
public class APPUtils {

	private static final String PREFS_NAME = "app_utils";
	private static final String KEY_UNIQUE_ID = "device_unique_id";

	/**
	 * The device's ANDROID_ID; when that is missing, a random id generated once and kept in
	 * preferences.
	 */
	public static String getUniqueID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		id = sp.getString(KEY_UNIQUE_ID, "");
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_UNIQUE_ID, id).commit();
		}
		return id;
	}

	/**
	 * type 1 returns the versionName, any other type the versionCode as text; "" when the package
	 * cannot be read.
	 */
	public static String getAppVersionInfo(Context context, int type) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (type == 1) {
				return info.versionName == null ? "" : info.versionName;
			}
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Compares dotted version names part by part as numbers, e.g. "2.10" is newer than "2.9".
	 * True only when remoteVersion is newer than localVersion; missing parts count as 0.
	 */
	public static boolean hasNewVersion(String localVersion, String remoteVersion) {
		if (TextUtils.isEmpty(remoteVersion)) {
			return false;
		}
		if (TextUtils.isEmpty(localVersion)) {
			return true;
		}
		String[] local = localVersion.trim().split("\\.");
		String[] remote = remoteVersion.trim().split("\\.");
		int len = Math.max(local.length, remote.length);
		for (int i = 0; i < len; i++) {
			int l = i < local.length ? parseNumber(local[i]) : 0;
			int r = i < remote.length ? parseNumber(remote[i]) : 0;
			if (r != l) {
				return r > l;
			}
		}
		return false;
	}

	/** Leading digits of the part, 0 when there are none. */
	private static int parseNumber(String part) {
		int value = 0;
		for (int i = 0; i < part.length(); i++) {
			char c = part.charAt(i);
			if (c < '0' || c > '9') {
				break;
			}
			value = value * 10 + (c - '0');
		}
		return value;
	}

	/**
	 * The Android release of this device, e.g. "4.4.2".
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Like showToast, centred on screen.
	 */
	public static void showToastCenter(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
