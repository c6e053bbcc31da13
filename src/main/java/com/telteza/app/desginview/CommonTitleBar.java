/*
 * Builds its three children in code, so it needs no layout file: a square back image on the left,
 * a single-line title centred in the bar, and a right text button that starts GONE. Callers fill
 * it in afterwards through the setters, which only pass text or click listeners on to those
 * children.
 */
package com.telteza.app.desginview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telteza.app.R;

/**
 * Screen title bar: a back arrow on the left, the title in the middle and a text button on the
 * right, which stays hidden until it is given a text.
 */
public class CommonTitleBar extends RelativeLayout {

	private ImageView leftBtn;
	private TextView titleTxt;
	private TextView rightTxtBtn;

	public CommonTitleBar(Context context) {
		this(context, null);
	}

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background from the layout XML is kept; only a bar without one is painted white.
		if (getBackground() == null) {
			setBackgroundResource(R.color.white);
		}
		// 48dp in pixels is used both as the back image's width and height and as the right
		// button's height, so each gets a touch area as tall as the bar.
		int barHeight = dp(48);

		leftBtn = new ImageView(context);
		leftBtn.setImageResource(R.drawable.fanhuijian);
		leftBtn.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams leftLp = new LayoutParams(barHeight, barHeight);
		leftLp.addRule(ALIGN_PARENT_LEFT);
		leftLp.addRule(CENTER_VERTICAL);
		addView(leftBtn, leftLp);

		titleTxt = new TextView(context);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTxt.setTextColor(getResources().getColor(R.color.zt_my_txt_colo1));
		titleTxt.setSingleLine(true);
		titleTxt.setGravity(Gravity.CENTER);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(CENTER_IN_PARENT);
		addView(titleTxt, titleLp);

		rightTxtBtn = new TextView(context);
		rightTxtBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTxtBtn.setTextColor(getResources().getColor(R.color.app_base_color));
		rightTxtBtn.setGravity(Gravity.CENTER);
		rightTxtBtn.setPadding(dp(12), 0, dp(12), 0);
		// GONE, so it takes no space until setRightTxtBtn shows it.
		rightTxtBtn.setVisibility(View.GONE);
		LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
		rightLp.addRule(ALIGN_PARENT_RIGHT);
		rightLp.addRule(CENTER_VERTICAL);
		addView(rightTxtBtn, rightLp);
	}

	private int dp(int value) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 12dp at density 2.625 is
		// 31.5, plus 0.5 gives 32.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitleTxt(String title) {
		titleTxt.setText(title);
	}

	public void setLeftBtnOnclickListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	/**
	 * Shows the right-hand button with this text.
	 */
	public void setRightTxtBtn(String text) {
		// Setting the text alone would not be enough, because the view starts GONE.
		rightTxtBtn.setText(text);
		rightTxtBtn.setVisibility(View.VISIBLE);
	}

	public void setRightBtnOnclickListener(View.OnClickListener listener) {
		rightTxtBtn.setOnClickListener(listener);
	}
}
