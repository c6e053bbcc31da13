package com.telteza.app.ui.camera.util;

import android.graphics.Matrix;

/**
 * Small helpers for mapping points through a Matrix.
 */
public class MatrixUtils {

    /**
     * Maps the (x, y) pairs in points through matrix, in place.
     */
    public static void mapPoints(Matrix matrix, float[] points) {
        matrix.mapPoints(points);
    }
}
