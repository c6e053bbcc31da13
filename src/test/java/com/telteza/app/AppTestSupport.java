package com.telteza.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import com.telteza.stub.server.BackendServer;

import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in once per JVM, points Constant at it, and waits for the app's callbacks; also the
 * steps the test areas share (the launcher screen, started screens, list rows, taps, set-up photos).
 */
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

	/** Scrolled to the end of the list and pulled up there, as a finger drags up; waits for the answer. */
	public static void pullUp(PullToRefreshListView pull) throws Exception {
		ListView list = pull.getRefreshableView();
		for (int i = 0; i < 50 && list.canScrollList(1); i++) {
			list.scrollListBy(400);
			waitUntil(() -> true);
		}
		float y = pull.getHeight() * 3 / 4f;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (float to : new float[] { y - 20, y - 60, y - 220 }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y - 220, 0));
		assertTrue(pull.isRefreshing());
		waitUntil(() -> !pull.isRefreshing());
	}

	/** Logs this member in again, as the app keeps a login (ClientApp.saveLoginUser). */
	public static void login(User user) {
		ClientApp.getApp().saveLoginUser(user);
	}

	/** The launcher screen; it opens on the home tab with the feed page. */
	public static MainActivity openApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> main.findViewById(R.id.follow_listView) != null);
		return main;
	}

	/** Taps the bottom tab of this index (2 discovery, 3 messages, 4 profile) on an open launcher screen. */
	public static MainActivity tapTab(MainActivity main, int tab) throws Exception {
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(R.id.tabhost);
		// What a tap on the tab does (the tab views are not reachable under the tab widget here).
		tabHost.setCurrentTab(tab);
		waitUntil(() -> tabHost.getCurrentTab() == tab);
		return main;
	}

	/** The next screen the app started of this class (screens of other classes, such as guides, are skipped). */
	public static Intent started(Class<? extends Activity> type) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Intent intent = app.getNextStartedActivity();
			if (intent == null) {
				waitUntil(() -> true);
				Thread.sleep(20);
			} else if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started; last toast: "
				+ ShadowToast.getTextOfLatestToast());
	}

	/** Opens the next started screen of this class. */
	public static <T extends Activity> T follow(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/**
	 * Taps a view as a user does, letting the main thread run first: ButterKnife's click listeners
	 * ignore a tap until the main thread has handled the previous one.
	 */
	public static void tap(View view) throws Exception {
		waitUntil(() -> true);
		view.performClick();
	}

	/** A tap on a button of a screen; the screen then settles (ButterKnife's click debounce re-arms). */
	public static void tapAndSettle(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		waitUntil(() -> true);
	}

	/** The list inside a pull-to-refresh list under a view. */
	public static ListView list(View root, int id) {
		PullToRefreshListView view = (PullToRefreshListView) root.findViewById(id);
		if (view == null) {
			throw new AssertionError("no pull-to-refresh list " + id);
		}
		return view.getRefreshableView();
	}

	/** The list inside a pull-to-refresh list of a screen. */
	public static ListView list(Activity screen, int id) {
		return list(screen.getWindow().getDecorView(), id);
	}

	/** What each row of a list (headers included) shows, one block per row. */
	public static String rows(AbsListView list) {
		return rows(list, true);
	}

	/** What each item (not header) of a list shows, one block per item. */
	public static String itemRows(AbsListView list) {
		return rows(list, false);
	}

	private static String rows(AbsListView list, boolean headers) {
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (headers || adapter.getItemId(i) >= 0) {
				out.append(visibleText(adapter.getView(i, null, list))).append("--\n");
			}
		}
		return out.toString();
	}

	/** The number of items (headers not counted) in a list. */
	public static int items(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		int n = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) >= 0) {
				n++;
			}
		}
		return n;
	}

	/** The first item row (not a header) of a list, as the list builds it. */
	public static View firstItem(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) >= 0) {
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("the list has no items");
	}

	/** The row of a list (headers included) that shows the given text, as the list builds it. */
	public static View row(AbsListView list, String text) {
		return row(list, text, true);
	}

	/** The item row (not a header) of a list that shows the given text, as the list builds it. */
	public static View itemRow(AbsListView list, String text) {
		return row(list, text, false);
	}

	private static View row(AbsListView list, String text, boolean headers) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if ((headers || adapter.getItemId(i) >= 0) && visibleText(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + rows(list, headers));
	}

	/** Taps the list item (not a header) whose row shows the given text. */
	public static void tapRow(AbsListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (adapter.getItemId(i) >= 0 && visibleText(row).contains(text)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + rows(list));
	}

	/**
	 * A photo post published on the server as the camera screens publish it (set-up): upload names, the
	 * post, then its picture through the photo storage stand-in, with one tag per given name. Its id.
	 */
	public static int photo(int memberId, String say, String... tags) throws Exception {
		StringBuilder labels = new StringBuilder();
		for (String tag : tags) {
			labels.append(labels.length() == 0 ? "" : "|").append("2,").append(tag).append(",0,0.3,0.4,right,0,0,,");
		}
		return publishPhoto(memberId, say, labels.toString());
	}

	/**
	 * A photo post published on the server as the camera screens publish it (set-up), with labels
	 * "type,mark,id,x,y,direction,..." joined by "|". Its id.
	 */
	public static int publishPhoto(int memberId, String say, String labels) throws Exception {
		String me = String.valueOf(memberId);
		JSONObject tokens = new JSONObject(call(Constant.FEED_UPLOAD_V300, "memberid", me, "pic_count", "1"))
				.getJSONObject("data");
		JSONObject token = tokens.getJSONArray("list").getJSONObject(0);
		int picId = new JSONObject(call(Constant.PICTURE_SAVE_URL_V300, "memberid", me, "filename",
				tokens.getString("main_file"), "pictureSay", say, "authority", "0", "picCount", "1"))
				.getJSONObject("data").getInt("picid");
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("x:picId", String.valueOf(picId));
		vars.put("x:labellist", labels);
		final boolean[] uploaded = { false };
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		new UploadManager().put(jpeg.toByteArray(),
				token.getString("filename"), token.getString("token"), new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						uploaded[0] = info.isOK();
					}
				}, new UploadOptions(vars, null, false, null, null));
		waitUntil(() -> uploaded[0]);
		return picId;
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
