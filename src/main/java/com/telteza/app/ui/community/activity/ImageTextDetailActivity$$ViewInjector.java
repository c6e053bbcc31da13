/*
 * Binds the detail screen's views to fields of an ImageTextDetailActivity (or subclass), wires
 * four of them to click methods, and clears the fields again on reset. inject looks up each view
 * by resource id through the Finder, casts it to the field's type and stores it on the target.
 * Each clickable view also gets a DebouncingOnClickListener that calls the matching method on the
 * target. Every id must exist in the inflated layout, because findRequiredView fails on a missing
 * view. reset clears the same set of fields that inject fills.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.project.customview.CircleImageView;
import com.telteza.app.R;

public class ImageTextDetailActivity$$ViewInjector<T extends ImageTextDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local serves every lookup: each view is stored on the target, and given its listener
    // where it has one, before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.relat_comment_scrollview, "field 'scrollView'");
    target.scrollView = (PullToRefreshScrollView) finder.castView(view, R.id.relat_comment_scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.fragment_linear_top, "field 'fragment_linear_top'");
    target.fragment_linear_top = (LinearLayout) finder.castView(view, R.id.fragment_linear_top, "field 'fragment_linear_top'");
    // The description names both the field and the method, so an error about a missing view
    // reports both bindings.
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'img_title_home_left' and method 'lefiClick'");
    target.img_title_home_left = (ImageView) finder.castView(view, R.id.img_title_home_left, "field 'img_title_home_left'");
    // A debouncing listener suppresses rapid repeat clicks, so a double tap on the back icon calls
    // lefiClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lefiClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'txt_title_home_center'");
    target.txt_title_home_center = (TextView) finder.castView(view, R.id.txt_title_home_center, "field 'txt_title_home_center'");
    // Both right-hand title icons get handlers here; setData decides at runtime which of the two
    // is visible.
    view = finder.findRequiredView(source, R.id.img_title_home_right, "field 'img_title_home_right' and method 'createClick'");
    target.img_title_home_right = (ImageView) finder.castView(view, R.id.img_title_home_right, "field 'img_title_home_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_title_home_right1, "field 'img_title_home_right1' and method 'createClick1'");
    target.img_title_home_right1 = (ImageView) finder.castView(view, R.id.img_title_home_right1, "field 'img_title_home_right1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createClick1();
      }
    });
    view = finder.findRequiredView(source, R.id.img_comment_face, "field 'img_comment_face'");
    target.img_comment_face = (CircleImageView) finder.castView(view, R.id.img_comment_face, "field 'img_comment_face'");
    view = finder.findRequiredView(source, R.id.edit_comment_context, "field 'edit_comment_context'");
    target.edit_comment_context = (AutoCompleteTextView) finder.castView(view, R.id.edit_comment_context, "field 'edit_comment_context'");
    // The send label is the only bound view that triggers a network request, through sendClick.
    view = finder.findRequiredView(source, R.id.txt_comment_send, "field 'txt_comment_send' and method 'sendClick'");
    target.txt_comment_send = (TextView) finder.castView(view, R.id.txt_comment_send, "field 'txt_comment_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_comment, "field 'relative_comment'");
    target.relative_comment = (RelativeLayout) finder.castView(view, R.id.relative_comment, "field 'relative_comment'");
  }

  /**
   * Nulls the ten fields that inject sets; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.fragment_linear_top = null;
    target.img_title_home_left = null;
    target.txt_title_home_center = null;
    target.img_title_home_right = null;
    target.img_title_home_right1 = null;
    target.img_comment_face = null;
    target.edit_comment_context = null;
    target.txt_comment_send = null;
    target.relative_comment = null;
  }
}
