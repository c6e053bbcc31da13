/*
 * Binds the add-address screen's views to the activity's fields when ButterKnife.inject runs, and
 * clears those fields again in reset. For each field, inject looks up the view by id in the source
 * layout and casts it to the field's type. The quoted string names the field in the error
 * ButterKnife raises if that view is missing. Each id bound here must exist in the inflated
 * layout, so inject has to run after setContentView.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class AddAddressActivity$$ViewInjector<T extends com.telteza.app.ui.score.AddAddressActivity> implements ButterKnife.Injector<T> {
  /**
   * The order of lookups does not matter, because each field is set independently; a missing view
   * stops injection with an exception naming that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left'");
    target.img_title_left = finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
    target.txt_title_center = finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right'");
    target.img_title_right = finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
    view = finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right'");
    target.txt_title_right = finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
    view = finder.findRequiredView(source, R.id.new_user_name, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.new_user_name, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.new_user_phone, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.new_user_phone, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.new_user_city, "field 'cityEt'");
    target.cityEt = finder.castView(view, R.id.new_user_city, "field 'cityEt'");
    view = finder.findRequiredView(source, R.id.new_user_address, "field 'addressEt'");
    target.addressEt = finder.castView(view, R.id.new_user_address, "field 'addressEt'");
    view = finder.findRequiredView(source, R.id.new_user_region, "field 'regionEt'");
    target.regionEt = finder.castView(view, R.id.new_user_region, "field 'regionEt'");
  }

  /**
   * Sets every injected field back to null so the target no longer holds references to the old
   * views; it mirrors the fields assigned in inject.
   */
  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.img_title_right = null;
    target.txt_title_right = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.cityEt = null;
    target.addressEt = null;
    target.regionEt = null;
  }
}
