package com.telteza.app.score;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.project.utils.JsonUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A gift's detail shows the gift and its comments, and takes a new comment. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The gift as the shop list hands it to the detail screen. */
	static GiftRecordItem gift(int id) throws Exception {
		for (GiftRecordItem g : new JsonUtils(AppTestSupport.call(Constant.GOODS_LIST_URL_V300, "act", "list",
				"pagesize", "7")).getEntityList("data", new GiftRecordItem())) {
			if (g.getId() == id) {
				return g;
			}
		}
		throw new AssertionError("no gift " + id);
	}

	@Test
	public void detailShowsGiftAndTakesComment() throws Exception {
		AppTestSupport.loginNewUser("13911000002", "gift222");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
		intent.putExtra(GiftDetailActivity.GIFT_MODEL, gift(502));
		GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		AppTestSupport.waitUntil(() -> true);
		String screen = AppTestSupport.visibleText(activity.getWindow().getDecorView());
		assertTrue(screen, screen.contains("兑换详情"));
		assertTrue(screen, screen.contains("Photo book\n60.00"));
		assertTrue(screen, screen.contains("A printed book of your photos."));

		((EditText) activity.findViewById(R.id.edit_comment_context)).setText("Is the cover hard?");
		activity.findViewById(R.id.txt_comment_send).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.visibleText(activity.findViewById(R.id.relat_comment_listview))
				.contains("Is the cover hard?"));
		assertTrue(AppTestSupport.call(Constant.GOODS_COMMENT_LIST_V300, "act", "listcomment", "aid", "502")
				.contains("Is the cover hard?"));
	}

	@Test
	public void olderCommentsAddUpAndAReplyGoesOnlyToItsComment() throws Exception {
		User friend = AppTestSupport.loginNewUser("13911000021", "gift121");
		for (int i = 0; i <= 20; i++) {
			AppTestSupport.call(Constant.ADDCOMMENT_GOODS_URL_V300, "act", "addcomment", "memberid",
					String.valueOf(friend.getUserId()), "goodsid", "503", "content", "Strap question " + i);
		}
		AppTestSupport.loginNewUser("13911000022", "gift122");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
		intent.putExtra(GiftDetailActivity.GIFT_MODEL, gift(503));
		GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		ListView comments = (ListView) activity.findViewById(R.id.relat_comment_listview);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(comments) == 20);

		// Pulled up: the oldest comment is added under the 20 shown.
		PullToRefreshScrollView pull = (PullToRefreshScrollView) activity.findViewById(R.id.relat_comment_scrollview);
		pull.setRefreshing();
		AppTestSupport.waitUntil(() -> !pull.isRefreshing());
		String rows = AppTestSupport.rows(comments);
		assertTrue(rows, rows.contains("Strap question 20") && rows.contains("Strap question 0\n"));

		// A reply to the friend's comment, then a plain comment: only the first is a reply.
		AppTestSupport.row(comments, "Strap question 20").findViewById(R.id.linear_comment_reply).performClick();
		((EditText) activity.findViewById(R.id.edit_comment_context)).setText("It is leather");
		activity.findViewById(R.id.txt_comment_send).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments).contains("It is leather"));
		((EditText) activity.findViewById(R.id.edit_comment_context)).setText("Any other colours?");
		activity.findViewById(R.id.txt_comment_send).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments).contains("Any other colours?"));
		String reply = AppTestSupport.visibleText(AppTestSupport.row(comments, "It is leather"));
		String plain = AppTestSupport.visibleText(AppTestSupport.row(comments, "Any other colours?"));
		assertTrue(reply, reply.contains(friend.getUserNickname()));
		assertFalse(plain, plain.contains(friend.getUserNickname()));
	}
}
