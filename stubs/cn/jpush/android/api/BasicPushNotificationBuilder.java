// Stand-in for the JPush SDK's cn.jpush.android.api.BasicPushNotificationBuilder (not available here).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	private final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}

}
