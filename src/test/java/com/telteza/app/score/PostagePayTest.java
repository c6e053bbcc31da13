package com.telteza.app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.project.utils.JsonUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftRecordActivity;
import com.telteza.app.ui.score.OrderPayActivity;
import com.telteza.stub.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An order whose gift needs postage waits in the exchange records; opening it shows the
 * pay screen with the invite progress; the Alipay payment comes back unpaid and the order stays
 * waiting for the postage; once enough friends have signed up with the invitation code, the order goes
 * out without postage, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PostagePayTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void unpaidPostageLeavesOrderPending() throws Exception {
		User me = AppTestSupport.loginNewUser("13911000006", "post666");
		String memberid = String.valueOf(me.getUserId());
		// Set-up: a first photo's newbie task brings the points to 180, enough for the book twice.
		AppTestSupport.photo(me.getUserId(), "First photo");
		AppTestSupport.call(Constant.MEMBER_TASK_V300, "memberid", memberid, "taskid", "2");
		AppTestSupport.call(Constant.ORDER_ADD_URL_V300, "act", "add", "memberid", memberid, "gid", "502", "num", "1",
				"province", "北京", "city", "北京市", "area", "Xicheng", "address", "4 Book Road",
				"username", "Zhao Lin", "phone", "13800000006");
		PayTask.setTestPaid(false);

		GiftRecordActivity records = Robolectric.buildActivity(GiftRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.record_list);
		AppTestSupport.waitUntil(() -> list.getChildCount() == 1);
		String row = AppTestSupport.visibleText(list.getChildAt(0));
		assertTrue(row, row.contains("Photo book") && row.contains("waiting for the postage"));
		shadowOf(list).performItemClick(0);
		Intent toPay = shadowOf(records).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());

		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, toPay).setup().get();
		AppTestSupport.waitUntil(() -> pay.findViewById(R.id.linear_pay).getVisibility() == View.VISIBLE);
		// The invite count comes with a request of its own.
		AppTestSupport.waitUntil(() -> AppTestSupport.visibleText(pay.getWindow().getDecorView()).contains("/3)"));
		String screen = AppTestSupport.visibleText(pay.getWindow().getDecorView());
		assertTrue(screen, screen.contains("收货人:Zhao Lin"));
		assertTrue(screen, screen.contains("快递10.00元"));
		assertTrue(screen, screen.contains("￥10.00"));
		assertTrue(screen, screen.contains("(0/3)"));

		int toasts = ShadowToast.shownToastCount();
		pay.findViewById(R.id.but_pay_parent).performClick();
		AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		String orders = AppTestSupport.call(Constant.ORDER_LIST_URL_V300, "memberid", memberid);
		assertTrue(orders, orders.contains("\"status\":2"));

		// Three friends sign up with the invitation code: "not now" finds 3/3 and the order goes out
		// without postage, once; a second "not now" sends nothing more.
		for (String phone : new String[] {"13911000061", "13911000062", "13911000063"}) {
			AppTestSupport.call(Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", phone);
			AppTestSupport.call(Constant.REFISTER_URL_V300, "act", "Register2", "no", phone, "vcode",
					BackendServer.smsCode(phone), "nickname", "friend" + phone, "password", "x",
					"invitation_code", me.getInvitationCode());
		}
		AppTestSupport.tap(pay.findViewById(R.id.but_not_parent));
		AppTestSupport.waitUntil(() -> "订单提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.tap(pay.findViewById(R.id.but_not_parent));
		final long end = System.currentTimeMillis() + 1500;
		AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		orders = AppTestSupport.call(Constant.ORDER_LIST_URL_V300, "memberid", memberid);
		assertEquals(orders, 1, orders.split("\"order_no\"").length - 1);
		assertTrue(orders, orders.contains("\"status\":1"));
		assertEquals(100, new JsonUtils(AppTestSupport.call(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor",
				"memberid", memberid)).getJsonUtils("data").getInt("userIntegral"));
	}
}
