package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile tab shows my card, my photos and, on its second tab, my community posts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void profileTabShowsMyPhotosAndPosts() throws Exception {
		User me = AppTestSupport.loginNewUser("13985000031", "prof333");
		Profile.photo(me.getUserId(), "Beach day", 0);
		Profile.photo(me.getUserId(), "Kite in the park", 0);
		Profile.post(me.getUserId(), 1, "How I light my portraits");

		MainActivity main = Profile.openTab(4);
		ListView list = AppTestSupport.list(main, R.id.feedListView);
		Profile.profileCard(main, me);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(list) == 2);
		String photos = AppTestSupport.itemRows(list);
		assertTrue(photos, photos.indexOf("Kite in the park") >= 0
				&& photos.indexOf("Kite in the park") < photos.indexOf("Beach day"));

		// The posts tab in the second header row.
		Profile.header(list, R.id.linear_tie).findViewById(R.id.linear_tie).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(list).contains("How I light my portraits"));
		assertEquals(1, AppTestSupport.items(list));
	}
}
