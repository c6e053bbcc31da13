/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageView (CyberAgent's android-gpuimage) with
 * the calls of the app's copy: a plain renderer that shows the filtered picture in an ImageView
 * (fit and centred). saveToPictures writes a JPEG into the app's cache directory and reports its
 * path on the UI thread.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GPUImageView extends FrameLayout {

    private final GPUImage mGPUImage;
    private final ImageView mImageView;
    private GPUImageFilter mFilter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGPUImage = new GPUImage(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return mGPUImage;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        mGPUImage.setFilter(filter);
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void setImage(final Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
        requestRender();
    }

    public void setImage(final File file) {
        mGPUImage.setImage(file);
        requestRender();
    }

    /**
     * Draws the picture again with the filter's current settings.
     */
    public void requestRender() {
        mImageView.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
    }

    public Bitmap getBitmapWithFilterApplied() {
        return mGPUImage.getBitmapWithFilterApplied();
    }

    /**
     * @return a new mutable bitmap: bitmap with filter applied (unchanged for a null filter); the
     * view's own picture and filter are left as they are
     */
    public Bitmap getBitmapWithFilter(Bitmap bitmap, GPUImageFilter filter) {
        return (filter != null ? filter : new GPUImageFilter()).filterBitmap(bitmap);
    }

    /**
     * Saves the filtered picture as cacheDir/fileName (JPEG) on a background thread.
     */
    public void saveToPictures(final String fileName, final GPUImage.OnPictureSavedListener listener) {
        saveToPictures(fileName, listener, null);
    }

    /**
     * As saveToPictures(fileName, listener), with the waterMark bitmaps drawn over the picture in
     * list order. Each is a snapshot of a view laid over this one, so the part over the shown
     * picture is scaled onto the whole picture.
     */
    public void saveToPictures(final String fileName, final GPUImage.OnPictureSavedListener listener,
            final List<Bitmap> waterMark) {
        final Rect shown = getShownPictureRect();
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final File file = new File(getContext().getCacheDir(), fileName);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String path = null;
                try {
                    Bitmap result = mGPUImage.getBitmapWithFilterApplied();
                    if (result != null) {
                        if (waterMark != null && !waterMark.isEmpty()) {
                            drawWaterMark(result, waterMark, shown, viewWidth, viewHeight);
                        }
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } finally {
                            out.close();
                        }
                        path = file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    Log.e("GPUImageView", "saving " + file + " failed", e);
                }
                final String savedPath = path;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPictureSaved(savedPath);
                        }
                    }
                });
            }
        }.start();
    }

    private static void drawWaterMark(Bitmap picture, List<Bitmap> waterMark, Rect shown, int viewWidth,
            int viewHeight) {
        Canvas canvas = new Canvas(picture);
        Rect dst = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        for (Bitmap mark : waterMark) {
            if (mark == null || mark.isRecycled()) {
                continue;
            }
            Rect src;
            if (shown != null && viewWidth > 0 && viewHeight > 0) {
                final float sx = (float) mark.getWidth() / viewWidth;
                final float sy = (float) mark.getHeight() / viewHeight;
                src = new Rect(Math.round(shown.left * sx), Math.round(shown.top * sy),
                        Math.round(shown.right * sx), Math.round(shown.bottom * sy));
            } else {
                src = new Rect(0, 0, mark.getWidth(), mark.getHeight());
            }
            canvas.drawBitmap(mark, src, dst, null);
        }
    }

    /**
     * @return where the picture is shown inside this view, or null before layout
     */
    private Rect getShownPictureRect() {
        Bitmap picture = mGPUImage.getImage();
        final int width = mImageView.getWidth();
        final int height = mImageView.getHeight();
        if (picture == null || width <= 0 || height <= 0) {
            return null;
        }
        final float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
        final int w = Math.round(picture.getWidth() * scale);
        final int h = Math.round(picture.getHeight() * scale);
        final int left = mImageView.getLeft() + (width - w) / 2;
        final int top = mImageView.getTop() + (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
