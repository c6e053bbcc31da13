/*
 * Drives the photo editor end to end: a 160 by 160 photo is put in the camera folder, chosen from
 * the camera's strip, given the Inkwell filter, cropped through the crop screen and sent on to the
 * publish screen. The editor's GPUImageView is where each step is observed: grey() samples its
 * filtered bitmap to tell whether the filter took effect, and its image width shows when the crop
 * has arrived. The PhotoItem held by EffectUtil carries the edit and end image paths, and the test
 * compares the sizes of the files they point to.
 */
package com.telteza.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.PhotoProcessActivity;
import com.telteza.app.ui.camera.ui.PhotoSubmitActivity;
import com.telteza.app.ui.camera.util.EffectUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import gpuimage.GPUImageFilterTools;
import gpuimage.ui.CropActivity;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** A chosen photo gets a filter (Inkwell, black and white) and a crop, and the edited photo is saved for publishing. */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {

	/**
	 * Runs once for the class, before any test, because login and publishing reach the server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/**
	 * Looks at one pixel, one third in on each side (53,53 on a 160 by 160 picture), and checks
	 * that its red, green and blue are equal. A black and white filter makes every pixel grey, so
	 * one sample tells filtered from unfiltered as long as the photo is not grey at that point.
	 */
	private static boolean grey(Bitmap bitmap) {
		int pixel = bitmap.getPixel(bitmap.getWidth() / 3, bitmap.getHeight() / 3);
		return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
	}

	@Test
	public void filterAndCropAreApplied() throws Exception {
		Camera.login("13990000003", "camera03");
		Camera.phone();
		Camera.photo(Camera.cameraFolder(), "garden.jpg", 160, 160);
		PhotoProcessActivity process = Camera.chooseInStrip(Camera.openCamera().get(), 1);
		GPUImageView shown = (GPUImageView) process.findViewById(R.id.photoShow);
		// This is the baseline check: if the unedited photo were already grey, the later wait for
		// grey would pass even if the filter never ran.
		assertTrue(!grey(shown.getBitmapWithFilterApplied()));

		process.findViewById(R.id.filter_btn).performClick();
		assertEquals(View.VISIBLE, process.findViewById(R.id.filterPanel).getVisibility());
		RecyclerView filters = (RecyclerView) process.findViewById(R.id.filterRecyclerView);
		// Inkwell's position in the filter strip. The name check that follows catches a change in
		// the strip's order.
		int inkwell = 19;
		View item = Camera.stripItem(filters, inkwell);
		assertEquals("Inkwell", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
		item.findViewById(R.id.imageview).performClick();
		// The test polls because the filtered bitmap may not be ready when the click returns.
		AppTestSupport.waitUntil(() -> grey(shown.getBitmapWithFilterApplied()));

		process.findViewById(R.id.edit_btn).performClick();
		process.findViewById(R.id.crop_btn).performClick();
		// The editor starts the crop screen for a result, and Robolectric only records that
		// request. So the test builds the crop activity from the same intent and passes its result
		// back by hand.
		ShadowActivity.IntentForResult crop = shadowOf(process).getNextStartedActivityForResult();
		CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		// next(null) is the crop screen's confirm step, called directly with no view. The result
		// code and intent are read only after the screen is finishing, hence the wait.
		cropScreen.next(null);
		AppTestSupport.waitUntil(cropScreen::isFinishing);
		shadowOf(process).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
				shadowOf(cropScreen).getResultIntent());
		// The first chosen photo. After the crop, its edit image path points at the cropped file,
		// whose size is the reference for the rest of the test.
		PhotoItem photo = EffectUtil.getInst().getPhotoItemList().get(0);
		Bitmap cropped = BitmapFactory.decodeFile(photo.getEditImagePath());
		// The editor now shows the cropped picture (square, screen wide), still with the filter.
		AppTestSupport.waitUntil(() -> shown.getGPUImage().getImage().getWidth() == cropped.getWidth());
		// The filter choice is kept on the photo item through the crop, not only on screen.
		assertEquals(GPUImageFilterTools.FilterType.I_INKWELL, photo.getFilterType());

		process.findViewById(R.id.next_btn).performClick();
		AppTestSupport.follow(PhotoSubmitActivity.class);
		// The end image path is set some time after the publish screen opens, so it is polled
		// until it is not null.
		AppTestSupport.waitUntil(() -> photo.getEndImagePath() != null);
		// The photo is saved as cropped.
		Bitmap saved = BitmapFactory.decodeFile(photo.getEndImagePath());
		assertEquals(cropped.getWidth(), saved.getWidth());
		assertEquals(cropped.getHeight(), saved.getHeight());
		// Shows the saved file is the cropped one rather than the 160-pixel original. Equal sizes
		// alone would also hold if the crop had changed nothing.
		assertNotEquals(160, saved.getWidth());
	}
}
