/*
 * Publishes two photos from the publish screen, with a text label on the first, and then checks
 * the result both on the server and in the app. After the next button, the publish screen finishes
 * and the main screen opens. The test then calls the server's latest-pictures query for the
 * member's newest post. It checks the description, downloads both photo URLs and checks each
 * photo's label list. Finally it waits for the home tab's latest list, opens its first card and
 * compares the detail screen's TagView text with the label.
 */
package com.telteza.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.customview.tagview.TagView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.camera.ui.EditTextActivity;
import com.telteza.app.ui.camera.ui.PhotoSubmitActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Two photos, one with a label, are published with a description; each photo reaches the
 * server's upload, and the post then shows in the latest list and, opened from there, with its label.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void postIsPublishedAndListed() throws Exception {
		User me = Camera.login("13990000005", "camera05");
		Camera.phone();
		Camera.photo(Camera.cameraFolder(), "lake.jpg", 160, 160);
		Camera.photo(Camera.cameraFolder(), "boat.jpg", 160, 160);
		PhotoSubmitActivity submit = Camera.toPublish(2);
		// nanoTime makes the description unique for each run, so an older post on the server
		// cannot pass the check on the newest one.
		String say = "Picnic by the lake #" + System.nanoTime();
		((EditText) submit.findViewById(R.id.feed_content)).setText(say);
		Camera.tapPhoto(submit, 60, 50);
		submit.findViewById(R.id.mood_label).performClick();
		// The text label screen was started for a result. Building it from that intent and feeding
		// its result back is how the label reaches the publish screen.
		ShadowActivity.IntentForResult request = shadowOf(submit).getNextStartedActivityForResult();
		EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, request.intent).setup().get();
		((EditText) text.findViewById(R.id.titleEditText)).setText("Sunny day");
		AppTestSupport.tapAndSettle(text, R.id.addBtn);
		shadowOf(submit).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

		submit.findViewById(R.id.next_btn).performClick();
		MainActivity main = AppTestSupport.follow(MainActivity.class);
		// Publishing closes the publish screen as well as opening the main screen.
		assertTrue(submit.isFinishing());

		// On the server: the post with its description, both photos uploaded, the label on the first.
		JSONObject latest = new JSONObject(AppTestSupport.call(Constant.PICTURE_NEW_URL_V300, "act", "GetNewPicture",
				"memberid", String.valueOf(me.getUserId()), "pagesize", "20"));
		// Index 0 is taken as the newest post; the unique description checked next confirms it is
		// this run's post.
		JSONObject post = latest.getJSONArray("data").getJSONObject(0).getJSONObject("pictureObj");
		assertEquals(say, post.getString("picRemark"));
		JSONArray pics = post.getJSONArray("pics");
		assertEquals(2, pics.length());
		for (int i = 0; i < pics.length(); i++) {
			// Each picUrl is fetched. A 200 status and at least one byte read show that the upload
			// stored content, not just a record.
			HttpURLConnection photo = (HttpURLConnection) new URL(pics.getJSONObject(i).getString("picUrl")).openConnection();
			assertEquals(200, photo.getResponseCode());
			assertTrue(photo.getInputStream().read() != -1);
		}
		JSONObject label = pics.getJSONObject(0).getJSONArray("markList").getJSONObject(0);
		assertEquals("Sunny day", label.getString("mark"));
		// The second photo has an empty mark list, so the label stayed on the photo it was placed
		// on.
		assertEquals(0, pics.getJSONObject(1).getJSONArray("markList").length());

		// In the app: the home tab's latest list shows it; opened, it shows its label.
		main.findViewById(R.id.radioButton1).performClick();
		// The list is polled because it may be missing, hidden or empty right after the tab tap;
		// latestList returns null until it is shown.
		AppTestSupport.waitUntil(() -> latestList(main) != null && latestList(main).getAdapter().getItemCount() > 0);
		RecyclerView list = latestList(main);
		View card = Camera.stripItem(list, 0);
		assertEquals(me.getUserNickname(), ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
		card.findViewById(R.id.card).performClick();
		PhotoDetailActivity detail = AppTestSupport.follow(PhotoDetailActivity.class);
		AppTestSupport.waitUntil(() -> tagText(detail).length() > 0);
		assertEquals("Sunny day", tagText(detail));
	}

	/**
	 * Returns null until the view is a RecyclerView and is shown, so callers can poll it; a list
	 * that exists but is hidden is not returned.
	 */
	private static RecyclerView latestList(MainActivity main) {
		View grid = main.findViewById(R.id.recycler_view);
		return grid instanceof RecyclerView && grid.isShown() ? (RecyclerView) grid : null;
	}

	/**
	 * Joins the text of every TagView in the detail frame. A missing frame, or no tags yet, gives
	 * an empty string, which the wait treats as not loaded. With one label, the result is just
	 * that label's text.
	 */
	private static String tagText(PhotoDetailActivity detail) {
		FrameLayout frame = (FrameLayout) detail.findViewById(R.id.post_frame_layout);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; frame != null && i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof TagView) {
				texts.append(((TagView) frame.getChildAt(i)).getTextContent());
			}
		}
		return texts.toString();
	}
}
