/*
 * Binds ReplyDetailActivity's layout views to its fields and routes the clicks of four of those
 * views to its handler methods. inject looks up each view by id in source, casts it to the field's
 * type and stores it on the target. For clickable views it then attaches a listener that calls the
 * matching method. reset clears the same ten fields. inject has to run after the layout is in
 * place, because every lookup is required.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class ReplyDetailActivity$$ViewInjector<T extends ReplyDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each description string names the field, and the method when one is bound, so a lookup or cast
   * that fails reports which binding broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relat_comment_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.relat_comment_scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.fragment_linear_top, "field 'fragment_linear_top'");
    target.fragment_linear_top = finder.castView(view, R.id.fragment_linear_top, "field 'fragment_linear_top'");
    // One lookup serves both the field and the click binding, so the listener goes on the same
    // view instance that the field holds.
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'img_title_home_left' and method 'lefiClick'");
    target.img_title_home_left = finder.castView(view, R.id.img_title_home_left, "field 'img_title_home_left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing base class filters out rapid repeat taps, so a handler such as lefiClick
        // or sendClick is not run again for a tap that arrives while the previous one is still
        // being handled.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.lefiClick();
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
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'txt_title_home_center'");
    target.txt_title_home_center = finder.castView(view, R.id.txt_title_home_center, "field 'txt_title_home_center'");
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
    view = finder.findRequiredView(source, R.id.img_comment_face, "field 'img_comment_face'");
    target.img_comment_face = finder.castView(view, R.id.img_comment_face, "field 'img_comment_face'");
    view = finder.findRequiredView(source, R.id.edit_comment_context, "field 'edit_comment_context'");
    target.edit_comment_context = finder.castView(view, R.id.edit_comment_context, "field 'edit_comment_context'");
    view = finder.findRequiredView(source, R.id.txt_comment_send, "field 'txt_comment_send' and method 'sendClick'");
    target.txt_comment_send = finder.castView(view, R.id.txt_comment_send, "field 'txt_comment_send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendClick();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_comment, "field 'relative_comment'");
    target.relative_comment = finder.castView(view, R.id.relative_comment, "field 'relative_comment'");
  }

  /**
   * Nulls every field that inject set, so the target no longer holds view references; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.fragment_linear_top = null;
    target.img_title_home_left = null;
    target.img_title_home_right1 = null;
    target.txt_title_home_center = null;
    target.img_title_home_right = null;
    target.img_comment_face = null;
    target.edit_comment_context = null;
    target.txt_comment_send = null;
    target.relative_comment = null;
  }
}
