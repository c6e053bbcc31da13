/*
 * Binds the view fields of FriendsDetailActivity to views looked up in a given source by resource
 * id, and clears them again. inject finds each id as a required view, casts it to the field's
 * declared type and assigns it, and reset nulls the same eight fields. The quoted field name
 * passed with each lookup is the text ButterKnife uses in its error message when a view is missing
 * or has the wrong type.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;

public class FriendsDetailActivity$$ViewInjector<T extends FriendsDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * ButterKnife.inject(this) in the activity's onCreate reaches this method. findRequiredView
   * throws instead of returning null, so a layout missing any of these ids fails during injection
   * rather than later at first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.feedListView, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.feedListView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = (View) finder.findRequiredView(source, R.id.center_title, "field 'centerTitle'");
    target.centerTitle = (TextView) finder.castView(view, R.id.center_title, "field 'centerTitle'");
    // The field addFriends is bound to R.id.left_imge, and the activity gives this view the click
    // handler that finishes it.
    view = (View) finder.findRequiredView(source, R.id.left_imge, "field 'addFriends'");
    target.addFriends = (ImageView) finder.castView(view, R.id.left_imge, "field 'addFriends'");
    view = (View) finder.findRequiredView(source, R.id.right_imge, "field 'settingBtn'");
    target.settingBtn = (ImageView) finder.castView(view, R.id.right_imge, "field 'settingBtn'");
    view = (View) finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
    target.bgImage = (ImageView) finder.castView(view, R.id.bg_image, "field 'bgImage'");
    view = (View) finder.findRequiredView(source, R.id.photo_tip, "field 'tipImage'");
    target.tipImage = (ImageView) finder.castView(view, R.id.photo_tip, "field 'tipImage'");
    view = (View) finder.findRequiredView(source, R.id.photo_tip_layout, "field 'tipLayout'");
    target.tipLayout = (RelativeLayout) finder.castView(view, R.id.photo_tip_layout, "field 'tipLayout'");
  }

  /**
   * Nulls exactly the fields inject assigned, so the target no longer holds references to the
   * views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.titleLayout = null;
    target.centerTitle = null;
    target.addFriends = null;
    target.settingBtn = null;
    target.bgImage = null;
    target.tipImage = null;
    target.tipLayout = null;
  }
}
