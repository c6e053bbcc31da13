/*
 * Draws one dot for each page of a bound ViewPager: a filled dot for the current page and an
 * outlined dot for the others. setViewPager makes this view the pager's page-change listener, so
 * onPageSelected keeps mCurrentPage in step and redraws. A listener set with
 * setOnPageChangeListener gets every pager event passed on to it. The dot count is read from the
 * pager's adapter at measure and draw time, so notifyDataSetChanged must be called after the page
 * count changes.
 */
package com.telteza.app.ui.account.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器: 每页一个圆点, 当前页的圆点填满, 其余只画圆圈
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int FILL_COLOR = 0xFFE8505B;
    private static final int STROKE_COLOR = 0xFFBDBDBD;

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp in pixels, e.g. 8 px at density 2. It also sets the stroke width and the
     * spacing between dots.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(mRadius / 3);
        mPaintPage.setColor(STROKE_COLOR);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(FILL_COLOR);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so its listener is not set a second time.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // The earlier pager stops reporting to this view. It holds a single listener set this
            // way, so that slot is cleared.
            mViewPager.setOnPageChangeListener(null);
        }
        // The dot count comes from the adapter, so a pager without one is refused.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setViewPager first reads the pager's current page; setCurrentItem then moves both the
        // pager and the dot to initialPosition.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // The dot moves at once rather than waiting for the pager's callback.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Zero when no pager or adapter is bound, which makes onDraw draw nothing.
     */
    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the parent fixes the width, the width is the padding plus count dots of 2r with r
        // gaps between them, plus 1 px against truncation. For example, 3 pages at r = 8 px with
        // no padding give 48 + 16 + 1 = 65 px.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int count = pageCount();
            width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The height is one diameter plus the padding plus 1, e.g. 17 px at r = 8 px.
            height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are 3r apart, which is one diameter plus an r gap, as in onMeasure. The row
        // is centred on the full width. For example, width 65, 3 dots and r = 8 give a spacing of
        // 24 and a first centre at (65 − 48) / 2 = 8.5, so the centres are 8.5, 32.5 and 56.5.
        float spacing = 3 * mRadius;
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        // This is the vertical middle of the area between the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }
}
