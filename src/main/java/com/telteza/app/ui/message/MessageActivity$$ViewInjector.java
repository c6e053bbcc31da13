/*
 * Binds the three views that MessageActivity uses to its fields through ButterKnife's Injector
 * contract, and clears them again in reset.
 */
package com.telteza.app.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.desginview.GSFrameLayout4Loading;

public class MessageActivity$$ViewInjector<T extends com.telteza.app.ui.message.MessageActivity> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps: findRequiredView fails with the quoted field description if the
     * id is absent from source, then castView checks the view's type and reports the same id and
     * description if it differs.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'titleBar'");
        target.titleBar = (CommonTitleBar) finder.castView(view, R.id.title_layout, "field 'titleBar'");
        view = (View) finder.findRequiredView(source, R.id.msg_listView, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.msg_listView, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
        target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
    }

    /**
     * Nulls every field that inject set, so the target no longer holds the views.
     */
    @Override public void reset(T target) {
        target.titleBar = null;
        target.listView = null;
        target.loadLayout = null;
    }
}
