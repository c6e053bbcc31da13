package com.telteza.app.ui.camera;

import com.telteza.app.ui.BaseActivity;

/**
 * Base of the camera screens (shooting, processing, tagging, publishing). They share BaseActivity's
 * HTTP client and login checks; the screens open one another through CameraManager.
 */
public class CameraBaseActivity extends BaseActivity {

}
