/*
 * Runs the points-shop list screen under Robolectric against the server that ensureServer starts.
 * Each test logs in a fresh user and passes that User to GiftListActivity in the intent. It then
 * waits for the RecyclerView to bind three gift rows and checks their text or icons. The first
 * test also clicks a row and reads the intent it starts. The second test first spends points
 * through the order endpoint and reloads the user, so the screen is given the lower balance.
 */
package com.telteza.app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.project.utils.JsonUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftDetailActivity;
import com.telteza.app.ui.score.GiftListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The points shop lists the gifts with their points under the user's score; a gift opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class GiftListTest {

	/**
	 * Runs once before any test in the class, so every request made by the screens has a server to
	 * answer it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void giftListShowsGiftsAndOpensOne() throws Exception {
		// A new phone number per test keeps this user's orders and points apart from the other
		// tests; the assertions below expect the starting score of 100 on screen.
		User me = AppTestSupport.loginNewUser("13911000001", "gift111");
		// As HomeGuideActivity's go_gift_btn opens it (GiftListActivity.openGiftList).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftListActivity.class);
		// The user travels to the screen in this extra, and the test expects that user's name and
		// score to be shown.
		intent.putExtra(GiftListActivity.KEY_GIFT_LIST_USER, me);
		GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// Rows are bound after an asynchronous request, so the test polls for all three children.
		// The tall h1024dp qualifier on the class lets all three rows be laid out at once, since a
		// RecyclerView keeps only laid-out rows as children.
		AppTestSupport.waitUntil(() -> list.getChildCount() == 3);

		// The assertions below expect each gift's name followed by its points after a newline, so
		// they also check that name and price sit together in one row.
		String screen = AppTestSupport.visibleText(activity.getWindow().getDecorView());
		assertTrue(screen, screen.contains("user13911000001"));
		assertTrue(screen, screen.contains("100"));
		assertTrue(screen, screen.contains("Sticker pack\n50积分"));
		assertTrue(screen, screen.contains("Photo book\n80积分"));
		assertTrue(screen, screen.contains("Lucky draw: camera strap\n20积分"));

		// The row order is not assumed: the loop walks the children until one contains the sticker
		// pack's name.
		int sticker = 0;
		while (!AppTestSupport.visibleText(list.getChildAt(sticker)).contains("Sticker pack")) {
			sticker++;
		}
		list.getChildAt(sticker).performClick();
		// Under Robolectric a click only records the started intent, so the next activity is read
		// back from the shadow rather than created.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
		GiftRecordItem gift = (GiftRecordItem) next.getSerializableExtra(GiftDetailActivity.GIFT_MODEL);
		// The detail screen receives the whole gift as a serializable extra; 501 is the sticker
		// pack's id, the same id the other tests order.
		assertEquals(501, gift.getId());
	}

	@Test
	public void giftCostingAllThePointsIsExchangeable() throws Exception {
		User me = AppTestSupport.loginNewUser("13911000023", "gift123");
		// Set-up: a first sticker pack leaves 50 points, the price of another; the login is refreshed as the app's start does.
		AppTestSupport.call(Constant.ORDER_ADD_URL_V300, "act", "add", "memberid", String.valueOf(me.getUserId()),
				"gid", "501", "num", "1", "province", "北京", "city", "北京市", "area", "Haidian", "address", "2 Side Street",
				"username", "Han Mei", "phone", "13800000023");
		// The order took 50 of the 100 points, leaving 50. The user is fetched again so the User
		// put in the intent carries 50 rather than the 100 from login.
		me = new JsonUtils(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor",
				"memberid", String.valueOf(me.getUserId()))).getEntity("data", new User());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftListActivity.class);
		intent.putExtra(GiftListActivity.KEY_GIFT_LIST_USER, me);
		GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// Same wait as in the first test: all three rows must be bound before they are searched.
		AppTestSupport.waitUntil(() -> list.getChildCount() == 3);

		View sticker = list.getChildAt(0);
		// Starts at child 0 and moves on until a row matches. The match includes the price, so
		// only the sticker pack's own row can satisfy it.
		for (int i = 1; !AppTestSupport.visibleText(sticker).contains("Sticker pack\n50积分"); i++) {
			sticker = list.getChildAt(i);
		}
		// Edge case: a price equal to the remaining points (50 of 50) must still show the
		// exchange-enabled icon. getCreatedFromResId returns the drawable's resource id, so the
		// icon is compared by id rather than by pixels.
		assertEquals(R.drawable.gift_exchange_ok,
				shadowOf(((ImageView) sticker.findViewById(R.id.gift_exchange)).getDrawable()).getCreatedFromResId());
	}
}
