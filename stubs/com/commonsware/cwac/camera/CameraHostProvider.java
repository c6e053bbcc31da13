/*
 * Stand-in for com.commonsware.cwac.camera.CameraHostProvider (CommonsWare's CWAC-Camera 0.6.x):
 * implemented by the activity that holds a CameraView inflated from XML.
 */
package com.commonsware.cwac.camera;

public interface CameraHostProvider {
    CameraHost getCameraHost();
}
