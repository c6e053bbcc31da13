/*
 * Supplies the two tabs of a label page, showing the latest and the hottest posts for the label
 * passed to the constructor. Page titles come from TITLES, whose order matches the positions
 * getItem handles.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.HotFragment;
import com.telteza.app.ui.home.LatestFragment;

public class HotLabelViewPagerAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private FragmentManager mFragmentManager;
	private String mLablename;
	private LatestFragment latestFragment;
	private HotFragment hotFragment;


	public HotLabelViewPagerAdapter(FragmentManager fm, Context context,String lablename) {
		super(fm);
		// The application context is kept, so the adapter holds no reference to the Activity that
		// was passed in.
		mContext = context.getApplicationContext();
		mFragmentManager = fm;
		mLablename=lablename;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {

		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = LatestFragment.newInstance(mLablename);
			break;
		case 1:
			fragment = HotFragment.newInstance(mLablename);
			break;
		default:
			fragment = LatestFragment.newInstance(mLablename);
			break;

		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getString(TITLES[position]);
	}

	private static final int[] TITLES = new int[] {
		R.string.zt_latest, R.string.zt_hottest
	};
}
