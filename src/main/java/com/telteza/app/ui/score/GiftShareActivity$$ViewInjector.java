/*
 * Binds the share screen's views from the layout to the activity's fields when inject runs, and
 * clears them again on reset. inject looks up each of the four ids as a required view, casts it
 * into its field, and attaches a debounced click on the left title image that calls the activity's
 * back method. reset nulls the same four fields so the activity no longer holds the views.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class GiftShareActivity$$ViewInjector<T extends com.telteza.app.ui.score.GiftShareActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
    target.txt_title_center = finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left' and method 'back'");
    target.img_title_left = finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
    // The listener goes on the view just found for img_title_left, so it has to be attached before
    // view is reassigned by the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share_wechat, "field 'shareWechat'");
    target.shareWechat = finder.castView(view, R.id.iv_share_wechat, "field 'shareWechat'");
    view = finder.findRequiredView(source, R.id.iv_share_sina, "field 'shareSina'");
    target.shareSina = finder.castView(view, R.id.iv_share_sina, "field 'shareSina'");
  }

  @Override public void reset(T target) {
    target.txt_title_center = null;
    target.img_title_left = null;
    target.shareWechat = null;
    target.shareSina = null;
  }
}
