package com.telteza.app.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.camera.ui.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Shared steps of the camera tests: the phone's camera and photo library, and the screens the app starts. */
final class Camera {

	private Camera() {
	}

	/** Logged in as a new member. */
	static com.telteza.app.entity.User login(String phone, String password) throws Exception {
		// ButterKnife's click debounce is a static flag, re-armed by a posted runnable; a click at
		// the end of an earlier test can leave it off.
		java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		// TEMP: the stand-in's register_code reads "mobile"
		AppTestSupport.call(com.telteza.app.finals.Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", phone);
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

	/** The item view at this position of a strip of photos, laid out as the strip shows it. */
	static android.view.View stripItem(android.support.v7.widget.RecyclerView strip, int position) throws Exception {
		strip.scrollToPosition(position);
		strip.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 480, 480);
		AppTestSupport.waitUntil(() -> strip.findViewHolderForAdapterPosition(position) != null);
		return strip.findViewHolderForAdapterPosition(position).itemView;
	}

	/** On the camera, the first photos of the recent-photo strip are chosen and taken on to editing. */
	static com.telteza.app.ui.camera.ui.PhotoProcessActivity chooseInStrip(CameraActivity camera, int count) throws Exception {
		android.support.v7.widget.RecyclerView strip = (android.support.v7.widget.RecyclerView) camera
				.findViewById(R.id.albumRecyclerView);
		for (int i = 0; i < count; i++) {
			stripItem(strip, i).findViewById(R.id.photoImage).performClick();
		}
		camera.findViewById(R.id.nextStep).performClick();
		com.telteza.app.ui.camera.ui.PhotoProcessActivity process = follow(
				com.telteza.app.ui.camera.ui.PhotoProcessActivity.class);
		AppTestSupport.waitUntil(() -> shownPicture(process) != null);
		return process;
	}

	/** The first photos of the strip are chosen, edited as they are and taken on to labelling and publishing. */
	static com.telteza.app.ui.camera.ui.PhotoSubmitActivity toPublish(int count) throws Exception {
		com.telteza.app.ui.camera.ui.PhotoProcessActivity process = chooseInStrip(openCamera().get(), count);
		process.findViewById(R.id.next_btn).performClick();
		com.telteza.app.ui.camera.ui.PhotoSubmitActivity submit = follow(com.telteza.app.ui.camera.ui.PhotoSubmitActivity.class);
		for (com.telteza.app.ui.camera.model.PhotoItem photo : com.telteza.app.ui.camera.util.EffectUtil.getInst()
				.getPhotoItemList()) {
			AppTestSupport.waitUntil(() -> photo.getEndImagePath() != null);
		}
		return submit;
	}

	/** A tap on a button; the screen then settles (ButterKnife's click debounce re-arms). */
	static void tap(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	/** A tap on the photo being labelled, at (x, y) on it. */
	static void tapPhoto(Activity submit, float x, float y) {
		android.view.View photo = submit.findViewById(R.id.drawable_overlay);
		long now = android.os.SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	/** The picture the photo editor shows. */
	static android.graphics.Bitmap shownPicture(Activity process) {
		jp.co.cyberagent.android.gpuimage.GPUImageView view = (jp.co.cyberagent.android.gpuimage.GPUImageView) process
				.findViewById(R.id.photoShow);
		return view.getGPUImage().getImage();
	}

	/** The next screen the app started of this class (screens of other classes are skipped). */
	static Intent started(Class<? extends Activity> type) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Intent intent = app.getNextStartedActivity();
			if (intent == null) {
				AppTestSupport.waitUntil(() -> true);
				Thread.sleep(20);
			} else if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** Opens the next started screen of this class. */
	static <T extends Activity> T follow(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/**
	 * The phone's media library, as MediaStore answers it: its photos' paths. Like the phone's media
	 * provider, it files a photo an app inserts in the camera folder under the inserted name.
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
					if (uri.getLastPathSegment().equals(String.valueOf(i)) || !uri.getLastPathSegment().matches("\\d+")) {
						cursor.addRow(new Object[] { i, rows.get(i) });
					}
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
			String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
			final File file = new File(cameraFolder(), name);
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
