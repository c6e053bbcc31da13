/*
 * Logs a new member in, lays out a photo library of one camera shot and nine holiday photos, and
 * opens the camera's album screen. The test then checks the folder list and picks photos in the
 * Holiday grid up to the limit. It removes one and confirms that the editor receives exactly the
 * chosen paths, in the order they were tapped.
 */
package com.telteza.app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.CameraActivity;
import com.telteza.app.ui.camera.ui.PhotoAlbumActivity;
import com.telteza.app.ui.camera.ui.PhotoProcessActivity;
import com.telteza.app.ui.camera.ui.PicSelectActivity;
import com.telteza.app.ui.camera.util.EffectUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** From the camera, a photo is picked in one of the phone's album folders and taken on to editing. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void photoIsPickedFromAlbumFolder() throws Exception {
		Camera.login("13990000002", "camera02");
		// cameraFolder is DCIM/Camera under external storage; two steps up reach the storage root,
		// so Holiday sits under Pictures beside DCIM.
		File pictures = new File(Camera.cameraFolder().getParentFile().getParentFile(), "Pictures/Holiday");
		List<File> library = new ArrayList<File>();
		library.add(Camera.photo(Camera.cameraFolder(), "cat.jpg", 100, 100));
		for (int i = 1; i <= 9; i++) {
			library.add(Camera.photo(pictures, "beach" + i + ".jpg", 160, 120));
		}
		// The library lists these paths newest first, so beach9 down to beach1 come before
		// cat.jpg.
		Camera.phone(library.toArray(new File[0]));
		CameraActivity camera = Camera.openCamera().get();

		camera.findViewById(R.id.album).performClick();
		PhotoAlbumActivity album = AppTestSupport.follow(PhotoAlbumActivity.class);
		ListView folders = (ListView) album.findViewById(R.id.lv_photo);
		// The two folders are DCIM/Camera, holding cat.jpg, and Pictures/Holiday, holding nine
		// photos.
		AppTestSupport.waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 2);
		// The folder with more photos comes first.
		View holiday = folders.getAdapter().getView(0, null, folders);
		assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.album_name)).getText().toString());
		assertEquals("9张", ((TextView) holiday.findViewById(R.id.album_count)).getText().toString());
		folders.performItemClick(holiday, 0, 0);

		PicSelectActivity pick = AppTestSupport.follow(PicSelectActivity.class);
		TextView title = (TextView) pick.findViewById(R.id.title);
		assertEquals("Holiday", title.getText().toString());
		GridView grid = (GridView) pick.findViewById(R.id.child_grid);
		assertEquals(9, grid.getAdapter().getCount());
		// Eight photos are chosen, as many as one may; a ninth is refused.
		List<View> cells = new ArrayList<View>();
		List<String> picked = new ArrayList<String>();
		for (int i = 0; i < 9; i++) {
			cells.add(grid.getAdapter().getView(i, null, grid));
			cells.get(i).findViewById(R.id.child_image).performClick();
			// Each image's tag holds its path, collected in tap order so it can be compared with
			// the editor's list.
			picked.add((String) cells.get(i).findViewById(R.id.child_image).getTag());
		}
		assertEquals("只能选择8张", ShadowToast.getTextOfLatestToast());
		assertEquals("已选择8张照片", title.getText().toString());
		assertEquals(R.drawable.friends_sends_pictures_select_icon_unselected, checkbox(cells.get(8)));
		// The ninth tap was refused, so its path leaves the expected list, which now holds eight.
		picked.remove(8);
		// At the limit, a tap on a chosen photo un-chooses it.
		View second = cells.get(1);
		assertEquals(R.drawable.friends_sends_pictures_select_icon_selected, checkbox(second));
		second.findViewById(R.id.child_image).performClick();
		assertEquals(R.drawable.friends_sends_pictures_select_icon_unselected, checkbox(second));
		assertEquals("已选择7张照片", title.getText().toString());
		// remove(int) drops by index, so the second tapped path goes and seven remain in tap
		// order.
		picked.remove(1);
		AppTestSupport.tapAndSettle(pick, R.id.complete);

		PhotoProcessActivity process = AppTestSupport.follow(PhotoProcessActivity.class);
		List<String> chosen = new ArrayList<String>();
		for (PhotoItem photo : EffectUtil.getInst().getPhotoItemList()) {
			chosen.add(photo.getImageUri());
		}
		// List equality also checks order, so the editor must keep the order of picking.
		assertEquals(picked, chosen);
		AppTestSupport.waitUntil(() -> Camera.shownPicture(process) != null);
	}

	/** The badge icon a photo of the album grid shows. */
	private static int checkbox(View cell) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which can be
		// compared with the drawable constants above.
		return shadowOf(((ImageView) cell.findViewById(R.id.child_checkbox)).getDrawable()).getCreatedFromResId();
	}
}
