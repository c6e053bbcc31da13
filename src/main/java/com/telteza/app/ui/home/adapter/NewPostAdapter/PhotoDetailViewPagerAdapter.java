/*
 * Pages through ImageViews handed in by setViewData, which also takes the picture urls passed on
 * to LargeImageActivity. instantiateItem adds the prepared view for a position to the container
 * and returns it as the page key. isViewFromObject compares that key by identity, and destroyItem
 * removes the view again.
 */
package com.telteza.app.ui.home.adapter.NewPostAdapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telteza.app.ui.home.activity.LargeImageActivity;

import java.util.ArrayList;

/**
 * The pictures of one photo post, one prepared ImageView per page. A tap on a page opens the
 * pictures full screen at that page.
 */
public class PhotoDetailViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<ImageView> mViews = new ArrayList<ImageView>();
    private ArrayList<String> mUrls = new ArrayList<String>();

    public PhotoDetailViewPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Both lists are kept by reference, and the pager is not notified here. Views and urls should
     * line up, since the page index is passed along with the url list.
     */
    public void setViewData(ArrayList<ImageView> views, ArrayList<String> urls) {
        mViews = views;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = mViews.get(position);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A view can have only one parent, and addView throws if it still has one, so a view still
        // attached elsewhere is detached first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // for taps to work.
                LargeImageActivity.laucher((Activity) mContext, position, mUrls);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
