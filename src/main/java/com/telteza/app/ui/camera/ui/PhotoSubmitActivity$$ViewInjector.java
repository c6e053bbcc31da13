/*
 * Binds the views of PhotoSubmitActivity. inject looks up each required view in the source by
 * resource id and casts it into the matching field of the target activity. For four of those views
 * it also attaches a click listener that calls the activity's handler method. reset sets all
 * thirteen fields back to null.
 */
package com.telteza.app.ui.camera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.project.customview.CustomHomeIVview;
import com.telteza.app.R;
import com.telteza.app.ui.camera.ui.customview.LabelSelector;
import com.telteza.app.ui.camera.ui.customview.MyImageViewDrawableOverlay;

public class PhotoSubmitActivity$$ViewInjector<T extends com.telteza.app.ui.camera.ui.PhotoSubmitActivity> implements ButterKnife.Injector<T> {
  /**
   * Each description string only names the field, and the method where there is one, for
   * ButterKnife's error message. findRequiredView fails instead of returning null when a view is
   * missing, so every field assigned below is non-null once inject returns.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photoRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.photoRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.photoShow, "field 'photoImg'");
    target.photoImg = finder.castView(view, R.id.photoShow, "field 'photoImg'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.label_selector, "field 'labelSelector'");
    target.labelSelector = finder.castView(view, R.id.label_selector, "field 'labelSelector'");
    view = finder.findRequiredView(source, R.id.feed_content, "field 'photoDesc'");
    target.photoDesc = finder.castView(view, R.id.feed_content, "field 'photoDesc'");
    view = finder.findRequiredView(source, R.id.drawable_overlay, "field 'drawableOverlay'");
    target.drawableOverlay = finder.castView(view, R.id.drawable_overlay, "field 'drawableOverlay'");
    view = finder.findRequiredView(source, R.id.drawing_view_container, "field 'drawArea'");
    target.drawArea = finder.castView(view, R.id.drawing_view_container, "field 'drawArea'");
    // One view serves both as a field and as a click target, so the lookup message names both. The
    // listener is attached to the raw view that was just found.
    view = finder.findRequiredView(source, R.id.iv_authority, "field 'ivAuthority' and method 'showAuthority'");
    target.ivAuthority = finder.castView(view, R.id.iv_authority, "field 'ivAuthority'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished
    // dispatching on the main thread. A rapid double tap therefore calls the handler once instead
    // of flipping the toggle twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so the anonymous listener can hold it and call the activity's
          // package-private handler when a click happens later.
          target.showAuthority();
        }
      });
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'shareWechat'");
    target.shareWechat = finder.castView(view, R.id.share_wechat, "field 'shareWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareWechat();
        }
      });
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'shareQzone' and method 'shareQzone'");
    target.shareQzone = finder.castView(view, R.id.share_qzone, "field 'shareQzone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareQzone();
        }
      });
    view = finder.findRequiredView(source, R.id.share_sina, "field 'shareSina' and method 'shareSina'");
    target.shareSina = finder.castView(view, R.id.share_sina, "field 'shareSina'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareSina();
        }
      });
    view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
    target.homeView = finder.castView(view, R.id.home_view, "field 'homeView'");
  }

  /**
   * Only clears the fields that inject assigned, so the activity stops referring to the views.
   * Listeners already set on those views are not removed here.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.photoImg = null;
    target.backBtn = null;
    target.nextBtn = null;
    target.labelSelector = null;
    target.photoDesc = null;
    target.drawableOverlay = null;
    target.drawArea = null;
    target.ivAuthority = null;
    target.shareWechat = null;
    target.shareQzone = null;
    target.shareSina = null;
    target.homeView = null;
  }
}
