package com.telteza.app.desginview;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener and drops clicks that come within limitTime ms of the last click let
 * through. The last click time is shared by all instances, so a quick tap on a second limited
 * button is dropped too.
 */
public class GlobalLimitClickOnClickListener implements View.OnClickListener {

	/** Far in the past, so the very first click always passes. */
	private static long lastClickTime = Long.MIN_VALUE / 2;

	private final View.OnClickListener listener;
	private final long limitTime;

	public GlobalLimitClickOnClickListener(View.OnClickListener listener, long limitTime) {
		this.listener = listener;
		this.limitTime = limitTime;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < limitTime) {
			return;
		}
		lastClickTime = now;
		listener.onClick(v);
	}
}
