package com.telteza.app.camera;

import static com.telteza.app.AppTestSupport.follow;
import static com.telteza.app.AppTestSupport.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.CameraActivity;
import com.telteza.app.ui.camera.ui.PhotoProcessActivity;
import com.telteza.app.ui.camera.ui.PhotoSubmitActivity;
import com.telteza.app.ui.camera.util.EffectUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Shared steps of the camera tests: the phone's cameras and photo library, and the camera screens in order. */
final class Camera {

	private Camera() {
	}

	/** Logged in as a new member, with ButterKnife's clicks working. */
	static User login(String phone, String password) throws Exception {
		// ButterKnife's click debounce is a static flag, re-armed by a posted runnable; a click at
		// the end of an earlier test can leave it off.
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		return AppTestSupport.loginNewUser(phone, password);
	}

	/** A phone with a back and a front camera and a photo library (MediaStore) holding the given photos. */
	static void phone(File... libraryPhotos) {
		CameraInfo back = new CameraInfo();
		back.facing = CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		CameraInfo front = new CameraInfo();
		front.facing = CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		MediaLibrary.rows.clear();
		for (File photo : libraryPhotos) {
			MediaLibrary.rows.add(photo.getAbsolutePath());
		}
		Robolectric.buildContentProvider(MediaLibrary.class).create(MediaStore.AUTHORITY);
	}

	/** The camera folder (DCIM/Camera), where the phone keeps the photos it takes. */
	static File cameraFolder() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		return dir;
	}

	/** A photo file with a colour gradient. */
	static File photo(File dir, String name, int width, int height) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x40);
			}
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** From the home tab, the camera button ("btnComAdd") opens the camera. */
	static ActivityController<CameraActivity> openCamera() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.btnComAdd) != null);
		main.findViewById(R.id.btnComAdd).performClick();
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class,
				started(CameraActivity.class)).setup();
		AppTestSupport.waitUntil(() -> true);
		return camera;
	}

	/** On the camera, the first photos of the recent-photo strip are chosen and taken on to editing. */
	static PhotoProcessActivity chooseInStrip(CameraActivity camera, int count) throws Exception {
		RecyclerView strip = (RecyclerView) camera.findViewById(R.id.albumRecyclerView);
		for (int i = 0; i < count; i++) {
			stripItem(strip, i).findViewById(R.id.photoImage).performClick();
		}
		camera.findViewById(R.id.nextStep).performClick();
		PhotoProcessActivity process = follow(PhotoProcessActivity.class);
		AppTestSupport.waitUntil(() -> shownPicture(process) != null);
		return process;
	}

	/** The first photos of the strip are chosen, edited as they are and taken on to labelling and publishing. */
	static PhotoSubmitActivity toPublish(int count) throws Exception {
		PhotoProcessActivity process = chooseInStrip(openCamera().get(), count);
		process.findViewById(R.id.next_btn).performClick();
		PhotoSubmitActivity submit = follow(PhotoSubmitActivity.class);
		for (PhotoItem photo : EffectUtil.getInst().getPhotoItemList()) {
			AppTestSupport.waitUntil(() -> photo.getEndImagePath() != null);
		}
		return submit;
	}

	/** The item view at this position of a horizontal strip, laid out as the strip shows it. */
	static View stripItem(RecyclerView strip, int position) throws Exception {
		strip.scrollToPosition(position);
		strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 480, 480);
		AppTestSupport.waitUntil(() -> strip.findViewHolderForAdapterPosition(position) != null);
		return strip.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The badge (its place among the chosen photos) of the strip's photo at this position. */
	static TextView badge(RecyclerView strip, int position) throws Exception {
		return (TextView) stripItem(strip, position).findViewById(R.id.redPoint);
	}

	/** A tap on the photo being labelled, at (x, y) on it. */
	static void tapPhoto(Activity submit, float x, float y) {
		View photo = submit.findViewById(R.id.drawable_overlay);
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A single tap is confirmed once no second tap can follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The picture the photo editor shows. */
	static Bitmap shownPicture(Activity process) {
		return ((GPUImageView) process.findViewById(R.id.photoShow)).getGPUImage().getImage();
	}

	/**
	 * The phone's media library, as MediaStore answers it: its photos' paths, newest first. Like the
	 * phone's media provider, it files a photo an app inserts in the camera folder, under the inserted name.
	 */
	public static class MediaLibrary extends ContentProvider {
		static final List<String> rows = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			synchronized (rows) {
				for (int i = rows.size() - 1; i >= 0; i--) {
					cursor.addRow(new Object[] { i, rows.get(i) });
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File file = new File(cameraFolder(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
			Uri row;
			synchronized (rows) {
				rows.add(file.getAbsolutePath());
				row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size() - 1);
			}
			// What the app writes to the new row lands in the file.
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
				try {
					return new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
			return row;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 1;
		}
	}
}
