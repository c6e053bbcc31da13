/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (CyberAgent's android-gpuimage): a plain
 * renderer holding a picture and a filter, with the save callback the app's copy uses
 * (onPictureSaved with the saved file's path). Only the members the app and GPUImageView use.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

public class GPUImage {

    public interface OnPictureSavedListener {
        /**
         * @param path the saved file, or null when saving failed
         */
        void onPictureSaved(String path);
    }

    private final Context mContext;
    private GPUImageFilter mFilter;
    private Bitmap mCurrentBitmap;

    public GPUImage(final Context context) {
        mContext = context;
        mFilter = new GPUImageFilter();
    }

    public void setFilter(final GPUImageFilter filter) {
        mFilter = filter;
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void setImage(final Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    /**
     * Loads the picture, scaled down by a power of two so that it is not much larger than the
     * screen.
     */
    public void setImage(final File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        final int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxSide || options.outHeight / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mCurrentBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public Bitmap getImage() {
        return mCurrentBitmap;
    }

    /**
     * @return the current picture with the current filter applied, or null without a picture
     */
    public Bitmap getBitmapWithFilterApplied() {
        return mCurrentBitmap == null ? null : getBitmapWithFilterApplied(mCurrentBitmap);
    }

    /**
     * @return a new mutable bitmap: bitmap with the current filter applied
     */
    public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap) {
        return (mFilter != null ? mFilter : new GPUImageFilter()).filterBitmap(bitmap);
    }
}
