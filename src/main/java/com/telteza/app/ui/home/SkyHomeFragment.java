/*
 * Builds a two-tab home screen: a ViewPager whose pages are two GridFeedListView instances,
 * featured first and following second, with a PagerSlidingTabStrip above it that shows one title
 * per page. The inflated layout is kept in mContainer across view recreations, so the pages and
 * the adapter are built only on the first onCreateView. MyPageAdapter serves the fixed list of
 * page views in order and uses each view itself as its page key.
 */
package com.telteza.app.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.view.GridFeedListView;

import java.util.ArrayList;
import java.util.List;

public class SkyHomeFragment extends BaseFragment {
	private View mContainer;
	@InjectView(R.id.indicator)
	PagerSlidingTabStrip tabStrip;
	@InjectView(R.id.pager)
	ViewPager viewPager;

	private MyPageAdapter adapter;
	private List<View> feedListTypes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view means initView runs only once. On later calls the old view is
		// detached first, because a view that has a parent cannot be added to another container.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_new_home,
					container, false);
			ButterKnife.inject(this, mContainer);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			if (parent != null) {
				parent.removeView(mContainer);
			}
		}

		return mContainer;
	}

	private void initView() {

		viewPager.setOffscreenPageLimit(1);
		feedListTypes = new ArrayList<View>();
		feedListTypes.add(new GridFeedListView(getActivity(),
				GridFeedListView.FEATUREDTYPE));// 首页
		feedListTypes.add(new GridFeedListView(getActivity(),
				GridFeedListView.FOLLOWINGTYPE));// 关注

		adapter = new MyPageAdapter(feedListTypes, getActivity());
		viewPager.setAdapter(adapter);
		tabStrip.setTextSize(ClientApp.getApp().sp2px(20));
		tabStrip.setViewPager(viewPager);
	}

	public class MyPageAdapter extends PagerAdapter {

		private Context mContext;
		public List<View> feedListTypes;
		/**
		 * These titles are indexed by page position, so their order and length must match
		 * feedListTypes: feed first, following second.
		 */
		private int[] TITLES = { R.string.feed, R.string.following };

		public MyPageAdapter(List<View> mListViews, Context context) {
			this.feedListTypes = mListViews;
			mContext = context;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(this.feedListTypes
					.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return this.feedListTypes.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(this.feedListTypes.get(position), 0);
			return this.feedListTypes.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mContext.getString(TITLES[position]);
		}
	}
}
