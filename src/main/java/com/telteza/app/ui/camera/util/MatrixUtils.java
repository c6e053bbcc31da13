package com.telteza.app.ui.camera.util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Small helpers for mapping points and reading scale and rotation out of a Matrix.
 */
public class MatrixUtils {

    /**
     * Maps the (x, y) pairs in points through matrix, in place.
     */
    public static void mapPoints(Matrix matrix, float[] points) {
        matrix.mapPoints(points);
    }

    /**
     * @return the x scale of the matrix, with any rotation taken out
     */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * @return rect mapped through matrix, as a new RectF
     */
    public static RectF mapRect(Matrix matrix, RectF rect) {
        RectF result = new RectF(rect);
        matrix.mapRect(result);
        return result;
    }
}
