/*
 * Binds the seven views that AddressListActivity uses from its layout into that activity's fields,
 * and clears them again. inject runs one required lookup per view id and casts each result to the
 * field's type. The quoted field name is passed along so that a missing view or a wrong type can
 * be reported by field. reset sets the same seven fields back to null.
 */
package com.telteza.app.ui.score;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;

/**
 * The ids do not always match the field names: address_list fills addRecyclerView, textView_tip
 * fills txt_tip, and yixia fills cellImages.
 */
public class AddressListActivity$$ViewInjector<T extends AddressListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left'");
    target.img_title_left = finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
    target.txt_title_center = finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right'");
    target.img_title_right = finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
    view = finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right'");
    target.txt_title_right = finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
    view = finder.findRequiredView(source, R.id.address_list, "field 'addRecyclerView'");
    target.addRecyclerView = finder.castView(view, R.id.address_list, "field 'addRecyclerView'");
    view = finder.findRequiredView(source, R.id.textView_tip, "field 'txt_tip'");
    target.txt_tip = finder.castView(view, R.id.textView_tip, "field 'txt_tip'");
    view = finder.findRequiredView(source, R.id.yixia, "field 'cellImages'");
    target.cellImages = finder.castView(view, R.id.yixia, "field 'cellImages'");
  }

  /**
   * Nulls every field that inject set, so the activity stops holding those views.
   */
  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.img_title_right = null;
    target.txt_title_right = null;
    target.addRecyclerView = null;
    target.txt_tip = null;
    target.cellImages = null;
  }
}
