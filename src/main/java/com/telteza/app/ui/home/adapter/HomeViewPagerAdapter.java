/*
 * Supplies the home ViewPager with its two fragments and their tab titles. Index 0 maps to a
 * FeedFragment and index 1 to a FollowFragment. Each is built on first request and then reused
 * from its field. getPageTitle resolves the string resource in TITLES at the same index.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.FeedFragment;
import com.telteza.app.ui.home.FollowFragment;

/**
 * The two home pages, in the order of TITLES: the feed at position 0, the latest photos at 1.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = new int[]{R.string.feed, R.string.zt_latest};
    private Context mContext;

    public HomeViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Keeping only the application context avoids holding on to the activity that created the
        // adapter; it is used just for string lookups.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                if (feedFragment == null) {
                    feedFragment = new FeedFragment();
                }
                fragment = feedFragment;
                break;
            case 1:
                if (followFragment == null) {
                    followFragment = new FollowFragment();
                }
                fragment = followFragment;
                break;
            // With getCount at 2, the pager never asks for an index beyond 1; any other index
            // returns null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }

    private FeedFragment feedFragment;
    private FollowFragment followFragment;

}
