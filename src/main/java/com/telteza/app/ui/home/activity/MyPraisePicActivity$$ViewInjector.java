/*
 * Binds three required views, found by id in source, into MyPraisePicActivity's fields: the
 * pull-to-refresh list, the left title image and the centre title text. Each view is looked up as
 * required and then cast to its field's type.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;

public class MyPraisePicActivity$$ViewInjector<T extends MyPraisePicActivity>
		extends
		java.lang.Object
		implements
		ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, T target,
					   Object source) {
		View view;
		view = (View) finder.findRequiredView(source,
				R.id.latel_gridView, "field 'latel_gridView'");
		target.latel_gridView = (PullToRefreshListView) finder.castView(view,
				R.id.latel_gridView, "field 'latel_gridView'");
		view = (View) finder.findRequiredView(source,
				R.id.img_title_home_left, "field 'imageLeftView'");
		target.imageLeftView = (ImageView) finder.castView(view,
				R.id.img_title_home_left,
				"field 'imageLeftView'");
		view = (View) finder.findRequiredView(source,
				R.id.txt_title_home_center, "field 'txtCenterView'");
		target.txtCenterView = (TextView) finder.castView(view,
				R.id.txt_title_home_center,
				"field 'txtCenterView'");
	}
	
	@Override
	public void reset(T target) {
		target.latel_gridView = null;
		target.imageLeftView = null;
		target.txtCenterView = null;
	}
	
}
