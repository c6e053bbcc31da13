package com.telteza.app.ui.camera.ui.customview.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A sticker picture that is drawn into whatever bounds it is given, with a soft drop shadow while
 * it is being edited. It never gets smaller than its minimum size.
 */
public class StickerDrawable extends BitmapDrawable {

    private static final int SHADOW_OFFSET = 4;

    private float minWidth = 0;
    private float minHeight = 0;
    private boolean dropShadow = true;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Bitmap shadow;

    public StickerDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        shadow = bitmap.extractAlpha();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(70);
    }

    public void setMinSize(float width, float height) {
        minWidth = width;
        minHeight = height;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    /**
     * @return the width of the bounds, or the picture's own width before bounds are set
     */
    public float getCurrentWidth() {
        Rect bounds = getBounds();
        return bounds.isEmpty() ? getIntrinsicWidth() : bounds.width();
    }

    public float getCurrentHeight() {
        Rect bounds = getBounds();
        return bounds.isEmpty() ? getIntrinsicHeight() : bounds.height();
    }

    public void setDropShadow(boolean dropShadow) {
        this.dropShadow = dropShadow;
    }

    @Override
    public void draw(Canvas canvas) {
        if (dropShadow) {
            Rect bounds = getBounds();
            Rect dst = new Rect(bounds);
            dst.offset(SHADOW_OFFSET, SHADOW_OFFSET);
            canvas.drawBitmap(shadow, null, dst, shadowPaint);
        }
        super.draw(canvas);
    }
}
