/*
 * Binds the view fields of PhotoProcessActivity to the views with matching layout ids, and clears
 * those fields again. inject looks up each view through the ButterKnife Finder from the given
 * source, casts it to the field's declared type and stores it on the target. reset sets the same
 * seventeen fields back to null. The activity's own code reads these fields, so inject has to run
 * after its layout is set and before any of them is used.
 */
package com.telteza.app.ui.camera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.ui.camera.ui.customview.FingerTransparentView;
import com.telteza.app.ui.camera.ui.customview.MyImageViewDrawableOverlay;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The bound T extends PhotoProcessActivity lets this injector write the activity's package-private
 * fields directly, since both classes share a package.
 */
public class PhotoProcessActivity$$ViewInjector<T extends PhotoProcessActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required. The quoted description names the field for the error reported
   * if the id is missing from the source. castView repeats the id and description for the case
   * where the found view has another type. One local view variable is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.photoShow, "field 'mGPUImageView'");
    target.mGPUImageView = (GPUImageView) finder.castView(view, R.id.photoShow, "field 'mGPUImageView'");
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = (View) finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = (TextView) finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = (View) finder.findRequiredView(source, R.id.sticker_btn, "field 'stickerBtn'");
    target.stickerBtn = (TextView) finder.castView(view, R.id.sticker_btn, "field 'stickerBtn'");
    view = (View) finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'");
    target.filterBtn = (TextView) finder.castView(view, R.id.filter_btn, "field 'filterBtn'");
    view = (View) finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
    target.nextBtn = (ImageView) finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view = (View) finder.findRequiredView(source, R.id.photoRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.photoRecyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.blur_btn, "field 'blurBtn'");
    target.blurBtn = (ImageView) finder.castView(view, R.id.blur_btn, "field 'blurBtn'");
    view = (View) finder.findRequiredView(source, R.id.crop_btn, "field 'cropBtn'");
    target.cropBtn = (ImageView) finder.castView(view, R.id.crop_btn, "field 'cropBtn'");
    view = (View) finder.findRequiredView(source, R.id.bright_btn, "field 'brightBtn'");
    target.brightBtn = (ImageView) finder.castView(view, R.id.bright_btn, "field 'brightBtn'");
    // The three panels are declared as plain View, so the found view is stored without a castView
    // step.
    view = (View) finder.findRequiredView(source, R.id.editPanel, "field 'editPanel'");
    target.editPanel = view;
    view = (View) finder.findRequiredView(source, R.id.stickerPanel, "field 'stickerPanel'");
    target.stickerPanel = view;
    view = (View) finder.findRequiredView(source, R.id.filterPanel, "field 'filterPanel'");
    target.filterPanel = view;
    view = (View) finder.findRequiredView(source, R.id.filterRecyclerView, "field 'filterRecyclerView'");
    target.filterRecyclerView = (RecyclerView) finder.castView(view, R.id.filterRecyclerView, "field 'filterRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.stickerRecyclerView, "field 'stickerRecyclerView'");
    target.stickerRecyclerView = (RecyclerView) finder.castView(view, R.id.stickerRecyclerView, "field 'stickerRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.drawable_overlay, "field 'drawableOverlay'");
    target.drawableOverlay = (MyImageViewDrawableOverlay) finder.castView(view, R.id.drawable_overlay, "field 'drawableOverlay'");
    view = (View) finder.findRequiredView(source, R.id.fingerView, "field 'fingerView'");
    target.fingerView = (FingerTransparentView) finder.castView(view, R.id.fingerView, "field 'fingerView'");
  }

  /**
   * Nulls exactly the fields that inject set, dropping the activity's references to its views; no
   * other state is touched.
   */
  @Override public void reset(T target) {
    target.mGPUImageView = null;
    target.backBtn = null;
    target.editBtn = null;
    target.stickerBtn = null;
    target.filterBtn = null;
    target.nextBtn = null;
    target.mRecyclerView = null;
    target.blurBtn = null;
    target.cropBtn = null;
    target.brightBtn = null;
    target.editPanel = null;
    target.stickerPanel = null;
    target.filterPanel = null;
    target.filterRecyclerView = null;
    target.stickerRecyclerView = null;
    target.drawableOverlay = null;
    target.fingerView = null;
  }
}
