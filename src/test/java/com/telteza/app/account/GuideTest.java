/*
 * Starts the main screen, finds the Guide2Activity intent among the activities it started, and
 * builds the guide from that intent. A tap on the guide's root view finishes it. A second main
 * screen in the same test must then start no guide.
 */
package com.telteza.app.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.telteza.app.AppTestSupport;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.guide.Guide2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start shows the Guide2 overlay over the main screen, a tap closes it, and later starts do not show it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void firstStartShowsGuide2AndItCloses() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent guide = null;
		// Each getNextStartedActivity call takes one recorded intent off, so the loop drains all
		// of them; intents without a component are skipped.
		for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
			if (started.getComponent() != null && Guide2Activity.class.getName().equals(started.getComponent().getClassName())) {
				guide = started;
			}
		}
		assertTrue(guide != null);

		Guide2Activity activity = Robolectric.buildActivity(Guide2Activity.class, guide).setup().get();
		assertFalse(activity.isFinishing());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of the content frame is the view the guide set as its content; tapping
		// it must finish the activity.
		content.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());

		// This run depends on the state the first start left behind within this test.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Intent started = shadowOf(again).getNextStartedActivity(); started != null; started = shadowOf(again).getNextStartedActivity()) {
			assertFalse(started.getComponent() != null && Guide2Activity.class.getName().equals(started.getComponent().getClassName()));
		}
	}
}
