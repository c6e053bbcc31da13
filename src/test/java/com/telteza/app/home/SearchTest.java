/*
 * Drives the discovery tab's search against the server, first for tags and then for members. One
 * new user posts a photo under a unique tag, and a second user is logged in afterwards. Each half
 * types into the search box, presses the search action, waits for the expected row, taps it, and
 * checks the id given to the screen it starts. Both halves share the same SearchActivity and text
 * box, so the tag half must run first. The member half reuses the box after switching to the users
 * page.
 */
package com.telteza.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.SearchActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the discovery tab's search, a tag is found and opens its photos; a member is found and opens their page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test in the class, because every step of the test talks to the
		// server.
		AppTestSupport.ensureServer();
	}

	@Test
	public void tagsAndMembersAreFound() throws Exception {
		User author = AppTestSupport.loginNewUser("13980000061", "search12");
		// System.nanoTime makes the tag unique to this run, so photos tagged by earlier runs on
		// the same server cannot add rows to the results.
		final String tag = "Pinecone" + System.nanoTime();
		int picId = AppTestSupport.photo(author.getUserId(), "Autumn walk", tag);
		AppTestSupport.loginNewUser("13980000062", "search12");

		MainActivity main = AppTestSupport.openApp();
		AppTestSupport.tapTab(main, 2);
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.img_title_home_right) != null);
		main.findViewById(R.id.img_title_home_right).performClick();
		final SearchActivity search = AppTestSupport.follow(SearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.edit_sousuo_tag);

		// Tags: the typed word finds the tag, which opens the wall of its photos.
		box.performClick();
		// Only the first 12 characters are typed: "Pinecone" is 8, plus the first 4 digits of the
		// time. This tests a partial query, while the wait below still looks for the whole tag.
		box.setText(tag.substring(0, 12));
		// Clicking txt_quxiao_tag starts the search once the text is in the box.
		search.findViewById(R.id.txt_quxiao_tag).performClick();
		final ListView tags = AppTestSupport.list(search.getWindow().getDecorView(), R.id.sousuolistview);
		// Results arrive asynchronously, so the joined row text is polled until it contains the
		// full tag.
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(tags).contains(tag));
		AppTestSupport.tapRow(tags, tag);
		final SkyHotDetailActivity wall = AppTestSupport.follow(SkyHotDetailActivity.class);
		final ListView photos = AppTestSupport.list(wall.getWindow().getDecorView(), R.id.latel_gridView);
		// The wall lists rows of photo cells, and exactly one row is expected because only the new
		// photo carries this unique tag.
		AppTestSupport.waitUntil(() -> AppTestSupport.items(photos) == 1);
		AppTestSupport.firstItem(photos).findViewById(R.id.imageView1).performClick();
		// A missing "PhotoDetail" extra reads as the default 0, so the check fails unless the real
		// photo id was passed.
		assertEquals(picId, AppTestSupport.started(PhotoDetailActivity.class).getIntExtra("PhotoDetail", 0));

		// Members: on the users page, the nickname finds the author, who opens their page.
		search.findViewById(R.id.radioButton1).performClick();
		// The same box is reused after radioButton1 switches to member search, this time with the
		// author's full nickname.
		box.setText(author.getUserNickname());
		search.findViewById(R.id.txt_quxiao_tag).performClick();
		final ListView members = AppTestSupport.list(search.getWindow().getDecorView(), R.id.search_user_listview);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(members).contains(author.getUserNickname()));
		// The joined text must start with the nickname and a line break, so the author is the
		// first row. The whole text is the failure message.
		assertTrue(AppTestSupport.itemRows(members), AppTestSupport.itemRows(members).startsWith(author.getUserNickname() + "\n"));
		AppTestSupport.tapRow(members, author.getUserNickname());
		// The member page gets the author's id under "PhotoDetailMemberId", with 0 as the default
		// when it is absent.
		assertEquals(author.getUserId(), AppTestSupport.started(FriendsDetailActivity.class).getIntExtra("PhotoDetailMemberId", 0));
	}
}
