/*
 * Binds the four views of VoteBBSDetailActivity's layout to its fields and routes the back icon's
 * tap to backImage(). inject fails through the Finder if any required id is missing from the
 * layout. reset nulls the same four fields.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;

public class VoteBBSDetailActivity$$ViewInjector<T extends VoteBBSDetailActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'backImage' and method 'backImage'");
		target.backImage = finder.castView(view, R.id.img_title_home_left, "field 'backImage'");
		// Repeat taps are debounced before backImage() runs, which finishes the screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.backImage();
			}
		});
		view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'centerTextView'");
		target.centerTextView = finder.castView(view, R.id.txt_title_home_center, "field 'centerTextView'");
		view = finder.findRequiredView(source, R.id.bbsListView, "field 'bbsListView'");
		target.bbsListView = finder.castView(view, R.id.bbsListView, "field 'bbsListView'");
		view = finder.findRequiredView(source, R.id.notData, "field 'notData'");
		target.notData = finder.castView(view, R.id.notData, "field 'notData'");
	}

	@Override
	public void reset(T target) {
		// Each field that inject sets is cleared here; adding a binding means adding a line here
		// too.
		target.backImage = null;
		target.centerTextView = null;
		target.bbsListView = null;
		target.notData = null;
	}
}
