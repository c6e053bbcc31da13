package com.telteza.app.desginview.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * PagerAdapter that works like a list adapter: pages come from {@link #getView(int, View,
 * ViewGroup)}, and views of destroyed pages are kept and handed back as convertView, so a
 * banner with a huge page count only ever builds a few views.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ArrayList<View> scrapViews = new ArrayList<View>();

	/**
	 * @param position    page index
	 * @param convertView a recycled page view to fill, or null to build a new one
	 * @param container   the pager
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
