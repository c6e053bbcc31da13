/*
 * Butter Knife injector for FeedDetailView. inject finds each of fourteen views by id in the
 * source and assigns it, cast, to the matching field of the target. reset sets the same fourteen
 * fields back to null. It must run after the layout holding these ids has been inflated into the
 * source, which the FeedDetailView constructor does before calling ButterKnife.inject.
 */
package com.telteza.app.ui.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.project.customview.CustomHomeIVview;
import com.telteza.app.R;

public class FeedDetailView$$ViewInjector<T extends FeedDetailView>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// One scratch reference is reused for every lookup, and each pair below first requires the
		// view and then casts it. findRequiredView throws when an id is absent, so a layout
		// missing any of these ids stops injection. The quoted text names the target field for
		// that error message, so it follows the field name rather than the id, as in
		// praisedRelative versus praiseTv.
		View view;
		view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
		target.photo = (RelativeLayout) finder.castView(view, R.id.photo, "field 'photo'");
		view = finder.findRequiredView(source, R.id.praisedRelative,
				"field 'praiseTv'");
		target.praiseTv = (RelativeLayout) finder.castView(view, R.id.praisedRelative,
				"field 'praiseTv'");
		view = finder.findRequiredView(source, R.id.commentRelative,
				"field 'commentTv'");
		target.commentTv = (RelativeLayout) finder.castView(view, R.id.commentRelative,
				"field 'commentTv'");
		view = finder.findRequiredView(source, R.id.shareRelative,
				"field 'shareTv'");
		target.shareTv = (RelativeLayout) finder.castView(view, R.id.shareRelative, "field 'shareTv'");
		view = finder.findRequiredView(source, R.id.photo_time,
				"field 'photoTime'");
		target.photoTime = (TextView) finder.castView(view, R.id.photo_time,
				"field 'photoTime'");
		view = finder.findRequiredView(source, R.id.praisedNumTxt,
				"field 'praisedNumTxt'");
		target.praisedNumTxt = (TextView) finder.castView(view, R.id.praisedNumTxt,
				"field 'praisedNumTxt'");
		view = finder.findRequiredView(source, R.id.commentNumTxt,
				"field 'commentNumTxt'");
		target.commentNumTxt = (TextView) finder.castView(view, R.id.commentNumTxt,
				"field 'commentNumTxt'");
		view = finder.findRequiredView(source, R.id.imgRemark, "field 'imgRemark'");
		target.imgRemark = (TextView) finder.castView(view, R.id.imgRemark, "field 'imgRemark'");
		view = finder.findRequiredView(source, R.id.photo_layout,
				"field 'photo_layout'");
		target.photo_layout = (LinearLayout) finder.castView(view, R.id.photo_layout,
				"field 'photo_layout'");
		view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
		target.rootView = (RelativeLayout) finder.castView(view, R.id.rootView, "field 'rootView'");
		view = finder.findRequiredView(source, R.id.img_1, "field 'img_1'");
		target.img_1 = (ImageView) finder.castView(view, R.id.img_1, "field 'img_1'");
		view = finder.findRequiredView(source, R.id.time_tag, "field 'timeTag'");
		target.timeTag = (ImageView) finder.castView(view, R.id.time_tag, "field 'timeTag'");
		view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
		target.ivLock = (ImageView) finder.castView(view, R.id.iv_lock, "field 'ivLock'");
		view = finder.findRequiredView(source, R.id.iv_home, "field 'ivHome'");
		// ivHome is cast to the custom image view, so the iv_home element in the layout must be of
		// that type or castView fails.
		target.ivHome = (CustomHomeIVview) finder.castView(view, R.id.iv_home, "field 'ivHome'");

	}

	/**
	 * Clears every injected field so the target no longer holds these views; listeners already set
	 * on the views are not touched here.
	 */
	@Override
	public void reset(T target) {
		target.photo = null;
		target.praiseTv = null;
		target.commentTv = null;
		target.shareTv = null;
		target.photoTime = null;
		target.praisedNumTxt = null;
		target.commentNumTxt = null;
		target.imgRemark = null;
		target.photo_layout = null;
		target.rootView = null;
		target.img_1 = null;
		target.timeTag = null;
		target.ivLock = null;
		target.ivHome = null;
	}
}
