/*
 * Binds the post-composing screen's title bar, editor, toolbar icons, photo counter and photo grid
 * to the activity's fields, in the form ButterKnife generates for each injected class. inject
 * looks each view up by resource id in the source, casts it into the matching target field, and
 * gives the six tappable ones a debouncing listener that calls the activity's handler method.
 * reset nulls all nine fields so the activity stops holding views once it is unbound.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class CreatePostImagesActivity$$ViewInjector<T extends com.telteza.app.ui.community.activity.CreatePostImagesActivity> implements ButterKnife.Injector<T> {

    /**
     * findRequiredView throws if the id is missing from the inflated layout, and uses the quoted
     * description to name the field and method in the error, so each id listed here must exist in
     * the layout.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own lookup and before the next reassignment.
        View view;
        view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'backBtn' and method 'backBtn'");
        target.backBtn = finder.castView(view, R.id.img_title_home_left, "field 'backBtn'");
        // The debouncing base class ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap runs backBtn only once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.backBtn();
            }
          });
        view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'conterTxt'");
        target.conterTxt = finder.castView(view, R.id.txt_title_home_center, "field 'conterTxt'");
        view = finder.findRequiredView(source, R.id.txt_title_home_right, "field 'sendBtn' and method 'sendBtn'");
        target.sendBtn = finder.castView(view, R.id.txt_title_home_right, "field 'sendBtn'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.sendBtn();
            }
          });
        // The editor is both a field and a click source, and its clicks go to editContentClick
        // rather than a method with the field's name.
        view = finder.findRequiredView(source, R.id.titleEditText, "field 'editContent' and method 'editContentClick'");
        target.editContent = finder.castView(view, R.id.titleEditText, "field 'editContent'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.editContentClick();
            }
          });
        view = finder.findRequiredView(source, R.id.keyboard_btn, "field 'keyboardBtn' and method 'keyboardBtn'");
        target.keyboardBtn = finder.castView(view, R.id.keyboard_btn, "field 'keyboardBtn'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.keyboardBtn();
            }
          });
        view = finder.findRequiredView(source, R.id.image_btn, "field 'imageBtn' and method 'imageBtn'");
        target.imageBtn = finder.castView(view, R.id.image_btn, "field 'imageBtn'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.imageBtn();
            }
          });
        view = finder.findRequiredView(source, R.id.imageNumber, "field 'imageNumber'");
        target.imageNumber = finder.castView(view, R.id.imageNumber, "field 'imageNumber'");
        view = finder.findRequiredView(source, R.id.anonymous_btn, "field 'anonymousBtn' and method 'anonymousBtn'");
        target.anonymousBtn = finder.castView(view, R.id.anonymous_btn, "field 'anonymousBtn'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.anonymousBtn();
            }
          });
        view = finder.findRequiredView(source, R.id.grid_list, "field 'gridList'");
        target.gridList = finder.castView(view, R.id.grid_list, "field 'gridList'");
      }

    /**
     * Nulls exactly the fields that inject set; the click listeners stay attached to the views
     * themselves.
     */
    @Override public void reset(T target) {
        target.backBtn = null;
        target.conterTxt = null;
        target.sendBtn = null;
        target.editContent = null;
        target.keyboardBtn = null;
        target.imageBtn = null;
        target.imageNumber = null;
        target.anonymousBtn = null;
        target.gridList = null;
      }
  }
