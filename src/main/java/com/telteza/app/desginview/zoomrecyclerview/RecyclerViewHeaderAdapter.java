package com.telteza.app.desginview.zoomrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for {@link AutoLoadPullToZoomRecyclerView}: position 0 is the list's zoom header (view
 * type {@link #TYPE_HEADER}), the content items follow it. Subclasses only deal with the content:
 * positions passed to {@link #onBindView} count from the first content item.
 *
 * @param <VH> holder of the content items
 */
public abstract class RecyclerViewHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_CONTENT = 1;

	private final Context context;
	private View headerView;

	public RecyclerViewHeaderAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Set by the list in setAdapterAndLayoutManager.
	 */
	void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	/**
	 * @return number of content items
	 */
	public abstract int getCount();

	public abstract VH onCreateContentView(ViewGroup parent, int viewType);

	/**
	 * @param position index among the content items
	 */
	public abstract void onBindView(VH view, int position);

	private int headerCount() {
		return headerView == null ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return headerCount() + getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position < headerCount() ? TYPE_HEADER : TYPE_CONTENT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			return new RecyclerView.ViewHolder(headerView) {
			};
		}
		return onCreateContentView(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) != TYPE_HEADER) {
			onBindView((VH) holder, position - headerCount());
		}
	}
}
