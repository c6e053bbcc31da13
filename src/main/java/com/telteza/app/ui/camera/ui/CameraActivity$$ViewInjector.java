/*
 * Fills the camera screen's view fields when inject runs and empties them when reset runs. inject
 * finds each view by its id in source and stores it in the matching field of target. reset sets
 * the same nineteen fields back to null.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;

/**
 * Binds the camera screen's fields to their view ids. findRequiredView throws when activity_camera
 * lacks an id; castView checks each view against its field's type.
 */
public class CameraActivity$$ViewInjector<T extends CameraActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object searched for the views. Each description string names the field that an
   * error message would point to.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds the found view until that view is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.animateImg, "field 'animateImg'");
    target.animateImg = finder.castView(view, R.id.animateImg, "field 'animateImg'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.vRevealBackground, "field 'vRevealBackground'");
    target.vRevealBackground = finder.castView(view, R.id.vRevealBackground, "field 'vRevealBackground'");
    // The id photoRoot fills vTakePhotoRoot, which takes the found View as it is, so castView is
    // not called here. Other ids also differ from their field names (nextStep to nextBtn, masking
    // to cameraGrid, album to albumBtn), so renaming an id in the layout means changing it here as
    // well.
    view = finder.findRequiredView(source, R.id.photoRoot, "field 'vTakePhotoRoot'");
    target.vTakePhotoRoot = view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.nextStep, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextStep, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.gridBtn, "field 'gridBtn'");
    target.gridBtn = finder.castView(view, R.id.gridBtn, "field 'gridBtn'");
    view = finder.findRequiredView(source, R.id.sharkBtn, "field 'sharkBtn'");
    target.sharkBtn = finder.castView(view, R.id.sharkBtn, "field 'sharkBtn'");
    view = finder.findRequiredView(source, R.id.transferBtn, "field 'transferBtn'");
    target.transferBtn = finder.castView(view, R.id.transferBtn, "field 'transferBtn'");
    view = finder.findRequiredView(source, R.id.flashBtn, "field 'flashBtn'");
    target.flashBtn = finder.castView(view, R.id.flashBtn, "field 'flashBtn'");
    view = finder.findRequiredView(source, R.id.albumRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.albumRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.panel_take_photo, "field 'takePhotoLayout'");
    target.takePhotoLayout = finder.castView(view, R.id.panel_take_photo, "field 'takePhotoLayout'");
    view = finder.findRequiredView(source, R.id.camera_top, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.camera_top, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.takePhoto, "field 'takePhoto'");
    target.takePhoto = finder.castView(view, R.id.takePhoto, "field 'takePhoto'");
    // shutter, like vTakePhotoRoot, takes the plain View with no cast.
    view = finder.findRequiredView(source, R.id.shutter, "field 'shutter'");
    target.shutter = view;
    view = finder.findRequiredView(source, R.id.masking, "field 'cameraGrid'");
    target.cameraGrid = finder.castView(view, R.id.masking, "field 'cameraGrid'");
    view = finder.findRequiredView(source, R.id.camera_tips, "field 'cameraTips'");
    target.cameraTips = finder.castView(view, R.id.camera_tips, "field 'cameraTips'");
    view = finder.findRequiredView(source, R.id.cameraView, "field 'cameraView'");
    target.cameraView = finder.castView(view, R.id.cameraView, "field 'cameraView'");
    view = finder.findRequiredView(source, R.id.album, "field 'albumBtn'");
    target.albumBtn = finder.castView(view, R.id.album, "field 'albumBtn'");
  }

  /**
   * Nulls every field that inject set, so the activity holds no views after reset. The order of
   * the assignments does not matter.
   */
  @Override public void reset(T target) {
    target.animateImg = null;
    target.rootLayout = null;
    target.vRevealBackground = null;
    target.vTakePhotoRoot = null;
    target.backBtn = null;
    target.nextBtn = null;
    target.gridBtn = null;
    target.sharkBtn = null;
    target.transferBtn = null;
    target.flashBtn = null;
    target.mRecyclerView = null;
    target.takePhotoLayout = null;
    target.topLayout = null;
    target.takePhoto = null;
    target.shutter = null;
    target.cameraGrid = null;
    target.cameraTips = null;
    target.cameraView = null;
    target.albumBtn = null;
  }
}
