/*
 * Draws the parent's round picture first, then strokes a gray ring over its edge; the ring paint
 * is set up once in the constructor and reused on every draw.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Round avatar with a light gray ring around the picture.
 */
public class CircleImageViewWithGray extends CircleImageView {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float ringWidth;

	public CircleImageViewWithGray(Context context) {
		this(context, null);
	}

	public CircleImageViewWithGray(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 2 dp ring, drawn over the picture's edge.
		ringWidth = 2 * context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
		ringPaint.setColor(Color.parseColor("#DDDDDD"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the ring inside the circle: a radius of 50 with a 4px
		// ring (2 dp at density 2) is stroked at 48.
		float radius = getCircleRadius() - ringWidth / 2f;
		if (radius > 0) {
			canvas.drawCircle(getCircleCenterX(), getCircleCenterY(), radius, ringPaint);
		}
	}
}
