package com.edmodo.cropper.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传前的图片压缩
 */
public class ImageViewUtil {

	/** Longest side of an uploaded picture. */
	private static final int MAX_SIDE = 1280;

	/**
	 * JPEG bytes (quality 80) of the picture at path, upright per its EXIF orientation and scaled
	 * down so its longest side is at most 1280px. Null when the file cannot be decoded.
	 */
	public static byte[] getCompressedImage(String path) {
		Bitmap bitmap = GSImageHelper.decodeBitmapWithRotation(path);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = (float) MAX_SIDE / Math.max(w, h);
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
