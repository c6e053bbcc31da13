/*
 * Sends feedback through settings, about and feedback, then checks that the server received it.
 * The first submit, with an empty box, must not close the screen. The test waits until a progress
 * dialog has been shown and dismissed before checking. The second submit, with padded text, must
 * close the screen, toast success and leave the text on the server.
 */
package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.ui.home.activity.AboutActivity;
import com.telteza.app.ui.home.activity.FeedBackActivity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.stub.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback written in settings, about, feedback is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void feedbackIsSent() throws Exception {
		// A logged-in member is needed before the settings screens open.
		AppTestSupport.loginNewUser("13985000071", "note777");
		// As the profile tab's settings button opens it.
		MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		// guanyucute opens the about screen, which holds the feedback entry.
		settings.findViewById(R.id.guanyucute).performClick();
		AboutActivity about = AppTestSupport.follow(AboutActivity.class);
		about.findViewById(R.id.feedback).performClick();
		FeedBackActivity feedback = AppTestSupport.follow(FeedBackActivity.class);

		// An empty note is refused and the screen stays.
		feedback.findViewById(R.id.yjfk_tijiao).performClick();
		// Waiting for the progress dialog to be dismissed means the empty submit has been handled,
		// so the isFinishing check is not read too early.
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.yjfk_shuru)).setText("  The upload button is hard to find.  ");
		feedback.findViewById(R.id.yjfk_tijiao).performClick();
		AppTestSupport.waitUntil(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.tijiaosucess), ShadowToast.getTextOfLatestToast());
		// The stored text is matched without its surrounding spaces, so the check passes whether
		// or not they were trimmed.
		assertTrue(BackendServer.feedback().contains("The upload button is hard to find."));
	}
}
