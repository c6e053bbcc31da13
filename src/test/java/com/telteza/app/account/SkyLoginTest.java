package com.telteza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.project.utils.StringUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.account.ExpertRecommendedActivity;
import com.telteza.app.ui.account.SkyLoginActivity;
import com.telteza.app.wxapi.WXEntryActivity;
import com.telteza.stub.server.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** On the live login screen: sign up by SMS code, phone + password, WeChat / QQ / Weibo. */
@RunWith(RobolectricTestRunner.class)
public class SkyLoginTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Before
	public void loggedOut() {
		SessionManager.getInstance().setUser(null);
	}

	private static SkyLoginActivity openPhoneForm(String phone, String password) {
		SkyLoginActivity activity = Robolectric.buildActivity(SkyLoginActivity.class).setup().get();
		activity.findViewById(R.id.new_phone_login).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_area).getVisibility());
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		return activity;
	}

	/** Logged in as the member the server knows under this account, and sent on to the recommended users. */
	private static User assertLoggedInAndRecommended(SkyLoginActivity activity, int loginType) throws Exception {
		AppTestSupport.waitUntil(() -> activity.isFinishing());
		assertTrue(SessionManager.getInstance().isLogin());
		User user = SessionManager.getInstance().getUser();
		assertEquals(Integer.valueOf(loginType), user.getReqLoginType());
		assertTrue(user.getUserId() > 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExpertRecommendedActivity.class.getName(), next.getComponent().getClassName());
		return user;
	}

	/** An unknown number gets a code; typing the code the server sent signs up and logs in. */
	@Test
	public void newUserRegistersWithSmsCode() throws Exception {
		String phone = "13970000001";
		SkyLoginActivity activity = openPhoneForm(phone, "secret7");
		activity.findViewById(R.id.login_btn1).performClick();
		AppTestSupport.waitUntil(() -> activity.findViewById(R.id.login_area2).getVisibility() == View.VISIBLE);
		String code = BackendServer.smsCode(phone);
		assertNotNull(code);
		((EditText) activity.findViewById(R.id.et_code)).setText(code);

		User user = assertLoggedInAndRecommended(activity, 0);
		assertEquals(phone.substring(4), user.getUserNickname());
		assertTrue(AppTestSupport.call(Constant.MEMBER_LOGIN_URL_V300, "act", "Login", "from", "0", "no", phone,
				"password", StringUtils.md5("secret7")).contains("\"code\":\"200\""));
	}

	/** A wrong password is refused with the error message; the right one logs in. */
	@Test
	public void phoneAndPasswordLogin() throws Exception {
		String phone = "13970000002";
		AppTestSupport.call(Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", phone);
		AppTestSupport.call(Constant.REFISTER_URL_V300, "act", "Register2", "no", phone, "vcode",
				BackendServer.smsCode(phone), "nickname", "mum7", "password", StringUtils.md5("right7"));

		SkyLoginActivity activity = openPhoneForm(phone, "wrong7");
		activity.findViewById(R.id.login_btn1).performClick();
		AppTestSupport.waitUntil(() -> activity.getString(R.string.username_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SessionManager.getInstance().isLogin());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.et_password)).setText("right7");
		activity.findViewById(R.id.login_btn1).performClick();
		User user = assertLoggedInAndRecommended(activity, 0);
		assertEquals("mum7", user.getUserNickname());
		assertEquals(phone, user.getReqNo());
	}

	/** A3 WeChat: the WeChat answer comes back through WXEntryActivity; token and profile come from the OAuth API. */
	@Test
	public void weChatLogin() throws Exception {
		SkyLoginActivity activity = Robolectric.buildActivity(SkyLoginActivity.class).setup().get();
		activity.findViewById(R.id.new_wechat_login).performClick();
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

		User user = assertLoggedInAndRecommended(activity, 3);
		assertTrue(user.getUserNickname().startsWith("微信用户"));
		assertEquals("深圳", user.getReqCity());
	}

	/** A3 QQ: the QQ sign-in and profile stand-ins, then the app's login with from=1. */
	@Test
	public void qqLogin() throws Exception {
		SkyLoginActivity activity = Robolectric.buildActivity(SkyLoginActivity.class).setup().get();
		activity.findViewById(R.id.new_qq_login).performClick();

		User user = assertLoggedInAndRecommended(activity, 1);
		assertTrue(user.getUserNickname().startsWith("QQ"));
		assertTrue(user.getReqNo().startsWith("openid_"));
	}

	/** A3 Weibo: the Weibo client sign-in and users/show stand-ins, then the app's login with from=2. */
	@Test
	public void weiboLogin() throws Exception {
		SkyLoginActivity activity = Robolectric.buildActivity(SkyLoginActivity.class).setup().get();
		activity.findViewById(R.id.new_sina_login).performClick();

		User user = assertLoggedInAndRecommended(activity, 2);
		assertTrue(user.getUserNickname().startsWith("微博用户"));
		assertEquals("广东", user.getReqProvince());
	}
}
