/*
 * Binds the create-course screen's views to fields of a CreateCourseActivity and routes four of
 * them to its click handlers. inject looks up each view by resource ID in source, casts it to the
 * field's type and stores it on target. For the back, publish, anonymity and add-step views it
 * also attaches a debouncing listener that calls the matching target method. reset clears every
 * field that inject set, so it belongs after inject, when the views are released.
 */
package com.telteza.app.ui.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.project.customview.CustomListView;
import com.telteza.app.R;

public class CreateCourseActivity$$ViewInjector<T extends com.telteza.app.ui.community.activity.CreateCourseActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an exception when an ID is absent from the layout, using the
   * quoted text to name the field. castView then casts the view to the declared field type, so a
   * layout element of a different class fails here rather than at first use.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_linear_top, "field 'fragmentTop'");
    target.fragmentTop = finder.castView(view, R.id.fragment_linear_top, "field 'fragmentTop'");
    view = finder.findRequiredView(source, R.id.img_title_home_left, "field 'backBut' and method 'backListener'");
    target.backBut = finder.castView(view, R.id.img_title_home_left, "field 'backBut'");
    // The listener holds the final target, so a click lands on the activity's handler.
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // debounced.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.backListener();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_title_home_center, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.txt_title_home_center, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.txt_title_home_right, "field 'sendBut' and method 'sendLisener'");
    target.sendBut = finder.castView(view, R.id.txt_title_home_right, "field 'sendBut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.sendLisener();
        }
      });
    view = finder.findRequiredView(source, R.id.anonymity_img, "field 'anonymityImg' and method 'anonymityLisener'");
    target.anonymityImg = finder.castView(view, R.id.anonymity_img, "field 'anonymityImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.anonymityLisener();
        }
      });
    view = finder.findRequiredView(source, R.id.add_course_btn, "field 'addBtn' and method 'addLisener'");
    target.addBtn = finder.castView(view, R.id.add_course_btn, "field 'addBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.addLisener();
        }
      });
    view = finder.findRequiredView(source, R.id.course_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.course_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.course_title, "field 'courseTitle'");
    target.courseTitle = finder.castView(view, R.id.course_title, "field 'courseTitle'");
  }

  /**
   * Nulls exactly the eight fields inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.fragmentTop = null;
    target.backBut = null;
    target.titleTxt = null;
    target.sendBut = null;
    target.anonymityImg = null;
    target.addBtn = null;
    target.listView = null;
    target.courseTitle = null;
  }
}
