package com.telteza.app.desginview.BitmapMeshView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Shows a bitmap (fitted into the view) and plays a "genie" animation on it with a warped mesh:
 * the picture is sucked into the bottom-left corner of the view, where the album list shows the
 * newest photo, bottom rows first. Afterwards the view hides itself. Played in reverse, the
 * picture comes out of that corner and stays shown.
 */
public class BitmapMeshView extends View {

	private static final int MESH_WIDTH = 20;
	private static final int MESH_HEIGHT = 20;
	private static final int COUNT = (MESH_WIDTH + 1) * (MESH_HEIGHT + 1);
	private static final long DURATION = 600;

	private final float[] verts = new float[COUNT * 2];
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap bitmap;
	/** 0: picture in place, 1: fully inside the corner. */
	private float progress;
	private ValueAnimator animator;

	public BitmapMeshView(Context context) {
		super(context);
	}

	public BitmapMeshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		progress = 0;
		invalidate();
	}

	/**
	 * @param reverse false: into the corner, then the view hides; true: out of the corner
	 */
	public void startAnimation(final boolean reverse) {
		if (animator != null) {
			animator.cancel();
		}
		if (reverse) {
			setVisibility(View.VISIBLE);
		}
		animator = reverse ? ValueAnimator.ofFloat(1f, 0f) : ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!reverse) {
					setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The picture fitted and centred in the view.
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		float left = (getWidth() - w) / 2f;
		float top = (getHeight() - h) / 2f;
		float targetX = 0;
		float targetY = getHeight();

		// The vertices are in view coordinates; drawBitmapMesh spreads the bitmap evenly over
		// the grid they form.
		int index = 0;
		for (int row = 0; row <= MESH_HEIGHT; row++) {
			float fy = row / (float) MESH_HEIGHT;
			// Bottom rows leave first: row fy moves during progress (1 - fy) / 2 .. (1 - fy) / 2 + 0.5.
			float p = Math.max(0f, Math.min(1f, (progress - (1f - fy) / 2f) * 2f));
			for (int col = 0; col <= MESH_WIDTH; col++) {
				float fx = col / (float) MESH_WIDTH;
				float x = left + w * fx;
				float y = top + h * fy;
				verts[index * 2] = x + (targetX - x) * p;
				verts[index * 2 + 1] = y + (targetY - y) * p;
				index++;
			}
		}
		canvas.drawBitmapMesh(bitmap, MESH_WIDTH, MESH_HEIGHT, verts, 0, null, 0, paint);
	}
}
