/*
 * Casts a vote and a mark through the category lists, reads the breakdown screen and checks the
 * server's counts; a second test fills the vote category to whole pages and pulls up until no page
 * is left. castAndBreakDown is the list-to-breakdown path both kinds share, returning the
 * breakdown's text so the test can look for "option (count) " and the voter's nickname. Posts are
 * made by an owner before the voter logs in, so the second member casts the votes.
 */
package com.telteza.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telteza.app.AppTestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.community.activity.VoteBBSDetailActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A vote and a mark are cast in their category lists, and the breakdown counts the voters. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** In the category's list, taps the option of the post, then opens the post's breakdown. */
	private static String castAndBreakDown(MainActivity main, String category, final String content, String option)
			throws Exception {
		ListView categories = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.tapRow(categories, category);
		VoteOrMarkListActivity list = AppTestSupport.follow(VoteOrMarkListActivity.class);
		final ListView posts = AppTestSupport.list(list.getWindow().getDecorView(), R.id.vote_list);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(posts).contains(content));
		// Each post row holds its own list of options; tapping the row with the option's text
		// casts it.
		ListView options = (ListView) AppTestSupport.row(posts, content).findViewById(R.id.voteListView);
		AppTestSupport.tapRow(options, option);
		// Once voted, the post shows each option's share of the votes.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows((ListView) AppTestSupport.row(posts, content)
				.findViewById(R.id.voteListView)).contains("100%"));

		// The row's comment area opens the breakdown screen.
		AppTestSupport.tap(AppTestSupport.row(posts, content).findViewById(R.id.commentRelative));
		VoteBBSDetailActivity breakdown = AppTestSupport.follow(VoteBBSDetailActivity.class);
		final ListView voters = AppTestSupport.list(breakdown.getWindow().getDecorView(), R.id.bbsListView);
		// The breakdown counts as loaded once any row has text; notData must then be hidden.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(voters).length() > 0);
		assertEquals(View.GONE, breakdown.findViewById(R.id.notData).getVisibility());
		// Each option with its number of votes, then the members who chose it.
		String shown = AppTestSupport.rows(voters);
		// The option's header row is found by its text plus " (", e.g. "Blue (" in "Blue (1) ",
		// and the nicknames in its grid of members are appended.
		return shown + AppTestSupport.rows((GridView) AppTestSupport.row(voters, option + " (").findViewById(R.id.userGridView));
	}

	@Test
	public void voteAndMarkAreCastAndCounted() throws Exception {
		User owner = AppTestSupport.loginNewUser("13910000031", "secret10");
		String tag = " #" + System.nanoTime();
		// Category 3 takes two options; category 4 takes five marks, "1" to "5".
		int vote = Community.post(owner.getUserId(), 3, "Red or blue?" + tag, "jsvote", "[\"Red\",\"Blue\"]");
		int mark = Community.post(owner.getUserId(), 4, "Rate my cake" + tag, "jsvote", "[\"1\",\"2\",\"3\",\"4\",\"5\"]");
		User voter = AppTestSupport.loginNewUser("13910000032", "secret10");

		MainActivity main = Community.openTab();
		((RadioButton) main.findViewById(R.id.radioButton1)).performClick();
		final ListView categories = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(categories).contains("Rate it"));

		String votes = castAndBreakDown(main, "Vote", "Red or blue?" + tag, "Blue");
		assertTrue(votes, votes.contains("Blue (1) ") && votes.contains(voter.getUserNickname()));
		// Only Blue got a vote, and the breakdown must show no "Red (" entry.
		assertTrue(votes, !votes.contains("Red ("));
		// The server's votes array keeps the option order: index 0 is Red with 0, index 1 is Blue
		// with 1.
		JSONArray options = Community.detail(vote).getJSONArray("votes");
		assertEquals(0, options.getJSONObject(0).getInt("count"));
		assertEquals(1, options.getJSONObject(1).getInt("count"));

		String marks = castAndBreakDown(main, "Rate it", "Rate my cake" + tag, "4");
		assertTrue(marks, marks.contains("4 (1) ") && marks.contains(voter.getUserNickname()));
		// Mark "4" is the fourth option, index 3.
		assertEquals(1, Community.detail(mark).getJSONArray("votes").getJSONObject(3).getInt("count"));
	}

	@Test
	public void pullingUpAfterTheLastFullPageKeepsTheList() throws Exception {
		User owner = AppTestSupport.loginNewUser("13910000033", "secret10");
		// The vote category holds whole pages of 21 posts.
		int held = new JSONObject(AppTestSupport.call(Constant.BBS_LIST_VOTE_V300, "catid", "3", "pagesize", "1000"))
				.getJSONArray("data").length();
		int total = held;
		// Posts until the count is a positive multiple of 21: 40 held means posts 40 and 41 for
		// 42; 0 held means 21 new posts.
		for (; total == 0 || total % 21 != 0; total++) {
			Community.post(owner.getUserId(), 3, "Tea or coffee? " + total, "jsvote", "[\"Tea\",\"Coffee\"]");
		}

		VoteOrMarkListActivity list = Community.openCategory("Vote", VoteOrMarkListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.vote_list);
		// The first page shows 21 rows.
		AppTestSupport.waitUntil(() -> AppTestSupport.items(pull.getRefreshableView()) == 21);
		// Pulled up at the end of each page; after the last full page nothing more comes, and the list stays.
		while (pull.getMode() == Mode.BOTH) {
			AppTestSupport.pullUp(pull);
		}
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.not_data).getVisibility());
		// After the last pull every post of the category is listed, none lost and none doubled.
		assertEquals(total, AppTestSupport.items(pull.getRefreshableView()));
	}
}
