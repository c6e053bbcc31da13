/*
 * Binds ExpertRecommendedActivity's three views by id into its fields when inject runs. It also
 * wires the right title text to call target.back() through a debouncing click listener. reset
 * clears the same fields, so the activity must not use them after it runs. The quoted descriptions
 * name the field or method in ButterKnife's error when a required view is missing or of the wrong
 * type.
 */
package com.telteza.app.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;

public class ExpertRecommendedActivity$$ViewInjector<T extends ExpertRecommendedActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'txt_title_home_center'");
    target.txt_title_home_center = (TextView) finder.castView(view, R.id.txt_title_home_center, "field 'txt_title_home_center'");
    view = finder.findRequiredView(source, R.id.txt_title_home_right, "field 'txt_title_home_right' and method 'back'");
    target.txt_title_home_right = (TextView) finder.castView(view, R.id.txt_title_home_right, "field 'txt_title_home_right'");
    // The listener goes on the same view that was just cast into txt_title_home_right.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.zijiguanzhu_listView, "field 'zijiguanzhu_listView'");
    target.zijiguanzhu_listView = (PullToRefreshListView) finder.castView(view, R.id.zijiguanzhu_listView, "field 'zijiguanzhu_listView'");
  }

  @Override public void reset(T target) {
    target.txt_title_home_center = null;
    target.txt_title_home_right = null;
    target.zijiguanzhu_listView = null;
  }
}
