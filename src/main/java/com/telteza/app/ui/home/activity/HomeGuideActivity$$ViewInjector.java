/*
 * Binds HomeGuideActivity's three counter texts, its close icon, its two panels and its gift
 * button from the layout. It wires clicks on the close icon to shut() and on the gift button to
 * getGift(), and reset sets all seven fields back to null.
 */
package com.telteza.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

// Generated code from Butter Knife. Do not modify!
public class HomeGuideActivity$$ViewInjector<T extends com.telteza.app.ui.home.activity.HomeGuideActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids fails the injection; the
        // quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.parise_num_txt, "field 'parise_num_txt'");
        target.parise_num_txt = (TextView) finder.castView(view, R.id.parise_num_txt, "field 'parise_num_txt'");
        view = finder.findRequiredView(source, R.id.shai_num_txt, "field 'shai_num_txt'");
        target.shai_num_txt = (TextView) finder.castView(view, R.id.shai_num_txt, "field 'shai_num_txt'");
        view = finder.findRequiredView(source, R.id.chat_num_txt, "field 'chat_num_txt'");
        target.chat_num_txt = (TextView) finder.castView(view, R.id.chat_num_txt, "field 'chat_num_txt'");
        view = finder.findRequiredView(source, R.id.shut_img, "field 'shut_img' and method 'shut'");
        target.shut_img = (ImageView) finder.castView(view, R.id.shut_img, "field 'shut_img'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls shut() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shut();
            }
        });
        view = finder.findRequiredView(source, R.id.home_guide, "field 'home_guide'");
        // home_guide and home_hint are declared as plain View, so the found view is stored without
        // a cast.
        target.home_guide = view;
        view = finder.findRequiredView(source, R.id.home_hint, "field 'home_hint'");
        target.home_hint = view;
        view = finder.findRequiredView(source, R.id.go_gift_btn, "field 'go_gift_btn' and method 'getGift'");
        target.go_gift_btn = (TextView) finder.castView(view, R.id.go_gift_btn, "field 'go_gift_btn'");
        // The same debouncing keeps a double tap on the gift button from calling getGift() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getGift();
            }
        });
    }

    @Override public void reset(T target) {
        target.parise_num_txt = null;
        target.shai_num_txt = null;
        target.chat_num_txt = null;
        target.shut_img = null;
        target.home_guide = null;
        target.home_hint = null;
        target.go_gift_btn = null;
    }
}
