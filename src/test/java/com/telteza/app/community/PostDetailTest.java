/*
 * Drives one image post through its detail screen against the test server: the owner's post is
 * made over the API, a second member opens it from the community tab, likes it, comments and
 * follows the page's links, then the owner replies, deletes the reply and deletes the post. Every
 * screen is reached through open, which returns only once the screen holds its data. Logins are
 * global, so loginNewUser and login decide who the next opened screen acts as, and the steps must
 * keep this order.
 */
package com.telteza.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.community.activity.ImageTextDetailActivity;
import com.telteza.app.ui.community.activity.VoteShareActivity;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.LargeImageActivity;

import org.json.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An image post is read (its page and links), liked, commented and replied to; a comment and the post are deleted. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

	/**
	 * Runs once, before any test, so the API calls and screens have a backend to talk to.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** From the community tab's newest posts, the post's detail screen with its page loaded. */
	private static ImageTextDetailActivity open(final String content) throws Exception {
		MainActivity main = Community.openTab();
		final ListView newest = AppTestSupport.list(main.getWindow().getDecorView(), R.id.recommend_scrollview);
		// The recommended header may show the post before the newest rows have loaded.
		AppTestSupport.waitUntil(() -> {
			try {
				// tapRow throws an AssertionError while no row holds the text yet; returning false
				// then lets waitUntil try again instead of failing the test.
				AppTestSupport.tapRow(newest, content);
				return true;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		final ImageTextDetailActivity detail = AppTestSupport.follow(ImageTextDetailActivity.class);
		// A non-empty like count means the post's data has arrived, so callers can read counts and
		// visibilities at once.
		AppTestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.praisedNumTxt)).getText().length() > 0);
		WebView page = (WebView) detail.findViewById(R.id.web_view);
		// Reports full progress to the screen's chrome client, as a finished page load would, so
		// the screen's load handling has run before the test goes on.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		return detail;
	}

	private static ListView comments(ImageTextDetailActivity detail) {
		return (ListView) detail.findViewById(R.id.comment_listview);
	}

	private static void comment(ImageTextDetailActivity detail, String text) throws Exception {
		((EditText) detail.findViewById(R.id.edit_comment_context)).setText(text);
		AppTestSupport.tap(detail.findViewById(R.id.txt_comment_send));
	}

	/** Taps the page's link that starts so, as the screen's WebView hands it over. */
	private static void tapLink(WebView web, String page, String start) {
		// Group 1 is the whole href value that begins with the quoted prefix, up to its closing
		// quote; e.g. start "command:::report" yields that URL without the quotes.
		Matcher link = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(page);
		assertTrue(page, link.find());
		// Handing the URL to the WebView client is how the screen sees a tapped link, so each tap
		// is checked by the activity it starts.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	@Test
	public void readLikeCommentReplyAndDelete() throws Exception {
		User owner = AppTestSupport.loginNewUser("13910000021", "secret10");
		// The nanoTime suffix keeps rows from earlier runs on the same server from matching.
		String content = "Roses in my garden #" + System.nanoTime();
		int id = Community.post(owner.getUserId(), 1, content, "images",
				"[{\"url\":\"rose1.jpg\",\"remark\":\"\"},{\"url\":\"rose2.jpg\",\"remark\":\"\"}]");
		User guest = AppTestSupport.loginNewUser("13910000022", "secret10");

		// Another member likes and comments.
		final ImageTextDetailActivity read = open(content);
		assertEquals(View.VISIBLE, read.findViewById(R.id.comment_linear).getVisibility());
		// The guest is the first to like the post, so one tap must turn "0" into "1" on screen and
		// in the server's likecount.
		assertEquals("0", ((TextView) read.findViewById(R.id.praisedNumTxt)).getText().toString());
		AppTestSupport.tap(read.findViewById(R.id.praisedRelative));
		AppTestSupport.waitUntil(() -> "1".equals(((TextView) read.findViewById(R.id.praisedNumTxt)).getText().toString()));
		assertEquals(1, Community.detail(id).getInt("likecount"));
		comment(read, "Lovely colours");
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments(read)).contains("Lovely colours"));
		assertTrue(AppTestSupport.rows(comments(read)).contains(guest.getUserNickname()));

		// The post's page, from the backend, shows its text and pictures; its links work on the screen.
		WebView web = (WebView) read.findViewById(R.id.web_view);
		assertEquals(Constant.TOPIC_DETAIL_URL + id, shadowOf(web).getLastLoadedUrl());
		// Fetches the URL the WebView loaded, so the HTML can be checked as text.
		String page = AppTestSupport.call(shadowOf(web).getLastLoadedUrl());
		JSONArray images = Community.detail(id).getJSONArray("images");
		ArrayList<String> pictures = new ArrayList<String>();
		for (int i = 0; i < images.length(); i++) {
			pictures.add(images.getJSONObject(i).getString("url"));
			assertTrue(page, page.contains("src=\"" + pictures.get(i) + "\""));
		}
		assertTrue(page, page.contains(content) && pictures.size() == 2);
		// The member taps the author's name, the second picture, then "Share or report".
		tapLink(web, page, "command:::userhead:::");
		assertEquals(owner.getUserId(), AppTestSupport.started(FriendsDetailActivity.class).getIntExtra("PhotoDetailMemberId", 0));
		// The 1 is the picture's index: the large-image screen must open at index 1, the second
		// picture, with the full url list in order.
		tapLink(web, page, "command:::imageView:::1:::");
		Intent large = AppTestSupport.started(LargeImageActivity.class);
		assertEquals(1, large.getIntExtra(LargeImageActivity.KEY_INDEX, 0));
		assertEquals(pictures, large.getStringArrayListExtra(LargeImageActivity.KEY_LIST));
		tapLink(web, page, "command:::report");
		assertEquals(Constant.SHARE_PIC_URL + id,
				AppTestSupport.started(VoteShareActivity.class).getStringExtra(VoteShareActivity.SHARE_URL));

		// The author replies to that comment, deletes the reply, then deletes the post.
		AppTestSupport.login(owner);
		final ImageTextDetailActivity own = open(content);
		assertEquals(View.VISIBLE, own.findViewById(R.id.img_title_home_right).getVisibility());
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments(own)).contains("Lovely colours"));
		// As the author, tapping a comment's reply area targets it, so the input hint ends with
		// that comment writer's nickname.
		AppTestSupport.row(comments(own), "Lovely colours").findViewById(R.id.linear_comment_reply).performClick();
		assertTrue(((EditText) own.findViewById(R.id.edit_comment_context)).getHint().toString()
				.endsWith(guest.getUserNickname()));
		comment(own, "Thank you!");
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments(own)).contains("Thank you!"));
		String reply = AppTestSupport.visibleText(AppTestSupport.row(comments(own), "Thank you!"));
		assertTrue(reply, reply.contains(owner.getUserNickname()) && reply.contains(guest.getUserNickname()));
		// The next comment, written without tapping one, is not a reply.
		comment(own, "Come again");
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments(own)).contains("Come again"));
		String plain = AppTestSupport.visibleText(AppTestSupport.row(comments(own), "Come again"));
		// Once the reply is sent the target is cleared, so this row must not name the guest.
		assertFalse(plain, plain.contains(guest.getUserNickname()));

		// On the author's own reply the same area opens a dialog; its negative button deletes, and
		// only the reply goes while the guest's comment stays.
		AppTestSupport.row(comments(own), "Thank you!").findViewById(R.id.linear_comment_reply).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitUntil(() -> !AppTestSupport.rows(comments(own)).contains("Thank you!"));
		assertTrue(AppTestSupport.rows(comments(own)).contains("Lovely colours"));

		AppTestSupport.tap(own.findViewById(R.id.img_title_home_right));
		AppTestSupport.waitUntil(() -> own.isFinishing());
		boolean told = false;
		// One matching broadcast among all sent during the test is enough; |= keeps a match once
		// found.
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "com.cute.bbs".equals(broadcast.getAction())
					&& "DeleteBBS".equals(broadcast.getStringExtra("KeyReceiverDeleteBBS"));
		}
		assertTrue(told);
		// The server's detail call for the deleted id must no longer answer with code 200.
		assertFalse(AppTestSupport.call(Constant.BBS_DETAIL_V300, "id", "" + id).contains("\"code\":\"200\""));
	}
}
