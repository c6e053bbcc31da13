/*
 * Serves three view-pager pages, one per string resource in TITLES. Each fragment is built on its
 * first request and kept in a field, so a later request for the same position returns that same
 * instance. getCount and getPageTitle both read TITLES, so the page count and tab labels follow
 * its length and order.
 */
package com.telteza.app.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.discovery.ChildDisFragment;
import com.telteza.app.ui.discovery.DisMoreFragment;
import com.telteza.app.ui.discovery.NearByFragment;

public class DiscoveryViewPagerAdapter extends FragmentPagerAdapter {



    /**
     * Order must match the switch in getItem: index 0 is the discovery page, 1 nearby, 2 more.
     */
    private static final int[] TITLES = new int[] { R.string.discovery, R.string.nearby, R.string.more };

	private ChildDisFragment childDisFragment;
	private NearByFragment nearByFragment;
	private DisMoreFragment disMoreFragment;
	
	private Context mContext;
	private FragmentManager mFragmentManager;

	public DiscoveryViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
		mFragmentManager=fm;
	
	}



	@Override
	public Fragment getItem(int position) {

		BaseFragment fragment = null;
		switch (position) {
		
		case 0:
			if (null == childDisFragment) {
				childDisFragment = new ChildDisFragment();
			}
			fragment = childDisFragment;
		
			break;
			
		case 1:
			if (null == nearByFragment) {
				nearByFragment= new NearByFragment();
			}
			fragment = nearByFragment;

			break;
		
		case 2:
			if (null == disMoreFragment) {
				disMoreFragment = new DisMoreFragment();
			}
			fragment = disMoreFragment;

			break;
		

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Resolves the resource id through the context, so position must be 0 to 2 or the array
		// lookup throws.
		return mContext.getString(TITLES[position]);
	}
	
	
}
