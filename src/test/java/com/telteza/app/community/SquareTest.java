/*
 * Posts one item in each of five categories over the API, then checks the community tab: the most
 * commented post is recommended, all five are among the newest posts, the feed survives a tab
 * switch, and each category list shows only its own post. The recommended list sits in a header
 * row of the newest list, so both are read from the same screen.
 */
package com.telteza.app.community;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.community.activity.VoteActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community tab's square (recommended and newest posts) and its category lists. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void squareAndCategoriesShowWhatUsersPosted() throws Exception {
		User user = AppTestSupport.loginNewUser("13910000001", "secret10");
		int me = user.getUserId();
		// One tag for all five contents keeps them apart from posts of earlier runs.
		String tag = " #" + System.nanoTime();
		String[] contents = { "Photo of the park" + tag, "How to fold a boat" + tag, "Red or blue?" + tag,
				"Rate this cake" + tag, "When do babies talk?" + tag };
		// Categories 1 to 5 in order, so contents[i] pairs with category i+1 and with names[i]
		// below.
		int hot = Community.post(me, 1, contents[0]);
		Community.post(me, 2, contents[1]);
		Community.post(me, 3, contents[2], "jsvote", "[\"Red\",\"Blue\"]");
		Community.post(me, 4, contents[3], "jsvote", "[\"1\",\"2\",\"3\",\"4\",\"5\"]");
		Community.post(me, 5, contents[4]);
		// The most talked-about post is recommended.
		for (int i = 0; i < 20; i++) {
			// Twenty comments by the post's own author, through the API, make it the most
			// commented.
			AppTestSupport.call(Constant.BBS_COMMENT_ADD_V300, "id", "" + hot, "memberid", "" + me, "content", "nice " + i);
		}

		final MainActivity main = Community.openTab();
		final ListView recommended = (ListView) main.findViewById(R.id.recommend_list);
		final ListView newest = AppTestSupport.list(main.getWindow().getDecorView(), R.id.recommend_scrollview);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(recommended).contains(contents[0])
				&& AppTestSupport.rows(newest).contains(contents[4]));
		// Its row counts the 20 comments.
		assertTrue(("\n" + AppTestSupport.visibleText(AppTestSupport.row(recommended, contents[0]))).contains("\n20\n"));
		String square = AppTestSupport.rows(newest);
		for (String content : contents) {
			assertTrue(content, square.contains(content));
		}

		// A tap on a blank part of the recommendation header above the feed opens nothing.
		int header = 0;
		// Walks adapter positions from 0 until the view holding the recommended list, the header,
		// is found.
		while (newest.getAdapter().getView(header, null, newest).findViewById(R.id.recommend_list) == null) {
			header++;
		}
		newest.performItemClick(newest.getAdapter().getView(header, null, newest), header, newest.getAdapter().getItemId(header));

		// Back on the tab after another tab, the square is still there.
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		// Waiting until the feed is hidden proves the switch to tab 2 happened before going back.
		AppTestSupport.waitUntil(() -> !newest.isShown());
		// The tab tagged "1" is the community tab.
		main.findViewById(R.id.tabhost).findViewWithTag("1").performClick();
		AppTestSupport.waitUntil(() -> newest.isShown());
		assertTrue(AppTestSupport.rows(newest).contains(contents[4]));

		// The second page lists the categories; each opens the posts of its category.
		((RadioButton) main.findViewById(R.id.radioButton1)).performClick();
		final ListView categories = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(categories).contains("Q&A"));
		String[] names = { "Photo topic", "Tutorial", "Vote", "Rate it", "Q&A" };
		for (int i = 0; i < names.length; i++) {
			AppTestSupport.tapRow(categories, names[i]);
			final View screen;
			// Vote and Rate it, indices 2 and 3, open VoteOrMarkListActivity; the other three open
			// VoteActivity.
			if (i == 2 || i == 3) {
				screen = AppTestSupport.follow(VoteOrMarkListActivity.class).getWindow().getDecorView();
			} else {
				screen = AppTestSupport.follow(VoteActivity.class).getWindow().getDecorView();
			}
			final ListView posts = AppTestSupport.list(screen, R.id.vote_list);
			final String mine = contents[i];
			AppTestSupport.waitUntil(() -> AppTestSupport.rows(posts).contains(mine));
			// Each list must hold none of the other four posts.
			for (int j = 0; j < contents.length; j++) {
				if (j != i) {
					assertTrue(!AppTestSupport.rows(posts).contains(contents[j]));
				}
			}
		}
	}
}
