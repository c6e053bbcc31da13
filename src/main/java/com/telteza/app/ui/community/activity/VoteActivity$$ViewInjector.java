/*
 * Binds the views of VoteActivity's layout to the activity's fields and routes two icon taps to
 * its methods. inject looks up each id through the Finder, which fails if a required view is
 * absent, then casts the view to the field's type. reset clears the same six fields so the
 * activity keeps no view references.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;

public class VoteActivity$$ViewInjector<T extends VoteActivity>
		implements
			ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, so each listener is attached to the view found
		// just before it.
		View view;
		view = finder.findRequiredView(source, R.id.fragment_linear_top,
				"field 'fragment_linear_top'");
		target.fragment_linear_top = finder.castView(view,
				R.id.fragment_linear_top, "field 'fragment_linear_top'");
		view = finder.findRequiredView(source, R.id.img_title_home_left,
				"field 'backImage' and method 'backImage'");
		target.backImage = finder.castView(view, R.id.img_title_home_left,
				"field 'backImage'");
		// A tap on the left title icon calls backImage(). The debouncing listener drops repeat
		// taps that arrive before the first one is handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.backImage();
			}
		});
		view = finder.findRequiredView(source, R.id.txt_title_home_center,
				"field 'centerTextView'");
		target.centerTextView = finder.castView(view,
				R.id.txt_title_home_center, "field 'centerTextView'");
		view = finder.findRequiredView(source, R.id.img_title_home_right1,
				"field 'img_title_home_right1' and method 'createClick'");
		target.img_title_home_right1 = finder.castView(view,
				R.id.img_title_home_right1, "field 'img_title_home_right1'");
		// A tap on the right title icon goes to createClick(), which checks login before opening
		// any create screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.createClick();
			}
		});
		view = finder.findRequiredView(source, R.id.vote_list,
				"field 'voteListView'");
		target.voteListView = finder.castView(view, R.id.vote_list,
				"field 'voteListView'");
		view = finder.findRequiredView(source, R.id.not_data, "field 'notData'");
		target.notData = finder.castView(view, R.id.not_data, "field 'notData'");
	}

	@Override
	public void reset(T target) {
		// These are the six fields that inject assigns; any binding added to inject needs a
		// matching line here.
		target.fragment_linear_top = null;
		target.backImage = null;
		target.centerTextView = null;
		target.img_title_home_right1 = null;
		target.voteListView = null;
		target.notData = null;
	}
}
