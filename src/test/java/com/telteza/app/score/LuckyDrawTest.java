/*
 * Drives lucky-draw gift 503 from its detail screen. Each click on the exchange button sends a
 * draw, which ends either in the lost-draw toast or in the order screen started with the new
 * order's id. After a win the test checks that every draw was charged. It then fills the order
 * form, with the city taken from a picker dialog and the other fields typed in, and submits it.
 * Finally it expects the records screen to open and the server's order list to hold the
 * comma-joined address.
 */
package com.telteza.app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftDetailActivity;
import com.telteza.app.ui.score.GiftOrderActivity;
import com.telteza.app.ui.score.GiftRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Lucky draw: each draw of a type-2 gift costs its points; a lost draw says so, a won one
 * opens the order form for that order, which takes the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

	/**
	 * Once per class, so the detail and order screens have a server to talk to.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void luckyDrawIsWonAndGetsAnAddress() throws Exception {
		User me = AppTestSupport.loginNewUser("13911000005", "luck555");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
		// GiftDetailTest.gift builds the gift entity for an id, as the list screen would pass it
		// to the detail screen.
		intent.putExtra(GiftDetailActivity.GIFT_MODEL, GiftDetailTest.gift(503));
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();

		// The seed's draw wins every third time.
		Intent won = null;
		// Counts the draws made, so the points check below can charge 20 for each one.
		int draws = 0;
		while (won == null && draws < 3) {
			// Keeps the toast count from before the click, so the wait notices a new toast even
			// when its text matches the previous one.
			int toasts = ShadowToast.shownToastCount();
			detail.findViewById(R.id.gift_exchange).performClick();
			draws++;
			// A draw ends either in a toast or in a started activity; the wait stops on whichever
			// comes first.
			AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts
					|| shadowOf(detail).peekNextStartedActivity() != null);
			// getNextStartedActivity also takes the intent off the queue, so null here means this
			// draw was lost.
			won = shadowOf(detail).getNextStartedActivity();
			if (won == null) {
				assertEquals("抱歉未中奖,再接再励哦", ShadowToast.getTextOfLatestToast());
			}
		}
		// The seed wins on every third draw, so three tries must bring a win.
		assertNotNull("no win in three draws", won);
		// Every draw is charged, lost ones included. Example: a win on the third draw leaves 100 -
		// 20 * 3 = 40 points.
		assertTrue(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor", "memberid",
				String.valueOf(me.getUserId())).contains("\"userIntegral\":" + (100 - 20 * draws)));

		assertEquals(GiftOrderActivity.class.getName(), won.getComponent().getClassName());
		// The order already exists on the server once the draw is won. Its id travels in the
		// intent, so the form only has to add the delivery details.
		assertTrue(won.getIntExtra(GiftDetailActivity.ORDER_ID, 0) > 0);
		GiftOrderActivity order = Robolectric.buildActivity(GiftOrderActivity.class, won).setup().get();
		Button commit = (Button) order.findViewById(R.id.commit_btn);
		assertEquals("立即兑换", commit.getText().toString());
		// Opens the city picker; pressing the dialog's negative button is what fills the city
		// field in this flow, as the wait below checks.
		order.findViewById(R.id.new_user_city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The city field is filled asynchronously, so the remaining fields are set only after it
		// shows text.
		AppTestSupport.waitUntil(() -> ((TextView) order.findViewById(R.id.new_user_city)).length() > 0);
		((EditText) order.findViewById(R.id.new_user_region)).setText("Dongcheng");
		((EditText) order.findViewById(R.id.new_user_address)).setText("3 Lucky Lane");
		((EditText) order.findViewById(R.id.new_user_name)).setText("Wang Fang");
		((EditText) order.findViewById(R.id.new_user_phone)).setText("13800000005");
		commit.performClick();

		AppTestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent records = shadowOf(order).getNextStartedActivity();
		assertEquals(GiftRecordActivity.class.getName(), records.getComponent().getClassName());
		// The form finishes itself once it has opened the records screen.
		assertTrue(order.isFinishing());
		String orders = AppTestSupport.call(Constant.ORDER_LIST_URL_V300, "memberid", String.valueOf(me.getUserId()));
		assertTrue(orders, orders.contains("\"username\":\"Wang Fang\""));
		// The server stores province, city, area and street as one comma-joined address; the first
		// two parts come from the picker, the rest from the typed fields.
		assertTrue(orders, orders.contains("\"address\":\"北京,北京市,Dongcheng,3 Lucky Lane\""));
	}
}
