package com.telteza.app.desginview.zoomrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.telteza.app.R;
import com.telteza.app.desginview.autorecyclerview.LoadFinishCallBack;

import de.greenrobot.event.EventBus;

/**
 * RecyclerView with a pull-to-zoom header and paging.
 * <ul>
 * <li>The header (first item) is a picture (layout attribute zoomView) with content drawn over it
 * (attribute headerView). Pulling down while the header is fully shown makes it taller, so the
 * picture grows; on release it shrinks back. With parallax on, the picture scrolls at half speed.</li>
 * <li>While scrolling, how far the header has scrolled out of sight (0: fully shown .. 1: gone) is
 * posted on the default EventBus as a Float, for a title bar that fades in.</li>
 * <li>Scrolled down to the last item, it asks its {@link onLoadMoreListener} for the next page
 * and waits for {@link #loadFinish(Object)} before it asks again. {@link #setIsLoadingMore(boolean)}
 * with true stops the asking until the next loadFinish (e.g. no more pages).</li>
 * </ul>
 * The list must be given a {@link RecyclerViewHeaderAdapter} through
 * {@link #setAdapterAndLayoutManager}.
 */
public class AutoLoadPullToZoomRecyclerView extends RecyclerView implements LoadFinishCallBack {

	public interface onLoadMoreListener {
		void loadMore();
	}

	private static final long ZOOM_BACK_DURATION = 200;

	private final FrameLayout headerContainer;
	private View zoomView;
	private View headerView;
	private int headerHeight;
	private boolean isParallax = true;
	private boolean isLoadingMore;
	private onLoadMoreListener loadMoreListener;

	private float lastY = -1;
	private boolean isZooming;
	private float lastOffset = -1;

	public AutoLoadPullToZoomRecyclerView(Context context) {
		this(context, null);
	}

	public AutoLoadPullToZoomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerContainer = new FrameLayout(context);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLoadPullToZoomRecyclerView);
			int zoomRes = a.getResourceId(R.styleable.AutoLoadPullToZoomRecyclerView_zoomView, 0);
			int headerRes = a.getResourceId(R.styleable.AutoLoadPullToZoomRecyclerView_headerView, 0);
			a.recycle();
			LayoutInflater inflater = LayoutInflater.from(context);
			if (zoomRes != 0) {
				zoomView = inflater.inflate(zoomRes, headerContainer, false);
				headerContainer.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			if (headerRes != 0) {
				headerView = inflater.inflate(headerRes, headerContainer, false);
				headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				onListScrolled(dy);
			}
		});
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getZoomView() {
		return zoomView;
	}

	public void setAdapterAndLayoutManager(RecyclerViewHeaderAdapter adapter, LayoutManager manager) {
		adapter.setHeaderView(headerContainer);
		setLayoutManager(manager);
		setAdapter(adapter);
	}

	/**
	 * Size of the header at rest.
	 */
	public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
		headerHeight = layoutParams.height;
		headerContainer.setLayoutParams(new RecyclerView.LayoutParams(layoutParams.width, layoutParams.height));
	}

	public void setParallax(boolean isParallax) {
		this.isParallax = isParallax;
		if (!isParallax && zoomView != null) {
			zoomView.setTranslationY(0);
		}
	}

	public void setIsLoadingMore(boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
	}

	public void setLoadMoreListener(onLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void loadFinish(Object obj) {
		isLoadingMore = false;
	}

	private void onListScrolled(int dy) {
		boolean headerShown = headerContainer.getParent() == this;
		int top = headerShown ? headerContainer.getTop() : 0;
		if (isParallax && zoomView != null && headerShown) {
			zoomView.setTranslationY(-top / 2f);
		}
		float offset = 1f;
		if (headerShown && headerHeight > 0) {
			offset = Math.max(0f, Math.min(1f, -top / (float) headerHeight));
		}
		if (offset != lastOffset) {
			lastOffset = offset;
			EventBus.getDefault().post(Float.valueOf(offset));
		}

		if (dy <= 0 || isLoadingMore || loadMoreListener == null || getAdapter() == null
				|| !(getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		if (last >= getAdapter().getItemCount() - 1) {
			isLoadingMore = true;
			loadMoreListener.loadMore();
		}
	}

	/**
	 * The header is the first child and nothing of it is scrolled away.
	 */
	private boolean isHeaderFullyShown() {
		return headerContainer.getParent() == this && headerContainer.getTop() >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = e.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY < 0) {
					// The down event went to a child; start from here.
					lastY = e.getY();
				}
				float dy = e.getY() - lastY;
				lastY = e.getY();
				if (headerHeight > 0 && isHeaderFullyShown() && (dy > 0 || isZooming)) {
					int height = headerContainer.getLayoutParams().height + (int) (dy / 2);
					if (height > headerHeight) {
						isZooming = true;
						setHeaderHeight(height);
						return true;
					} else if (isZooming) {
						isZooming = false;
						setHeaderHeight(headerHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (isZooming) {
					isZooming = false;
					zoomBack();
					return true;
				}
				break;
		}
		return super.onTouchEvent(e);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	private void zoomBack() {
		ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
		animator.setDuration(ZOOM_BACK_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}
}
