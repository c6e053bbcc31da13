package com.telteza.app.desginview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.project.customview.CameraGridLineView;

/**
 * Rule-of-thirds grid over the camera preview, for use in layouts. The lines are drawn by a
 * {@link CameraGridLineView} that fills this view.
 */
public class CameraGrid extends FrameLayout {

	public CameraGrid(Context context) {
		this(context, null);
	}

	public CameraGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new CameraGridLineView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
