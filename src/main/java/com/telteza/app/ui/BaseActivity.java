package com.telteza.app.ui;

/**
 * Base of the app's screens. Everything it offers comes from SubclassActivity: the shared HTTP
 * client (requests cancelled on destroy), isLogin/isConnect, the AMap location session
 * (mLatitude, mLongitude, mArea, mCity), the broadcast hook and the home-guide bookkeeping.
 */
public class BaseActivity extends SubclassActivity {

}
