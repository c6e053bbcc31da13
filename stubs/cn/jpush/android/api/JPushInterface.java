// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (the push service is not reachable here).
// It keeps what the app hands it (alias, tags, push time, notification builder) and answers every
// alias/tag change with 0 (success).
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static String alias;
	private static Set<String> tags;
	private static Set<Integer> pushDays;
	private static int pushStartHour;
	private static int pushEndHour;
	private static BasicPushNotificationBuilder notificationBuilder;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
			TagAliasCallback callback) {
		if (newAlias != null) {
			alias = newAlias;
		}
		if (newTags != null) {
			tags = new HashSet<String>(newTags);
		}
		if (callback != null) {
			callback.gotResult(0, newAlias, newTags);
		}
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		setAliasAndTags(context, newAlias, null, callback);
	}

	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
		pushDays = days == null ? null : new HashSet<Integer>(days);
		pushStartHour = startHour;
		pushEndHour = endHour;
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}

	public static Set<Integer> getPushDays() {
		return pushDays;
	}

	public static int getPushStartHour() {
		return pushStartHour;
	}

	public static int getPushEndHour() {
		return pushEndHour;
	}

	public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
		return notificationBuilder;
	}
}
