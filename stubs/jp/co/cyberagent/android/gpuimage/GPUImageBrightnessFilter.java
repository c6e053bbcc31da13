/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter (CyberAgent's
 * android-gpuimage): colour = colour + brightness; brightness -1..1, 0 is normal.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float mBrightness;

    public GPUImageBrightnessFilter() {
        this(0.0f);
    }

    public GPUImageBrightnessFilter(final float brightness) {
        mBrightness = brightness;
    }

    public void setBrightness(final float brightness) {
        mBrightness = brightness;
    }

    /**
     * Unlike the library's shader, this edits a pixel array: brightness 0.2 gives offset 51 on R,
     * G, B.
     */
    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        final float offset = mBrightness * 255f;
        applyColorMatrix(pixels, new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0
        });
    }
}
