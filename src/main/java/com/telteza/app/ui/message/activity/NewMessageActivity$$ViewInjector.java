/*
 * Binds a NewMessageActivity's views to its fields and wires the back image to leftClick, then
 * clears those fields again on reset. inject looks up each id in source through the finder, casts
 * the found view to the field's type and stores it on target; reset undoes only those field
 * assignments.
 */
package com.telteza.app.ui.message.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class NewMessageActivity$$ViewInjector<T extends com.telteza.app.ui.message.activity.NewMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so the activity's layout must contain all seven ids.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.radioButton0, "field 'radioButton0'");
    target.radioButton0 = finder.castView(view, R.id.radioButton0, "field 'radioButton0'");
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.img_guanzhu_xian, "field 'img_guanzhu_xian'");
    target.img_guanzhu_xian = finder.castView(view, R.id.img_guanzhu_xian, "field 'img_guanzhu_xian'");
    view = finder.findRequiredView(source, R.id.img_dongtai_xian, "field 'img_dongtai_xian'");
    target.img_dongtai_xian = finder.castView(view, R.id.img_dongtai_xian, "field 'img_dongtai_xian'");
    view = finder.findRequiredView(source, R.id.left_image_title, "field 'left_image_title' and method 'leftClick'");
    target.left_image_title = finder.castView(view, R.id.left_image_title, "field 'left_image_title'");
    // The listener goes on the found view rather than through the field; the debouncing base class
    // drops clicks that arrive in quick succession, so a double tap does not call leftClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.leftClick();
        }
      });
  }

  @Override public void reset(T target) {
    // reset leaves the click listener on the back view in place; it only drops the activity's
    // references.
    target.viewPager = null;
    target.radioGroup = null;
    target.radioButton0 = null;
    target.radioButton1 = null;
    target.img_guanzhu_xian = null;
    target.img_dongtai_xian = null;
    target.left_image_title = null;
  }
}
