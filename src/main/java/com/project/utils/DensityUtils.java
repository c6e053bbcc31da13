package com.project.utils;

import android.content.Context;

/**
 * 屏幕尺寸和 dp/px 换算
 */
public class DensityUtils {

	public static int deviceWidthPX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int deviceHeightPX(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp to px, rounded to the nearest pixel. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
