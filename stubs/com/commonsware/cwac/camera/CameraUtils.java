/*
 * Stand-in for com.commonsware.cwac.camera.CameraUtils (CommonsWare's CWAC-Camera 0.6.x). Only the
 * members the app and the other stand-ins use.
 */
package com.commonsware.cwac.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    /**
     * @return the first of modes that the camera supports, or null if it supports none of them
     */
    public static String findBestFlashModeMatch(Camera.Parameters params, String... modes) {
        String match = null;
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null) {
            for (String mode : modes) {
                if (flashModes.contains(mode)) {
                    match = mode;
                    break;
                }
            }
        }
        return (match);
    }

    /**
     * @return the largest supported preview size that fits in width x height (swapped for a
     * portrait display), else the smallest supported one
     */
    public static Camera.Size getBestPreviewSize(int displayOrientation, int width, int height,
            Camera.Parameters parameters) {
        if (displayOrientation == 90 || displayOrientation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        Camera.Size result = null;
        Camera.Size smallest = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return parameters.getPreviewSize();
        }
        for (Camera.Size size : sizes) {
            if (size.width <= width && size.height <= height) {
                if (result == null || size.width * size.height > result.width * result.height) {
                    result = size;
                }
            }
            if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                smallest = size;
            }
        }
        return (result != null ? result : smallest);
    }

    public static Camera.Size getLargestPictureSize(CameraHost host, Camera.Parameters parameters) {
        Camera.Size result = null;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null) {
            return parameters.getPictureSize();
        }
        for (Camera.Size size : sizes) {
            if (result == null || size.width * size.height > result.width * result.height) {
                result = size;
            }
        }
        return (result);
    }
}
