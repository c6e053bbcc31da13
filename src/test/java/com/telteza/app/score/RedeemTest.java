/*
 * Walks a points redemption through its screens. Gift 501's detail starts the order form, which
 * shows the price, free delivery and the points that would remain. Submitting the filled form
 * starts the share screen for a result and spends nothing yet. The share button starts
 * WXEntryActivity, whose answer finishes the share with SHARE_RESULT_OK. Handing that result to
 * the form places the order, opens the records screen and takes 50 points. Last, the app is
 * reopened so the session picks up the 50 points, and the same gift is still exchangeable.
 */
package com.telteza.app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.utils.JsonUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftDetailActivity;
import com.telteza.app.ui.score.GiftOrderActivity;
import com.telteza.app.ui.score.GiftRecordActivity;
import com.telteza.app.ui.score.GiftShareActivity;
import com.telteza.app.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A gift is redeemed with points: detail, order form with an address, the share it asks
 * for first (WeChat Moments), then the order; the user's points drop by the gift's price.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

	/**
	 * Once per class, before any screen sends a request.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/**
	 * Reads userIntegral from the user-info endpoint, so the balance is the server's and not that
	 * of any User object the app holds.
	 */
	private static int points(User user) throws Exception {
		return new JsonUtils(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor",
				"memberid", String.valueOf(user.getUserId()))).getJsonUtils("data").getInt("userIntegral");
	}

	@Test
	public void giftIsRedeemedAfterShareAndPointsDrop() throws Exception {
		User me = AppTestSupport.loginNewUser("13911000004", "gift444");
		// Baseline: a freshly registered user holds 100 points.
		assertEquals(100, points(me));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
		intent.putExtra(GiftDetailActivity.GIFT_MODEL, GiftDetailTest.gift(501));
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.gift_exchange).performClick();
		// The click only records the intent; the order form is then built from it by hand.
		Intent toOrder = shadowOf(detail).getNextStartedActivity();
		assertEquals(GiftOrderActivity.class.getName(), toOrder.getComponent().getClassName());

		GiftOrderActivity order = Robolectric.buildActivity(GiftOrderActivity.class, toOrder).setup().get();
		String screen = AppTestSupport.visibleText(order.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Sticker pack\n50"));
		assertTrue(screen, screen.contains("快递 免费"));
		// The form shows the points that would be left: 100 - 50 = 50.
		assertTrue(screen, screen.contains("剩余积分 \n50"));
		// Opens the city picker; pressing its negative button fills the city field, which the wait
		// then checks.
		order.findViewById(R.id.new_user_city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitUntil(() -> ((TextView) order.findViewById(R.id.new_user_city)).length() > 0);
		((EditText) order.findViewById(R.id.new_user_region)).setText("Haidian");
		((EditText) order.findViewById(R.id.new_user_address)).setText("2 Side Street");
		((EditText) order.findViewById(R.id.new_user_name)).setText("Han Mei");
		((EditText) order.findViewById(R.id.new_user_phone)).setText("13800000004");
		order.findViewById(R.id.commit_btn).performClick();

		// The order waits for the share: nothing is spent yet.
		ShadowActivity.IntentForResult toShare = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(GiftShareActivity.class.getName(), toShare.intent.getComponent().getClassName());
		// Drains the plain started-activity queue, so the later wait can only be satisfied by an
		// activity started after the share result.
		shadowOf(order).getNextStartedActivity();
		// A wait whose condition holds at once gives queued work a turn before the unchanged
		// balance is checked.
		AppTestSupport.waitUntil(() -> true);
		assertEquals(100, points(me));

		// The share screen is built from the very intent the order form asked for.
		GiftShareActivity share = Robolectric.buildActivity(GiftShareActivity.class, toShare.intent).setup().get();
		share.findViewById(R.id.iv_share_wechat).performClick();
		Intent wechatAnswer = shadowOf(share).getNextStartedActivity();
		// Building WXEntryActivity from the intent the share started plays its answer back into
		// the app, which finishes the share screen with a result.
		Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer).setup();
		assertTrue(share.isFinishing());
		assertEquals(GiftOrderActivity.SHARE_RESULT_OK, shadowOf(share).getResultCode());
		// Robolectric does not pass results between activities on its own, so the share's code and
		// data are handed to the order form here.
		shadowOf(order).receiveResult(toShare.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());

		AppTestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals(GiftRecordActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// The 50 points are taken only now, after the share result.
		assertEquals(50, points(me));
		String orders = AppTestSupport.call(Constant.ORDER_LIST_URL_V300, "memberid", String.valueOf(me.getUserId()));
		assertTrue(orders, orders.contains("\"username\":\"Han Mei\""));
		// Nothing besides the records screen was started after the share result.
		assertNull(shadowOf(order).getNextStartedActivity());

		// Back in the app, which refreshes the login on start, the 50 points left buy exactly one more pack.
		AppTestSupport.openApp();
		// The session's user must reach 50 points before the detail screen is rebuilt, since the
		// next check expects the icon to follow those points.
		AppTestSupport.waitUntil(() -> SessionManager.getInstance().getUser().getUserIntegral() == 50);
		GiftDetailActivity again = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		// 50 points for a 50-point gift: an equal balance still counts as enough, so the
		// exchange-enabled icon is shown.
		assertEquals(R.drawable.gift_exchange_ok,
				shadowOf(((ImageView) again.findViewById(R.id.gift_exchange)).getDrawable()).getCreatedFromResId());
		again.findViewById(R.id.gift_exchange).performClick();
		// Clicking again must start the order form once more.
		AppTestSupport.started(GiftOrderActivity.class);
	}
}
