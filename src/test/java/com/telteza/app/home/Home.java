package com.telteza.app.home;

import android.app.AlertDialog;

import com.telteza.app.AppTestSupport;
import com.telteza.app.finals.Constant;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the home-area tests (the rest are in AppTestSupport): dialogs, set-up follows, photo details. */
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
