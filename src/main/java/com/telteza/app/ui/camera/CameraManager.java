package com.telteza.app.ui.camera;

import android.app.Activity;
import android.content.Intent;

import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.ui.camera.ui.CameraActivity;
import com.telteza.app.ui.camera.ui.PhotoAlbumActivity;
import com.telteza.app.ui.camera.ui.PhotoProcessActivity;
import com.telteza.app.ui.camera.ui.PhotoSubmitActivity;
import com.telteza.app.ui.camera.ui.PhotoTagActivity;
import com.telteza.app.ui.camera.ui.TagAddressActivity;

/**
 * Opens the camera screens with the extras each one reads. The chosen photos themselves travel in
 * EffectUtil's shared list, not in the intents.
 */
public class CameraManager {

    /**
     * Request code of the place label; PhotoSubmitActivity handles 6060 as an address tag.
     */
    private static final int REQUEST_TAG_ADDRESS = 6060;

    private static CameraManager mInstance;

    public static CameraManager getInst() {
        if (mInstance == null) {
            synchronized (CameraManager.class) {
                if (mInstance == null) {
                    mInstance = new CameraManager();
                }
            }
        }
        return mInstance;
    }

    private CameraManager() {
    }

    /**
     * Opens the camera, revealing it from startingLocation (screen x, y). activityId is the
     * campaign the photos are taken for, 0 for none.
     */
    public void startCameraFromLocation(int[] startingLocation, Activity activity, int activityId) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("reveal_start_location", startingLocation);
        intent.putExtra("activity_id", activityId);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the album folders. type 0 goes on to photo processing once photos are chosen; any
     * other type (a community post's category) returns to the caller. chType may be null.
     */
    public void OpenPhotoAlbum(Activity activity, int type, ChType chType, int activityId) {
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        intent.putExtra(PhotoAlbumActivity.KEY_INTENT_TYPE, type);
        intent.putExtra(PhotoAlbumActivity.KEY_ACTIVITY_TYPE, activityId);
        if (chType != null) {
            intent.putExtra(PhotoAlbumActivity.KEY_CHTYPE_TYPE, chType);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens filter/sticker/crop editing of the photos in EffectUtil's list.
     */
    public void startProcessPhoto(Activity activity, int activityId) {
        Intent intent = new Intent(activity, PhotoProcessActivity.class);
        intent.putExtra(PhotoProcessActivity.PROCESS_IMAGE_ACTIVITY_ID, activityId);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens labelling and publishing of the processed photos in EffectUtil's list.
     */
    public void startPublishPhoto(Activity activity, int activityId) {
        Intent intent = new Intent(activity, PhotoSubmitActivity.class);
        intent.putExtra(PhotoSubmitActivity.SUBMIT_IMAGE_ACTIVITY_ID, activityId);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the tag (brand) picker for a result under requestCode. The tap position comes back
     * unchanged; imageUrl is the photo shown blurred behind the picker.
     */
    public void startTagPhoto(Activity activity, int requestCode, float clickX, float clickY, String imageUrl) {
        Intent intent = new Intent(activity, PhotoTagActivity.class);
        intent.putExtra("clickX", clickX);
        intent.putExtra("clickY", clickY);
        intent.putExtra("imageUrl", imageUrl);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the place picker around latitude/longitude for a result under request code 6060.
     */
    public void startTagAddress(Activity activity, double latitude, double longitude, float clickX, float clickY,
            String imageUrl) {
        TagAddressActivity.openAddress(activity, REQUEST_TAG_ADDRESS, latitude, longitude, clickX, clickY, imageUrl);
        activity.overridePendingTransition(0, 0);
    }
}
