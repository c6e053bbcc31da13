package com.telteza.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.commonsware.cwac.camera.CameraView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.CameraActivity;
import com.telteza.app.ui.camera.ui.PhotoProcessActivity;
import com.telteza.app.ui.camera.util.EffectUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** From the home tab's camera button a photo is taken, chosen in the recent-photo strip and taken on to editing. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void photoIsTakenAndChosen() throws Exception {
		Camera.login("13990000001", "camera01");
		Camera.phone();
		File older = Camera.photo(Camera.cameraFolder(), "older.jpg", 120, 90);
		older.setLastModified(System.currentTimeMillis() - 60000);
		CameraActivity camera = Camera.openCamera().get();
		RecyclerView strip = (RecyclerView) camera.findViewById(R.id.albumRecyclerView);
		assertEquals(1, strip.getAdapter().getItemCount());
		// The older photo is chosen before the shot.
		Camera.stripItem(strip, 0).findViewById(R.id.photoImage).performClick();
		assertEquals(View.VISIBLE, Camera.badge(strip, 0).getVisibility());

		// Turned to the front camera, as a selfie.
		CameraView cameraView = (CameraView) camera.findViewById(R.id.cameraView);
		assertEquals(0, cameraView.getHost().getCameraId());
		camera.findViewById(R.id.transferBtn).performClick();
		assertEquals(1, cameraView.getHost().getCameraId());

		camera.findViewById(R.id.takePhoto).performClick();
		AppTestSupport.waitUntil(() -> strip.getAdapter().getItemCount() == 2);
		// The phone filed the picture in its camera folder; the strip shows it first.
		File taken = new File(Camera.MediaLibrary.rows.get(0));
		assertTrue(taken.length() > 0);
		// The older photo, now second, is still chosen; a tap on it un-chooses it.
		assertEquals(View.VISIBLE, Camera.badge(strip, 1).getVisibility());
		assertEquals("1", Camera.badge(strip, 1).getText().toString());
		Camera.stripItem(strip, 1).findViewById(R.id.photoImage).performClick();
		assertEquals(View.GONE, Camera.badge(strip, 1).getVisibility());
		View first = Camera.stripItem(strip, 0);
		first.findViewById(R.id.photoImage).performClick();
		TextView badge = Camera.badge(strip, 0);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		camera.findViewById(R.id.nextStep).performClick();
		PhotoProcessActivity process = AppTestSupport.follow(PhotoProcessActivity.class);
		List<PhotoItem> chosen = EffectUtil.getInst().getPhotoItemList();
		assertEquals(1, chosen.size());
		assertEquals(taken.getAbsolutePath(), chosen.get(0).getImageUri());
		RecyclerView photos = (RecyclerView) process.findViewById(R.id.photoRecyclerView);
		assertEquals(1, photos.getAdapter().getItemCount());
		// The editor shows it, cut square.
		AppTestSupport.waitUntil(() -> Camera.shownPicture(process) != null);
		assertEquals(Camera.shownPicture(process).getWidth(), Camera.shownPicture(process).getHeight());
	}
}
