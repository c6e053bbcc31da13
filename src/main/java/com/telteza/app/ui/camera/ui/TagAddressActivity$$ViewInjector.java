/*
 * Binds TagAddressActivity's views into its fields and wires its two click handlers; inject runs
 * after the layout is set, and reset nulls every bound field so the activity holds no view
 * references.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class TagAddressActivity$$ViewInjector<T extends TagAddressActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so every id listed here must exist in the
        // activity's layout; the string only names the field and method for that failure message.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so backBtn runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.searchEditText, "field 'editText'");
        target.editText = finder.castView(view, R.id.searchEditText, "field 'editText'");
        view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'addBtn'");
        target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.address_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.address_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    }

    @Override public void reset(T target) {
        target.backBtn = null;
        target.editText = null;
        target.addBtn = null;
        target.listView = null;
        target.imgBack = null;
    }
}
