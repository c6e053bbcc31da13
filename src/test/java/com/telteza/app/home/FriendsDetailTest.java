package com.telteza.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another member's page, opened from their avatar in the feed, shows their photos and follows them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void memberPageShowsPhotosAndFollows() throws Exception {
		User author = AppTestSupport.loginNewUser("13980000041", "friend12");
		final String older = "Puddle jumping " + System.nanoTime();
		final String newer = "Kite flying " + System.nanoTime();
		AppTestSupport.photo(author.getUserId(), older);
		AppTestSupport.photo(author.getUserId(), newer);
		final User me = AppTestSupport.loginNewUser("13980000042", "friend12");

		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(newer));
		AppTestSupport.itemRow(feed, newer).findViewById(R.id.iv_avatar).performClick();
		final FriendsDetailActivity page = AppTestSupport.follow(FriendsDetailActivity.class);

		// The member's name and their photos, newest first.
		final ListView photos = AppTestSupport.list(page.getWindow().getDecorView(), R.id.feedListView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(photos).contains(older));
		assertEquals(author.getUserNickname(), ((TextView) page.findViewById(R.id.user_name)).getText().toString());
		String rows = AppTestSupport.itemRows(photos);
		assertTrue(rows, rows.indexOf(newer) < rows.indexOf(older));
		assertEquals("0", ((TextView) page.findViewById(R.id.txt_my_fans_num)).getText().toString());

		// Follow: the server has it and the page's fan count follows.
		page.findViewById(R.id.right_imge_header).performClick();
		AppTestSupport.waitUntil(() -> "1".contentEquals(((TextView) page.findViewById(R.id.txt_my_fans_num)).getText()));
		assertTrue(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor", "othermemberid",
				"" + author.getUserId(), "memberid", "" + me.getUserId()).contains("\"isAttent\":1"));
	}

	@Test
	public void pullingUpPastTheLastPhotoKeepsThemListed() throws Exception {
		User author = AppTestSupport.loginNewUser("13980000043", "friend12");
		for (int i = 1; i <= 21; i++) {
			AppTestSupport.publishPhoto(author.getUserId(), "Garden photo " + i + ".", "");
		}
		User me = AppTestSupport.loginNewUser("13980000044", "friend12");
		Home.followOnServer(me.getUserId(), author.getUserId());

		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains("Garden photo 21."));
		AppTestSupport.itemRow(feed, "Garden photo 21.").findViewById(R.id.iv_avatar).performClick();
		FriendsDetailActivity page = AppTestSupport.follow(FriendsDetailActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.feedListView);
		ListView photos = pull.getRefreshableView();
		AppTestSupport.waitUntil(() -> AppTestSupport.items(photos) == 21);
		assertEquals(Mode.BOTH, pull.getMode());

		// Scrolled to the last photo and pulled up: no more photos, and the 21 stay listed without the empty tip.
		// The screen loads the member twice, and each load reloads the first page (full, so pull-up is on
		// again); pulled up until the last page turns pull-up off.
		while (pull.getMode() == Mode.BOTH) {
			AppTestSupport.pullUp(pull);
		}
		assertEquals(21, AppTestSupport.items(photos));
		assertEquals(View.GONE, page.findViewById(R.id.photo_tip_layout).getVisibility());
	}
}
