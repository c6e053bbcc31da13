package com.project.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telteza.app.ui.camera.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 相机/相册相关的文件工具
 */
public class FileUtils {

	private static final FileUtils mInstance = new FileUtils();

	private FileUtils() {
	}

	public static FileUtils getInst() {
		return mInstance;
	}

	/** Creates the folder and any missing parents; true when it exists afterwards. */
	public boolean mkdir(File dir) {
		return dir.exists() || dir.mkdirs();
	}

	/** The system camera folder, DCIM/Camera. */
	public String getSystemPhotoPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + "/Camera";
	}

	/** The public DCIM folder; callers append their own sub-folder. */
	public String getPhotoSavedPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath();
	}

	/**
	 * The jpg/jpeg/png files directly in the folder as PhotoItems (path and modification date),
	 * newest first; empty when the folder is missing.
	 */
	public ArrayList<PhotoItem> findPicsInDir(String path) {
		ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return photos;
		}
		for (File file : files) {
			if (file.isFile() && isPicture(file.getName())) {
				PhotoItem item = new PhotoItem(file.getAbsolutePath());
				item.setDate(file.lastModified());
				photos.add(item);
			}
		}
		// PhotoItem sorts newest first
		Collections.sort(photos);
		return photos;
	}

	private static boolean isPicture(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}

	/**
	 * Loads a sticker image. A path without a scheme is decoded from the file; a URL is taken
	 * from ImageLoader's caches, downloading it when absent (so not on the main thread then).
	 * sampleSize above 1 decodes a local file at 1/sampleSize of its size. Null when it cannot
	 * be loaded.
	 */
	public Bitmap getChartletImage(int sampleSize, String pic) {
		if (TextUtils.isEmpty(pic)) {
			return null;
		}
		if (!pic.contains("://")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = Math.max(1, sampleSize);
			return BitmapFactory.decodeFile(pic, options);
		}
		return ImageLoader.getInstance().loadImageSync(pic);
	}

	/**
	 * The file path behind a file:// or content:// uri; null when it cannot be resolved.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] {MediaStore.Images.Media.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(
							cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				// falls through to null
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}
		return uri.getPath();
	}
}
