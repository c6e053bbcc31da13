package com.telteza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;

import com.telteza.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: ClientApp and the launcher MainActivity against the backend stand-in. The README's
 * start command runs this test and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.ensureServer();
	}

	@Test
	public void launcherShowsHomeTabWithFiveTabs() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> true);
		FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		String screen = AppTestSupport.visibleText(activity.getWindow().getDecorView());
		System.out.println("=== " + activity.getClass().getSimpleName() + ", logged in: "
				+ SessionManager.getInstance().isLogin() + ", tab " + tabHost.getCurrentTabTag() + " ===");
		System.out.println(screen);
		assertEquals(5, tabs.getTabCount());
		assertEquals(0, tabHost.getCurrentTab());
		String[] labels = { "home", "chat", "discovery", "title_dynamic", "my" };
		for (int i = 0; i < labels.length; i++) {
			int id = activity.getResources().getIdentifier(labels[i], "string", activity.getPackageName());
			assertTrue(screen.contains(activity.getString(id)));
		}
	}
}
