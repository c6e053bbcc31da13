/*
 * Stand-in for com.commonsware.cwac.camera.CameraView (CommonsWare's CWAC-Camera 0.6.x): a plain
 * device stand-in. Only the members the app calls. While resumed it opens the host's camera, if the
 * device has one, lets the host adjust the preview parameters and shows the preview. Taking a
 * picture does not use the camera hardware: it renders a JPEG (Bitmap.compress) of the picture size
 * the host asks for (else the preview size, else the view's size) and hands it to the host on a
 * background thread.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public class CameraView extends ViewGroup implements SurfaceHolder.Callback {
    private static final int DEFAULT_PICTURE_WIDTH = 640;
    private static final int DEFAULT_PICTURE_HEIGHT = 480;

    private CameraHost host = null;
    private final SurfaceView preview;
    private boolean surfaceReady = false;
    private Camera camera = null;
    private Camera.Parameters previewParams = null;
    private Camera.Size previewSize = null;
    private boolean resumed = false;
    private boolean inPreview = false;
    private boolean isTakingPicture = false;

    public CameraView(Context context) {
        super(context);
        preview = new SurfaceView(context);
        init();
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preview = new SurfaceView(context);
        init();
        if (context instanceof CameraHostProvider) {
            setHost(((CameraHostProvider) context).getCameraHost());
        } else {
            throw new IllegalArgumentException("To use the two- or "
                    + "three-parameter constructors on CameraView, "
                    + "your activity needs to implement the " + "CameraHostProvider interface");
        }
    }

    private void init() {
        preview.getHolder().addCallback(this);
        addView(preview);
    }

    public CameraHost getHost() {
        return (host);
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    /**
     * Opens the host's camera (if any) and starts the preview once the surface is ready.
     */
    public void onResume() {
        resumed = true;
        inPreview = true;
        int cameraId = host.getCameraId();
        if (cameraId >= 0 && camera == null) {
            try {
                camera = Camera.open(cameraId);
                Camera.Parameters params = camera.getParameters();
                // The display orientation is always passed as 0, so CameraUtils.getBestPreviewSize
                // never swaps the width and height hints; the library passes the orientation it
                // derives from the display rotation.
                Camera.Size size = host.getPreviewSize(0, previewWidthHint(), previewHeightHint(), params);
                if (size != null) {
                    params.setPreviewSize(size.width, size.height);
                }
                params = host.adjustPreviewParameters(params);
                camera.setParameters(params);
                previewParams = params;
                previewSize = params.getPreviewSize();
                requestLayout();
                startPreview();
            } catch (RuntimeException e) {
                host.handleException(e);
                releaseCamera();
            }
        }
    }

    public void onPause() {
        resumed = false;
        inPreview = false;
        releaseCamera();
    }

    /**
     * Renders the picture and hands it to the host: a Bitmap to saveImage(xact, Bitmap) when
     * xact.needBitmap, the JPEG bytes to saveImage(xact, byte[]) when xact.needByteArray.
     *
     * @throws IllegalStateException when the view is not resumed or a picture is still in progress
     */
    public void takePicture(final PictureTransaction xact) {
        if (!inPreview || !resumed) {
            throw new IllegalStateException("Preview mode must have started before you can take a picture");
        }
        if (isTakingPicture) {
            throw new IllegalStateException("You cannot take a picture while another picture is being taken");
        }
        isTakingPicture = true;
        inPreview = false;

        int width = DEFAULT_PICTURE_WIDTH;
        int height = DEFAULT_PICTURE_HEIGHT;
        Camera.Size pictureSize = null;
        if (camera != null && previewParams != null) {
            Camera.Parameters pictureParams = previewParams;
            pictureSize = xact.host.getPictureSize(xact, pictureParams);
            if (pictureSize != null) {
                pictureParams.setPictureSize(pictureSize.width, pictureSize.height);
            }
            if (xact.flashMode != null) {
                pictureParams.setFlashMode(xact.flashMode);
            }
            try {
                camera.setParameters(xact.host.adjustPictureParameters(xact, pictureParams));
            } catch (RuntimeException e) {
                xact.host.handleException(e);
            }
        }
        if (pictureSize != null) {
            width = pictureSize.width;
            height = pictureSize.height;
        } else if (previewSize != null) {
            width = previewSize.width;
            height = previewSize.height;
        } else if (getWidth() > 0 && getHeight() > 0) {
            width = getWidth();
            height = getHeight();
        }
        final int pictureWidth = width;
        final int pictureHeight = height;

        new Thread() {
            @Override
            public void run() {
                // Unlike the library, the picture is not a camera frame but a uniform gray image
                // compressed to JPEG at quality 90, and the Bitmap handed over for needBitmap is
                // decoded from those same JPEG bytes.
                Bitmap picture = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                picture.recycle();
                byte[] jpeg = out.toByteArray();
                if (xact.needBitmap) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    xact.host.saveImage(xact, bitmap);
                }
                if (xact.needByteArray) {
                    xact.host.saveImage(xact, jpeg);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the library, which restarts the camera preview after a capture,
                        // only the flags are reset here, because no capture ever stopped the
                        // preview.
                        isTakingPicture = false;
                        if (resumed) {
                            inPreview = true;
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    /**
     * Unlike the library, a change of surface size here neither picks a new preview size nor
     * restarts the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Without a preview size the preview fills the view. With one, it keeps its aspect ratio and
     * either covers the view (full bleed, cropped) or fits inside it, centred.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        if (previewSize == null || previewSize.width == 0 || previewSize.height == 0) {
            preview.layout(0, 0, width, height);
            return;
        }
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            previewWidth = previewSize.height;
            previewHeight = previewSize.width;
        }
        boolean useFirstStrategy = (width * previewHeight > height * previewWidth);
        if (host != null && host.useFullBleedPreview()) {
            useFirstStrategy = !useFirstStrategy;
        }
        if (useFirstStrategy) {
            final int scaledChildWidth = previewWidth * height / previewHeight;
            preview.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
        } else {
            final int scaledChildHeight = previewHeight * width / previewWidth;
            preview.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
        }
    }

    private void startPreview() {
        if (camera != null && surfaceReady && resumed) {
            try {
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
            } catch (Exception e) {
                host.handleException(e);
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewParams = null;
    }

    private int previewWidthHint() {
        if (getWidth() > 0) {
            return getWidth();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int previewHeightHint() {
        if (getHeight() > 0) {
            return getHeight();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
