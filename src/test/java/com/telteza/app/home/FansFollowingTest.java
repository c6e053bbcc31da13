package com.telteza.app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.UserFansActivity;
import com.telteza.app.ui.home.activity.UserLikeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My fans and the members I follow are listed; a fan is followed back and a member unfollowed. */
@RunWith(RobolectricTestRunner.class)
public class FansFollowingTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	private static boolean follows(User me, User other) throws Exception {
		return AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor", "othermemberid",
				"" + other.getUserId(), "memberid", "" + me.getUserId()).contains("\"isAttent\":1");
	}

	@Test
	public void fansAndFollowingAreListedAndFollowedBack() throws Exception {
		User fan = AppTestSupport.loginNewUser("13980000051", "fans1234");
		User idol = AppTestSupport.loginNewUser("13980000052", "fans1234");
		final User me = AppTestSupport.loginNewUser("13980000053", "fans1234");
		Home.followOnServer(fan.getUserId(), me.getUserId());
		Home.followOnServer(me.getUserId(), idol.getUserId());

		// My profile tab, once it has loaded my counters.
		final MainActivity main = AppTestSupport.openApp();
		AppTestSupport.tapTab(main, 4);
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.txt_my_fans_num) != null
				&& "1".contentEquals(((TextView) main.findViewById(R.id.txt_my_fans_num)).getText()));
		// My posts tab: a tap on an empty part of a header row opens nothing.
		ListView profile = AppTestSupport.list(main, R.id.feedListView);
		main.findViewById(R.id.linear_tie).performClick();
		AppTestSupport.waitUntil(() -> true);
		Home.tapHeader(profile, R.id.linear_tie);

		// My fans: the fan, followed back from the list.
		main.findViewById(R.id.ll_my_fans).performClick();
		UserFansActivity fans = AppTestSupport.follow(UserFansActivity.class);
		final ListView fanList = AppTestSupport.list(fans.getWindow().getDecorView(), R.id.fensi_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(fanList).contains(fan.getUserNickname()));
		assertFalse(follows(me, fan));
		AppTestSupport.itemRow(fanList, fan.getUserNickname()).findViewById(R.id.fsgz).performClick();
		AppTestSupport.waitUntil(() -> follows(me, fan));

		// The members I follow: both now; unfollowing one from the list.
		main.findViewById(R.id.ll_my_focus).performClick();
		UserLikeActivity following = AppTestSupport.follow(UserLikeActivity.class);
		final ListView followList = AppTestSupport.list(following.getWindow().getDecorView(), R.id.zijiguanzhu_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(followList).contains(idol.getUserNickname()));
		assertTrue(AppTestSupport.itemRows(followList).contains(fan.getUserNickname()));
		AppTestSupport.itemRow(followList, idol.getUserNickname()).findViewById(R.id.fsgz).performClick();
		AppTestSupport.waitUntil(() -> !follows(me, idol));
	}
}
