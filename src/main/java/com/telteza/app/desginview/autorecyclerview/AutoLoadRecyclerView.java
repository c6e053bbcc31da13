/*
 * One scroll listener, added in the constructor, checks each downward scroll. When the last
 * visible position reaches the adapter's final item, it sets isLoadingMore and calls loadMore. No
 * further call is made until loadFinish clears the flag. findLastVisibleItemPosition covers
 * linear, grid and staggered layout managers.
 */
package com.telteza.app.desginview.autorecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its {@link onLoadMoreListener} for the next page when it is scrolled
 * down to its last item. After asking, it waits for {@link #loadFinish(Object)} before it asks
 * again.
 */
public class AutoLoadRecyclerView extends RecyclerView implements LoadFinishCallBack {

	public interface onLoadMoreListener {
		void loadMore();
	}

	private onLoadMoreListener loadMoreListener;
	private boolean isLoadingMore;

	public AutoLoadRecyclerView(Context context) {
		this(context, null);
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Skips scrolls without downward movement, a pending request, and a missing
				// listener or adapter.
				if (dy <= 0 || isLoadingMore || loadMoreListener == null || getAdapter() == null) {
					return;
				}
				int last = findLastVisibleItemPosition(getLayoutManager());
				// With 20 items this fires once position 19 is visible.
				if (last >= getAdapter().getItemCount() - 1) {
					isLoadingMore = true;
					loadMoreListener.loadMore();
				}
			}
		});
	}

	static int findLastVisibleItemPosition(LayoutManager manager) {
		if (manager instanceof LinearLayoutManager) {
			// GridLayoutManager is a LinearLayoutManager too.
			return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
		}
		if (manager instanceof StaggeredGridLayoutManager) {
			// Returns one position per span; the largest of them is the last visible item.
			int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
			int max = NO_POSITION;
			for (int p : positions) {
				max = Math.max(max, p);
			}
			return max;
		}
		// Other layout managers give -1, which is below the last index of any non-empty adapter,
		// so they never start a load.
		return NO_POSITION;
	}

	public void setLoadMoreListener(onLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void loadFinish(Object obj) {
		isLoadingMore = false;
	}
}
