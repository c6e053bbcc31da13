/*
 * Stand-in for com.commonsware.cwac.camera.CameraHost (CommonsWare's CWAC-Camera 0.6.x). Only the
 * members the app and the CameraView stand-in use.
 */
package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

public interface CameraHost {

    /**
     * @return the id of the camera to open, or -1 when the device has none
     */
    int getCameraId();

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters);

    /**
     * Called on a background thread with the picture, when the transaction asked for a Bitmap.
     */
    void saveImage(PictureTransaction xact, Bitmap bitmap);

    /**
     * Called on a background thread with the JPEG bytes, when the transaction asked for them.
     */
    void saveImage(PictureTransaction xact, byte[] image);

    /**
     * @return true to fill the whole view with the preview (cropping it), false to fit it inside
     */
    boolean useFullBleedPreview();

    void handleException(Exception e);
}
