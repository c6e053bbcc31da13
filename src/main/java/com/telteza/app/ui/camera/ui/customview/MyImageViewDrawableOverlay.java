/*
 * Keeps a list of stickers, which onDraw paints on top of the picture, and a list of labels whose
 * touches it handles. ACTION_DOWN decides who owns the gesture: a label set beforehand through
 * setCurrentLabel, the sticker under the finger, or ImageViewTouch. Later events of that gesture
 * go to the same owner until up or cancel. Sticker matrices are synced in addHighlightView and
 * setImageMatrix so the stickers stay on the picture. mLongClickRunnable is posted at the down on
 * a label and removed when the finger moves past the slop or lifts.
 */
package com.telteza.app.ui.camera.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.imagezoom.ImageViewTouch;
import com.telteza.app.entity.ztEntity.PicMarkList;

import java.util.ArrayList;
import java.util.List;

/**
 * A zoomable image view that also carries stickers (MyHighlightView, drawn on it) and labels
 * (LabelView, views laid over it in a sibling container). A touch that starts on a label drags it;
 * a tap on a label or a sticker, and a long press on a label, are reported to the
 * OnDrawableEventListener. Other touches reach ImageViewTouch (zoom, pan, single taps).
 */
public class MyImageViewDrawableOverlay extends ImageViewTouch {

    public interface OnDrawableEventListener {
        void onMove(MyHighlightView view);

        void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus);

        void onDown(MyHighlightView view);

        void onClick(MyHighlightView view);

        void onClick(LabelView label);

