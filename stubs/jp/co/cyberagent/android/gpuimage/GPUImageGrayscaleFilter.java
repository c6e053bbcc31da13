/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter (CyberAgent's
 * android-gpuimage): luminance with the library's weights.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        final float wr = 0.2125f, wg = 0.7154f, wb = 0.0721f;
        applyColorMatrix(pixels, new float[]{
                wr, wg, wb, 0, 0,
                wr, wg, wb, 0, 0,
                wr, wg, wb, 0, 0,
                0, 0, 0, 1, 0
        });
    }
}
