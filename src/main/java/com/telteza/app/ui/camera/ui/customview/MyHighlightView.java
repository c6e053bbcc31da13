package com.telteza.app.ui.camera.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.telteza.app.ui.camera.ui.customview.drawable.StickerDrawable;

/**
 * A sticker placed on an overlay: its picture, where it sits in picture coordinates (the crop
 * rectangle) and its rotation. While selected it shows a frame with a delete handle at the top
 * left and a handle at the bottom right that scales and turns it.
 */
public class MyHighlightView {

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }

    public static final int NONE = 0;
    public static final int MOVE = 1;
    public static final int GROW = 2;
    public static final int DELETE = 3;

    private static final float HANDLE_RADIUS = 24f;

    private final View mContext;
    private final StickerDrawable mContent;
    private Matrix mMatrix = new Matrix();
    private RectF mCropRect = new RectF();
    private float mRotation = 0;
    private int mPadding = 0;
    private boolean mSelected = false;
    private OnDeleteClickListener mDeleteClickListener;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandleMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyHighlightView(View context, StickerDrawable content) {
        mContext = context;
        mContent = content;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2);
        mFramePaint.setColor(Color.WHITE);
        mHandlePaint.setColor(Color.WHITE);
        mHandleMarkPaint.setColor(Color.parseColor("#fd4b76"));
        mHandleMarkPaint.setStrokeWidth(4);
    }

    /**
     * @param imageMatrix picture-to-view matrix of the overlay
     * @param imageRect   the overlay's bounds
     * @param cropRect    where the sticker sits, in picture coordinates
     */
    public void setup(Context context, Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        mMatrix = new Matrix(imageMatrix);
        mCropRect = new RectF(cropRect);
        mRotation = 0;
    }

    public void setPadding(int padding) {
        mPadding = padding;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mDeleteClickListener = listener;
    }

    public void onDeleteClick() {
        if (mDeleteClickListener != null) {
            mDeleteClickListener.onDeleteClick();
        }
    }

    public Drawable getContent() {
        return mContent;
    }

    /**
     * @return where the sticker sits, in picture coordinates, before rotation
     */
    public RectF getCropRectF() {
        return mCropRect;
    }

    /**
     * @return the sticker's rotation about the centre of its crop rectangle
     */
    public Matrix getCropRotationMatrix() {
        Matrix m = new Matrix();
        m.postRotate(mRotation, mCropRect.centerX(), mCropRect.centerY());
        return m;
    }

    public void setMatrix(Matrix imageMatrix) {
        mMatrix = new Matrix(imageMatrix);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * @return the sticker's rectangle in view coordinates, before rotation, padding included
     */
    public RectF getDrawRect() {
        RectF r = new RectF(mCropRect);
        mMatrix.mapRect(r);
        r.inset(-mPadding, -mPadding);
        return r;
    }

    public void draw(Canvas canvas) {
        RectF draw = getDrawRect();
        int saveCount = canvas.save();
        canvas.rotate(mRotation, draw.centerX(), draw.centerY());
        RectF content = new RectF(draw);
        content.inset(mPadding, mPadding);
        mContent.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
        mContent.draw(canvas);
        if (mSelected) {
            canvas.drawRect(draw, mFramePaint);
            canvas.drawCircle(draw.left, draw.top, HANDLE_RADIUS, mHandlePaint);
            float d = HANDLE_RADIUS / 2;
            canvas.drawLine(draw.left - d, draw.top - d, draw.left + d, draw.top + d, mHandleMarkPaint);
            canvas.drawLine(draw.left - d, draw.top + d, draw.left + d, draw.top - d, mHandleMarkPaint);
            canvas.drawCircle(draw.right, draw.bottom, HANDLE_RADIUS, mHandlePaint);
            canvas.drawCircle(draw.right, draw.bottom, d, mHandleMarkPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * @return what a touch at (x, y) in view coordinates would act on: DELETE or GROW (handles,
     * only while selected), MOVE (the sticker) or NONE
     */
    public int getHit(float x, float y) {
        RectF draw = getDrawRect();
        float[] p = {x, y};
        Matrix unrotate = new Matrix();
        unrotate.postRotate(-mRotation, draw.centerX(), draw.centerY());
        unrotate.mapPoints(p);
        float slop = HANDLE_RADIUS * 1.5f;
        if (mSelected) {
            if (Math.hypot(p[0] - draw.left, p[1] - draw.top) <= slop) {
                return DELETE;
            }
            if (Math.hypot(p[0] - draw.right, p[1] - draw.bottom) <= slop) {
                return GROW;
            }
        }
        return draw.contains(p[0], p[1]) ? MOVE : NONE;
    }

    /**
     * Moves (MOVE) the sticker by dx, dy, or (GROW) scales and turns it so that its bottom-right
     * handle follows the finger at (x, y); all in view coordinates.
     */
    public void onMouseMove(int mode, float x, float y, float dx, float dy) {
        float[] values = new float[9];
        mMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
        if (mode == MOVE) {
            mCropRect.offset(dx / scale, dy / scale);
        } else if (mode == GROW) {
            RectF draw = getDrawRect();
            float cx = draw.centerX();
            float cy = draw.centerY();
            double oldDistance = Math.hypot(draw.right - cx, draw.bottom - cy);
            double newDistance = Math.hypot(x - cx, y - cy);
            float ratio = oldDistance == 0 ? 1 : (float) (newDistance / oldDistance);
            float halfWidth = mCropRect.width() / 2 * ratio;
            float halfHeight = mCropRect.height() / 2 * ratio;
            if (halfWidth * 2 * scale >= mContent.getMinWidth() && halfHeight * 2 * scale >= mContent.getMinHeight()) {
                float ccx = mCropRect.centerX();
                float ccy = mCropRect.centerY();
                mCropRect.set(ccx - halfWidth, ccy - halfHeight, ccx + halfWidth, ccy + halfHeight);
            }
            double handleAngle = Math.toDegrees(Math.atan2(draw.bottom - cy, draw.right - cx));
            double fingerAngle = Math.toDegrees(Math.atan2(y - cy, x - cx));
            mRotation = (float) (fingerAngle - handleAngle);
        }
        mContext.invalidate();
    }
}
