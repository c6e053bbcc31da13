/*
 * Registers a number with an old password through the server, then walks the forgot-password path
 * from the login screen. Step 1 asks for a number, a confirm dialog sends the code request, and
 * step 2 takes the new password with the code. Each next screen is built by hand from the intent
 * the previous one started. The server's login call then shows which password holds.
 */
package com.telteza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.project.utils.StringUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.account.ForgetPasswordActivity;
import com.telteza.app.ui.account.ForgetPasswordActivity2;
import com.telteza.app.ui.account.SkyLoginActivity;
import com.telteza.stub.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password with an SMS code, from the login screen's "forgot" link. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void passwordIsResetBySmsCodeAndTheNewOneLogsIn() throws Exception {
		String phone = "13970000010";
		// The code is requested before Register2 so smsCode has one to return for this number.
		AppTestSupport.call(Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", phone);
		AppTestSupport.call(Constant.REFISTER_URL_V300, "act", "Register2", "no", phone, "vcode",
				BackendServer.smsCode(phone), "nickname", "dad7", "password", StringUtils.md5("old777"));

		SkyLoginActivity login = Robolectric.buildActivity(SkyLoginActivity.class).setup().get();
		login.findViewById(R.id.new_phone_login).performClick();
		login.findViewById(R.id.tv_forgetPassword).performClick();
		// Robolectric only records the started intent; the next screen is built from it below so
		// its extras carry over.
		Intent step1Intent = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), step1Intent.getComponent().getClassName());

		ForgetPasswordActivity step1 = Robolectric.buildActivity(ForgetPasswordActivity.class, step1Intent).setup().get();
		// An unregistered number gets no code: the server's answer shows and step 1 stays.
		((EditText) step1.findViewById(R.id.phonenumber)).setText("13970000011");
		step1.findViewById(R.id.txt_title_right).performClick();
		// The title button only opens a confirm dialog; the code is requested from the dialog's
		// send button.
		ShadowDialog.getLatestDialog().findViewById(R.id.quedingfasong).performClick();
		AppTestSupport.waitUntil(() -> "this number is not registered".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(step1.isFinishing());
		((EditText) step1.findViewById(R.id.phonenumber)).setText(phone);
		step1.findViewById(R.id.txt_title_right).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.phonenumber)).getText().toString().contains(phone));
		confirm.findViewById(R.id.quedingfasong).performClick();
		// Waiting for step 1 to finish lets the send complete before the started intent is read.
		AppTestSupport.waitUntil(() -> step1.isFinishing());
		Intent step2Intent = shadowOf(step1).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity2.class.getName(), step2Intent.getComponent().getClassName());

		ForgetPasswordActivity2 step2 = Robolectric.buildActivity(ForgetPasswordActivity2.class, step2Intent).setup().get();
		// Without the code only the hint shows: nothing is sent, so no "reset failed".
		((EditText) step2.findViewById(R.id.shezhimima)).setText("new777");
		step2.findViewById(R.id.txt_title_right).performClick();
		// Checked without waiting: the hint is shown before any request is made.
		assertEquals(step2.getString(R.string.zt_yanzheng_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) step2.findViewById(R.id.yanzhengma)).setText(BackendServer.smsCode(phone));
		step2.findViewById(R.id.txt_title_right).performClick();
		AppTestSupport.waitUntil(() -> step2.isFinishing());
		// showedToast looks at every toast of the test, so a failure message shown at any point
		// fails here.
		assertFalse(ShadowToast.showedToast(step2.getString(R.string.chongzhi_fail)));

		// Login with the new password's md5 answers code 200 and with the old one 400, so the
		// reset replaced the password on the server.
		assertTrue(AppTestSupport.call(Constant.MEMBER_LOGIN_URL_V300, "act", "Login", "from", "0", "no", phone,
				"password", StringUtils.md5("new777")).contains("\"code\":\"200\""));
		assertTrue(AppTestSupport.call(Constant.MEMBER_LOGIN_URL_V300, "act", "Login", "from", "0", "no", phone,
				"password", StringUtils.md5("old777")).contains("\"code\":\"400\""));
	}
}
