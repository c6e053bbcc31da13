/*
 * Edits every field of a new member's profile in ModifyUserActivity, then checks both the screen
 * and what the server stored. Dialogs are answered through Robolectric's latest-dialog shadows, so
 * each must be handled right after the tap that opened it. The signature editor's result is passed
 * back by hand with receiveResult. The avatar goes from a faked gallery result to CropActivity,
 * then to a new intent given to the same controller. After saving, the member is fetched from the
 * server, and the avatar URL must answer with content.
 */
package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.profile.activity.EditorBoxActivity;
import com.telteza.app.ui.profile.activity.ModifyUserActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gpuimage.ui.CropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** From the profile tab's avatar, name, sex, birthday, city, signature and avatar are edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	@BeforeClass
	public static void server() throws Exception {
		// Needed first: the login and every save below go to the server.
		AppTestSupport.ensureServer();
	}

	/** Taps the row around a field: the rows carry the editing handlers. */
	private static void tapRow(Activity screen, int field) {
		((View) screen.findViewById(field).getParent()).performClick();
	}

	@Test
	public void profileIsEditedAndSaved() throws Exception {
		// A fresh account per run, so the values asserted below can only come from these edits.
		User me = AppTestSupport.loginNewUser("13985000041", "edit444");
		MainActivity main = Profile.openTab(4);
		Profile.profileCard(main, me).findViewById(R.id.user_icon).performClick();
		// The screen is built through a controller rather than followed, so the crop result can
		// later be given to this same instance with newIntent.
		ActivityController<ModifyUserActivity> controller = Robolectric.buildActivity(ModifyUserActivity.class,
				AppTestSupport.started(ModifyUserActivity.class)).setup();
		ModifyUserActivity modify = controller.get();
		EditText name = (EditText) modify.findViewById(R.id.edit_mod_user_name);
		assertEquals(me.getUserNickname(), name.getText().toString());

		name.performClick();
		name.setText("Sunny Mum");
		tapRow(modify, R.id.txt_mod_user_sex);
		// The positive button of the sex dialog gives "Female" on screen and userSex 1 on the
		// server, as asserted below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tapRow(modify, R.id.txt_mod_user_birthday);
		AlertDialog birthday = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(2012, 4, 6);
		// The picker month is zero-based, so (2012, 4, 6) is expected back as 2012-05-06, both on
		// screen and on the server.
		birthday.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		tapRow(modify, R.id.txt_mod_user_address);
		// No city is picked by hand, so the value asserted later is what the dialog holds when
		// closed. It is shown as province and city joined by a space, and stored as two fields.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// The signature is written in its own editor, which hands it back.
		tapRow(modify, R.id.txt_mod_user_signature);
		// The editor is started for a result, so the shadow returns its intent and request code.
		ShadowActivity.IntentForResult editor = shadowOf(modify).getNextStartedActivityForResult();
		EditorBoxActivity box = Robolectric.buildActivity(EditorBoxActivity.class, editor.intent).setup().get();
		((EditText) box.findViewById(R.id.edit_box)).setText("Two kids, one camera");
		box.findViewById(R.id.txt_title_right).performClick();
		// The framework would deliver this on finish, so receiveResult passes the editor's result
		// code and intent back to the profile screen.
		shadowOf(modify).receiveResult(editor.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());

		// The avatar is picked from the gallery and cropped; the crop screen hands the file back.
		tapRow(modify, R.id.img_mod_user_face);
		// btn_xiangche in the photo-source dialog chooses the gallery.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiangche).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(modify).getNextStartedActivityForResult();
		// The gallery's answer is faked as RESULT_OK with a file URI pointing at the image written
		// by photo().
		shadowOf(modify).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		CropActivity crop = AppTestSupport.follow(CropActivity.class);
		// The crop is confirmed with a null view. The profile screen it then starts is given to
		// the existing instance with newIntent, so modify shows the new avatar.
		crop.next(null);
		controller.newIntent(AppTestSupport.started(ModifyUserActivity.class));

		assertEquals("Female", text(modify, R.id.txt_mod_user_sex));
		assertEquals("2012-05-06", text(modify, R.id.txt_mod_user_birthday));
		assertEquals("北京 北京市", text(modify, R.id.txt_mod_user_address));
		assertEquals("Two kids, one camera", text(modify, R.id.txt_mod_user_signature));
		// txt_title_right saves the profile, and the screen finishing is the sign that the save
		// has completed.
		modify.findViewById(R.id.txt_title_right).performClick();
		AppTestSupport.waitUntil(modify::isFinishing);

		// The stored member is read back from the server, not from the screen, so these asserts
		// prove the upload.
		JSONObject saved = Profile.member(me.getUserId());
		assertEquals("Sunny Mum", saved.getString("userNickname"));
		assertEquals(1, saved.getInt("userSex"));
		assertEquals("2012-05-06", saved.getString("userBirthday"));
		assertEquals("北京", saved.getString("userProvince"));
		assertEquals("北京市", saved.getString("userCity"));
		assertEquals("Two kids, one camera", saved.getString("userSign"));
		String head = saved.getString("userHeadSmall");
		// The session user must hold the same small-avatar URL as the server.
		assertEquals(head, SessionManager.getInstance().getUser().getUserHeadSmall());
		// The avatar URL must answer 200 and give at least one byte, proving the uploaded file is
		// served.
		HttpURLConnection avatar = (HttpURLConnection) new URL(head).openConnection();
		assertEquals(200, avatar.getResponseCode());
		assertTrue(avatar.getInputStream().read() != -1);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A small photo in the device's gallery. */
	private static File photo() throws Exception {
		// The file goes in the app's cache dir so the URI passed as the gallery result points at a
		// real, readable image.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 80; y++) {
				// Red is x*3 and green is y*3, with blue fixed at 0x60. At most 79*3 = 237, so no
				// channel spills into the next. For example, pixel (10, 20) is red 30, green 60.
				image.setRGB(x, y, (x * 3) << 16 | (y * 3) << 8 | 0x60);
			}
		}
		ImageIO.write(image, "png", file);
		return file;
	}
}
