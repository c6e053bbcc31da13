/*
 * Places four labels on one photo from the publish screen and checks both what the screen draws
 * and what the photo item records. Each round taps a point on the photo, which shows the label
 * selector, and then picks a kind. It then plays the label screen that opens: opened() builds it
 * from the intent the publish screen started for a result, and returned() delivers its result code
 * and intent back. A one-element request array carries that intent between the two helpers. At the
 * end, the LabelView texts in the drawing area and the PhotoItem's tag list must both list the
 * labels in the order they were added.
 */
package com.telteza.app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.ui.camera.model.TagSortItem;
import com.telteza.app.ui.camera.ui.AddLinkTagActivity;
import com.telteza.app.ui.camera.ui.EditTextActivity;
import com.telteza.app.ui.camera.ui.PhotoSubmitActivity;
import com.telteza.app.ui.camera.ui.PhotoTagActivity;
import com.telteza.app.ui.camera.ui.TagAddressActivity;
import com.telteza.app.ui.camera.ui.customview.LabelView;
import com.telteza.app.ui.camera.util.EffectUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/** A text label, a tag label from the server's tags, a place label and a link label are put on a photo. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

	/**
	 * Runs once for the class, before any test, because login and the tag search reach the server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The label screen the photo's label selector opened, for its result. */
	private static <T extends Activity> T opened(Activity submit, Class<T> type, ShadowActivity.IntentForResult[] request) {
		// Takes the latest request started for a result, so it must be called right after a
		// selector button, before anything else starts an activity. The class-name check fails at
		// once if a different label screen opened. The request goes out through the array so that
		// returned() can answer the same intent.
		request[0] = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request[0].intent).setup().get();
	}

	private static void returned(Activity submit, ShadowActivity.IntentForResult request, Activity screen) {
		// Reads the label screen's result at this moment, so it must run after the screen's own
		// add click has been handled.
		shadowOf(submit).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * Collects, in child order, the visible text of each LabelView in the drawing area and skips
	 * every other child. trim keeps surrounding whitespace out of the comparison.
	 */
	private static List<String> labels(Activity submit) {
		ViewGroup area = (ViewGroup) submit.findViewById(R.id.drawing_view_container);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < area.getChildCount(); i++) {
			if (area.getChildAt(i) instanceof LabelView) {
				texts.add(AppTestSupport.visibleText(area.getChildAt(i)).trim());
			}
		}
		return texts;
	}

	@Test
	public void fourKindsOfLabelsAreAdded() throws Exception {
		Camera.login("13990000004", "camera04");
		Camera.phone();
		Camera.photo(Camera.cameraFolder(), "dinner.jpg", 160, 160);
		PhotoSubmitActivity submit = Camera.toPublish(1);
		View selector = submit.findViewById(R.id.label_selector);
		// One slot, filled by opened() and read by returned() for each of the four label screens
		// in turn.
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

		// Text, in red.
		Camera.tapPhoto(submit, 60, 50);
		// Tapping the photo is what shows the selector; each later round shows it again with its
		// own tap.
		assertEquals(View.VISIBLE, selector.getVisibility());
		submit.findViewById(R.id.mood_label).performClick();
		EditTextActivity text = opened(submit, EditTextActivity.class, request);
		// Pasted text over the 20-character limit is cut to the limit.
		EditText words = (EditText) text.findViewById(R.id.titleEditText);
		((ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("", "A very tasty dinner!!!"));
		// Pastes through the field's context-menu action. Of the 22 characters on the clipboard,
		// the first 20 remain.
		words.onTextContextMenuItem(android.R.id.paste);
		assertEquals("A very tasty dinner!", words.getText().toString());
		words.setText("Best dinner");
		// Choosing red here shows up later as the recorded mark colour fd4b76.
		AppTestSupport.tapAndSettle(text, R.id.viewRed);
		AppTestSupport.tapAndSettle(text, R.id.addBtn);
		returned(submit, request[0], text);
		// Adding a label hides the selector again, so the next tap on the photo starts with the
		// selector closed.
		assertEquals(View.GONE, selector.getVisibility());

		// A tag the server knows, found by searching.
		Camera.tapPhoto(submit, 200, 80);
		submit.findViewById(R.id.brand_label).performClick();
		PhotoTagActivity tag = opened(submit, PhotoTagActivity.class, request);
		StickyListHeadersListView tags = (StickyListHeadersListView) tag.findViewById(R.id.sortlist);
		// Waits for the server's tag list. More than one row means the full list has loaded before
		// the search narrows it.
		AppTestSupport.waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 1);
		// Typed a letter at a time; each letter searches again.
		EditText search = (EditText) tag.findViewById(R.id.searchEditText);
		// Each prefix is set on its own, so the search runs again for every letter. The short real
		// pause and the wait give each search a chance to run before the next prefix replaces it.
		for (String typed : new String[] { "C", "Co", "Cof", "Coff" }) {
			search.setText(typed);
			Thread.sleep(100);
			AppTestSupport.waitUntil(() -> true);
		}
		// Only the search for the last prefix should be left, and it leaves a single row.
		AppTestSupport.waitUntil(() -> tags.getAdapter().getCount() == 1);
		assertEquals("Coffee", ((TagSortItem) tags.getAdapter().getItem(0)).getMark());
		ListView tagRows = tags.getWrappedList();
		// Builds a row view from the adapter and clicks it as position 0; the tag screen takes the
		// choice from that item click and sets its result.
		tagRows.performItemClick(tagRows.getAdapter().getView(0, null, tagRows), 0, 0);
		returned(submit, request[0], tag);

		// A place near where the phone is.
		LocationManager location = (LocationManager) submit.getSystemService(Context.LOCATION_SERVICE);
		// Enables GPS and sets a last known fix, so the place screen has a position to search
		// around without waiting for a location update.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9060);
		here.setLongitude(116.3980);
		shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Camera.tapPhoto(submit, 80, 160);
		submit.findViewById(R.id.location_label).performClick();
		TagAddressActivity place = opened(submit, TagAddressActivity.class, request);
		ListView places = (ListView) place.findViewById(R.id.address_list);
		AppTestSupport.waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
		View nearest = places.getAdapter().getView(0, null, places);
		// The first row is taken as the place nearest the given coordinates.
		assertEquals("Tian'anmen Square", AppTestSupport.visibleText(nearest).trim());
		places.performItemClick(nearest, 0, 0);
		returned(submit, request[0], place);

		// A link.
		Camera.tapPhoto(submit, 220, 200);
		submit.findViewById(R.id.link_label).performClick();
		AddLinkTagActivity link = opened(submit, AddLinkTagActivity.class, request);
		((EditText) link.findViewById(R.id.titleEditText)).setText("Recipe");
		((EditText) link.findViewById(R.id.linkEditText)).setText("http://recipes.example/dinner");
		AppTestSupport.tapAndSettle(link, R.id.addBtn);
		returned(submit, request[0], link);

		// The labels appear on screen in the order they were added: text, tag, place, link.
		assertEquals("[Best dinner, Coffee, Tian'anmen Square, Recipe]", labels(submit).toString());
		List<PicMarkList> marks = EffectUtil.getInst().getPhotoItemList().get(0).getTagItemList();
		assertEquals(4, marks.size());
		// Each kind's button records its own mark type, and the text label also keeps the red
		// chosen for it.
		assertEquals("mood", marks.get(0).getMarkType());
		assertEquals("fd4b76", marks.get(0).getMarkColor());
		assertEquals("brand", marks.get(1).getMarkType());
		assertEquals("address", marks.get(2).getMarkType());
		assertEquals("link", marks.get(3).getMarkType());
		assertEquals("http://recipes.example/dinner", marks.get(3).getLink());
		// Each label sits where the photo was tapped, left-hand taps pointing right.
		assertEquals("right", marks.get(0).getMarkDirection());
	}
}
