/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter (CyberAgent's
 * android-gpuimage): towards the edges the colour fades to the vignette colour, between the start
 * and end distances from the centre (in texture coordinates, 0..1).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private PointF mVignetteCenter;
    private float[] mVignetteColor;
    private float mVignetteStart;
    private float mVignetteEnd;

    public GPUImageVignetteFilter() {
        this(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }

    public GPUImageVignetteFilter(final PointF vignetteCenter, final float[] vignetteColor,
            final float vignetteStart, final float vignetteEnd) {
        mVignetteCenter = vignetteCenter;
        mVignetteColor = vignetteColor;
        mVignetteStart = vignetteStart;
        mVignetteEnd = vignetteEnd;
    }

    /**
     * Unlike the library, whose setters also pass the value to the shader, these setters only
     * store it for the next onFilterPixels pass.
     */
    public void setVignetteCenter(final PointF vignetteCenter) {
        mVignetteCenter = vignetteCenter;
    }

    public void setVignetteColor(final float[] vignetteColor) {
        mVignetteColor = vignetteColor;
    }

    public void setVignetteStart(final float vignetteStart) {
        mVignetteStart = vignetteStart;
    }

    public void setVignetteEnd(final float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
    }

    /**
     * The library blends on the GPU in a fragment shader; this stub does the same blend on the
     * CPU, using pixel centres as coordinates.
     */
    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        final float vr = mVignetteColor[0] * 255f, vg = mVignetteColor[1] * 255f, vb = mVignetteColor[2] * 255f;
        for (int y = 0; y < height; y++) {
            final float ty = (y + 0.5f) / height - mVignetteCenter.y;
            for (int x = 0; x < width; x++) {
                final float tx = (x + 0.5f) / width - mVignetteCenter.x;
                final float d = (float) Math.sqrt(tx * tx + ty * ty);
                final float percent = smoothstep(mVignetteStart, mVignetteEnd, d);
                if (percent <= 0f) {
                    continue;
                }
                final int i = y * width + x;
                final int c = pixels[i];
                final int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                pixels[i] = (c & 0xff000000)
                        | (clamp(r + (vr - r) * percent) << 16)
                        | (clamp(g + (vg - g) * percent) << 8)
                        | clamp(b + (vb - b) * percent);
            }
        }
    }

    private static float smoothstep(float edge0, float edge1, float x) {
        float t = Math.max(0f, Math.min(1f, (x - edge0) / (edge1 - edge0)));
        return t * t * (3f - 2f * t);
    }
}
