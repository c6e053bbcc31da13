package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.app.ui.profile.activity.BeingPushedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push settings are kept in the preferences and handed to the push service. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	private static int drawable(BeingPushedActivity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pushSettingsAreKept() throws Exception {
		User me = AppTestSupport.loginNewUser("13985000051", "push555");
		MainActivity main = Profile.openTab(4);
		Profile.profileCard(main, me).findViewById(R.id.right_imge_header).performClick();
		MoreSettingActivity settings = AppTestSupport.follow(MoreSettingActivity.class);
		assertEquals(main.getString(R.string.open), ((TextView) settings.findViewById(R.id.tv_jpush)).getText());
		settings.findViewById(R.id.ll_jpush).performClick();
		BeingPushedActivity push = AppTestSupport.follow(BeingPushedActivity.class);
		assertEquals(R.drawable.pushed_shut, drawable(push, R.id.img_pushed_harassment));

		push.findViewById(R.id.img_pushed_harassment).performClick();
		assertEquals(8, JPushInterface.getPushStartHour());
		assertEquals(23, JPushInterface.getPushEndHour());
		assertEquals(7, JPushInterface.getPushDays().size());
		push.findViewById(R.id.img_pushed_voice).performClick();
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
		push.findViewById(R.id.img_pushed_notice).performClick();
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "com.cute.bbs".equals(sent.getAction())
					&& "NoticeSettingSuccess".equals(sent.getStringExtra("KeyReceiverDeleteBBS"));
		}
		assertTrue(told);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertTrue(prefs.getBoolean("harassment", false));
		assertFalse(prefs.getBoolean("voice", true));
		assertFalse(prefs.getBoolean("notice", true));

		// Opened again, the screens show what was kept.
		push.findViewById(R.id.img_title_left1).performClick();
		assertTrue(push.isFinishing());
		settings.findViewById(R.id.ll_jpush).performClick();
		BeingPushedActivity again = AppTestSupport.follow(BeingPushedActivity.class);
		assertEquals(R.drawable.pushed_open, drawable(again, R.id.img_pushed_harassment));
		assertEquals(R.drawable.pushed_shut, drawable(again, R.id.img_pushed_voice));
		assertEquals(R.drawable.pushed_shut, drawable(again, R.id.img_pushed_notice));
		MoreSettingActivity settingsAgain = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		assertEquals(main.getString(R.string.close), ((TextView) settingsAgain.findViewById(R.id.tv_jpush)).getText());
	}
}
