package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.message.activity.NewMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message tab's friends' activity lists what the people I follow published: photos, then posts; a pull-down adds only what is new. */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void friendsActivityListsFriendsPosts() throws Exception {
		User friend = AppTestSupport.loginNewUser("13985000081", "pals888");
		User stranger = AppTestSupport.loginNewUser("13985000082", "pals888");
		User me = AppTestSupport.loginNewUser("13985000083", "pals888");
		AppTestSupport.call(Constant.ATTENTION_URL_V300, "act", "AddAttention", "attid", "" + friend.getUserId(),
				"state", "add", "memberid", "" + me.getUserId());
		Profile.photo(friend.getUserId(), "Snow day", 0);
		Profile.post(friend.getUserId(), 5, "Best lens for toddlers?");
		Profile.post(stranger.getUserId(), 5, "Nobody follows me");

		MainActivity main = Profile.openTab(3);
		main.findViewById(R.id.friend_dynamic).performClick();
		NewMessageActivity friends = AppTestSupport.follow(NewMessageActivity.class);
		ViewPager pager = (ViewPager) friends.findViewById(R.id.viewPager);

		// First page: the friends' photos.
		ListView photos = AppTestSupport.list(friends, R.id.guanzhu_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(photos) == 1);
		assertTrue(AppTestSupport.itemRows(photos), AppTestSupport.itemRows(photos).contains(friend.getUserNickname() + "\n发布了1张照片"));

		// Second page: the friends' community posts, and only theirs.
		friends.findViewById(R.id.radioButton1).performClick();
		assertEquals(1, pager.getCurrentItem());
		ListView posts = AppTestSupport.list(friends, R.id.ziji_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(posts).contains("Best lens for toddlers?"));
		assertEquals(1, AppTestSupport.items(posts));

		// Pulled down: nothing is added twice; after the friend posts again, only the new post is added, on top.
		PullToRefreshListView pull = (PullToRefreshListView) friends.findViewById(R.id.ziji_listView);
		pull.setRefreshing();
		AppTestSupport.waitUntil(() -> !pull.isRefreshing());
		assertEquals(1, AppTestSupport.items(posts));
		Profile.post(friend.getUserId(), 5, "Tripod or steady hands?");
		pull.setRefreshing();
		AppTestSupport.waitUntil(() -> !pull.isRefreshing());
		pull.setRefreshing();
		AppTestSupport.waitUntil(() -> !pull.isRefreshing());
		String rows = AppTestSupport.itemRows(posts);
		assertTrue(rows, AppTestSupport.items(posts) == 2 && rows.matches("(?s).*Tripod or steady hands\\?.*Best lens.*"));
	}
}
