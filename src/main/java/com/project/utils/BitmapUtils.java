package com.project.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 与字节数组的转换(分享缩略图、上传合成图)
 */
public class BitmapUtils {

	/** WeChat rejects thumbnails of 32KB or more. */
	private static final int MAX_THUMB_BYTES = 32 * 1024;

	/**
	 * JPEG bytes of the bitmap for a share thumbnail: the quality is lowered step by step until
	 * the data is under 32KB. needRecycle recycles the bitmap afterwards.
	 */
	public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() >= MAX_THUMB_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * Scales the bitmap to fit in size x size pixels (keeping its aspect ratio), then as
	 * getBitmapBytes(Bitmap, boolean). needRecycle recycles the source bitmap.
	 */
	public static byte[] getBitmapBytes(int size, Bitmap bitmap, boolean needRecycle) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = Math.min((float) size / w, (float) size / h);
		Bitmap thumb = bitmap;
		if (scale < 1) {
			thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		byte[] data = getBitmapBytes(thumb, thumb != bitmap);
		if (needRecycle) {
			bitmap.recycle();
		}
		return data;
	}

	/** Lossless PNG bytes of the bitmap. */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Draws the view, at its current laid-out size, onto a white ARGB_8888 bitmap.
	 */
	public static Bitmap createViewBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}
}
