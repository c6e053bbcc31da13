/*
 * Binds eight views of a DiscoveryGridActivity's layout to its fields by resource id, and clears
 * them again in reset.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.desginview.zoomrecyclerview.AutoLoadPullToZoomRecyclerView;

public class DiscoveryGridActivity$$ViewInjector<T extends DiscoveryGridActivity> implements ButterKnife.Injector<T> {

  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description if
   * the id is absent from source. castView converts the view to the declared field type. titleBar
   * and bottom are plain View fields, so they are assigned without a cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.autolistview, "field 'listview'");
    target.listview = finder.castView(view, R.id.autolistview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'backImg'");
    target.backImg = finder.castView(view, R.id.img_title_left, "field 'backImg'");
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'title'");
    target.title = finder.castView(view, R.id.txt_title_center, "field 'title'");
    view = finder.findRequiredView(source, R.id.activity_camera, "field 'cameraBtn'");
    target.cameraBtn = finder.castView(view, R.id.activity_camera, "field 'cameraBtn'");
    view = finder.findRequiredView(source, R.id.bottom_ly, "field 'bottom'");
    target.bottom = view;
    view = finder.findRequiredView(source, R.id.share_img, "field 'shareImg'");
    target.shareImg = finder.castView(view, R.id.share_img, "field 'shareImg'");
    view = finder.findRequiredView(source, R.id.detail_img, "field 'detailImg'");
    target.detailImg = finder.castView(view, R.id.detail_img, "field 'detailImg'");
  }

  /**
   * Nulls all eight bound fields so the activity stops holding the views. Any later use of them
   * before another inject will fail.
   */
  @Override public void reset(T target) {
    target.listview = null;
    target.titleBar = null;
    target.backImg = null;
    target.title = null;
    target.cameraBtn = null;
    target.bottom = null;
    target.shareImg = null;
    target.detailImg = null;
  }
}
