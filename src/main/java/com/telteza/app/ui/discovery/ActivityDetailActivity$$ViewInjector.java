/*
 * Binds ActivityDetailActivity's four title bar views and its pull-to-refresh scroll view from a
 * layout source, and can clear those bindings again. inject looks up each view by resource id
 * through the Finder, casts it to the field's type and assigns it to the target. reset sets the
 * same five fields back to null.
 */
package com.telteza.app.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telteza.app.R;

public class ActivityDetailActivity$$ViewInjector<T extends com.telteza.app.ui.discovery.ActivityDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent and puts the quoted field description in
        // its error, so the layout must contain all five ids.
        view = (View) finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left'");
        target.img_title_left = (ImageView) finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
        view = (View) finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
        target.txt_title_center = (TextView) finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
        view = (View) finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right'");
        target.img_title_right = (ImageView) finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
        view = (View) finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right'");
        target.txt_title_right = (TextView) finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
        // The scrollView field is bound to the relat_comment_scrollview id. The description names
        // the field, not the id.
        view = (View) finder.findRequiredView(source, R.id.relat_comment_scrollview, "field 'scrollView'");
        target.scrollView = (PullToRefreshScrollView) finder.castView(view, R.id.relat_comment_scrollview, "field 'scrollView'");
    }

    @Override
    public void reset(T target) {
        target.img_title_left = null;
        target.txt_title_center = null;
        target.img_title_right = null;
        target.txt_title_right = null;
        target.scrollView = null;
    }
}
