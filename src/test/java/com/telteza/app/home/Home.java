package com.telteza.app.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telteza.app.AppTestSupport;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the home-area tests: the launcher screen, started screens, list rows, set-up photos. */
final class Home {

	private Home() {
	}

	/** The launcher screen; it opens on the home tab with the feed page. */
	static MainActivity openApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.follow_listView) != null);
		return main;
	}

	/** Taps the bottom tab of this index (2 discovery, 4 profile); what a tap does, as the tab views are not reachable here. */
	static void tapTab(MainActivity main, int tab) throws Exception {
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(R.id.tabhost);
		tabHost.setCurrentTab(tab);
		AppTestSupport.waitUntil(() -> tabHost.getCurrentTab() == tab);
	}

	/** The next screen the app started of this class (screens of other classes, such as guides, are skipped). */
	static Intent started(Class<? extends Activity> type) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Intent intent = app.getNextStartedActivity();
			if (intent == null) {
				AppTestSupport.waitUntil(() -> true);
				Thread.sleep(20);
			} else if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** Opens the next started screen of this class. */
	static <T extends Activity> T follow(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** The list inside a pull-to-refresh list. */
	static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** What each item (not header) of a list shows, one block per item. */
	static String rows(AbsListView list) {
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) >= 0) {
				out.append(AppTestSupport.visibleText(adapter.getView(i, null, list))).append("--\n");
			}
		}
		return out.toString();
	}

	/** The number of items (headers not counted) in a list. */
	static int items(AbsListView list) {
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
	static View firstItem(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) >= 0) {
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("the list has no items");
	}

	/** The item row (not a header) of a list that shows the given text, as the list builds it. */
	static View row(AbsListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (adapter.getItemId(i) >= 0 && AppTestSupport.visibleText(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the list item (not a header) whose row shows the given text. */
	static void tapRow(AbsListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (adapter.getItemId(i) >= 0 && AppTestSupport.visibleText(row).contains(text)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Confirms the alert dialog on screen with its button that reads the given text. */
	static void confirm(String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE };
		for (int which : buttons) {
			if (dialog.getButton(which) != null && text.contentEquals(dialog.getButton(which).getText())) {
				dialog.getButton(which).performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Logs this member in again, as the app keeps a login (ClientApp.saveLoginUser). */
	static void login(User user) {
		ClientApp.getApp().saveLoginUser(user);
	}

	/** Member me follows member target, on the server (set-up). */
	static void followOnServer(int me, int target) throws Exception {
		AppTestSupport.call(Constant.ATTENTION_URL_V300, "act", "AddAttention", "attid", "" + target, "state", "add",
				"memberid", "" + me);
	}

	/**
	 * A photo post published on the server as the camera screens publish it (set-up): upload names, the
	 * post, then its picture through the photo storage stand-in, with one tag per given name. Its id.
	 */
	static int photo(int memberId, String say, String... tags) throws Exception {
		String me = String.valueOf(memberId);
		JSONObject tokens = new JSONObject(AppTestSupport.call(Constant.FEED_UPLOAD_V300, "memberid", me,
				"pic_count", "1")).getJSONObject("data");
		JSONObject token = tokens.getJSONArray("list").getJSONObject(0);
		int picId = new JSONObject(AppTestSupport.call(Constant.PICTURE_SAVE_URL_V300, "memberid", me, "filename",
				tokens.getString("main_file"), "pictureSay", say, "authority", "0", "picCount", "1"))
				.getJSONObject("data").getInt("picid");
		StringBuilder labels = new StringBuilder();
		for (String tag : tags) {
			labels.append(labels.length() == 0 ? "" : "|").append("2,").append(tag).append(",0,0.3,0.4,right,0,0,,");
		}
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("x:picId", String.valueOf(picId));
		vars.put("x:labellist", labels.toString());
		final boolean[] uploaded = { false };
		new UploadManager().put(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 },
				token.getString("filename"), token.getString("token"), new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						uploaded[0] = info.isOK();
					}
				}, new UploadOptions(vars, null, false, null, null));
		AppTestSupport.waitUntil(() -> uploaded[0]);
		return picId;
	}

	/** The photo post as the server shows it to this member now (null once it is gone). */
	static JSONObject detail(int picId, int viewer) throws Exception {
		JSONObject answer = new JSONObject(AppTestSupport.call(Constant.PICTURE_DETAIL_URL_V300, "act",
				"GetPictureDetail", "picId", "" + picId, "memberid", "" + viewer));
		return "200".equals(answer.optString("code")) ? answer.getJSONObject("data") : null;
	}
}
