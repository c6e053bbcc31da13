/*
 * Drives the photo detail screen end to end against the test server: a photo and its comments are
 * seeded by direct server calls, the owner logs in, opens the post through its comment area in the
 * home feed, and every step is checked both on screen and in what the server then holds. The tags
 * helper reads the labels drawn over the picture, serverComments turns the server's comment list
 * into one exact string for comparison, and send types into the comment box and taps send. The
 * first test covers picture, tag, comment, reply, comment deletion and photo deletion; the second
 * covers loading comments page after page by pulling up.
 */
package com.telteza.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.project.customview.tagview.TagView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A photo's detail shows its picture and tags; it takes a comment, a reply to another
 * member's comment and the deletion of one's own; its owner deletes the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	/**
	 * Runs once before the tests; both need the server to seed photos and comments.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The tags drawn over the picture on screen. */
	private static String tags(PhotoDetailActivity detail) {
		// Every child of this frame is treated as a TagView; any other child would fail the cast.
		ViewGroup frame = (ViewGroup) detail.findViewById(R.id.post_frame_layout);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < frame.getChildCount(); i++) {
			// Each tag ends with a newline, so a single tag "X" gives "X\n", the form compared in
			// the first test.
			out.append(((TagView) frame.getChildAt(i)).getTextContent()).append('\n');
		}
		return out.toString();
	}

	/** The photo's comments as the server has them, newest first: "member:reply-to member:content" per line. */
	private static String serverComments(int picId) throws Exception {
		// Reads the data array of the comment list; the order of lines follows the server's order.
		JSONArray list = new JSONObject(AppTestSupport.call(Constant.REVIEWLIST_URL_V300, "act", "GetReviewList",
				"picid", "" + picId)).getJSONArray("data");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			// replyUserId is 0 for a top-level comment, so the guest's comment reads
			// "guestId:0:Lovely colours".
			out.append(c.getInt("reviewUserId")).append(':').append(c.getInt("replyUserId")).append(':')
					.append(c.getString("reviewContent")).append('\n');
		}
		return out.toString();
	}

	/**
	 * Whether the text is sent as a comment or a reply depends on which comment, if any, was
	 * tapped before.
	 */
	private static void send(PhotoDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.edit_comment_context)).setText(text);
		detail.findViewById(R.id.txt_comment_send).performClick();
	}

	@Test
	public void detailShowsPhotoTakesCommentsAndIsDeletedByOwner() throws Exception {
		User owner = AppTestSupport.loginNewUser("13980000031", "detail12");
		User guest = AppTestSupport.loginNewUser("13980000032", "detail12");
		final String say = "Beach day " + System.nanoTime();
		final String tag = "Sandcastle" + System.nanoTime();
		// The nanoTime suffixes make the remark and tag unique, so contains() matches only this
		// run's post even when older posts remain on the server.
		final int picId = AppTestSupport.photo(owner.getUserId(), say, tag);
		// The guest's comment is seeded before the screen opens, so it appears on the first load.
		AppTestSupport.call(Constant.SAVE_REVIEW_URL_V300, "act", "SavePictureReview", "picId", "" + picId, "content",
				"Lovely colours", "memberid", "" + guest.getUserId());
		// The guest was the last to log in; switching back to the owner lets the screen act as
		// owner, which the delete button needs.
		AppTestSupport.login(owner);

		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(say));
		AppTestSupport.itemRow(feed, say).findViewById(R.id.commentRelative).performClick();
		final PhotoDetailActivity detail = AppTestSupport.follow(PhotoDetailActivity.class);

		// The picture, its tag, the remark and the guest's comment.
		final ListView comments = (ListView) detail.findViewById(R.id.relat_comment_listview);
		// Waiting for the seeded comment shows the detail has loaded before its views are checked.
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(comments).contains("Lovely colours"));
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.iv_post_viewPage);
		// A single uploaded picture gives a single page in the pager.
		assertEquals(1, pictures.getAdapter().getCount());
		assertEquals(tag + "\n", tags(detail));
		assertTrue(AppTestSupport.visibleText(detail.getWindow().getDecorView()).contains(say));

		// A comment, then a reply to the guest's comment.
		send(detail, "Thanks everyone");
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(comments).contains("Thanks everyone"));
		// Tapping the reply area of another member's comment makes the next send a reply to that
		// member.
		AppTestSupport.itemRow(comments, "Lovely colours").findViewById(R.id.linear_comment_reply).performClick();
		send(detail, "Glad you like it");
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(comments).contains("Glad you like it"));
		assertTrue(AppTestSupport.visibleText(AppTestSupport.itemRow(comments, "Glad you like it")).contains(guest.getUserNickname()));
		// Newest first: the reply (owner to guest), the owner's comment (0), then the guest's
		// seeded comment (0).
		assertEquals(owner.getUserId() + ":" + guest.getUserId() + ":Glad you like it\n" + owner.getUserId()
				+ ":0:Thanks everyone\n" + guest.getUserId() + ":0:Lovely colours\n", serverComments(picId));

		// Deleting one's own comment, confirmed.
		AppTestSupport.itemRow(comments, "Thanks everyone").findViewById(R.id.linear_comment_reply).performClick();
		// The same reply area on one's own comment asks for deletion instead; the dialog is
		// confirmed by the button whose text matches the confirm string.
		Home.confirm(detail.getString(R.string.confirm));
		AppTestSupport.waitUntil(() -> !AppTestSupport.itemRows(comments).contains("Thanks everyone"));
		// The comment must also be gone on the server, not just from the list.
		assertTrue(!serverComments(picId).contains("Thanks everyone"));

		// The owner deletes the photo: the screen closes and the photo is gone.
		View delete = detail.findViewById(R.id.img_title_right);
		// The delete icon is shown here because the viewer owns the photo.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		Home.confirm(detail.getString(R.string.confirm));
		// Closing the screen is the sign the deletion went through before the server is asked.
		AppTestSupport.waitUntil(() -> detail.isFinishing());
		// Home.detail returns null when the answer's code is not "200", as for a deleted photo.
		assertNull(Home.detail(picId, owner.getUserId()));
	}

	@Test
	public void pullingUpAddsOlderCommentsPageAfterPage() throws Exception {
		User owner = AppTestSupport.loginNewUser("13980000033", "detail12");
		User guest = AppTestSupport.loginNewUser("13980000034", "detail12");
		final String say = "Long thread " + System.nanoTime();
		int picId = AppTestSupport.photo(owner.getUserId(), say);
		// 45 comments make three pages of 20, 20 and 5.
		for (int i = 1; i <= 45; i++) {
			AppTestSupport.call(Constant.SAVE_REVIEW_URL_V300, "act", "SavePictureReview", "picId", "" + picId,
					"content", "Comment " + i + ".", "memberid", "" + guest.getUserId());
		}
		AppTestSupport.login(owner);

		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(say));
		AppTestSupport.itemRow(feed, say).findViewById(R.id.commentRelative).performClick();
		PhotoDetailActivity detail = AppTestSupport.follow(PhotoDetailActivity.class);
		ListView comments = (ListView) detail.findViewById(R.id.relat_comment_listview);
		// The first load stops at one page of 20.
		AppTestSupport.waitUntil(() -> AppTestSupport.items(comments) == 20);

		// Two pulls up: the newest 20, then the next 20, then the oldest 5, kept one after another.
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) detail.findViewById(R.id.relat_comment_scrollview);
		// setRefreshing stands in for the pull-up gesture and starts loading the next page.
		scroll.setRefreshing();
		// Waiting for the refresh to end as well keeps the second pull from starting while the
		// first is still running.
		AppTestSupport.waitUntil(() -> AppTestSupport.items(comments) == 40 && !scroll.isRefreshing());
		scroll.setRefreshing();
		// 20 + 20 + 5 = 45, so the last pull adds only the oldest five.
		AppTestSupport.waitUntil(() -> AppTestSupport.items(comments) == 45 && !scroll.isRefreshing());
		String rows = AppTestSupport.itemRows(comments);
		// Comment 45 is on the first page, Comment 21 on the second and Comment 1 on the third, so
		// this order shows each page was appended after the previous one.
		assertTrue(rows, rows.indexOf("Comment 45.") < rows.indexOf("Comment 21.")
				&& rows.indexOf("Comment 21.") < rows.indexOf("Comment 1."));
	}
}
