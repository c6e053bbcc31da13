/*
 * Supplies two pages to a ViewPager, a TagFragment and a UserFragment, titled from the string
 * resources in TITLES. getItem creates each fragment on its first request and returns the same
 * instance after that. getPageTitle resolves the title resource for the position through the
 * stored context.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.TagFragment;
import com.telteza.app.ui.home.UserFragment;

public class SearchViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * One entry per page: the array length is the page count, and index i matches case i in
     * getItem.
     */
    private static final int[] TITLES = new int[]{R.string.zt_biaoqian, R.string.zt_user};
    private Context mContext;
    private FragmentManager mFragmentManager;
    private String editContent;

    public SearchViewPagerAdapter(FragmentManager fm, Context context, String editContent) {
        super(fm);
        // The application context is stored, and it is used only to resolve title strings, so the
        // adapter does not hold the context passed in.
        this.mContext = context.getApplicationContext();
        mFragmentManager = fm;
        this.editContent = editContent;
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
                if (tagFragment == null) {
                    tagFragment = new TagFragment();
                }
                fragment = tagFragment;
                break;
            case 1:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                fragment = userFragment;
                break;
            // Positions other than 0 and 1 return null; getCount keeps the pager within those two.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }

    /**
     * Cached so that repeated getItem calls for a position return the same fragment object.
     */
    private TagFragment tagFragment;
    private UserFragment userFragment;

}
