package com.telteza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.telteza.app.AppTestSupport;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.ui.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * At start the app offers a newer version from the system config, downloads it and refuses a
 * package not signed with its key. Runs in its own JVM (pom.xml): the stand-in starts with a seed of version 2.1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private static String description;

	@BeforeClass
	public static void server() throws Exception {
		assertNull("the stand-in must start here, with this seed", System.getProperty("telteza.server"));
		String seed = new String(Files.readAllBytes(Paths.get("stubs/com/telteza/stub/server/seed.json")),
				StandardCharsets.UTF_8).replaceFirst("\"systemVersion\"\\s*:\\s*\"[^\"]*\"", "\"systemVersion\": \"2.1\"");
		description = new JSONObject(seed).getJSONObject("system").getString("appDescription");
		Path copy = Files.createTempFile("seed", ".json");
		copy.toFile().deleteOnExit();
		Files.write(copy, seed.getBytes(StandardCharsets.UTF_8));
		System.setProperty("telteza.seed", copy.toString());
		AppTestSupport.ensureServer();
	}

	@Test
	public void newerVersionIsOfferedAndAForeignPackageRefused() throws Exception {
		// The user starts the app: it asks for the system config and offers version 2.1.
		MainActivity main = AppTestSupport.openApp();
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.version_update2), shadowOf(offer).getTitle().toString());
		assertEquals(description, shadowOf(offer).getMessage().toString());

		// Update: the package is downloaded (its progress bar fills: the server sent it) and refused as not
		// signed with the app's key: deleted, "download failed", no installer.
		File apk = new File(((ClientApp) main.getApplication()).getBaseCacheDir(), "cute_2.1.apk");
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitUntil(() -> main.getString(R.string.downlaod_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertFalse(apk.exists());
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
		}
	}
}