        void onLongClick(LabelView label, PicMarkList picMarkList);
    }

    /**
     * The list order is the drawing order, so the last sticker added is on top. findHit searches
     * from the end of the list for that reason.
     */
    private final List<MyHighlightView> mOverlayViews = new ArrayList<MyHighlightView>();
    private final List<LabelView> mLabels = new ArrayList<LabelView>();
    private MyHighlightView mSelectedView;
    private OnDrawableEventListener mDrawableListener;

    /**
     * These fields track the gesture in progress: the sticker that took the down, its hit mode,
     * the label being handled and the touch positions.
     */
    private MyHighlightView mTouchedView;
    private int mMotionMode = MyHighlightView.NONE;
    private LabelView mCurrentLabel;
    /**
     * These are the raw screen coordinates of the down on the label. Drag offsets are measured in
     * screen pixels and do not depend on any view's own coordinates.
     */
    private float mLabelRawX, mLabelRawY;
    private float mLabelStartX, mLabelStartY;
    private boolean mLongClicked;
    private float mLastX, mLastY;
    private float mDownX, mDownY;
    private boolean mMoved;
    private float mClickX;
    private final int mTouchSlop;

    private final Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            // The long press counts only if the label is still current, has not moved and allows
            // long clicks. Setting mLongClicked stops both the drag and the tap for the rest of
            // the gesture.
            if (mCurrentLabel != null && !mMoved && mCurrentLabel.isLongClickEnable()) {
                mLongClicked = true;
                if (mDrawableListener != null) {
                    mDrawableListener.onLongClick(mCurrentLabel, mCurrentLabel.getTagInfo());
                }
            }
        }
    };

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled to the screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDrawableEventListener(OnDrawableEventListener listener) {
        mDrawableListener = listener;
    }

    // ---- stickers

    public void addHighlightView(MyHighlightView hv) {
        if (!mOverlayViews.contains(hv)) {
            // A sticker gets the current picture matrix before its first draw. Adding the same
            // sticker again only redraws the view.
            hv.setMatrix(getImageViewMatrix());
            mOverlayViews.add(hv);
        }
        invalidate();
    }

    public void removeHightlightView(MyHighlightView hv) {
        mOverlayViews.remove(hv);
        // Removing the selected sticker clears the selection without calling onFocusChange.
        if (mSelectedView == hv) {
            mSelectedView = null;
        }
        invalidate();
    }

    public void setSelectedHighlightView(MyHighlightView hv) {
        MyHighlightView old = mSelectedView;
        // Re-selecting the same sticker returns early, with no listener call and no redraw.
        if (old == hv) {
            return;
        }
        if (old != null) {
            old.setSelected(false);
        }
        if (hv != null) {
            hv.setSelected(true);
        }
        mSelectedView = hv;
        if (mDrawableListener != null) {
            // Either argument may be null: null for hv means nothing is now selected, and null for
            // old means nothing was selected.
            mDrawableListener.onFocusChange(hv, old);
        }
        invalidate();
    }

    /**
     * Takes every sticker off the overlay, leaving them in their photos' own lists.
     */
    public void clearButNotRemove() {
        // The sticker is deselected before the list is emptied, so the listener hears the focus
        // loss first.
        setSelectedHighlightView(null);
        mOverlayViews.clear();
        invalidate();
    }

    // ---- labels

    public void addLabel(LabelView label) {
        // A label only joins the touch bookkeeping here. Placing it as a view is done by
        // LabelView.addTo.
        if (!mLabels.contains(label)) {
            mLabels.add(label);
        }
    }

    public void removeLabel(LabelView label) {
        mLabels.remove(label);
        // Removing the current label ends its gesture, so later events fall through to the sticker
        // or zoom handling.
        if (mCurrentLabel == label) {
            mCurrentLabel = null;
        }
    }

    /**
     * The labels now on the overlay; the caller may clear this list.
     */
    public List<LabelView> getLabels() {
        return mLabels;
    }

    /**
     * Called when a touch starts on label, at (rawX, rawY) on the screen: the rest of that touch
     * drags, taps or long-presses the label.
     */
    public void setCurrentLabel(LabelView label, float rawX, float rawY) {
        // A label that was never added is ignored, and the touch is handled as usual.
        if (mLabels.contains(label)) {
            mCurrentLabel = label;
            mLabelRawX = rawX;
            mLabelRawY = rawY;
            // The drag starts from the dot's recorded place, which is its stored fraction times
            // the screen width.
            mLabelStartX = label.getPointX();
            mLabelStartY = label.getPointY();
        }
    }

    /**
     * @return x of the last touch-down on this view
     */
    public float getClickX() {
        return mClickX;
    }

    /**
     * Keeps the stickers on the picture when it is fitted, zoomed or panned.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // Field initializers run after the superclass constructor. If that constructor calls
        // setImageMatrix, the list is still null, and this check covers that case.
        if (mOverlayViews != null) {
            for (MyHighlightView hv : mOverlayViews) {
                hv.setMatrix(getImageViewMatrix());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stickers are drawn after the picture, in list order.
        super.onDraw(canvas);
        for (MyHighlightView hv : mOverlayViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        // Every down resets the gesture state from the previous touch.
        if (action == MotionEvent.ACTION_DOWN) {
            mClickX = x;
            mDownX = x;
            mDownY = y;
            mLastX = x;
            mLastY = y;
            mMoved = false;
            mLongClicked = false;
            mTouchedView = null;
            mMotionMode = MyHighlightView.NONE;
            // A label set before this down takes the whole gesture. Returning true keeps the later
            // events coming to this view.
            if (mCurrentLabel != null) {
                postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            }
            MyHighlightView hit = findHit(x, y);
            if (hit != null) {
                mTouchedView = hit;
                mMotionMode = hit.getHit(x, y);
                // A down on the delete handle leaves the selection unchanged.
                if (mMotionMode != MyHighlightView.DELETE) {
                    setSelectedHighlightView(hit);
                }
                if (mDrawableListener != null) {
                    mDrawableListener.onDown(hit);
                }
                return true;
            }
            // A down on empty space deselects any sticker and hands the gesture to zoom and pan.
            setSelectedHighlightView(null);
            return super.onTouchEvent(event);
        }
        if (mCurrentLabel != null) {
            return onLabelTouch(event, action);
        }
        if (mTouchedView != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Movement within the slop is ignored, so a slightly shaky tap still counts as a
                // click. Once past the slop, the gesture stays moved.
                if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && mMotionMode != MyHighlightView.DELETE) {
                    // Passes the change since the last event. For example, going from x 100 to 112
                    // gives dx 12.
                    mTouchedView.onMouseMove(mMotionMode, x, y, x - mLastX, y - mLastY);
                    if (mDrawableListener != null) {
                        mDrawableListener.onMove(mTouchedView);
                    }
                }
                mLastX = x;
                mLastY = y;
            } else if (action == MotionEvent.ACTION_UP) {
                MyHighlightView touched = mTouchedView;
                mTouchedView = null;
                // A delete happens only if the finger lifts while still on the delete handle.
                // Sliding off the handle cancels it.
                if (mMotionMode == MyHighlightView.DELETE && touched.getHit(x, y) == MyHighlightView.DELETE) {
                    touched.onDeleteClick();
                } else if (!mMoved && mDrawableListener != null) {
                    mDrawableListener.onClick(touched);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mTouchedView = null;
            }
            return true;
        }
        // A gesture that began in ImageViewTouch continues there.
        return super.onTouchEvent(event);
    }

    private boolean onLabelTouch(MotionEvent event, int action) {
        // Example: a down at raw (300, 500) and a move to (340, 480) give dx 40 and dy -20. A dot
        // that started at (200, 200) moves to (240, 180).
        float dx = event.getRawX() - mLabelRawX;
        float dy = event.getRawY() - mLabelRawY;
        if (action == MotionEvent.ACTION_MOVE) {
            if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                mMoved = true;
                removeCallbacks(mLongClickRunnable);
            }
            if (mMoved && !mLongClicked) {
                // The dot is clamped to the view's bounds, so a label cannot be dragged off the
                // picture.
                float newX = Math.max(0, Math.min(getWidth(), mLabelStartX + dx));
                float newY = Math.max(0, Math.min(getHeight(), mLabelStartY + dy));
                mCurrentLabel.updateLocation(newX, newY);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mLongClickRunnable);
            LabelView label = mCurrentLabel;
            mCurrentLabel = null;
            // A tap is reported only on ACTION_UP, with no drag and no long press, and never on
            // cancel.
            if (action == MotionEvent.ACTION_UP && !mMoved && !mLongClicked && mDrawableListener != null) {
                mDrawableListener.onClick(label);
            }
        }
        return true;
    }

    /**
     * @return the topmost sticker under (x, y), the selected one first
     */
    private MyHighlightView findHit(float x, float y) {
        // The selected sticker is tested first, so its handles, which reach outside its rectangle,
        // win over a sticker drawn above it.
        if (mSelectedView != null && mSelectedView.getHit(x, y) != MyHighlightView.NONE) {
            return mSelectedView;
        }
        for (int i = mOverlayViews.size() - 1; i >= 0; i--) {
            MyHighlightView hv = mOverlayViews.get(i);
            if (hv.getHit(x, y) != MyHighlightView.NONE) {
                return hv;
            }
        }
        return null;
    }
}
