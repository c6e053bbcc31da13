package com.project.customview.tagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telteza.app.entity.Tag;

/**
 * A label pinned on a photo: a white dot with the tag text in a dark rounded box beside it. The
 * view sizes and places itself in its FrameLayout parent: marginTop/marginLeft are its top-left
 * corner in the parent, so {@link #getX()}/{@link #getY()} give the same values back once laid
 * out. With pos 1 the dot is at the right end of the text, with any other pos at the left end.
 * <p>
 * In edit mode ({@link #setLongClickEnable(boolean)}) a touch on the tag selects it without
 * consuming the event, so the parent's own touch handling sees the whole gesture and drags the
 * selected tag with {@link #move(float, float)}. Holding the finger still for 500 ms asks the
 * {@link onLongClickTag} listener to replace the tag with one facing the other way, the dot kept
 * in place.
 */
public class TagView extends View {

	/**
	 * Asks for this tag to be replaced by one built from the given values (the flipped direction).
	 */
	public interface onLongClickTag {
		void onLongClickTag(TagView tview, float marginTop, float marginLeft, Tag tag, int type, int pos);
	}

	private static final long LONG_CLICK_TIME = 500;

	private final Tag mTag;
	private final int mType;
	private final int mPos;
	private final String mText;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF boxRect = new RectF();

	private final float dotRadius;
	private final float haloRadius;
	private final float gap;
	private final float boxPaddingH;
	private final float boxHeight;
	private final int tagWidth;
	private final int tagHeight;

	private boolean longClickEnable;
	private onLongClickTag mOnLongClickTag;
	/** Where the finger went down, relative to this view; keeps the grab point during a drag. */
	private float grabX;
	private float grabY;

	private final Runnable longClickRunnable = new Runnable() {
		@Override
		public void run() {
			if (mOnLongClickTag != null && isSelected()) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
				// Same dot position after the flip: the dot moves from one end of the view to the
				// other, so the view shifts by its width less one halo.
				float shift = tagWidth - 2 * haloRadius;
				float newLeft = mPos == 1 ? lp.leftMargin + shift : lp.leftMargin - shift;
				mOnLongClickTag.onLongClickTag(TagView.this, lp.topMargin, newLeft, mTag, mType, mPos == 1 ? -1 : 1);
			}
		}
	};

	/**
	 * @param marginTop  top edge in the parent, px
	 * @param marginLeft left edge in the parent, px
	 * @param tag        its pic is the text shown, its tagColor (hex, "#" optional) the text colour
	 * @param type       kept for {@link #getType()}
	 * @param pos        1: dot at the right end; otherwise at the left end
	 */
	public TagView(Context context, float marginTop, float marginLeft, Tag tag, int type, int pos) {
		super(context);
		mTag = tag;
		mType = type;
		mPos = pos;
		mText = tag.getPic() == null ? "" : tag.getPic();

		float density = context.getResources().getDisplayMetrics().density;
		dotRadius = 4 * density;
		haloRadius = 8 * density;
		gap = 4 * density;
		boxPaddingH = 8 * density;
		boxHeight = 24 * density;

		dotPaint.setColor(Color.WHITE);
		haloPaint.setColor(Color.argb(0x66, 0x00, 0x00, 0x00));
		boxPaint.setColor(Color.argb(0x99, 0x00, 0x00, 0x00));
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		textPaint.setColor(parseColor(tag.getTagColor()));

		tagWidth = (int) Math.ceil(haloRadius * 2 + gap + boxPaddingH * 2 + textPaint.measureText(mText));
		tagHeight = (int) Math.ceil(Math.max(haloRadius * 2, boxHeight));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) marginTop;
		lp.leftMargin = (int) marginLeft;
		setLayoutParams(lp);
	}

	/**
	 * Marks whose kind is a name (PicMarkList.getMarkType(), e.g. "mood") are pins; every kind is
	 * drawn the same way, so they are kept as type 1.
	 */
	public TagView(Context context, float marginTop, float marginLeft, Tag tag, String markType, int pos) {
		this(context, marginTop, marginLeft, tag, 1, pos);
	}

	private static int parseColor(String color) {
		if (TextUtils.isEmpty(color)) {
			return Color.WHITE;
		}
		try {
			return Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (IllegalArgumentException e) {
			return Color.WHITE;
		}
	}

	public void setLongClickEnable(boolean enable) {
		this.longClickEnable = enable;
	}

	public void setOnLongClickTag(onLongClickTag listener) {
		this.mOnLongClickTag = listener;
	}

	/**
	 * Cancels a pending long click (the finger moved or was lifted in time).
	 */
	public void removeLongClickCallBack() {
		removeCallbacks(longClickRunnable);
	}

	/**
	 * Moves the tag so the point where it was grabbed follows the finger at (x, y) in the
	 * parent, keeping the whole tag inside the parent.
	 */
	public void move(float x, float y) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		int left = (int) (x - grabX);
		int top = (int) (y - grabY);
		View parent = (View) getParent();
		if (parent != null) {
			left = Math.max(0, Math.min(left, parent.getWidth() - tagWidth));
			top = Math.max(0, Math.min(top, parent.getHeight() - tagHeight));
		}
		lp.leftMargin = left;
		lp.topMargin = top;
		setLayoutParams(lp);
	}

	public int getType() {
		return mType;
	}

	public int getPos() {
		return mPos;
	}

	public Tag getmTag() {
		return mTag;
	}

	public String getTextContent() {
		return mText;
	}

	public int getTagWidth() {
		return tagWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (longClickEnable && event.getAction() == MotionEvent.ACTION_DOWN) {
			grabX = event.getX();
			grabY = event.getY();
			setSelected(true);
			removeCallbacks(longClickRunnable);
			postDelayed(longClickRunnable, LONG_CLICK_TIME);
		}
		// Not consumed: the parent handles the gesture and moves the selected tag.
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(longClickRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always full size, even near the parent's edge.
		setMeasuredDimension(tagWidth, tagHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = tagHeight / 2f;
		float dotX;
		if (mPos == 1) {
			dotX = tagWidth - haloRadius;
			boxRect.set(0, cy - boxHeight / 2f, tagWidth - haloRadius * 2 - gap, cy + boxHeight / 2f);
		} else {
			dotX = haloRadius;
			boxRect.set(haloRadius * 2 + gap, cy - boxHeight / 2f, tagWidth, cy + boxHeight / 2f);
		}
		canvas.drawCircle(dotX, cy, haloRadius, haloPaint);
		canvas.drawCircle(dotX, cy, dotRadius, dotPaint);
		float corner = boxHeight / 2f;
		canvas.drawRoundRect(boxRect, corner, corner, boxPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		canvas.drawText(mText, boxRect.left + boxPaddingH, cy - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
