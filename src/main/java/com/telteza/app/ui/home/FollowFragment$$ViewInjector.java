/*
 * FollowFragment's four view fields are bound from the layout by view id, and reset() clears them
 * again. Each findRequiredView call fails with an error naming the field when its id is missing
 * from the layout.
 */
package com.telteza.app.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class FollowFragment$$ViewInjector<T extends com.telteza.app.ui.home.FollowFragment> implements ButterKnife.Injector<T> {
  /**
   * The four lookups are independent, so their order does not matter. Each view is cast to the
   * declared type of its field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_layout, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
    target.loadLayout = finder.castView(view, R.id.feedload, "field 'loadLayout'");
  }

  /**
   * Nulling the fields lets the fragment drop its references to the views. Any later use of them
   * before the next inject call will hit null.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.loadLayout = null;
  }
}
