package com.telteza.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telteza.stub.server.BackendServer;

import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Starts the backend stand-in once per JVM, points Constant at it, and waits for the app's callbacks. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Must run before Constant is first loaded: Constant reads the address once. Each test class starts
	 * as a new process would: nobody logged in and no event subscribers left from an earlier class.
	 */
	public static synchronized void ensureServer() throws Exception {
		if (System.getProperty("telteza.server") == null) {
			BackendServer server = BackendServer.start(0);
			System.setProperty("telteza.server", "http://127.0.0.1:" + server.getPort());
			// The stand-in also answers WeChat's open API for the WeChat login.
			System.setProperty("telteza.weixin", "http://127.0.0.1:" + server.getPort());
		}
		SessionManager.getInstance().setUser(null);
		java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		com.alipay.sdk.app.PayTask.setTestPaid(false);
		// ButterKnife ignores a click until a runnable posted by the previous one has run.
		java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		clicks.setAccessible(true);
		clicks.set(null, true);
	}

	/**
	 * Registers a new member with the SMS code the server sent and saves the login as the app does after
	 * a login (ClientApp.saveLoginUser). For tests whose job starts logged in.
	 */
	public static User loginNewUser(String phone, String password) throws Exception {
		call(Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", phone);
		JsonUtils json = new JsonUtils(call(Constant.REFISTER_URL_V300, "act", "Register2", "no", phone,
				"vcode", BackendServer.smsCode(phone), "nickname", "user" + phone,
				"password", StringUtils.md5(password)));
		User user = json.getEntity("data", new User());
		user.setReqLoginType(0);
		user.setReqNo(phone);
		user.setReqPassword(password);
		ClientApp.getApp().saveLoginUser(user);
		return user;
	}

	/** A plain GET to the backend stand-in, for setting up what a test starts from. */
	public static String call(String url, String... params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static String visibleText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
