/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter (CyberAgent's
 * android-gpuimage): tone curves (natural cubic splines through control points, 0..1) for all
 * channels and for red, green and blue, optionally read from a Photoshop .acv file.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private PointF[] mRgbCompositeControlPoints;
    private PointF[] mRedControlPoints;
    private PointF[] mGreenControlPoints;
    private PointF[] mBlueControlPoints;

    public GPUImageToneCurveFilter() {
        PointF[] defaultCurvePoints = new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f), new PointF(1.0f, 1.0f)};
        mRgbCompositeControlPoints = defaultCurvePoints;
        mRedControlPoints = defaultCurvePoints;
        mGreenControlPoints = defaultCurvePoints;
        mBlueControlPoints = defaultCurvePoints;
    }

    /**
     * Reads an .acv file: version, curve count, then per curve a point count and (y, x) pairs in
     * 0..255, as 16-bit big-endian numbers. The curves are composite, red, green, blue.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            readShort(input); // version
            int totalCurves = readShort(input);
            PointF[][] curves = new PointF[totalCurves][];
            final float pointRate = 1.0f / 255;
            for (int i = 0; i < totalCurves; i++) {
                short pointCount = readShort(input);
                PointF[] points = new PointF[pointCount];
                for (int j = 0; j < pointCount; j++) {
                    short y = readShort(input);
                    short x = readShort(input);
                    points[j] = new PointF(x * pointRate, y * pointRate);
                }
                curves[i] = points;
            }
            input.close();
            // Curves missing from a short file keep their earlier points here; the library takes
            // curves 0 to 3 without these checks, so such a file fails there.
            if (totalCurves > 0) {
                mRgbCompositeControlPoints = curves[0];
            }
            if (totalCurves > 1) {
                mRedControlPoints = curves[1];
            }
            if (totalCurves > 2) {
                mGreenControlPoints = curves[2];
            }
            if (totalCurves > 3) {
                mBlueControlPoints = curves[3];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static short readShort(InputStream input) throws IOException {
        int high = input.read();
        int low = input.read();
        // This stub stops with an IOException at the end of the stream, which the caller's catch
        // reports while the curves stay unchanged; the library's readShort does not check for the
        // end of the stream.
        if ((high | low) < 0) {
            throw new IOException("unexpected end of curve file");
        }
        return (short) ((high << 8) | low);
    }

    public void setRgbCompositeControlPoints(PointF[] points) {
        mRgbCompositeControlPoints = points;
    }

    public void setRedControlPoints(PointF[] points) {
        mRedControlPoints = points;
    }

    public void setGreenControlPoints(PointF[] points) {
        mGreenControlPoints = points;
    }

    public void setBlueControlPoints(PointF[] points) {
        mBlueControlPoints = points;
    }

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        final float[] composite = createCurve(mRgbCompositeControlPoints);
        final int[] red = channelTable(createCurve(mRedControlPoints), composite);
        final int[] green = channelTable(createCurve(mGreenControlPoints), composite);
        final int[] blue = channelTable(createCurve(mBlueControlPoints), composite);
        for (int i = 0; i < pixels.length; i++) {
            final int c = pixels[i];
            pixels[i] = (c & 0xff000000) | (red[(c >> 16) & 0xff] << 16) | (green[(c >> 8) & 0xff] << 8)
                    | blue[c & 0xff];
        }
    }

    /**
     * As the library: output = input + (channel curve - input) + (composite curve - input).
     */
    private static int[] channelTable(float[] channel, float[] composite) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(i + (channel[i] - i) + (composite[i] - i));
        }
        return table;
    }

    /**
     * @return the curve's value (0..255) for every input 0..255: a natural cubic spline through the
     * points, flat before the first and after the last point
     */
    private static float[] createCurve(PointF[] points) {
        float[] curve = new float[256];
        if (points == null || points.length == 0) {
            for (int i = 0; i < 256; i++) {
                curve[i] = i;
            }
            return curve;
        }
        PointF[] sorted = points.clone();
        Arrays.sort(sorted, new Comparator<PointF>() {
            @Override
            public int compare(PointF a, PointF b) {
                return Float.compare(a.x, b.x);
            }
        });
        final int n = sorted.length;
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            xs[i] = sorted[i].x * 255;
            ys[i] = sorted[i].y * 255;
        }
        double[] sd = secondDerivative(xs, ys);
        for (int x = 0; x < 256; x++) {
            double y;
            if (n == 1 || x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                int k = 0;
                while (k < n - 2 && x > xs[k + 1]) {
                    k++;
                }
                double h = xs[k + 1] - xs[k];
                if (h == 0) {
                    y = ys[k + 1];
                } else {
                    double t = (x - xs[k]) / h;
                    double a = 1 - t;
                    y = a * ys[k] + t * ys[k + 1]
                            + (h * h / 6.0) * ((a * a * a - a) * sd[k] + (t * t * t - t) * sd[k + 1]);
                }
            }
            curve[x] = (float) Math.max(0, Math.min(255, y));
        }
        return curve;
    }

    private static double[] secondDerivative(double[] xs, double[] ys) {
        final int n = xs.length;
        double[] result = new double[n];
        if (n < 3) {
            return result;
        }
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * result[i - 1] + 2.0;
            result[i] = (sig - 1.0) / p;
            double d = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0 * d / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        result[n - 1] = 0;
        for (int k = n - 2; k >= 0; k--) {
            result[k] = result[k] * result[k + 1] + u[k];
        }
        return result;
    }
}
