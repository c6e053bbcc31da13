package com.telteza.app.camera;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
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

import java.io.File;
import java.util.List;

/** Job C2: from the camera, a photo is picked in one of the phone's album folders and taken on to editing. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void photoIsPickedFromAlbumFolder() throws Exception {
		Camera.login("13990000002", "camera02");
		File pictures = new File(Camera.cameraFolder().getParentFile().getParentFile(), "Pictures/Holiday");
		File beach = Camera.photo(pictures, "beach.jpg", 160, 120);
		File dunes = Camera.photo(pictures, "dunes.jpg", 160, 120);
		File cat = Camera.photo(Camera.cameraFolder(), "cat.jpg", 100, 100);
		Camera.phone(cat, dunes, beach);
		CameraActivity camera = Camera.openCamera().get();

		camera.findViewById(R.id.album).performClick();
		PhotoAlbumActivity album = AppTestSupport.follow(PhotoAlbumActivity.class);
		ListView folders = (ListView) album.findViewById(R.id.lv_photo);
		AppTestSupport.waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 2);
		// The folder with more photos comes first.
		View holiday = folders.getAdapter().getView(0, null, folders);
		assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.album_name)).getText().toString());
		assertEquals("2张", ((TextView) holiday.findViewById(R.id.album_count)).getText().toString());
		folders.performItemClick(holiday, 0, 0);

		PicSelectActivity pick = AppTestSupport.follow(PicSelectActivity.class);
		TextView title = (TextView) pick.findViewById(R.id.title);
		assertEquals("Holiday", title.getText().toString());
		GridView grid = (GridView) pick.findViewById(R.id.child_grid);
		assertEquals(2, grid.getAdapter().getCount());
		View second = grid.getAdapter().getView(1, null, grid);
		second.findViewById(R.id.child_image).performClick();
		assertEquals("已选择1张照片", title.getText().toString());
		String picked = (String) second.findViewById(R.id.child_image).getTag();
		AppTestSupport.tapAndSettle(pick, R.id.complete);

		PhotoProcessActivity process = AppTestSupport.follow(PhotoProcessActivity.class);
		List<PhotoItem> chosen = EffectUtil.getInst().getPhotoItemList();
		assertEquals(1, chosen.size());
		assertEquals(picked, chosen.get(0).getImageUri());
		AppTestSupport.waitUntil(() -> Camera.shownPicture(process) != null);
	}
}
