package com.project.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a scrolling parent: it measures all of its rows and is as tall as its
 * content, so it never scrolls by itself.
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
