package com.telteza.app.more;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.HomeGuideActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newbie "first publish" task is counted, shown done in the guide, and its points claimed once. */
@RunWith(RobolectricTestRunner.class)
public class NewbieTaskTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The member's points as the server has them. */
	private static int points(int memberId) throws Exception {
		return new JSONObject(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor",
				"othermemberid", String.valueOf(memberId))).getJSONObject("data").getInt("userIntegral");
	}

	@Test
	public void publishTaskIsClaimedOnce() throws Exception {
		final User me = AppTestSupport.loginNewUser("13950000001", "task111");
		final int before = points(me.getUserId());

		// The guide from the home tab's left title icon: nothing published yet.
		MainActivity main = AppTestSupport.openApp();
		View icon = main.findViewById(R.id.left_image_title);
		assertEquals(View.VISIBLE, icon.getVisibility());
		AppTestSupport.tap(icon);
		HomeGuideActivity guide = AppTestSupport.follow(HomeGuideActivity.class);
		assertEquals("0/1", ((TextView) guide.findViewById(R.id.shai_num_txt)).getText().toString());
		guide.finish();

		// A photo is published; the publish screen then tells the app (PhotoSubmitActivity.publishFinish).
		AppTestSupport.photo(me.getUserId(), "First steps " + System.nanoTime());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.cute.guide")
				.putExtra("KEY_PHOTO_SUBMIT_GUIDE", "broadcast_action_publish_success"));

		// The guide opens by itself with the task done and claims its points.
		Intent hint = AppTestSupport.started(HomeGuideActivity.class);
		HomeGuideActivity done = Robolectric.buildActivity(HomeGuideActivity.class, hint).setup().get();
		assertEquals("已完成", ((TextView) done.findViewById(R.id.shai_num_txt)).getText().toString());
		AppTestSupport.waitUntil(() -> points(me.getUserId()) == before + 80);
		AppTestSupport.waitUntil(() -> SessionManager.getInstance().getUser().getUserIntegral() == me.getUserIntegral() + 80);

		// Claiming again adds nothing.
		Robolectric.buildActivity(HomeGuideActivity.class, hint).setup();
		final long end = System.currentTimeMillis() + 1500;
		AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(before + 80, points(me.getUserId()));
		assertEquals(me.getUserIntegral() + 80, SessionManager.getInstance().getUser().getUserIntegral());
	}
}
