/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter (CyberAgent's
 * android-gpuimage): colour = mix(luminance, colour, saturation); saturation 0..2, 1 is normal.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float mSaturation;

    public GPUImageSaturationFilter() {
        this(1.0f);
    }

    public GPUImageSaturationFilter(final float saturation) {
        mSaturation = saturation;
    }

    public void setSaturation(final float saturation) {
        mSaturation = saturation;
    }

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        final float s = mSaturation;
        final float lr = 0.2125f * (1f - s), lg = 0.7154f * (1f - s), lb = 0.0721f * (1f - s);
        applyColorMatrix(pixels, new float[]{
                lr + s, lg, lb, 0, 0,
                lr, lg + s, lb, 0, 0,
                lr, lg, lb + s, 0, 0,
                0, 0, 0, 1, 0
        });
    }
}
