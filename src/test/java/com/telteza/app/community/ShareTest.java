/*
 * Exercises the share sheet of vote posts: a report, a repeated report, and a share to a WeChat
 * chat, once for a vote with an uploaded photo and once for one without. votePostWithPhoto gets an
 * upload token from the server and uploads a picture before posting, shareSheet opens the sheet
 * from the newest posts through the post's report button, and shareToWeChat completes the share by
 * running the WeChat callback activity. Each check waits for the text of the latest toast.
 */
package com.telteza.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.community.activity.VoteShareActivity;
import com.telteza.app.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/** A community post is reported and shared to WeChat from its share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** A vote post with a photo, made on the server through the Qiniu stand-in (set-up). */
	private static void votePostWithPhoto(int me, String content) throws Exception {
		// One slot is asked for one picture; its filename and token serve both the upload and the
		// image url of the post.
		JSONObject token = new JSONObject(AppTestSupport.call(Constant.BBS_UPLOAD_TOKEN_V300, "memberid", "" + me,
				"pic_count", "1")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		// A one-element array lets the callback, which runs later, pass its result to the waiting
		// code, as lambdas and inner classes need effectively final locals.
		final boolean[] uploaded = { false };
		new UploadManager().put(Files.readAllBytes(Community.photo("share" + System.nanoTime()).toPath()),
				token.getString("filename"), token.getString("token"), new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// The wait below holds until the upload reports success.
						uploaded[0] = info.isOK();
					}
				}, null);
		AppTestSupport.waitUntil(() -> uploaded[0]);
		// Category 3 with two vote options and the uploaded file as its only image.
		Community.post(me, 3, content, "jsvote", "[\"Yes\",\"No\"]", "images",
				"[{\"url\":\"" + token.getString("filename") + "\",\"remark\":\"\"}]");
	}

	/** The share sheet of the post, from the report button of the post opened in the community tab's newest posts. */
	private static VoteShareActivity shareSheet(final String content) throws Exception {
		MainActivity main = Community.openTab();
		final ListView newest = AppTestSupport.list(main.getWindow().getDecorView(), R.id.recommend_scrollview);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(newest).contains(content));
		AppTestSupport.tapRow(newest, content);
		VoteOrMarkListActivity post = AppTestSupport.follow(VoteOrMarkListActivity.class);
		final ListView posts = AppTestSupport.list(post.getWindow().getDecorView(), R.id.vote_list);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(posts).contains(content));
		// The report button on the post's row is what opens the share sheet.
		AppTestSupport.tap(AppTestSupport.row(posts, content).findViewById(R.id.reportBut));
		return AppTestSupport.follow(VoteShareActivity.class);
	}

	/** Shares to a WeChat chat from the sheet: WeChat answers through WXEntryActivity. */
	private static void shareToWeChat(final VoteShareActivity share) throws Exception {
		AppTestSupport.tap(share.findViewById(R.id.weixin_friend));
		// The WeChat button starts WXEntryActivity; building it from that started intent plays
		// WeChat's answer, after which the sheet must close with the success toast.
		Robolectric.buildActivity(WXEntryActivity.class, AppTestSupport.started(WXEntryActivity.class)).setup();
		AppTestSupport.waitUntil(() -> share.isFinishing());
		assertEquals(share.getString(R.string.share_weichat_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postIsReportedAndShared() throws Exception {
		User user = AppTestSupport.loginNewUser("13910000051", "secret10");
		final String content = "Should we get a dog? #" + System.nanoTime();
		votePostWithPhoto(user.getUserId(), content);

		final VoteShareActivity share = shareSheet(content);
		// A vote post's share link lies under SHARE_VOTE_URL.
		assertTrue(share.getIntent().getStringExtra(VoteShareActivity.SHARE_URL).startsWith(Constant.SHARE_VOTE_URL));

		// Report, confirmed; a second report is refused.
		AppTestSupport.tap(share.findViewById(R.id.jubao));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success toast appears once the server has taken the confirmed report.
		AppTestSupport.waitUntil(() -> share.getString(R.string.jubao_success).equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.tap(share.findViewById(R.id.jubao));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Reporting the same post again is answered with the duplicate toast instead.
		AppTestSupport.waitUntil(() -> share.getString(R.string.jubao_chongfu).equals(ShadowToast.getTextOfLatestToast()));

		// Share to a WeChat chat.
		shareToWeChat(share);

		// A vote without a photo is shared with the app's share icon as its thumbnail.
		String plain = "Tea or coffee? #" + System.nanoTime();
		// Same category and option format as above, but with no images entry.
		Community.post(user.getUserId(), 3, plain, "jsvote", "[\"Tea\",\"Coffee\"]");
		final VoteShareActivity plainShare = shareSheet(plain);
		// Another post can be reported as well.
		AppTestSupport.tap(plainShare.findViewById(R.id.jubao));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A fresh post has no earlier report, so its first report succeeds.
		AppTestSupport.waitUntil(() -> plainShare.getString(R.string.jubao_success).equals(ShadowToast.getTextOfLatestToast()));
		shareToWeChat(plainShare);
	}
}
