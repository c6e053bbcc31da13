package com.project.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
	 */
	public static String md5(String str) {
		if (str == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** Null-safe equality; two nulls are equal. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * A mainland China mobile number: 11 digits starting with 13-19.
	 */
	public static boolean isMobileNo(String mobile) {
		return mobile != null && MOBILE_NO.matcher(mobile.trim()).matches();
	}

	/**
	 * Same as imageUrlTimes(context, url, 1).
	 */
	public static String imageUrlTimes(Context context, String url) {
		return imageUrlTimes(context, url, 1);
	}

	/**
	 * Adds a Qiniu thumbnail request to an image URL: the width asked for is the screen width
	 * divided by times, e.g. times 2 on a 1080px screen gives "url?imageView2/2/w/540". Empty
	 * URLs and URLs that already carry a query are returned unchanged.
	 */
	public static String imageUrlTimes(Context context, String url, int times) {
		if (TextUtils.isEmpty(url) || url.contains("?")) {
			return url;
		}
		int width = DensityUtils.deviceWidthPX(context) / Math.max(times, 1);
		return url + "?imageView2/2/w/" + width;
	}
}
