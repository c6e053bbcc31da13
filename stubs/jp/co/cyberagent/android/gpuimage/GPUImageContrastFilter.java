/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter (CyberAgent's
 * android-gpuimage): colour = (colour - 0.5) * contrast + 0.5; contrast 0..4, 1 is normal.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float mContrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    public void setContrast(final float contrast) {
        mContrast = contrast;
    }

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        final float c = mContrast;
        final float offset = (1f - c) * 127.5f;
        applyColorMatrix(pixels, new float[]{
                c, 0, 0, 0, offset,
                0, c, 0, 0, offset,
                0, 0, c, 0, offset,
                0, 0, 0, 1, 0
        });
    }
}
