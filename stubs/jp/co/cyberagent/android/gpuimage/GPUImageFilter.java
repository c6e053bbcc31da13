/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilter (CyberAgent's android-gpuimage):
 * a plain renderer instead of an OpenGL shader. The base filter leaves the picture unchanged;
 * subclasses change the pixels in onFilterPixels.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /**
     * @return a new mutable ARGB_8888 copy of source with this filter applied
     */
    public Bitmap filterBitmap(Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        onFilterPixels(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Changes the ARGB pixels (row by row, width x height) in place. The base filter keeps them.
     */
    protected void onFilterPixels(int[] pixels, int width, int height) {
    }

    /**
     * Applies a 4x5 colour matrix (as android.graphics.ColorMatrix: rows R, G, B, A; the fifth
     * column is an offset in 0..255) to every pixel.
     */
    protected static void applyColorMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            final int c = pixels[i];
            final int a = c >>> 24;
            final int r = (c >> 16) & 0xff;
            final int g = (c >> 8) & 0xff;
            final int b = c & 0xff;
            final int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            final int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            final int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            final int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
    }

    protected static int clamp(float value) {
        if (value <= 0f) {
            return 0;
        }
        if (value >= 255f) {
            return 255;
        }
        return (int) (value + 0.5f);
    }
}
