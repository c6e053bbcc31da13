/*
 * Drives three base layers of the app against a test server: the main screen's first requests and
 * its banner, a login that must outlive an app restart and end on logout, and the JSON helper's
 * rules for codes, missing keys, lists and absent objects. The server is made ready once for the
 * class. The session tests work through the shared ClientApp and SessionManager singletons, so
 * each step sees the state the previous one left.
 */
package com.telteza.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.project.utils.JsonUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network layer, parsing and session that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test here; every test talks to the server, directly or through a
		// screen.
		AppTestSupport.ensureServer();
	}

	/** MainActivity asks for the campaigns, then the newest notice, and shows its remark in the banner. */
	@Test
	public void screenRequestReachesServerAndIsParsed() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View hint = activity.findViewById(R.id.hint_layout);
		// The remark is read only after the hint layout becomes visible, which the test takes as
		// the sign that the notice request has finished.
		AppTestSupport.waitUntil(() -> hint.getVisibility() == View.VISIBLE);
		String remark = ((TextView) activity.findViewById(R.id.txt_log_but)).getText().toString();
		// Asks the server for the same newest notice (max_id 0, one item) and checks the screen's
		// text occurs in the raw answer, so the banner shows server data rather than a default.
		assertTrue(AppTestSupport.call(com.telteza.app.finals.Constant.ACTIVITY_NOTICE_V300, "max_id", "0",
				"pagesize", "1").contains(remark));
	}

	@Test
	public void loginSurvivesRestartAndLogoutDoesNot() throws Exception {
		User user = AppTestSupport.loginNewUser("13900000001", "secret1");
		ClientApp app = ClientApp.getApp();
		// Emptying the in-memory user before onCreate means a login seen afterwards can only come
		// from what the app stored.
		SessionManager.getInstance().setUser(null);
		app.onCreate();
		assertTrue(SessionManager.getInstance().isLogin());
		assertEquals(user.getUserId(), SessionManager.getInstance().getUser().getUserId());
		assertEquals("13900000001", SessionManager.getInstance().getUser().getReqNo());

		// After clearing the stored login, the same restart must find no session.
		app.clearLoginUser();
		app.onCreate();
		assertFalse(SessionManager.getInstance().isLogin());
	}

	@Test
	public void parsingRules() throws Exception {
		JsonUtils json = new JsonUtils("{\"code\":200,\"data\":{\"list\":[{\"id\":7,\"name\":\"Spring\"}]}}");
		// The numeric code 200 comes back as the string "200".
		assertEquals("200", json.getCode());
		// A missing key yields the empty string, not null.
		assertEquals("", json.getString("missing"));
		assertEquals(7, json.getEntityList("data", "list", new ActivityItem()).get(0).getId());
		// A missing list yields an empty list, while a missing object below yields null, so
		// callers must null-check entities but not lists.
		assertTrue(json.getEntityList("data", "history", new ActivityItem()).isEmpty());
		assertNull(json.getEntity("nothing", new User()));
	}
}
