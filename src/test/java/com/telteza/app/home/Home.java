package com.telteza.app.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.finals.Constant;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the home-area tests (the rest are in AppTestSupport): dialogs, list headers, set-up follows, photo details. */
final class Home {

	private Home() {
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

	/** Taps an empty part of the list header that holds the view of this id. */
	static void tapHeader(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (adapter.getItemId(i) < 0 && row.findViewById(id) != null) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no list header holds " + id);
	}

	/** Member me follows member target, on the server (set-up). */
	static void followOnServer(int me, int target) throws Exception {
		AppTestSupport.call(Constant.ATTENTION_URL_V300, "act", "AddAttention", "attid", "" + target, "state", "add",
				"memberid", "" + me);
	}

	/** The photo post as the server shows it to this member now (null once it is gone). */
	static JSONObject detail(int picId, int viewer) throws Exception {
		JSONObject answer = new JSONObject(AppTestSupport.call(Constant.PICTURE_DETAIL_URL_V300, "act",
				"GetPictureDetail", "picId", "" + picId, "memberid", "" + viewer));
		return "200".equals(answer.optString("code")) ? answer.getJSONObject("data") : null;
	}
}
