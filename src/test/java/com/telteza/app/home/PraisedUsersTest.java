/*
 * Seeds a photo liked by two other members and a viewer who follows its author, then walks feed,
 * photo detail and likers list, and follows one liker from that list. Set-up goes through direct
 * server calls, and the final follow is checked on the server rather than on screen.
 */
package com.telteza.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.PraisedUserListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who liked a photo is listed (from its detail), and one of them is followed from the list. */
@RunWith(RobolectricTestRunner.class)
public class PraisedUsersTest {

	/**
	 * Runs once before the test; set-up and the last check go straight to the server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void likersAreListedAndFollowed() throws Exception {
		// Three separate members are needed: the author, and two likers who are neither the author
		// nor the viewer.
		User author = AppTestSupport.loginNewUser("13980000021", "likers12");
		User first = AppTestSupport.loginNewUser("13980000022", "likers12");
		User second = AppTestSupport.loginNewUser("13980000023", "likers12");
		final String say = "Sandbox afternoon " + System.nanoTime();
		int picId = AppTestSupport.photo(author.getUserId(), say);
		// Each liker adds a like with state add, giving the photo a count of 2.
		for (User liker : new User[] { first, second }) {
			AppTestSupport.call(Constant.PRAISE_URL_V300, "act", "AddLike", "picid", "" + picId, "state", "add",
					"memberid", "" + liker.getUserId());
		}
		// The viewer logs in last, so the screens below run as this member.
		User me = AppTestSupport.loginNewUser("13980000024", "likers12");
		// Following the author puts the photo in the viewer's home feed, where the test looks for
		// it.
		Home.followOnServer(me.getUserId(), author.getUserId());

		// From the feed into the photo's detail, whose like count opens the list of likers.
		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(say));
		// The comment area of the row is the way into the photo's detail.
		AppTestSupport.itemRow(feed, say).findViewById(R.id.commentRelative).performClick();
		final PhotoDetailActivity detail = AppTestSupport.follow(PhotoDetailActivity.class);
		// The like count loads from the server, so the test waits for "2" before tapping it.
		AppTestSupport.waitUntil(() -> "2".contentEquals(((TextView) detail.findViewById(R.id.txt_zan_num)).getText()));
		// Tapping the like count opens the likers list.
		detail.findViewById(R.id.txt_zan_num).performClick();
		PraisedUserListActivity likers = AppTestSupport.follow(PraisedUserListActivity.class);
		final ListView list = AppTestSupport.list(likers.getWindow().getDecorView(), R.id.praiseuser_listView);
		// Waiting for the first liker shows the list has loaded; the second is then checked once.
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(list).contains(first.getUserNickname()));
		String rows = AppTestSupport.itemRows(list);
		assertTrue(rows, rows.contains(second.getUserNickname()));
		// Splitting on the row separator drops the trailing empty piece, so "a--\nb--\n" gives 2:
		// exactly the two likers are listed.
		assertEquals(2, rows.split("--\n").length);

		// Following one of them from the list.
		AppTestSupport.itemRow(list, first.getUserNickname()).findViewById(R.id.zanyhugz).performClick();
		// The server is polled for the viewer's relation to the first liker until it reports
		// isAttent 1, instead of being checked once right after the tap.
		AppTestSupport.waitUntil(() -> AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor",
				"othermemberid", "" + first.getUserId(), "memberid", "" + me.getUserId()).contains("\"isAttent\":1"));
	}
}
