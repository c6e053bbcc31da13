/*
 * The constructor builds every child in code, in this order: icon (only when commonLineIcon is
 * set), a text column with title and hint, right value, badge, arrow. The setters afterwards only
 * change the text and visibility of the kept TextViews. The icon and arrow are not kept as fields,
 * so nothing can change them after construction. All sizes pass through dp(), so the row scales
 * with screen density.
 */
package com.telteza.app.desginview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telteza.app.R;

/**
 * One row of a settings/message list: icon and title (from the layout attributes
 * commonLineIcon / commonLineTitle), a gray hint under the title, a value on the right, a red
 * badge with the unread count, and an arrow.
 */
public class CommonLine extends LinearLayout {

	/**
	 * These are kept as fields for the setters; in the code shown, the title text is set only
	 * once, from the layout attribute.
	 */
	private TextView titleTxt;
	private TextView hintTxt;
	private TextView rightTxt;
	private TextView redPoint;

	public CommonLine(Context context) {
		this(context, null);
	}

	public CommonLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// At density 2.0 this minimum is 104 pixels.
		setMinimumHeight(dp(52));
		setPadding(dp(15), dp(8), dp(15), dp(8));
		// A background given in the layout is kept; only a row without one gets white.
		if (getBackground() == null) {
			setBackgroundResource(R.color.white);
		}

		int iconRes = 0;
		CharSequence title = null;
		if (attrs != null) {
			// Both attributes are optional: a missing icon reads as 0 and adds no ImageView, and a
			// missing title reads as null and leaves the title empty. recycle must come after both
			// reads.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonLine);
			iconRes = a.getResourceId(R.styleable.CommonLine_commonLineIcon, 0);
			title = a.getText(R.styleable.CommonLine_commonLineTitle);
			a.recycle();
		}

		if (iconRes != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			LayoutParams iconLp = new LayoutParams(dp(24), dp(24));
			iconLp.rightMargin = dp(12);
			addView(icon, iconLp);
		}

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		titleTxt = new TextView(context);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleTxt.setTextColor(getResources().getColor(R.color.zt_my_txt_colo1));
		titleTxt.setText(title);
		texts.addView(titleTxt);
		hintTxt = new TextView(context);
		hintTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		hintTxt.setTextColor(getResources().getColor(R.color.gray));
		// The single line with an end ellipsis keeps a long hint from making the row taller.
		hintTxt.setSingleLine(true);
		hintTxt.setEllipsize(TextUtils.TruncateAt.END);
		// The hint stays hidden until setHintComtent gets non-empty text.
		hintTxt.setVisibility(View.GONE);
		texts.addView(hintTxt);
		// Width 0 with weight 1 makes this column take the space left after the right value, badge
		// and arrow.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightTxt = new TextView(context);
		rightTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		rightTxt.setTextColor(getResources().getColor(R.color.gray));
		addView(rightTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		redPoint = new TextView(context);
		redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		redPoint.setTextColor(getResources().getColor(R.color.white));
		redPoint.setGravity(Gravity.CENTER);
		// The minimum width equals the 16dp height, so a one-digit count shows as a circle.
		redPoint.setMinWidth(dp(16));
		redPoint.setPadding(dp(4), 0, dp(4), 0);
		GradientDrawable badge = new GradientDrawable();
		badge.setColor(getResources().getColor(R.color.holo_red_light));
		// A corner radius of half the 16dp height rounds the badge into a pill.
		badge.setCornerRadius(dp(8));
		redPoint.setBackgroundDrawable(badge);
		redPoint.setVisibility(View.GONE);
		LayoutParams redLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
		redLp.leftMargin = dp(8);
		addView(redPoint, redLp);

		TextView arrow = new TextView(context);
		arrow.setText("\u203A");
		arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		arrow.setTextColor(getResources().getColor(R.color.gray_light2));
		LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowLp.leftMargin = dp(8);
		addView(arrow, arrowLp);
	}

	private int dp(int value) {
		// Uses the same rounding as DensityUtils.dip2px: 15dp at density 1.5 gives 22.5 + 0.5 = 23
		// after truncation.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Gray line under the title; empty hides it.
	 */
	public void setHintComtent(String hint) {
		hintTxt.setText(hint);
		hintTxt.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Value shown at the right, before the arrow.
	 */
	public void setRightContent(String content) {
		rightTxt.setText(content);
	}

	/**
	 * Unread count on the red badge; 0 or less hides the badge.
	 */
	public void setRedPoint(int count) {
		// Counts above 99 are capped, so 150 shows "99+". The text is set even when the badge ends
		// up hidden.
		redPoint.setText(count > 99 ? "99+" : String.valueOf(count));
		showRedPoint(count > 0);
	}

	/**
	 * Changes only visibility, so showing the badge again displays the count set last.
	 */
	public void showRedPoint(boolean show) {
		redPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
