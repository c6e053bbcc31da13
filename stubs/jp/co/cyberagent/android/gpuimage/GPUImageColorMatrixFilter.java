/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter (CyberAgent's
 * android-gpuimage): colour = mix(colour, colour * matrix, intensity), with the library's 4x4
 * matrix (colour as a row vector, values 0..1).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private float mIntensity;
    private float[] mColorMatrix;

    public GPUImageColorMatrixFilter() {
        this(1.0f, new float[]{
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }

    public GPUImageColorMatrixFilter(final float intensity, final float[] colorMatrix) {
        mIntensity = intensity;
        mColorMatrix = colorMatrix;
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
    }

    public void setColorMatrix(final float[] colorMatrix) {
        mColorMatrix = colorMatrix;
    }

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        // outputColor = textureColor * colorMatrix in the shader, where the GLSL mat4 is filled column
        // by column: output channel row takes the coefficients colorMatrix[row * 4 .. row * 4 + 3].
        final float[] c = mColorMatrix;
        final float k = mIntensity;
        final float[] m = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float product = c[row * 4 + col];
                float identity = row == col ? 1f : 0f;
                m[row * 5 + col] = k * product + (1f - k) * identity;
            }
        }
        applyColorMatrix(pixels, m);
    }
}
