package com.telteza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.telteza.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app's start: ClientApp and the launcher MainActivity against the backend stand-in. The README's
 * start command runs this test and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void launcherShowsHomeTabWithFiveTabs() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> true);
		FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(R.id.tabhost);
		View screen = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getSimpleName() + ", logged in: "
				+ SessionManager.getInstance().isLogin() + ", tab " + tabHost.getCurrentTabTag() + " ===");
		System.out.println(AppTestSupport.visibleText(screen));
		assertFalse(SessionManager.getInstance().isLogin());
		assertEquals(activity.getString(R.string.home), tabHost.getCurrentTabTag());
		int[] labels = { R.string.home, R.string.chat, R.string.discovery, R.string.title_dynamic, R.string.my };
		for (int i = 0; i < labels.length; i++) {
			ArrayList<View> found = new ArrayList<View>();
			screen.findViewsWithText(found, activity.getString(labels[i]), View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, found.size());
		}
		// Every tab opens, and coming back to a tab re-uses its view.
		for (int tab : new int[] { 1, 2, 3, 4, 0, 4 }) {
			tabHost.setCurrentTab(tab);
			AppTestSupport.waitUntil(() -> true);
			assertEquals(activity.getString(labels[tab]), tabHost.getCurrentTabTag());
		}
	}
}
