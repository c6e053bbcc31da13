/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter (CyberAgent's
 * android-gpuimage): colour = 1 - colour.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        applyColorMatrix(pixels, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0
        });
    }
}
