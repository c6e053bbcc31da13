/*
 * Stand-in for com.imagezoom.ImageViewTouch (sephiroth74's ImageViewZoom, in the package and with
 * the single-tap callback of the app's copy). Only the members the app calls: an ImageView that fits
 * its picture into the view, zooms by pinching, pans when zoomed and reports confirmed single taps
 * with their position.
 */
package com.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed(float x, float y);
    }

    static final float MAX_SCALE = 4f;

    /** Fits the picture into the view. */
    protected Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and pan on top of mBaseMatrix. */
    protected Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnImageViewTouchSingleTapListener mSingleTapListener;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        // Only taps and one-finger drags are handled here, so double-tap zoom and fling scrolling,
        // both of which the library's ImageViewTouch provides, do nothing in this stub.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTapConfirmed(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e2.getPointerCount() > 1 || getScale() <= 1f) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                center();
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float delta = target / getScale();
                mSuppMatrix.postScale(delta, delta, detector.getFocusX(), detector.getFocusY());
                center();
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mSuppMatrix == null) {
            // Called from ImageView's constructor (android:src) before the fields are set.
            return;
        }
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getContext().getResources().getDrawable(resId));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    /**
     * @return the matrix that maps picture coordinates to view coordinates (fit plus zoom and pan)
     */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(mSuppMatrix);
    }

    /**
     * @return the picture's bounds in view coordinates, or null without a picture
     */
    public RectF getBitmapRect() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * @return the user's zoom, 1 when the picture just fits
     */
    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        final Drawable drawable = getDrawable();
        final float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            final float w = drawable.getIntrinsicWidth();
            final float h = drawable.getIntrinsicHeight();
            final float scale = Math.min(viewWidth / w, viewHeight / h);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Keeps a zoomed picture covering the view (or centred where it is smaller than the view).
     */
    private void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        final float width = getWidth(), height = getHeight();
        float dx = 0, dy = 0;
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }
}
