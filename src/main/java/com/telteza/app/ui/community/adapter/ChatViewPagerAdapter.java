/*
 * Supplies the community ViewPager with its two fragments and their tab titles. Index 0 maps to a
 * RecommendFragmen and index 1 to a MyVoteFragment. Each is created on first request and then
 * reused from its field. getPageTitle resolves the string resource in TITLES at the same index.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.community.fragment.MyVoteFragment;
import com.telteza.app.ui.community.fragment.RecommendFragmen;

/**
 * The two community pages, in the order of TITLES: the square (recommended and newest posts) at
 * position 0, the categories at 1.
 */
public class ChatViewPagerAdapter extends FragmentPagerAdapter {
	private static final int[] TITLES = new int[]{R.string.guangchang, R.string.classify};
	private Context mContext;

	public ChatViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		// Only the application context is kept. It is used just to resolve title strings, and it
		// outlives the activity that created the adapter.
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
			if (recommendFragmen == null) {
				recommendFragmen = new RecommendFragmen();
			}
			fragment = recommendFragmen;
			break;
		case 1:
			if (myVoteFragment == null) {
				myVoteFragment = new MyVoteFragment();
			}
			fragment = myVoteFragment;
			break;
		// getCount is 2, so the pager asks only for indexes 0 and 1; any other index returns null.
		default:
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getString(TITLES[position]);
	}

	private RecommendFragmen recommendFragmen;
	private MyVoteFragment myVoteFragment;
}
