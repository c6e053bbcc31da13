package com.telteza.app.community;

import static com.telteza.app.AppTestSupport.follow;
import static com.telteza.app.AppTestSupport.rows;
import static com.telteza.app.AppTestSupport.tap;
import static com.telteza.app.AppTestSupport.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.community.activity.ChTypeFlowActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gpuimage.ui.CropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Shared steps of the community tests (the rest are in AppTestSupport): the community tab, new posts, set-up posts, photos. */
final class Community {

	private Community() {
	}

	/** The launcher screen with the community tab (tab 1) tapped. */
	static MainActivity openTab() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab icons carry their index as tag.
		main.findViewById(R.id.tabhost).findViewWithTag("1").performClick();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.recommend_scrollview) != null);
		return main;
	}

	/** From the community tab's "+", the screen to choose a post type, with the type of this name tapped. */
	static void newPost(String typeName) throws Exception {
		MainActivity main = openTab();
		tap(main.findViewById(R.id.btnComAdd));
		ChTypeFlowActivity types = follow(ChTypeFlowActivity.class);
		final GridView grid = (GridView) types.findViewById(R.id.lstChtype);
		AppTestSupport.waitUntil(() -> rows(grid).contains(typeName));
		tapRow(grid, typeName);
	}

	/** The community tab's categories, with the named one opened; its list screen. */
	static <T extends Activity> T openCategory(final String name, Class<T> screen) throws Exception {
		MainActivity main = openTab();
		((RadioButton) main.findViewById(R.id.radioButton1)).performClick();
		final ListView categories = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> rows(categories).contains(name));
		tapRow(categories, name);
		return follow(screen);
	}

	/** A post made directly on the server (set-up); its id. */
	static int post(int memberId, int catid, String content, String... more) throws Exception {
		String[] params = new String[8 + more.length];
		String[] base = { "catid", "" + catid, "anonymity", "0", "memberid", "" + memberId, "content", content };
		System.arraycopy(base, 0, params, 0, 8);
		System.arraycopy(more, 0, params, 8, more.length);
		String url = more.length > 0 ? Constant.BBS_ADDVOTE_TOKEN_V300 : Constant.BBS_ADDIMAGE_URL_V300;
		return new JSONObject(AppTestSupport.call(url, params)).getJSONObject("data").getInt("id");
	}

	/** The post as the server has it now. */
	static JSONObject detail(int id) throws Exception {
		return new JSONObject(AppTestSupport.call(Constant.BBS_DETAIL_V300, "id", "" + id)).getJSONArray("data")
				.getJSONObject(0);
	}

	/** The member's newest post (from the server's list of own posts). */
	static JSONObject newestOwnPost(int memberId) throws Exception {
		JSONArray mine = new JSONObject(AppTestSupport.call(Constant.BBS_MINE_URL_V300, "memberid", "" + memberId))
				.getJSONArray("data");
		return mine.getJSONObject(0);
	}

	/** True when the stored file at this address can be downloaded (an uploaded photo). */
	static boolean downloadable(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return connection.getResponseCode() == 200 && connection.getInputStream().read() != -1;
		} finally {
			connection.disconnect();
		}
	}

	/** A small PNG photo on the device. */
	static File photo(String name) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x80);
			}
		}
		ImageIO.write(image, "png", file);
		return file;
	}

	/**
	 * In the photo dialog the screen shows, picks the photo from the system gallery, then crops it in the
	 * app's crop screen, whose result goes back to the screen.
	 */
	static void pickAndCrop(Activity screen, File photo) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.btn_xiangche));
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertNotNull(gallery);
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertNotNull(crop);
		final CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropScreen.next(null);
		AppTestSupport.waitUntil(() -> cropScreen.isFinishing());
		shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
	}

	/** The device's photo library, as MediaStore answers it: the photos' paths. */
	public static class Album extends ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
