package com.telteza.app.kjframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a collection that inflates one item layout per row and hands each row's
 * AdapterHolder and item to convert(). The collection is held by reference, so callers change it
 * and then call notifyDataSetChanged(). The adapter also tracks whether the list is scrolling and
 * passes that to convert().
 */
public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
	protected Collection<T> mDatas;
	protected final int mItemLayoutId;
	protected AbsListView mList;
	protected boolean isScrolling;

	public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
		if (mDatas == null) {
			mDatas = new ArrayList<T>(0);
		}
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		this.mList = view;
		mList.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		if (mDatas instanceof List) {
			return ((List<T>) mDatas).get(position);
		}
		int i = 0;
		for (T item : mDatas) {
			if (i++ == position) {
				return item;
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), isScrolling);
		return holder.getConvertView();
	}

	/**
	 * Fills one row. isScrolling is true while the list is moving.
	 */
	public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		isScrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
