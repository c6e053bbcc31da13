package com.project.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具. 服务器的时间可以是 Unix 时间戳(秒或毫秒) 或 "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" 文本
 */
public class TimeUtils {

	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd"};

	/**
	 * Parses a timestamp (seconds, or milliseconds when above 10^12) or a date text; null when
	 * the text is empty or matches no format.
	 */
	private static Date toDate(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		time = time.trim();
		if (time.matches("\\d+")) {
			long value = Long.parseLong(time);
			if (value < 1000000000000L) {
				value *= 1000;
			}
			return new Date(value);
		}
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}

	private static Calendar toCalendar(String time) {
		Date date = toDate(time);
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * 友好的时间显示: "刚刚", "N分钟前", "N小时前", "昨天", "N天前", then "yyyy-MM-dd". Text that
	 * cannot be parsed is returned unchanged.
	 */
	public static String friendly_time(String time) {
		Date date = toDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		long days = diff / (24 * 60 * 60 * 1000L);
		if (days == 1) {
			return "昨天";
		}
		if (days < 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * "MM-dd" of the time; text that cannot be parsed is returned unchanged.
	 */
	public static String mounthDay(String time) {
		Date date = toDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * "yyyy-MM-dd" of the birthday; text that cannot be parsed is returned unchanged.
	 */
	public static String getBirthday(String time) {
		Date date = toDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** True when the time falls on the current calendar day. */
	public static boolean isToday(String time) {
		Calendar cal = toCalendar(time);
		if (cal == null) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** Month 1-12 of the time, 0 when it cannot be parsed. */
	public static int getMonth(String time) {
		Calendar cal = toCalendar(time);
		return cal == null ? 0 : cal.get(Calendar.MONTH) + 1;
	}

	/** Day of month of the time, 0 when it cannot be parsed. */
	public static int getDay(String time) {
		Calendar cal = toCalendar(time);
		return cal == null ? 0 : cal.get(Calendar.DAY_OF_MONTH);
	}
}
