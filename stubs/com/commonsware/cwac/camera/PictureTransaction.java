/*
 * Stand-in for com.commonsware.cwac.camera.PictureTransaction (CommonsWare's CWAC-Camera 0.6.x):
 * the options of one picture. Only the members the app and the CameraView stand-in use.
 */
package com.commonsware.cwac.camera;

public class PictureTransaction {
    CameraHost host;
    boolean needBitmap = false;
    boolean needByteArray = true;
    String flashMode = null;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public PictureTransaction needBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
        return (this);
    }

    public PictureTransaction needByteArray(boolean needByteArray) {
        this.needByteArray = needByteArray;
        return (this);
    }

    /**
     * @param flashMode one of Camera.Parameters.FLASH_MODE_*, or null to leave the flash as it is
     */
    public PictureTransaction flashMode(String flashMode) {
        this.flashMode = flashMode;
        return (this);
    }

    public CameraHost getHost() {
        return (host);
    }
}
