/*
 * Redeems the sticker pack for a new user through the order endpoint. It then opens the exchange
 * records screen and the score records screen and checks what each lists. The exchange records
 * hold one order waiting for delivery. The score records hold two point changes, with a balance of
 * 50.
 */
package com.telteza.app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftRecordActivity;
import com.telteza.app.ui.score.ScoreRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a redemption the exchange records list the order, and the score records
 * show the points left and what they were earned and spent on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/**
	 * Once per class, before the order request and the two screens need the server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void recordsListWhatHappened() throws Exception {
		User me = AppTestSupport.loginNewUser("13911000007", "rec777");
		// Spends 50 of the 100 points a new user starts with, which sets up the numbers both
		// screens are checked against.
		AppTestSupport.call(Constant.ORDER_ADD_URL_V300, "act", "add", "memberid", String.valueOf(me.getUserId()),
				"gid", "501", "num", "1", "province", "北京", "city", "北京市", "area", "Chaoyang",
				"address", "5 Record Road", "username", "Sun Li", "phone", "13800000007");

		GiftRecordActivity records = Robolectric.buildActivity(GiftRecordActivity.class).setup().get();
		ListView orders = (ListView) records.findViewById(R.id.record_list);
		// The records load asynchronously, so the test waits for the single order row.
		AppTestSupport.waitUntil(() -> orders.getChildCount() == 1);
		String order = AppTestSupport.visibleText(orders.getChildAt(0));
		assertTrue(order, order.contains("waiting for delivery"));
		assertTrue(order, order.contains("Sticker pack\n50积分\nX1"));

		// As the profile's scoreClick and settings' wozanguode open it.
		ScoreRecordActivity score = Robolectric.buildActivity(ScoreRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScoreRecordActivity.class)).setup().get();
		ListView changes = (ListView) score.findViewById(R.id.score_list);
		// Two changes are expected: the registration bonus and the redemption.
		AppTestSupport.waitUntil(() -> changes.getChildCount() == 2);
		assertEquals("50", ((TextView) score.findViewById(R.id.score_total)).getText().toString());
		String spent = AppTestSupport.visibleText(changes.getChildAt(0));
		// The newest change comes first, so the -50 spend sits above the +100 registration;
		// startsWith leaves whatever follows the reason unchecked.
		assertTrue(spent, spent.startsWith("-50\nRedeemed: Sticker pack\n"));
		String earned = AppTestSupport.visibleText(changes.getChildAt(1));
		// The registration row must match exactly, trailing newline included.
		assertEquals("+100\nRegistration\n", earned);
	}
}
