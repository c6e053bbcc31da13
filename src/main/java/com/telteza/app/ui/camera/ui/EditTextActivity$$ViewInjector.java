/*
 * Connects EditTextActivity's views through ButterKnife. inject finds eight required views by id
 * and stores them in the activity's fields. It attaches click handlers for the back and add
 * buttons and the four color swatches, each calling the same-named activity method. reset clears
 * all eight fields.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class EditTextActivity$$ViewInjector<T extends EditTextActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent; the text names
        // both field and method when a click handler is bound too.
        view = finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
        target.titleEditText = finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // Each listener is debouncing, so rapid repeated taps on a button or swatch run its method
        // once rather than several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'addBtn'");
        target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.viewWhite, "field 'viewWhite' and method 'viewWhite'");
        // The swatch fields are declared as plain View, so the view is assigned directly without
        // castView.
        target.viewWhite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.viewWhite();
            }
        });
        view = finder.findRequiredView(source, R.id.viewRed, "field 'viewRed' and method 'viewRed'");
        target.viewRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.viewRed();
            }
        });
        view = finder.findRequiredView(source, R.id.viewBlue, "field 'viewBlue' and method 'viewBlue'");
        target.viewBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.viewBlue();
            }
        });
        view = finder.findRequiredView(source, R.id.viewYellow, "field 'viewYellow' and method 'viewYellow'");
        target.viewYellow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.viewYellow();
            }
        });
        // imgBack only shows the blurred background and gets no click handler.
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    }

    /**
     * Clearing the fields lets the views be released with the layout; the activity must not touch
     * them after this.
     */
    @Override public void reset(T target) {
        target.titleEditText = null;
        target.backBtn = null;
        target.addBtn = null;
        target.viewWhite = null;
        target.viewRed = null;
        target.viewBlue = null;
        target.viewYellow = null;
        target.imgBack = null;
    }
}
