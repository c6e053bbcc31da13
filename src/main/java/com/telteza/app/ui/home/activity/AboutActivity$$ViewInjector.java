/*
 * Binds AboutActivity's four annotated view fields: inject looks up each view by id in the source
 * and casts it into its field, and reset sets the same fields back to null.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the description string names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.change_password, "field 'changePassword'");
        target.changePassword = finder.castView(view, R.id.change_password, "field 'changePassword'");
        view = finder.findRequiredView(source, R.id.play_cute, "field 'playCute'");
        target.playCute = finder.castView(view, R.id.play_cute, "field 'playCute'");
        view = finder.findRequiredView(source, R.id.agreement, "field 'agreement'");
        target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
        view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
        target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
    }

    /**
     * Releases the view references so the target no longer holds them.
     */
    @Override public void reset(T target) {
        target.changePassword = null;
        target.playCute = null;
        target.agreement = null;
        target.feedback = null;
    }
}
