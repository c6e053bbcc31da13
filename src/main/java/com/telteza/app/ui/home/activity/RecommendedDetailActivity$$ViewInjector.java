/*
 * Binds RecommendedDetailActivity's loadLayout field to the feedload view when ButterKnife.inject
 * runs, and clears it again on reset.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;

public class RecommendedDetailActivity$$ViewInjector<T extends com.telteza.app.ui.home.activity.RecommendedDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails if the layout has no feedload view; the string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
    target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
  }

  @Override public void reset(T target) {
    target.loadLayout = null;
  }
}
