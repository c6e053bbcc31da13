/*
 * Binds the views of PicSelectActivity's layout to its fields and hooks the back and complete
 * buttons to backBut and completeBut. inject must run after the layout is set, and reset nulls the
 * four fields again.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class PicSelectActivity$$ViewInjector<T extends PicSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'backBut'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does not
    // call backBut twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backBut();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'completeBut'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.completeBut();
        }
      });
    view = finder.findRequiredView(source, R.id.child_grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.child_grid, "field 'gridView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.back = null;
    target.title = null;
    target.complete = null;
    target.gridView = null;
  }
}
