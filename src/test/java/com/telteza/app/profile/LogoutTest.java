package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.account.ExpertRecommendedActivity;
import com.telteza.app.ui.account.SkyLoginActivity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging out in the settings leaves the app logged out, back on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void logoutLeavesTheAppLoggedOut() throws Exception {
		User me = AppTestSupport.loginNewUser("13985000061", "quit666");
		// A new member first sees the recommended users (it marks the home guide as due).
		Robolectric.buildActivity(ExpertRecommendedActivity.class).setup();
		MainActivity main = Profile.openTab(4);
		assertEquals(String.valueOf(me.getUserId()), JPushInterface.getAlias());
		Profile.profileCard(main, me).findViewById(R.id.right_imge_header).performClick();
		MoreSettingActivity settings = AppTestSupport.follow(MoreSettingActivity.class);

		settings.findViewById(R.id.tuichudenglu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitUntil(settings::isFinishing);
		assertFalse(SessionManager.getInstance().isLogin());
		assertEquals("", JPushInterface.getAlias());

		// The main screen is started afresh in a new task (Back does not return to the logged-in screens),
		// logged out: the message tab's rows ask to log in, and the home tab's icon goes back home.
		Intent restart = AppTestSupport.started(MainActivity.class);
		int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(newTask, restart.getFlags() & newTask);
		MainActivity fresh = AppTestSupport.tapTab(Robolectric.buildActivity(MainActivity.class, restart).setup().get(), 3);
		fresh.findViewById(R.id.cute_like).performClick();
		AppTestSupport.started(SkyLoginActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) fresh.findViewById(R.id.tabhost);
		shadowOf(shadowOf(tabs).getSpecByTag(fresh.getString(R.string.home))).getIndicatorAsView()
				.findViewById(R.id.imageView).performClick();
		assertEquals(0, tabs.getCurrentTab());
		MoreSettingActivity loggedOut = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		assertEquals(View.GONE, loggedOut.findViewById(R.id.tuichudenglu).getVisibility());
	}
}
