package com.telteza.app.desginview.yixia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cell that draws the slots of a {@link MHomeLabelGroups}: each slot shows one of its images,
 * centred at its x/y, scaled and rotated as the slot says. Every {@link #updateImages()} is one
 * animation frame: each slot moves on to its next image (wrapping round) and the cell redraws.
 * Images are fetched with ImageLoader and drawn once they have arrived.
 */
public class CVMsgCellImages extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private MHomeLabelGroups groups;
	/** Number of updateImages calls since the data was set; -1 before the first. */
	private int frame = -1;

	public CVMsgCellImages(Context context) {
		super(context);
	}

	public CVMsgCellImages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the slots and starts them over; nothing shows until the first updateImages.
	 */
	public void setImagesData(MHomeLabelGroups groups) {
		this.groups = groups;
		this.frame = -1;
		invalidate();
	}

	/**
	 * Next animation frame: every slot shows its next image.
	 */
	public void updateImages() {
		if (groups == null || groups.getLabels() == null) {
			return;
		}
		frame++;
		for (MHomeLabels label : groups.getLabels()) {
			String url = currentImage(label);
			if (url != null && !bitmaps.containsKey(url)) {
				bitmaps.put(url, null);
				ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						bitmaps.put(imageUri, loadedImage);
						invalidate();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						bitmaps.remove(imageUri);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						bitmaps.remove(imageUri);
					}
				});
			}
		}
		invalidate();
	}

	private String currentImage(MHomeLabels label) {
		ArrayList<String> images = label.getImages();
		if (frame < 0 || images == null || images.isEmpty()) {
			return null;
		}
		return images.get(frame % images.size());
	}

	private static float toFloat(String value, float defaultValue) {
		try {
			return value == null ? defaultValue : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (groups == null || groups.getLabels() == null) {
			return;
		}
		int side = Math.min(getWidth(), getHeight());
		for (MHomeLabels label : groups.getLabels()) {
			String url = currentImage(label);
			Bitmap bitmap = url == null ? null : bitmaps.get(url);
			if (bitmap == null || bitmap.isRecycled()) {
				continue;
			}
			float size = side * toFloat(label.getScale(), 1f);
			float scale = size / Math.max(bitmap.getWidth(), bitmap.getHeight());
			float cx = getWidth() * toFloat(label.getX(), 0.5f);
			float cy = getHeight() * toFloat(label.getY(), 0.5f);
			matrix.reset();
			matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
			matrix.postScale(scale, scale);
			matrix.postRotate(toFloat(label.getRotation(), 0f));
			matrix.postTranslate(cx, cy);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
}
