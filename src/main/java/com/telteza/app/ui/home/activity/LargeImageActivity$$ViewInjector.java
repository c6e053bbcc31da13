/*
 * Binds the two views of a LargeImageActivity layout into its fields and clears them again: inject
 * looks up indicator and view_pager by id and fails if either is absent, and reset sets both back
 * to null.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.project.customview.HackyViewPager;
import com.telteza.app.R;
import com.telteza.app.ui.account.viewpagerindicator.CirclePageIndicator;

public class LargeImageActivity$$ViewInjector<T extends LargeImageActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
		target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
		view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
	}

	@Override
	public void reset(T target) {
		// After reset the fields stay null until inject runs again.
		target.indicator = null;
		target.viewPager = null;
	}

}
