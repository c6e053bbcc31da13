/*
 * Paints a white veil over the whole view and, once touched while scaling is allowed, erases a
 * circle from it at the last single-finger point. A ScaleGestureDetector changes the circle's
 * radius during a pinch. Each change to the centre, the radius or canScale calls invalidate so
 * that onDraw repaints the veil and the hole.
 */
package com.telteza.app.ui.camera.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A white veil laid over the photo. While it can scale, it leaves a clear circle under the finger,
 * which the finger moves and a pinch resizes; otherwise it is a plain veil (used as a flash).
 */
public class FingerTransparentView extends View {

    /**
     * This is the smallest radius a pinch can shrink the circle to.
     */
    private static final float MIN_RADIUS = 40f;

    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * With CLEAR, this paint erases the pixels it covers to transparent instead of painting colour
     * onto them.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private boolean canScale = true;
    /**
     * A centre of -1 means the view has not been touched yet, so onDraw leaves the veil without a
     * hole.
     */
    private float centerX = -1;
    private float centerY = -1;
    private float radius = 150f;

    public FingerTransparentView(Context context) {
        this(context, null);
    }

    public FingerTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The software layer gives the view its own bitmap, so the CLEAR circle erases only the
        // veil and the content beneath shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        veilPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the radius by the pinch factor and clamps it between MIN_RADIUS and the
                // larger side of the view. For example, 150 × 1.2 gives 180. A factor of 0.2 gives
                // 30, which is raised to 40.
                radius = Math.max(MIN_RADIUS, Math.min(radius * detector.getScaleFactor(),
                        Math.max(getWidth(), getHeight())));
                invalidate();
                return true;
            }
        });
    }

    /**
     * false turns the clear circle and the touch handling off.
     */
    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), veilPaint);
        // The circle is drawn only after a first touch has set the centre, and only while scaling
        // is on.
        if (canScale && centerX >= 0) {
            canvas.drawCircle(centerX, centerY, radius, clearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScale) {
            // Returning false here lets touches reach the views below.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // The centre follows only one finger outside a pinch. During a pinch the circle keeps its
        // centre and only its size changes.
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            centerX = event.getX();
            centerY = event.getY();
            invalidate();
        }
        return true;
    }
}
