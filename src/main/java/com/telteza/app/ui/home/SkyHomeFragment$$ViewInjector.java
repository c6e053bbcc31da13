/*
 * Binds SkyHomeFragment's views for ButterKnife. inject finds the required indicator and pager
 * views in source, casts them to PagerSlidingTabStrip and ViewPager, and stores them in tabStrip
 * and viewPager. reset sets both fields to null so the fragment drops those view references.
 */
package com.telteza.app.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.telteza.app.R;

public class SkyHomeFragment$$ViewInjector<T extends SkyHomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'tabStrip'");
    target.tabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.indicator, "field 'tabStrip'");
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'viewPager'");
  }

  @Override public void reset(T target) {
    target.tabStrip = null;
    target.viewPager = null;
  }
}
