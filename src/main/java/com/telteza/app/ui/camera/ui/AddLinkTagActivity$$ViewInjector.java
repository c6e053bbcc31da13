/*
 * Connects the add-link screen's views to AddLinkTagActivity through ButterKnife. inject looks up
 * five required views by id and stores each in the matching activity field. It also wires the back
 * and add buttons to the activity's backBtn and addBtn methods. reset nulls the same five fields,
 * so the activity no longer holds the views.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class AddLinkTagActivity$$ViewInjector<T extends AddLinkTagActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks this id, so
        // every id used here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // The debouncing listener ignores a second click that lands before the first has been
        // handled, so a quick double tap calls backBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
        target.titleEditText = finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
        view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'addBtn'");
        target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.linkEditText, "field 'linkEditText'");
        target.linkEditText = finder.castView(view, R.id.linkEditText, "field 'linkEditText'");
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    }

    /**
     * Called when the binding is released; after this the activity must not use any of these
     * fields.
     */
    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleEditText = null;
        target.addBtn = null;
        target.linkEditText = null;
        target.imgBack = null;
    }
}
