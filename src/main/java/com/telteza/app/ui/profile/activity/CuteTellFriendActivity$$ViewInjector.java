/*
 * Binds CuteTellFriendActivity's txtTitle field to the R.id.txt_title view. inject looks the view
 * up in the source, fails if it is missing, and casts it; reset clears the field.
 */
package com.telteza.app.ui.profile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class CuteTellFriendActivity$$ViewInjector<T extends com.telteza.app.ui.profile.activity.CuteTellFriendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
  }

  @Override public void reset(T target) {
    target.txtTitle = null;
  }
}
