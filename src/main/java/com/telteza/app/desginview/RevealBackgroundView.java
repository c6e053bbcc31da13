package com.telteza.app.desginview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Background that opens as a growing circle of the fill colour, from a point (e.g. the button
 * that opened the screen) until it covers the whole view. The listener hears
 * {@link #STATE_FILL_STARTED} when the circle starts and {@link #STATE_FINISHED} when the view is
 * filled.
 */
public class RevealBackgroundView extends View {

	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_FILL_STARTED = 1;
	public static final int STATE_FINISHED = 2;

	private static final int FILL_TIME = 400;

	public interface OnStateChangeListener {
		void onStateChange(int state);
	}

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int state = STATE_NOT_STARTED;
	private int currentRadius;
	private int startLocationX;
	private int startLocationY;
	private ObjectAnimator revealAnimator;
	private OnStateChangeListener onStateChangeListener;

	public RevealBackgroundView(Context context) {
		this(context, null);
	}

	public RevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public void setFillPaintColor(int color) {
		fillPaint.setColor(color);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.onStateChangeListener = listener;
	}

	/**
	 * Starts the circle at a point on the screen ({x, y} as from getLocationOnScreen). Without a
	 * point it starts at the view's centre.
	 */
	public void startFromLocation(int[] tapLocationOnScreen) {
		if (tapLocationOnScreen != null) {
			int[] own = new int[2];
			getLocationOnScreen(own);
			startLocationX = tapLocationOnScreen[0] - own[0];
			startLocationY = tapLocationOnScreen[1] - own[1];
		} else {
			startLocationX = getWidth() / 2;
			startLocationY = getHeight() / 2;
		}
		changeState(STATE_FILL_STARTED);
		// Large enough to cover the farthest corner from any start point.
		int maxRadius = (int) Math.hypot(getWidth(), getHeight());
		revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, maxRadius).setDuration(FILL_TIME);
		revealAnimator.setInterpolator(new AccelerateInterpolator());
		revealAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				changeState(STATE_FINISHED);
			}
		});
		revealAnimator.start();
	}

	/**
	 * Shows the filled view at once, without the circle.
	 */
	public void setToFinishedFrame() {
		changeState(STATE_FINISHED);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == STATE_FINISHED) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		} else if (state == STATE_FILL_STARTED) {
			canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
		}
	}

	private void changeState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		if (onStateChangeListener != null) {
			onStateChangeListener.onStateChange(state);
		}
	}

	/**
	 * Animated by the reveal animator through its "currentRadius" property.
	 */
	public void setCurrentRadius(int radius) {
		this.currentRadius = radius;
		invalidate();
	}
}
