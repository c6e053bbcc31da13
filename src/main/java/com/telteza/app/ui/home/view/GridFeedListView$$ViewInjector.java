/*
 * Binds the three fields that GridFeedListView marks with @InjectView to the views with the
 * matching ids in the layout, and can clear them again.
 */
package com.telteza.app.ui.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;

public class GridFeedListView$$ViewInjector<T extends GridFeedListView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is absent from source, and castView casts to each field's
   * declared type; the quoted field name appears only in those error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
    target.loadLayout = finder.castView(view, R.id.feedload, "field 'loadLayout'");
    view = finder.findRequiredView(source, R.id.feedgridlist, "field 'feedgridlist'");
    target.feedgridlist = finder.castView(view, R.id.feedgridlist, "field 'feedgridlist'");
    view = finder.findRequiredView(source, R.id.feedlist, "field 'feedlist'");
    target.feedlist = finder.castView(view, R.id.feedlist, "field 'feedlist'");
  }

  /**
   * Drops all three view references so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.loadLayout = null;
    target.feedgridlist = null;
    target.feedlist = null;
  }
}
