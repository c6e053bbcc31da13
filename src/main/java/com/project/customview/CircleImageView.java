/*
 * Draws the view's drawable as a round, centre-cropped picture. onDraw first turns the drawable
 * into a bitmap with getBitmap, then takes the radius and centre from the area inside the padding.
 * It builds a BitmapShader whose matrix scales and centres that bitmap, and paints a single circle
 * with it. super.onDraw is never called, so ImageView's own drawing does not happen.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is centre-cropped into the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Radius of the drawn circle: half the shorter side inside the padding.
	 */
	protected float getCircleRadius() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(w, h) / 2f;
	}

	protected float getCircleCenterX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	protected float getCircleCenterY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		float radius = getCircleRadius();
		// Nothing is drawn before layout, when the size is zero, or when the padding leaves no
		// room, so the radius is 0 or less.
		if (bitmap == null || radius <= 0) {
			return;
		}
		float cx = getCircleCenterX();
		float cy = getCircleCenterY();
		// Centre crop: the shorter bitmap side fills the circle's diameter.
		float diameter = radius * 2;
		// Example: a 200x100 bitmap in a circle of radius 50 gets scale 100/100 = 1, so its extra
		// width reaches past the circle and is cut off.
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		// Translating after scaling centres the scaled bitmap on the circle; in the example the
		// offset is (cx - 100, cy - 50).
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is used directly; no copy is made.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Colour drawables have no intrinsic size; draw them at the view's size.
		if (w <= 0 || h <= 0) {
			w = Math.max(getWidth(), 1);
			h = Math.max(getHeight(), 1);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
