/*
 * Looks up three required views by id in the given source. It casts them and stores them in the
 * activity's title bar, pull-to-refresh list and loading layout fields, and reset clears the same
 * three fields.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.desginview.GSFrameLayout4Loading;

public class SkyHotDetailActivity$$ViewInjector<T extends com.telteza.app.ui.home.activity.SkyHotDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is a required one, so a missing id fails here with the field name in the message,
   * before any of the fields is assigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'titleBar'");
    target.titleBar = (CommonTitleBar) finder.castView(view, R.id.title_layout, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.latel_gridView, "field 'label_gridView'");
    target.label_gridView = (PullToRefreshListView) finder.castView(view, R.id.latel_gridView, "field 'label_gridView'");
    view = (View) finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
    target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
  }

  /**
   * Nulling the three fields drops the activity's references to the bound views.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.label_gridView = null;
    target.loadLayout = null;
  }
}
