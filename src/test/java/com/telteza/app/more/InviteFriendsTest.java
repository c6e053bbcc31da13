/*
 * Checks that a new member's invitation code reaches both invite channels. The code is read from
 * the logged-in user and must appear in the tell-friends title, reached through the profile tab
 * and settings. It must also appear in the body of the SMS intent, and the WeChat share must then
 * finish the screen. nextOutside reads the started-activity queue and returns the first intent
 * that has no component. That is how the SMS composer, handled by another app, is told apart from
 * the app's own screens.
 */
package com.telteza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.app.ui.profile.activity.CuteTellFriendActivity;
import com.telteza.app.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Friends are invited with the member's invitation code by SMS and by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The next started screen that is not one of the app's own. */
	private static Intent nextOutside() throws Exception {
		Intent intent;
		// Each pass reads one queued intent. Intents naming a component are the app's own screens
		// and are skipped, and the loop stops on the first implicit intent or on null when the
		// queue is empty.
		do {
			AppTestSupport.waitUntil(() -> true);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && intent.getComponent() != null);
		// A null here means the queue ran dry without an outside screen, so the test fails instead
		// of passing null to the SMS asserts.
		if (intent == null) {
			throw new AssertionError("no outside screen was started");
		}
		return intent;
	}

	@Test
	public void friendsAreInvitedWithTheCode() throws Exception {
		User me = AppTestSupport.loginNewUser("13950000011", "invite11");
		String code = me.getInvitationCode();
		// An empty code would make the contains checks below pass trivially, so it is refused up
		// front.
		assertTrue(code.length() > 0);

		// Profile tab → settings → tell friends.
		MainActivity main = AppTestSupport.tapTab(AppTestSupport.openApp(), 4);
		// right_imge on the profile tab opens settings.
		AppTestSupport.tap(main.findViewById(R.id.right_imge));
		MoreSettingActivity settings = AppTestSupport.follow(MoreSettingActivity.class);
		AppTestSupport.tap(settings.findViewById(R.id.txt_tell_friend));
		CuteTellFriendActivity tell = AppTestSupport.follow(CuteTellFriendActivity.class);
		assertTrue(((TextView) tell.findViewById(R.id.txt_title)).getText().toString().contains(code));

		// SMS: the messaging app opens with the code in the text.
		AppTestSupport.tap(tell.findViewById(R.id.txt_sms));
		// Any of the app's own screens still queued are skipped, leaving the SMS intent.
		Intent sms = nextOutside();
		// ACTION_SENDTO with an smsto: URI and an sms_body extra is the Android form for composing
		// a text message.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertTrue(sms.getStringExtra("sms_body").contains(code));

		// WeChat chat: WeChat answers through WXEntryActivity and the screen closes.
		AppTestSupport.tap(tell.findViewById(R.id.txt_shareWXFriend));
		// Building WXEntryActivity from the intent the share started runs it as WeChat's callback.
		// Only after that is the tell screen expected to close.
		Robolectric.buildActivity(WXEntryActivity.class, AppTestSupport.started(WXEntryActivity.class)).setup();
		AppTestSupport.waitUntil(tell::isFinishing);
		// The success toast is read after the screen finishes, so it is the one from the WeChat
		// reply.
		assertEquals(tell.getString(R.string.share_weichat_success), ShadowToast.getTextOfLatestToast());
	}
}
