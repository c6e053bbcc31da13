/*
 * Binds the fragment's view fields to views in an inflated layout by resource id, and clears them
 * again. inject looks up each id with findRequiredView and casts the result to the field's
 * declared type, so binding fails if the layout lacks any of the eight ids or holds a view of
 * another type there. reset sets the same eight fields back to null.
 */
package com.telteza.app.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.desginview.CommonLine;
import com.telteza.app.desginview.bounceview.BounceScroller;

public class SkyUserFragment$$ViewInjector<T extends SkyUserFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field description is passed with each lookup and cast so that a failure can
		// name the field that could not be bound.
		view = finder.findRequiredView(source, R.id.user_bounceScroller, "field 'mScroller'");
		target.mScroller = (BounceScroller) finder.castView(view, R.id.user_bounceScroller, "field 'mScroller'");
		
		
		view = finder.findRequiredView(source, R.id.user_photo, "field 'photoItem'");
		target.photoItem = (CommonLine) finder.castView(view, R.id.user_photo, "field 'photoItem'");
		
		view = finder.findRequiredView(source, R.id.user_collect, "field 'collectItem'");
		target.collectItem = (CommonLine) finder.castView(view, R.id.user_collect, "field 'collectItem'");
		view = finder.findRequiredView(source, R.id.user_score, "field 'scoreItem'");
		target.scoreItem = (CommonLine) finder.castView(view, R.id.user_score, "field 'scoreItem'");
		view = finder.findRequiredView(source, R.id.user_use_score, "field 'useItem'");
		target.useItem = (CommonLine) finder.castView(view, R.id.user_use_score, "field 'useItem'");
		view = finder.findRequiredView(source, R.id.user_address, "field 'addressItem'");
		target.addressItem = (CommonLine) finder.castView(view, R.id.user_address, "field 'addressItem'");
		view = finder.findRequiredView(source, R.id.user_addon, "field 'addonItem'");
		target.addonItem = (CommonLine) finder.castView(view, R.id.user_addon, "field 'addonItem'");
		view = finder.findRequiredView(source, R.id.user_setting, "field 'settingItem'");
		target.settingItem = (CommonLine) finder.castView(view, R.id.user_setting, "field 'settingItem'");
	}

	/**
	 * Must mirror inject: any field added there should be nulled here too, so the fragment does
	 * not keep views from a discarded layout.
	 */
	@Override public void reset(T target) {
	    target.mScroller = null;
	    
	    target.photoItem = null;
	    target.collectItem = null;
	    target.scoreItem = null;
	    target.useItem = null;
	    target.addressItem = null;
	    target.addonItem = null;
	    target.settingItem = null;
	}
}
