/*
 * Binds the record screen's title icon, title text, record list and tip text from the layout, and
 * reset clears them again. No listeners are wired here; GiftRecordActivity sets its own back
 * click.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class GiftRecordActivity$$ViewInjector<T extends com.telteza.app.ui.score.GiftRecordActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout lacking one of these ids fails during inject instead of
   * leaving the field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'img_title_left'");
    target.img_title_left = (ImageView) finder.castView(view, R.id.img_title_home_left, "field 'img_title_left'");
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'txt_title_center'");
    target.txt_title_center = (TextView) finder.castView(view, R.id.txt_title_home_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.record_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.record_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.textView_tip, "field 'txt_tip'");
    target.txt_tip = (TextView) finder.castView(view, R.id.textView_tip, "field 'txt_tip'");
  }

  /**
   * Clears exactly the four fields that inject set.
   */
  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.mListView = null;
    target.txt_tip = null;
  }
}
