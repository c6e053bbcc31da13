/*
 * Binds the two header views of HotLabelDetailActivity: inject finds each required view in the
 * source by id, casts it and stores it in the target's field, and reset sets both fields back to
 * null.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class HotLabelDetailActivity$$ViewInjector<T extends HotLabelDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup; the quoted field name identifies the binding if the view is missing from
    // the layout.
    view = (View) finder.findRequiredView(source, R.id.activity_name, "field 'activityPic'");
    target.activityPic = finder.castView(view, R.id.activity_name, "field 'activityPic'");
    view = (View) finder.findRequiredView(source, R.id.activity_remark, "field 'activityRemark'");
    target.activityRemark = finder.castView(view, R.id.activity_remark, "field 'activityRemark'");
  }

  @Override public void reset(T target) {
    target.activityPic = null;
    target.activityRemark = null;
  }
}
