/*
 * Binds the four annotated view fields of the gift list screen from the inflated layout, and wires
 * the back icon's click to the activity's setTitleLeft; reset clears the same fields.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;

public class GiftListNewActivity$$ViewInjector<T extends com.telteza.app.ui.score.GiftListNewActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required, so a layout missing any of these ids fails at bind time
   * instead of leaving a null field. The description string names the field in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relat_scrollview, "field 'relat_scrollview'");
    target.relat_scrollview = (PullToRefreshScrollView) finder.castView(view, R.id.relat_scrollview, "field 'relat_scrollview'");
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'titleLeft' and method 'setTitleLeft'");
    target.titleLeft = (ImageView) finder.castView(view, R.id.img_title_home_left, "field 'titleLeft'");
    // The debouncing listener drops rapid repeated taps, so setTitleLeft, which finishes the
    // activity, runs once per burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setTitleLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'titleCenter'");
    target.titleCenter = (TextView) finder.castView(view, R.id.txt_title_home_center, "field 'titleCenter'");
    view = finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
    target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
  }

  /**
   * Nulls exactly the fields that inject set, so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.relat_scrollview = null;
    target.titleLeft = null;
    target.titleCenter = null;
    target.loadLayout = null;
  }
}
