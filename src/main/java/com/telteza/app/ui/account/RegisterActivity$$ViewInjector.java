/*
 * Binds the view with id invite_code to the activity's codeTv field when ButterKnife injects a
 * RegisterActivity, throwing if the layout lacks that view, and sets the field back to null on
 * reset.
 */
package com.telteza.app.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_code, "field 'codeTv'");
    target.codeTv = finder.castView(view, R.id.invite_code, "field 'codeTv'");
  }

  @Override public void reset(T target) {
    target.codeTv = null;
  }
}
