/*
 * Binds the views of the create-post screen into a CreateVoteActivity and sends their clicks to
 * its handler methods. inject looks up each id in source through the Butter Knife finder, casts
 * the view to the field's declared type and assigns it straight into the target. It then attaches
 * a debouncing click listener to the seven views that have a handler. reset clears the same twenty
 * fields. ButterKnife.inject in the activity's onCreate calls inject, so setContentView must run
 * first or the required lookups fail.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

/**
 * Typed on T so the same binding also serves any subclass of CreateVoteActivity. Because it writes
 * the fields directly, those fields must stay at least package-visible.
 */
public class CreateVoteActivity$$ViewInjector<T extends CreateVoteActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it. source is where views are
   * searched, which is the activity itself when called from ButterKnife.inject(this).
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // When the layout lacks this id, findRequiredView fails and reports the description string,
    // which names both the field and the click method.
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'backImage' and method 'backImage'");
    target.backImage = finder.castView(view, R.id.img_title_home_left, "field 'backImage'");
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so one quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backImage();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_linear_top, "field 'fragmentTop'");
    target.fragmentTop = finder.castView(view, R.id.fragment_linear_top, "field 'fragmentTop'");
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'centerTextView'");
    target.centerTextView = finder.castView(view, R.id.txt_title_home_center, "field 'centerTextView'");
    // The publish button. Its click runs sendBut, which starts the whole validate, upload and post
    // chain.
    view = finder.findRequiredView(source, R.id.txt_title_home_right, "field 'sendBut' and method 'sendBut'");
    target.sendBut = finder.castView(view, R.id.txt_title_home_right, "field 'sendBut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendBut();
      }
    });
    view = finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.anonymity_img, "field 'anonymityImg' and method 'anonymityImg'");
    target.anonymityImg = finder.castView(view, R.id.anonymity_img, "field 'anonymityImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.anonymityImg();
      }
    });
    view = finder.findRequiredView(source, R.id.vote_linear, "field 'voteLinear'");
    // voteLinear and markRelative are declared as plain View, so they need no cast.
    target.voteLinear = view;
    view = finder.findRequiredView(source, R.id.option_a, "field 'optionA'");
    target.optionA = finder.castView(view, R.id.option_a, "field 'optionA'");
    view = finder.findRequiredView(source, R.id.option_b, "field 'optionB'");
    target.optionB = finder.castView(view, R.id.option_b, "field 'optionB'");
    view = finder.findRequiredView(source, R.id.option_c, "field 'optionC'");
    target.optionC = finder.castView(view, R.id.option_c, "field 'optionC'");
    view = finder.findRequiredView(source, R.id.option_d, "field 'optionD'");
    target.optionD = finder.castView(view, R.id.option_d, "field 'optionD'");
    view = finder.findRequiredView(source, R.id.option_e, "field 'optionE'");
    target.optionE = finder.castView(view, R.id.option_e, "field 'optionE'");
    view = finder.findRequiredView(source, R.id.add_option_btn, "field 'addOption' and method 'addOption'");
    target.addOption = finder.castView(view, R.id.add_option_btn, "field 'addOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addOption();
      }
    });
    view = finder.findRequiredView(source, R.id.add_option_txt, "field 'addOptionTxt'");
    target.addOptionTxt = finder.castView(view, R.id.add_option_txt, "field 'addOptionTxt'");
    view = finder.findRequiredView(source, R.id.grid_list, "field 'gridList'");
    target.gridList = finder.castView(view, R.id.grid_list, "field 'gridList'");
    view = finder.findRequiredView(source, R.id.mark_relative, "field 'markRelative'");
    target.markRelative = view;
    // Field and handler names differ here: the view fills switchLinear, but its click calls
    // setSwitchLinear. mark_image and vote_delete_img below follow the same pattern.
    view = finder.findRequiredView(source, R.id.switchLinear, "field 'switchLinear' and method 'setSwitchLinear'");
    target.switchLinear = finder.castView(view, R.id.switchLinear, "field 'switchLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSwitchLinear();
      }
    });
    view = finder.findRequiredView(source, R.id.mark_image, "field 'markImage' and method 'setMarkImage'");
    target.markImage = finder.castView(view, R.id.mark_image, "field 'markImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setMarkImage();
      }
    });
    view = finder.findRequiredView(source, R.id.mark_grid, "field 'markGrid'");
    target.markGrid = finder.castView(view, R.id.mark_grid, "field 'markGrid'");
    view = finder.findRequiredView(source, R.id.vote_delete_img, "field 'voteDeleteImg' and method 'deleteImg'");
    target.voteDeleteImg = finder.castView(view, R.id.vote_delete_img, "field 'voteDeleteImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteImg();
      }
    });
  }

  /**
   * Drops the references set by inject so the activity's views can be released. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.backImage = null;
    target.fragmentTop = null;
    target.centerTextView = null;
    target.sendBut = null;
    target.titleEditText = null;
    target.anonymityImg = null;
    target.voteLinear = null;
    target.optionA = null;
    target.optionB = null;
    target.optionC = null;
    target.optionD = null;
    target.optionE = null;
    target.addOption = null;
    target.addOptionTxt = null;
    target.gridList = null;
    target.markRelative = null;
    target.switchLinear = null;
    target.markImage = null;
    target.markGrid = null;
    target.voteDeleteImg = null;
  }
}
