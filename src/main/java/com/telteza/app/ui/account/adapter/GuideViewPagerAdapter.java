/*
 * Pages a fixed list of views that are already built. Each page object is the view itself: it is
 * added to the pager's container when the pager asks for that page and removed when the pager
 * drops it.
 */
package com.telteza.app.ui.account.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页适配器: 每页是一个已经 inflate 好的 View
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    public GuideViewPagerAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so a page must be removed in destroyItem before the
        // same view can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
