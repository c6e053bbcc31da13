/*
 * Shows the live preview of one camera in a SurfaceView and holds that camera from construction
 * until stop(). The camera is opened in the constructor. Once the surface is created, it becomes
 * the preview display. On each size change the preview is stopped, turned upright, given the best
 * preview and picture sizes and started again, and then requestLayout lets onMeasure fit the view
 * to the chosen preview shape. Destroying the surface releases the camera for good. Each surface
 * event reaches the SurfaceCallBackNotify listener after the camera work is done.
 */
package com.telteza.app.ui.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The live picture of one camera. It opens the camera when created, shows the preview once its
 * surface exists and releases the camera in stop(). The preview keeps the camera's aspect ratio,
 * no taller than maxHeight: FitToParent fits it inside the given size, NoBlank covers that size.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    public enum LayoutMode {
        /**
         * FitToParent shrinks one side so the preview fits inside the measured size; NoBlank
         * enlarges one side so the preview covers it.
         */
        FitToParent, NoBlank
    }

    /**
     * Told about the preview surface's life, after the preview has acted on it.
     */
    public interface SurfaceCallBackNotify {
        void surfaceCreatedNotify();

        void surfaceChangedNotify();

        void surfaceDestroyedNotify();
    }

    private final Activity mActivity;
    private final int mCameraId;
    private final LayoutMode mLayoutMode;
    private final int mMaxHeight;
    /**
     * Null when opening failed or after stop(); every method that uses it checks for null first.
     */
    private Camera mCamera;
    /**
     * Chosen in surfaceChanged. Until then it is null, and onMeasure keeps the plain measured
     * size.
     */
    private Camera.Size mPreviewSize;
    private SurfaceCallBackNotify mNotify;

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode, int maxHeight) {
        super(activity);
        mActivity = activity;
        mCameraId = cameraId;
        mLayoutMode = mode;
        mMaxHeight = maxHeight;
        try {
            // Camera.open throws RuntimeException when the camera is busy or missing; the view
            // then exists without a camera and shows nothing.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " cannot be opened", e);
        }
        getHolder().addCallback(this);
    }

    public void setOnSurfaceCallBackNotify(SurfaceCallBackNotify notify) {
        mNotify = notify;
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                // The display has to be set before startPreview, which surfaceChanged calls.
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.e(TAG, "no preview display", e);
            }
        }
        if (mNotify != null) {
            mNotify.surfaceCreatedNotify();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            // The preview is stopped so it can be reconfigured for the new surface and started
            // again.
            mCamera.stopPreview();
            int degrees = displayOrientation();
            mCamera.setDisplayOrientation(degrees);
            Camera.Parameters params = mCamera.getParameters();
            // At 90 or 270 degrees the camera's landscape sizes lie across the screen, so the
            // surface's sides are swapped before sizes are compared. For example, a 1080 x 1920
            // surface looks for preview sizes within 1920 x 1080.
            boolean portrait = degrees == 90 || degrees == 270;
            mPreviewSize = bestSize(params.getSupportedPreviewSizes(), portrait ? height : width,
                    portrait ? width : height);
            if (mPreviewSize != null) {
                params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            }
            // With no bound every size fits, so the picture size with the largest area is chosen.
            Camera.Size picture = bestSize(params.getSupportedPictureSizes(), Integer.MAX_VALUE, Integer.MAX_VALUE);
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            // This is the rotation written into the taken picture. For the front camera the
            // display angle is turned the other way, e.g. 90 becomes 270 and 0 stays 0.
            params.setRotation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - degrees) % 360 : degrees);
            mCamera.setParameters(params);
            setAutoFocus();
            mCamera.startPreview();
            // The new preview size changes the aspect ratio that onMeasure applies, so the view is
            // measured again.
            requestLayout();
        }
        if (mNotify != null) {
            mNotify.surfaceChangedNotify();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released here and is not reopened by a later surfaceCreated.
        stop();
        if (mNotify != null) {
            mNotify.surfaceDestroyedNotify();
        }
    }

    /**
     * Stops the preview and releases the camera; the preview can't be used afterwards.
     */
    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Focuses once on the given areas.
     *
     * @return false when the camera cannot focus on areas
     */
    public boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters params = mCamera.getParameters();
        // This needs at least one focus area and the one-shot auto mode; a camera that offers only
        // continuous focus gets false.
        if (params.getMaxNumFocusAreas() <= 0
                || !params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return false;
        }
        // Any focus run in progress is cancelled before the areas and the mode change.
        mCamera.cancelAutoFocus();
        params.setFocusAreas(focusAreas);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(params);
        // The callback hears when this single focus ends, and setAutoFocus can then bring back
        // continuous focus.
        mCamera.autoFocus(callback);
        return true;
    }

    /**
     * Goes back to continuous focus where the camera has it, else to one-shot auto focus.
     */
    public void setAutoFocus() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> modes = params.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            // A camera with neither mode keeps its focus mode, and its parameters are not
            // rewritten.
            return;
        }
        mCamera.setParameters(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is capped at mMaxHeight before the aspect ratio is applied.
        int height = Math.min(resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec), mMaxHeight);
        if (mPreviewSize != null && mPreviewSize.width > 0 && mPreviewSize.height > 0) {
            int degrees = displayOrientation();
            boolean portrait = degrees == 90 || degrees == 270;
            // ratio is height over width as the preview appears on screen. For example, a 1280 x
            // 720 preview turned upright gives 1280 / 720 ≈ 1.78.
            float ratio = portrait ? (float) mPreviewSize.width / mPreviewSize.height
                    : (float) mPreviewSize.height / mPreviewSize.width;
            int fitHeight = (int) (width * ratio);
            // FitToParent keeps the height and narrows the width when the preview would be too
            // tall, and otherwise keeps the width and lowers the height; NoBlank does the reverse,
            // so one side can grow past the space given. For example, with width 1080, height 1500
            // and ratio 1.78, fitHeight is 1920 > 1500, so FitToParent sets the width to about 843
            // while NoBlank sets the height to 1920.
            if (mLayoutMode == LayoutMode.FitToParent ? fitHeight > height : fitHeight < height) {
                width = (int) (height / ratio);
            } else {
                height = fitHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * @return how far to turn the camera's picture so it stands upright on the screen
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Converts the display's Surface rotation constant to degrees; ROTATION_0 and any other
        // value count as 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the picture is mirrored, so the angle is taken the other way
            // round. For example, a sensor at 270 with the screen at 0 gives (360 − 270) % 360 =
            // 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For the back camera, a sensor at 90 with the screen at 90 gives 0; adding 360 keeps the
        // result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * @return the largest size within width x height, else the smallest size
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes, int width, int height) {
        // Null when the camera gives no list, and callers then leave that size unchanged.
        if (sizes == null) {
            return null;
        }
        // best holds the largest area that fits the bound, and smallest is the fallback when
        // nothing fits. With equal areas the size listed first is kept.
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : sizes) {
            if (size.width <= width && size.height <= height
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
            if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                smallest = size;
            }
        }
        // For example, with sizes 1920x1080 and 1280x720 and a bound of 1600x900, only 1280x720
        // fits and is returned. With a bound of 640x360 neither fits, and the smaller one,
        // 1280x720, is returned.
        return best != null ? best : smallest;
    }
}
