package com.telteza.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera.CameraInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.customview.tagview.TagView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.camera.ui.CameraActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/** Issues 4 and 5: the shared views (paged lists, loading frame, photo tags, click limit) on the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The latest-photos grid of the home tab, laid out on a 320 x 470 px screen, once its first page is in. */
	private static RecyclerView latestGrid(MainActivity main) throws Exception {
		main.findViewById(R.id.radioButton1).performClick();
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
		AppTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
		grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 320, 470);
		return grid;
	}

	/** The posts (not headers) of a list. */
	private static int items(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger put down at fromY and moved through the given heights, then lifted. */
	private static void drag(View view, float fromY, float... ys) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (float y : ys) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	@Test
	public void autoLoadGridLoadsNextPageAtItsEnd() throws Exception {
		User author = AppTestSupport.loginNewUser("13960000001", "views001");
		for (int i = 0; i < 22; i++) {
			AppTestSupport.publishPhoto(author.getUserId(), "Grid photo " + i, "");
		}
		RecyclerView grid = latestGrid(AppTestSupport.openApp());
		assertEquals(20, grid.getAdapter().getItemCount());
		for (int i = 0; i < 20 && grid.getAdapter().getItemCount() == 20; i++) {
			grid.scrollBy(0, 1000);
			AppTestSupport.waitUntil(() -> true);
		}
		AppTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() > 20);
	}

	@Test
	public void pullToRefreshFeedPagesOnPullUpAndReloadsOnRefresh() throws Exception {
		User author = AppTestSupport.loginNewUser("13960000011", "views011");
		for (int i = 0; i < 22; i++) {
			AppTestSupport.publishPhoto(author.getUserId(), "Feed photo " + i, "");
		}
		User me = AppTestSupport.loginNewUser("13960000012", "views011");
		AppTestSupport.call(Constant.ATTENTION_URL_V300, "act", "AddAttention", "attid", "" + author.getUserId(),
				"state", "add", "memberid", "" + me.getUserId());
		MainActivity main = AppTestSupport.openApp();
		PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.follow_listView);
		ListView list = feed.getRefreshableView();
		AppTestSupport.waitUntil(() -> items(list) == 21);
		assertEquals(Mode.BOTH, feed.getMode());

		// Scrolled to the last post and pulled up: the next (last) page is added.
		for (int i = 0; i < 50 && list.canScrollList(1); i++) {
			list.scrollListBy(400);
			AppTestSupport.waitUntil(() -> true);
		}
		float bottom = feed.getHeight() * 3 / 4f;
		drag(feed, bottom, bottom - 20, bottom - 60, bottom - 220);
		AppTestSupport.waitUntil(() -> items(list) == 22);
		assertEquals(Mode.PULL_FROM_START, feed.getMode());

		// A refresh reloads the first page, which now starts with a newer post.
		String fresh = "Fresh photo " + System.nanoTime();
		AppTestSupport.publishPhoto(author.getUserId(), fresh, "");
		feed.setRefreshing();
		AppTestSupport.waitUntil(() -> items(list) == 21 && AppTestSupport.visibleText(
				list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains(fresh));
		assertFalse(feed.isRefreshing());
	}

	@Test
	public void loadingFrameCoversDiscoveryUntilItsAnswer() throws Exception {
		AppTestSupport.loginNewUser("13960000021", "views021");
		MainActivity main = AppTestSupport.openApp();
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		// One main-thread task at a time: the tab's screen is built and sends its request; the answer comes later.
		for (int i = 0; i < 1000 && main.findViewById(R.id.news_listView) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.news_listView).getParent();
		assertEquals(2, frame.getChildCount());
		ViewGroup loading = (ViewGroup) frame.getChildAt(1);
		assertTrue(loading.getChildAt(0) instanceof ProgressBar);
		assertEquals(View.VISIBLE, loading.getVisibility());
		AppTestSupport.waitUntil(() -> loading.getVisibility() == View.GONE); // then the content, once the answer is in
		assertTrue(items(((PullToRefreshListView) frame.getChildAt(0)).getRefreshableView()) > 0);
	}

	@Test
	public void tagsStandWhereTheyWerePutOnThePhoto() throws Exception {
		User author = AppTestSupport.loginNewUser("13960000031", "views031");
		AppTestSupport.publishPhoto(author.getUserId(), "Tagged photo", "2,Kite,0,0.3,0.4,right,0,0,,|2,Sand,0,50,60,left,0,0,,");
		RecyclerView grid = latestGrid(AppTestSupport.openApp());
		// The newest card is the photo; a tap opens its detail.
		RecyclerView.ViewHolder card = grid.getAdapter().createViewHolder(new FrameLayout(grid.getContext()), 0);
		grid.getAdapter().bindViewHolder(card, 0);
		card.itemView.findViewById(R.id.card).performClick();
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
				AppTestSupport.started(PhotoDetailActivity.class)).setup().get();
		ViewGroup frame = (ViewGroup) detail.findViewById(R.id.post_frame_layout);
		AppTestSupport.waitUntil(() -> frame.getChildCount() == 2);
		// The frame over the picture is a square as wide as the screen; a fraction is of that side, a
		// larger value is in pixels.
		int side = detail.getResources().getDisplayMetrics().widthPixels;
		assertEquals(side, frame.getLayoutParams().width);
		assertEquals(side, detail.findViewById(R.id.iv_post_viewPage).getLayoutParams().width);
		for (int i = 0; i < 2; i++) {
			TagView tag = (TagView) frame.getChildAt(i);
			FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) tag.getLayoutParams();
			boolean kite = "Kite".equals(tag.getTextContent());
			assertEquals(kite ? (int) (side * 0.3f) : 50, at.leftMargin);
			assertEquals(kite ? (int) (side * 0.4f) : 60, at.topMargin);
			assertEquals(kite ? 1 : -1, tag.getPos());
		}
	}

	@Test
	public void doubleTapOnLimitedButtonActsOnce() throws Exception {
		AppTestSupport.loginNewUser("13960000041", "views041");
		CameraInfo back = new CameraInfo();
		back.facing = CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		MainActivity main = AppTestSupport.openApp();
		main.findViewById(R.id.btnComAdd).performClick();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, AppTestSupport.started(CameraActivity.class))
				.setup().get();
		View shake = camera.findViewById(R.id.sharkBtn), tips = camera.findViewById(R.id.camera_tips);
		int tipsBefore = tips.getVisibility();

		// Two quick taps on the shake-mode button: it turns on once (a second action would turn it off).
		shake.performClick();
		shake.performClick();
		assertTrue(shake.isSelected());
		assertTrue(tips.getVisibility() != tipsBefore);

		// A tap after the limit acts again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		shake.performClick();
		assertFalse(shake.isSelected());
		assertEquals(tipsBefore, tips.getVisibility());
	}
}
