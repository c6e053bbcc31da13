/*
 * Generated ButterKnife binder for PhotoTagActivity that looks up seven views by id in the given
 * source and stores each, cast to its field type, in the activity's package-visible fields. It
 * runs when the activity calls ButterKnife.inject after setting its layout. reset clears the same
 * seven fields.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.ui.camera.ui.customview.SideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PhotoTagActivity$$ViewInjector<T extends PhotoTagActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails when its id is absent from the source, and the quoted field
   * name is used in that error. As a result, a layout missing any of these seven views fails at
   * inject time, not on later use.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEditText, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.sortlist, "field 'sortListView'");
    target.sortListView = finder.castView(view, R.id.sortlist, "field 'sortListView'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.linear_sort, "field 'linearSort'");
    target.linearSort = finder.castView(view, R.id.linear_sort, "field 'linearSort'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
  }

  /**
   * Nulls every field set by inject so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.searchEt = null;
    target.addBtn = null;
    target.sortListView = null;
    target.sideBar = null;
    target.backBtn = null;
    target.linearSort = null;
    target.imgBack = null;
  }
}
