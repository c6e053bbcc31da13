/*
 * Binds ScoreRecordActivity's view fields to the views with matching ids through ButterKnife's
 * Finder, and clears them again. inject looks up each view as required and casts it to the field's
 * type. The quoted field name goes into the error raised when a view is missing or has another
 * type. reset sets the same five fields back to null.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class ScoreRecordActivity$$ViewInjector<T extends ScoreRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in the source, so every one of these five
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'img_title_left'");
    target.img_title_left = (ImageView) finder.castView(view, R.id.img_title_home_left, "field 'img_title_left'");
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'txt_title_center'");
    target.txt_title_center = (TextView) finder.castView(view, R.id.txt_title_home_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.score_total, "field 'txt_score'");
    target.txt_score = (TextView) finder.castView(view, R.id.score_total, "field 'txt_score'");
    view = finder.findRequiredView(source, R.id.score_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.score_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.textView_tip, "field 'txt_tip'");
    target.txt_tip = (TextView) finder.castView(view, R.id.textView_tip, "field 'txt_tip'");
  }

  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.txt_score = null;
    target.mListView = null;
    target.txt_tip = null;
  }
}
