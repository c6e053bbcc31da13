/*
 * Draws a progress ring sized to the view's shorter side: a faint full track, a white round-capped
 * arc for the current percentage, and the percentage text centred. setProgress clamps and stores
 * the value, and invalidate makes onDraw repaint from it. The paints and the oval are built once
 * and reused, so drawing creates no new paints.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Image download progress: a ring that fills clockwise from the top, with the percentage in the
 * middle. setProgress takes 0..100.
 */
public class LoadingCircleView extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokeWidth;
	private int progress;

	public LoadingCircleView(Context context) {
		this(context, null);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		strokeWidth = 3 * density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param progress percentage; values outside 0..100 are clamped
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Insetting by a whole stroke keeps the half-stroke outside the path and the round caps in
		// bounds: a 100x60 view at density 2 gives 30 - 6 = 24.
		float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
		if (radius <= 0) {
			return;
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, trackPaint);
		// An angle of -90 starts the arc at twelve o'clock; 25% sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
		// cy.
		canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
