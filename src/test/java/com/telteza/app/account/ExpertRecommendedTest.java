/*
 * Seeds a second member through the server's code and register calls, logs a new member in and
 * opens the recommended list. The first RecommendedUser row is followed from its own button and
 * checked twice: first on the entity the adapter holds, then on the server's person-center answer
 * for both member ids.
 */
package com.telteza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.utils.StringUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.RecommendedUser;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.account.ExpertRecommendedActivity;
import com.telteza.stub.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After the first login the recommended users are listed and can be followed from their row. */
@RunWith(RobolectricTestRunner.class)
public class ExpertRecommendedTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void recommendedUsersShowAndCanBeFollowed() throws Exception {
		// At least one other member to recommend.
		String star = "13970000021";
		// The code request must come first, because BackendServer.smsCode reads the code made for
		// this number and Register2 needs it.
		AppTestSupport.call(Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", star);
		AppTestSupport.call(Constant.REFISTER_URL_V300, "act", "Register2", "no", star, "vcode",
				BackendServer.smsCode(star), "nickname", "star7", "password", StringUtils.md5("star77"));
		User me = AppTestSupport.loginNewUser("13970000020", "fan777");

		ExpertRecommendedActivity activity = Robolectric.buildActivity(ExpertRecommendedActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.zijiguanzhu_listView)).getRefreshableView();
		// The adapter is filled after setup returns, so the test waits for at least one item
		// before reading it.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		int found = 0;
		// Skips items that are not RecommendedUser; if items 0 and 1 are of other types, row ends
		// as 2.
		while (!(adapter.getItem(found) instanceof RecommendedUser)) {
			found++;
		}
		final int row = found;
		RecommendedUser first = (RecommendedUser) adapter.getItem(row);
		assertEquals(0, first.getIsAttent());

		// getChildAt counts only the laid-out visible rows, so the adapter position is shifted by
		// the first visible one: row 3 with first visible 1 is child 2.
		AppTestSupport.waitUntil(() -> list.getChildAt(row - list.getFirstVisiblePosition()) != null);
		View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
		assertTrue(AppTestSupport.visibleText(rowView).contains(first.getUserNickname()));
		rowView.findViewById(R.id.fsgz).performClick();
		// The wait is on the entity taken from the adapter, so it passes only if the click updates
		// that object in place.
		AppTestSupport.waitUntil(() -> first.getIsAttent() == 1);
		assertTrue(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor",
				"memberid", String.valueOf(first.getUserId()), "mymemberid", String.valueOf(me.getUserId()))
				.contains("\"isAttent\":1"));
	}
}
