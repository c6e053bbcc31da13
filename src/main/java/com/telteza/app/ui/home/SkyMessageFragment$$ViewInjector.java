/*
 * Binds the message fragment's views by resource id and clears them again. inject looks up each of
 * the eight ids in the source with findRequiredView, which throws when an id is missing. It then
 * casts each result with castView to the field's declared type and stores it directly on the
 * target, and reset nulls those same eight fields.
 */
package com.telteza.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;
import com.telteza.app.desginview.CommonLine;

public class SkyMessageFragment$$ViewInjector<T extends SkyMessageFragment> implements
		ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.txt_title_home_center, "field 'centerTitle'");
        target.centerTitle = (TextView) finder.castView(view, R.id.txt_title_home_center,"field 'centerTitle'");
        
        view = (View) finder.findRequiredView(source, R.id.img_title_home_left, "field 'img_title_home_left'");
        target.img_title_home_left = (ImageView) finder.castView(view, R.id.img_title_home_left,"field 'img_title_home_left'");
        
        view = (View) finder.findRequiredView(source, R.id.cute_like, "field 'likeItem'");
        target.likeItem = (CommonLine) finder.castView(view, R.id.cute_like,"field 'likeItem'");
        
        view = (View) finder.findRequiredView(source, R.id.cute_notice, "field 'noticeItem'");
        target.noticeItem = (CommonLine) finder.castView(view, R.id.cute_notice,"field 'noticeItem'");
        
        view = (View) finder.findRequiredView(source, R.id.cute_comment, "field 'commentItem'");
        target.commentItem = (CommonLine) finder.castView(view, R.id.cute_comment,"field 'commentItem'");
        
        view = (View) finder.findRequiredView(source, R.id.friend_dynamic, "field 'friendDynamic'");
        target.friendDynamic = (CommonLine) finder.castView(view, R.id.friend_dynamic,"field 'friendDynamic'");
        
        view = (View) finder.findRequiredView(source, R.id.cute_new_fans, "field 'fansItem'");
        target.fansItem = (CommonLine) finder.castView(view, R.id.cute_new_fans,"field 'fansItem'");
        
        view = (View) finder.findRequiredView(source, R.id.cute_respond, "field 'respondItem'");
        target.respondItem = (CommonLine) finder.castView(view, R.id.cute_respond,"field 'respondItem'");
    }

    @Override
    public void reset(T target) {
        target.centerTitle = null;
        target.img_title_home_left = null;
        target.likeItem = null;
        target.noticeItem = null;
        target.commentItem = null;
        target.friendDynamic = null;
        target.fansItem = null;
        target.respondItem = null;
    }
	
}
