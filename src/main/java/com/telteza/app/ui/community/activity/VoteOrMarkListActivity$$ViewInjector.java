/*
 * Binds six views of the vote list screen to fields of the activity and sends clicks on the three
 * title-bar images to its back, delete and create handlers. inject must run after the layout is
 * set, because every lookup is required. reset nulls the same six fields once the views are
 * unbound.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class VoteOrMarkListActivity$$ViewInjector<T extends com.telteza.app.ui.community.activity.VoteOrMarkListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, reporting the quoted description, if the id is absent from the
        // layout. Every id bound here must therefore exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'backImage' and method 'backImage'");
        target.backImage = finder.castView(view, R.id.img_title_home_left, "field 'backImage'");
        // The listener is attached before view is reassigned to the next lookup, so each handler
        // lands on the view just found. ButterKnife's debouncing listener drops clicks that arrive
        // in quick succession.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.backImage();
            }
          });
        view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'centerTextView'");
        target.centerTextView = finder.castView(view, R.id.txt_title_home_center, "field 'centerTextView'");
        // This image is bound both as a field and as the click source for createClick, the delete
        // action.
        view = finder.findRequiredView(source, R.id.img_title_home_right, "field 'img_title_home_right' and method 'createClick'");
        target.img_title_home_right = finder.castView(view, R.id.img_title_home_right, "field 'img_title_home_right'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.createClick();
            }
          });
        view = finder.findRequiredView(source, R.id.img_title_home_right1, "field 'img_title_home_right1' and method 'createClick1'");
        target.img_title_home_right1 = finder.castView(view, R.id.img_title_home_right1, "field 'img_title_home_right1'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.createClick1();
            }
          });
        view = finder.findRequiredView(source, R.id.vote_list, "field 'voteListView'");
        target.voteListView = finder.castView(view, R.id.vote_list, "field 'voteListView'");
        view = finder.findRequiredView(source, R.id.not_data, "field 'notData'");
        target.notData = finder.castView(view, R.id.not_data, "field 'notData'");
      }

  /**
   * Clears exactly the fields that inject assigned; the click listeners remain attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.backImage = null;
    target.centerTextView = null;
    target.img_title_home_right = null;
    target.img_title_home_right1 = null;
    target.voteListView = null;
    target.notData = null;
  }
}
