/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter (CyberAgent's
 * android-gpuimage): maps each colour through a 512x512 lookup image (an 8x8 grid of 64x64 red /
 * green squares, one square per blue level), mixed with the original by intensity.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private float mIntensity;
    private Bitmap mLookup;

    public GPUImageLookupFilter() {
        this(1.0f);
    }

    public GPUImageLookupFilter(final float intensity) {
        mIntensity = intensity;
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
    }

    public void setBitmap(final Bitmap bitmap) {
        mLookup = bitmap;
    }

    public Bitmap getBitmap() {
        return mLookup;
    }

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        if (mLookup == null) {
            return;
        }
        final int lw = mLookup.getWidth();
        final int lh = mLookup.getHeight();
        final int[] lut = new int[lw * lh];
        mLookup.getPixels(lut, 0, lw, 0, 0, lw, lh);
        for (int i = 0; i < pixels.length; i++) {
            final int c = pixels[i];
            final float r = ((c >> 16) & 0xff) / 255f;
            final float g = ((c >> 8) & 0xff) / 255f;
            final float blue = (c & 0xff) / 255f * 63f;
            final int quad1 = (int) Math.floor(blue);
            final int quad2 = (int) Math.ceil(blue);
            final int c1 = sample(lut, lw, lh, quad1, r, g);
            final int c2 = sample(lut, lw, lh, quad2, r, g);
            final float f = blue - quad1;
            final float k = mIntensity;
            int result = c & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                final float mixed = ((c1 >> shift) & 0xff) * (1 - f) + ((c2 >> shift) & 0xff) * f;
                final float original = (c >> shift) & 0xff;
                result |= clamp(original + (mixed - original) * k) << shift;
            }
            pixels[i] = result;
        }
    }

    private static int sample(int[] lut, int lw, int lh, int quad, float r, float g) {
        final int row = quad / 8;
        final int col = quad - row * 8;
        final float tx = col * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * r;
        final float ty = row * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * g;
        // Takes the nearest lookup pixel by truncation; the library samples its lookup texture
        // with linear filtering, which blends neighbouring entries.
        final int x = Math.min(lw - 1, Math.max(0, (int) (tx * lw)));
        final int y = Math.min(lh - 1, Math.max(0, (int) (ty * lh)));
        return lut[y * lw + x];
    }
}
