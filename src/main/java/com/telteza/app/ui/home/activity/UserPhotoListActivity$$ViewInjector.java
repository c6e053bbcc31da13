/*
 * Copies the five views the photo list screen needs from its layout into the activity's fields,
 * looking each one up by resource id and casting it to the field's type. inject must run after the
 * layout has been set, and reset drops every reference again.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;

public class UserPhotoListActivity$$ViewInjector<T extends com.telteza.app.ui.home.activity.UserPhotoListActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, so a layout lacking any of these ids cannot be injected.
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left'");
    target.img_title_left = (ImageView) finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
    target.txt_title_center = (TextView) finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right'");
    target.img_title_right = (ImageView) finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
    view = finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right'");
    target.txt_title_right = (TextView) finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
    // The pull-to-refresh list sits under the id gridView but is stored in the listView field.
    view = finder.findRequiredView(source, R.id.gridView, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.gridView, "field 'listView'");
  }

  @Override 
  public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.img_title_right = null;
    target.txt_title_right = null;
    target.listView = null;
  }
}
