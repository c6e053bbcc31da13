package com.telteza.app.more;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.app.ui.home.activity.MyPraisePicActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photos the member liked are listed in settings; an unliked one leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class LikedPhotosTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	private static void like(int picId, int memberId, String state) throws Exception {
		AppTestSupport.call(Constant.PRAISE_URL_V300, "act", "AddLike", "picid", "" + picId, "state", state,
				"memberid", "" + memberId);
	}

	/** Opens "photos I liked" from settings, once it shows one row of photos. */
	private static MyPraisePicActivity openLiked(MoreSettingActivity settings) throws Exception {
		AppTestSupport.tap(settings.findViewById(R.id.txt_my_praise_pic));
		MyPraisePicActivity liked = AppTestSupport.follow(MyPraisePicActivity.class);
		final ListView grid = AppTestSupport.list(liked, R.id.latel_gridView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(grid) == 1);
		return liked;
	}

	/** The photo the first cell of "photos I liked" opens. */
	private static int firstLiked(MyPraisePicActivity liked, boolean secondCellShown) throws Exception {
		View row = AppTestSupport.firstItem(AppTestSupport.list(liked, R.id.latel_gridView));
		assertEquals(secondCellShown, row.findViewById(R.id.imageView2).getVisibility() == View.VISIBLE);
		row.findViewById(R.id.imageView1).performClick();
		return AppTestSupport.started(PhotoDetailActivity.class).getIntExtra("PhotoDetail", 0);
	}

	@Test
	public void likedPhotosAreListed() throws Exception {
		User author = AppTestSupport.loginNewUser("13950000021", "liked21");
		int first = AppTestSupport.photo(author.getUserId(), "Sandcastle " + System.nanoTime());
		int second = AppTestSupport.photo(author.getUserId(), "Snowman " + System.nanoTime());
		User me = AppTestSupport.loginNewUser("13950000022", "liked22");
		like(first, me.getUserId(), "add");

		MainActivity main = AppTestSupport.tapTab(AppTestSupport.openApp(), 4);
		AppTestSupport.tap(main.findViewById(R.id.right_imge));
		MoreSettingActivity settings = AppTestSupport.follow(MoreSettingActivity.class);
		assertEquals(first, firstLiked(openLiked(settings), false));

		// The second photo liked, the first unliked: only the second is listed.
		like(second, me.getUserId(), "add");
		like(first, me.getUserId(), "cancel");
		MyPraisePicActivity liked = openLiked(settings);
		assertEquals(second, firstLiked(liked, false));

		// The second unliked too, and the list pulled down: no photo is left.
		like(second, me.getUserId(), "cancel");
		PullToRefreshListView pull = (PullToRefreshListView) liked.findViewById(R.id.latel_gridView);
		pull.setRefreshing();
		AppTestSupport.waitUntil(() -> !pull.isRefreshing());
		assertEquals(0, AppTestSupport.items(pull.getRefreshableView()));
	}
}
