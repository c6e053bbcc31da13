package com.telteza.app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.AddAddressActivity;
import com.telteza.app.ui.score.AddressListActivity;
import com.telteza.app.ui.score.GiftDetailActivity;
import com.telteza.app.ui.score.GiftOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** A delivery address is added (with the city picker), chosen for an order, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addressIsAddedChosenEditedAndDeleted() throws Exception {
		User me = AppTestSupport.loginNewUser("13911000003", "addr333");
		// As settings (txt_account_binding) opens it.
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> list.findViewById(R.id.textView_tip).getVisibility() == View.VISIBLE);

		// Add: the title's right text opens the form; the area comes from the city picker.
		list.findViewById(R.id.txt_title_right).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add.intent).setup().get();
		((EditText) form.findViewById(R.id.new_user_name)).setText("Li Lei");
		((EditText) form.findViewById(R.id.new_user_phone)).setText("13800000001");
		((EditText) form.findViewById(R.id.new_user_region)).setText("Chaoyang");
		((EditText) form.findViewById(R.id.new_user_address)).setText("1 Main Road");
		form.findViewById(R.id.new_user_city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitUntil(() -> "北京 北京市".equals(text(form, R.id.new_user_city)));
		form.findViewById(R.id.txt_title_right).performClick();
		AppTestSupport.waitUntil(form::isFinishing);
		shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.address_list);
		AppTestSupport.waitUntil(() -> rows.getChildCount() == 1);
		String row = AppTestSupport.visibleText(rows);
		assertTrue(row, row.contains("Li Lei\n13800000001\n1 Main Road"));

		// Choose: the order form's choose_add opens the list in choosing mode; a tap hands the address back.
		Intent orderIntent = new Intent(RuntimeEnvironment.getApplication(), GiftOrderActivity.class);
		orderIntent.putExtra(GiftDetailActivity.GIFT_MODEL, GiftDetailTest.gift(501));
		GiftOrderActivity order = Robolectric.buildActivity(GiftOrderActivity.class, orderIntent).setup().get();
		order.findViewById(R.id.choose_add).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(order).getNextStartedActivityForResult();
		AddressListActivity chooser = Robolectric.buildActivity(AddressListActivity.class, choose.intent).setup().get();
		RecyclerView choices = (RecyclerView) chooser.findViewById(R.id.address_list);
		AppTestSupport.waitUntil(() -> choices.getChildCount() == 1);
		choices.getChildAt(0).performClick();
		assertTrue(chooser.isFinishing());
		Intent chosen = shadowOf(chooser).getResultIntent();
		shadowOf(order).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), chosen);
		assertEquals("Li Lei", text(order, R.id.new_user_name));
		assertEquals("北京 北京市", text(order, R.id.new_user_city));
		assertEquals("Chaoyang", text(order, R.id.new_user_region));

		// Edit: no live screen opens the form in edit mode; the chooser's answer is the form's intent
		// carrying the address, so it is opened with that.
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, chosen).setup().get();
		assertEquals("Li Lei", text(edit, R.id.new_user_name));
		assertEquals("Chaoyang", text(edit, R.id.new_user_region));
		((EditText) edit.findViewById(R.id.new_user_phone)).setText("13800000002");
		edit.findViewById(R.id.txt_title_right).performClick();
		AppTestSupport.waitUntil(edit::isFinishing);
		shadowOf(list).receiveResult(add.intent, shadowOf(edit).getResultCode(), null);
		AppTestSupport.waitUntil(() -> AppTestSupport.visibleText(rows).contains("13800000002"));
		assertEquals(1, rows.getChildCount());

		// Delete: outside choosing mode a tap asks to delete the address.
		rows.getChildAt(0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitUntil(() -> list.findViewById(R.id.textView_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, rows.getChildCount());
		assertEquals(-1, AppTestSupport.call(Constant.ADDRESS_LIST_URL_V300, "act", "list", "memberid",
				String.valueOf(me.getUserId())).indexOf("Li Lei"));
	}
}
