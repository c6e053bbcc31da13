/*
 * Binds five views of GiftDetailActivity's layout to its fields and clears them again. inject
 * looks up each view by resource id in the given source and casts it to the field's type. reset
 * sets the same five fields to null so the activity stops holding those views.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telteza.app.R;

public class GiftDetailActivity$$ViewInjector<T extends GiftDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is located with findRequiredView, so a layout that lacks one of these ids fails here
   * with the quoted field description instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left'");
    target.img_title_left = finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
    target.txt_title_center = finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right'");
    target.img_title_right = finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
    view = finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right'");
    target.txt_title_right = finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
    view = finder.findRequiredView(source, R.id.relat_comment_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.relat_comment_scrollview, "field 'scrollView'");
  }

  /**
   * Only the five injected fields are cleared; views the activity looks up itself are left alone.
   */
  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.img_title_right = null;
    target.txt_title_right = null;
    target.scrollView = null;
  }
}
