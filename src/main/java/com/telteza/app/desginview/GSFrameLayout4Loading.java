package com.telteza.app.desginview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telteza.app.R;

/**
 * Frame around a screen's content that can cover it with a loading view (a spinner on the
 * background colour) until the first data has arrived.
 */
public class GSFrameLayout4Loading extends FrameLayout {

	private FrameLayout loadingView;

	public GSFrameLayout4Loading(Context context) {
		super(context);
	}

	public GSFrameLayout4Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Covers the content with the loading view. It takes the touches, so the content cannot be
	 * used while it shows.
	 */
	public void showLoadingView() {
		if (loadingView == null) {
			loadingView = new FrameLayout(getContext());
			loadingView.setBackgroundResource(R.color.white);
			loadingView.setClickable(true);
			ProgressBar progressBar = new ProgressBar(getContext());
			loadingView.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		if (loadingView.getParent() == null) {
			addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		loadingView.bringToFront();
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
