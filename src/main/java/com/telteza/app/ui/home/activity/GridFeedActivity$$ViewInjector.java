/*
 * Binds the four views of the grid feed screen into GridFeedActivity's fields. inject looks each
 * view up by its resource id in the given source and casts it to the field's type, and reset sets
 * the same four fields back to null.
 */
package com.telteza.app.ui.home.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.desginview.autorecyclerview.AutoLoadRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class GridFeedActivity$$ViewInjector<T extends com.telteza.app.ui.home.activity.GridFeedActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up with findRequiredView and then cast, so a view missing from the
     * layout or of the wrong type stops the injection with an error. The quoted text names the
     * field in that error.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleBar'");
        target.mTitleBar = (CommonTitleBar) finder.castView(view, R.id.title_layout, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (AutoLoadRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
        target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
    }

    /**
     * Drops the four references taken by inject, in the same order, so the target no longer holds
     * its views.
     */
    @Override public void reset(T target) {
        target.mTitleBar = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.loadLayout = null;
    }
}
