package com.telteza.app.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo in the feed is liked and unliked; the like count on the post and on the server follow. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLikeTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The like count the feed row of this post shows ("" when it hides the count). */
	private static String shownLikes(ListView feed, String say) {
		TextView count = (TextView) AppTestSupport.itemRow(feed, say).findViewById(R.id.praisedNumTxt);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	@Test
	public void photoIsLikedAndUnliked() throws Exception {
		User author = AppTestSupport.loginNewUser("13980000011", "likes123");
		User fan = AppTestSupport.loginNewUser("13980000012", "likes123");
		final String say = "Bath time " + System.nanoTime();
		final int picId = AppTestSupport.photo(author.getUserId(), say);
		AppTestSupport.call(Constant.PRAISE_URL_V300, "act", "AddLike", "picid", "" + picId,
				"state", "add", "memberid", "" + fan.getUserId());
		final User me = AppTestSupport.loginNewUser("13980000013", "likes123");
		Home.followOnServer(me.getUserId(), author.getUserId());

		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(say));
		assertEquals("1", shownLikes(feed, say));

		// Like: the count goes up, here and on the server.
		AppTestSupport.itemRow(feed, say).findViewById(R.id.praisedRelative).performClick();
		AppTestSupport.waitUntil(() -> "2".equals(shownLikes(feed, say)));
		assertEquals(2, Home.detail(picId, me.getUserId()).getInt("likeCount"));
		assertEquals(1, Home.detail(picId, me.getUserId()).getInt("isFavorite"));

		// Unlike: back to one.
		AppTestSupport.itemRow(feed, say).findViewById(R.id.praisedRelative).performClick();
		AppTestSupport.waitUntil(() -> "1".equals(shownLikes(feed, say)));
		assertEquals(1, Home.detail(picId, me.getUserId()).getInt("likeCount"));
		assertEquals(0, Home.detail(picId, me.getUserId()).getInt("isFavorite"));
	}
}
