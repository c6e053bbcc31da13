/*
 * Stand-in for com.commonsware.cwac.camera.SimpleCameraHost (CommonsWare's CWAC-Camera 0.6.x): the
 * default CameraHost. Only the members the app and the CameraView stand-in use. JPEG bytes are
 * written to DCIM/Photo_yyyyMMdd_HHmmss.jpg.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleCameraHost implements CameraHost {
    private int cameraId = -1;
    private Context ctxt = null;

    public SimpleCameraHost(Context _ctxt) {
        this.ctxt = _ctxt.getApplicationContext() != null ? _ctxt.getApplicationContext() : _ctxt;
    }

    @Override
    public int getCameraId() {
        if (cameraId == -1) {
            initCameraId();
        }
        return (cameraId);
    }

    /**
     * Picks the first back-facing camera, or the first front-facing one when
     * useFrontFacingCamera() says so; falls back to camera 0. Leaves -1 when there is no camera.
     * Called again (by reflection) when the app switches cameras.
     */
    private void initCameraId() {
        int count = Camera.getNumberOfCameras();
        int result = -1;
        if (count > 0) {
            result = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !useFrontFacingCamera()) {
                    result = i;
                    break;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && useFrontFacingCamera()) {
                    result = i;
                    break;
                }
            }
        }
        cameraId = result;
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        return (CameraUtils.getBestPreviewSize(displayOrientation, width, height, parameters));
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return (parameters);
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return (CameraUtils.getLargestPictureSize(this, parameters));
    }

    @Override
    public Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters) {
        return (parameters);
    }

    @Override
    public void saveImage(PictureTransaction xact, Bitmap bitmap) {
        // no-op by default
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        // Unlike the library's SimpleCameraHost, no media scan of the saved file follows the
        // write.
        File photo = getPhotoPath();
        if (photo.exists()) {
            photo.delete();
        }
        try {
            photo.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(photo.getPath());
            try {
                fos.write(image);
                fos.flush();
                fos.getFD().sync();
            } finally {
                fos.close();
            }
        } catch (java.io.IOException e) {
            handleException(e);
        }
    }

    @Override
    public boolean useFullBleedPreview() {
        return (false);
    }

    @Override
    public void handleException(Exception e) {
        Log.e(getClass().getSimpleName(), "Exception in camera processing", e);
    }

    protected boolean useFrontFacingCamera() {
        return (false);
    }

    protected File getPhotoPath() {
        File dir = getPhotoDirectory();
        return (new File(dir, getPhotoFilename()));
    }

    protected File getPhotoDirectory() {
        return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    protected String getPhotoFilename() {
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return ("Photo_" + ts + ".jpg");
    }

    protected Context getContext() {
        return (ctxt);
    }
}
