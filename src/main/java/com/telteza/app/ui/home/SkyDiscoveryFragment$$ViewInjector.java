/*
 * Binds SkyDiscoveryFragment's views for ButterKnife. inject finds the required feedload view in
 * source, casts it and stores it in loadLayout, and reports the field name if the view is missing.
 * reset sets loadLayout back to null.
 */
package com.telteza.app.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;

public class SkyDiscoveryFragment$$ViewInjector<T extends SkyDiscoveryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
    target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
  }

  @Override public void reset(T target) {
    target.loadLayout = null;
  }
}
