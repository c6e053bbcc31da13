package com.telteza.app.desginview.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child (e.g. a ScrollView). When the child is already at its top and is
 * pulled further down (header bounce), or at its bottom and pushed further up (footer bounce),
 * the child follows the finger at half speed and springs back when released. Both bounces are off
 * until switched on.
 */
public class BounceScroller extends FrameLayout {

	private static final long BACK_DURATION = 300;

	private boolean headerBounce;
	private boolean footerBounce;
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean bouncing;

	public BounceScroller(Context context) {
		this(context, null);
	}

	public BounceScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void ifHeaderBounce(boolean bounce) {
		this.headerBounce = bounce;
	}

	public void ifFooterBounce(boolean bounce) {
		this.footerBounce = bounce;
	}

	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = getContent();
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				bouncing = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (Math.abs(dy) > touchSlop) {
					boolean pullDown = dy > 0 && headerBounce && !content.canScrollVertically(-1);
					boolean pushUp = dy < 0 && footerBounce && !content.canScrollVertically(1);
					if (pullDown || pushUp) {
						bouncing = true;
						lastY = ev.getY();
					}
				}
				break;
		}
		return bouncing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getContent();
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch; start tracking from here.
				downY = lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float step = (ev.getY() - lastY) / 2f;
				lastY = ev.getY();
				float translation = content.getTranslationY() + step;
				// Never past the resting position in the direction that is not allowed.
				if (!headerBounce) {
					translation = Math.min(translation, 0);
				}
				if (!footerBounce) {
					translation = Math.max(translation, 0);
				}
				content.setTranslationY(translation);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				bouncing = false;
				content.animate().translationY(0).setDuration(BACK_DURATION).start();
				return true;
		}
		return true;
	}
}
