/*
 * Draws two horizontal and two vertical white 1-px lines that split the view into a 3×3 grid,
 * recomputed from the current size on every draw.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CameraGridLineView extends View {

	private Paint paint = new Paint();

	public CameraGridLineView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Integer division places the lines; e.g. on 1080×1440 the horizontal lines fall at y=480
		// and 960 and the vertical ones at x=360 and 720.
		int width = getWidth();
		int height = getHeight();
		// 九宫格线
		canvas.drawLine(0, height / 3, width, height / 3, paint);
		canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, paint);
		canvas.drawLine(width / 3, 0, width / 3, height, paint);
		canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, paint);

	}

}
