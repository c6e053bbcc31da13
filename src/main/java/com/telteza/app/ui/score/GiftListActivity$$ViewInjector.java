/*
 * Binds the gift list screen's views into its fields through ButterKnife. inject looks up each
 * view id in the given source with findRequiredView, casts it to the field's type with castView
 * and assigns it. reset sets the same ten fields back to null. The description string passed with
 * each lookup names the target field, so a failed lookup or cast reports which field it was for.
 */
package com.telteza.app.ui.score;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.project.customview.CircleImageViewWithGray;
import com.telteza.app.R;
import com.telteza.app.desginview.autorecyclerview.AutoLoadRecyclerView;

/**
 * The type parameter is bounded by GiftListActivity, so this injector can write the
 * package-visible fields of that class or any subclass of it.
 */
public class GiftListActivity$$ViewInjector<T extends GiftListActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the root that finder searches. ButterKnife's findRequiredView throws when an id is
   * absent instead of returning null, so every field is set once this returns.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_title_home_left, "field 'img_title_left'");
    target.img_title_left = (ImageView) finder.castView(view, R.id.img_title_home_left, "field 'img_title_left'");
    view = (View) finder.findRequiredView(source, R.id.txt_title_home_center, "field 'txt_title_center'");
    target.txt_title_center = (TextView) finder.castView(view, R.id.txt_title_home_center, "field 'txt_title_center'");
    view = (View) finder.findRequiredView(source, R.id.txt_title_home_right, "field 'txt_title_right'");
    target.txt_title_right = (TextView) finder.castView(view, R.id.txt_title_home_right, "field 'txt_title_right'");
    view = (View) finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = (CircleImageViewWithGray) finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = (View) finder.findRequiredView(source, R.id.user_all_score, "field 'userScore'");
    target.userScore = (TextView) finder.castView(view, R.id.user_all_score, "field 'userScore'");
    view = (View) finder.findRequiredView(source, R.id.txt_user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.txt_user_name, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.txt_user_sex, "field 'userSex'");
    target.userSex = (TextView) finder.castView(view, R.id.txt_user_sex, "field 'userSex'");
    view = (View) finder.findRequiredView(source, R.id.txt_user_address, "field 'userAddress'");
    target.userAddress = (TextView) finder.castView(view, R.id.txt_user_address, "field 'userAddress'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    // The view is cast to AutoLoadRecyclerView itself, because the activity uses this field both
    // as a list and as its LoadFinishCallBack.
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (AutoLoadRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Nulls exactly the fields that inject assigned, dropping the activity's references to the
   * inflated views.
   */
  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.txt_title_right = null;
    target.userIcon = null;
    target.userScore = null;
    target.userName = null;
    target.userSex = null;
    target.userAddress = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
