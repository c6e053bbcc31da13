package com.telteza.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.ShareActivity;
import com.telteza.app.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import javax.imageio.ImageIO;

/** A photo in the feed is reported, and shared to WeChat, Weibo and QZone, each reporting success. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The share sheet of the post, opened from its share button in the feed. */
	private static ShareActivity shareSheet(ListView feed, String say) throws Exception {
		AppTestSupport.itemRow(feed, say).findViewById(R.id.shareRelative).performClick();
		return AppTestSupport.follow(ShareActivity.class);
	}

	@Test
	public void photoIsReportedAndShared() throws Exception {
		User author = AppTestSupport.loginNewUser("13980000071", "share123");
		final String say = "Snowman " + System.nanoTime();
		int picId = AppTestSupport.photo(author.getUserId(), say, "Winter");
		User me = AppTestSupport.loginNewUser("13980000072", "share123");
		Home.followOnServer(me.getUserId(), author.getUserId());

		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(say));

		// Report, confirmed: the server has my report of this photo, so a second one is refused.
		final ShareActivity report = shareSheet(feed, say);
		assertEquals(picId, report.getIntent().getIntExtra(ShareActivity.SHARE_PICID, 0));
		report.findViewById(R.id.jubao).performClick();
		Home.confirm(report.getString(R.string.queding));
		AppTestSupport.waitUntil(() -> report.getString(R.string.jubao_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppTestSupport.call(Constant.COMMPLAIN_PICTURE_URL_V300, "act", "ComplainPicture", "picId",
				"" + picId, "memberid", "" + me.getUserId()).contains("already reported"));

		// WeChat chat, with the photo's picture as the thumbnail: WeChat answers through WXEntryActivity.
		final ShareActivity wechat = shareSheet(feed, say);
		assertNotNull("the thumbnail is no picture", ImageIO.read(new URL(wechat.getIntent().getStringExtra(ShareActivity.SHARE_IMAGE))));
		wechat.findViewById(R.id.weixin_friend).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, AppTestSupport.started(WXEntryActivity.class)).setup();
		AppTestSupport.waitUntil(() -> wechat.isFinishing());
		assertEquals(wechat.getString(R.string.share_weichat_success), ShadowToast.getTextOfLatestToast());

		// Weibo: signed in on the way, then the status is posted.
		final ShareActivity weibo = shareSheet(feed, say);
		weibo.findViewById(R.id.xinna).performClick();
		AppTestSupport.waitUntil(() -> weibo.getString(R.string.share_sina_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(weibo.isFinishing());

		// QZone: the QQ stand-in completes the share.
		final ShareActivity qzone = shareSheet(feed, say);
		qzone.findViewById(R.id.kongjian).performClick();
		AppTestSupport.waitUntil(() -> "SDKQQAgentPref".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(qzone.isFinishing());
	}
}
