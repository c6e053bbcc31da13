/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Chris Banes'
 * Android-PullToRefresh 2.1.1) plus the OnHeaderScrollListener the app's copy of the library added.
 * Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /**
     * Hears every move of the header / footer: value is the pull offset (negative while the header
     * is pulled down, positive while the footer is pulled up, 0 at rest).
     */
    public interface OnHeaderScrollListener {
        void onHeaderScroll(boolean isRefreashing, boolean isTop, int value);
    }

    private OnHeaderScrollListener mOnHeaderScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        mOnHeaderScrollListener = listener;
    }

    @Override
    protected void setHeaderScroll(int value) {
        super.setHeaderScroll(value);
        if (mOnHeaderScrollListener != null) {
            mOnHeaderScrollListener.onHeaderScroll(isRefreshing(), getScrollY() <= 0, getScrollY());
        }
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = attrs == null ? new ListView(context) : new ListView(context, attrs);
        // The wrapper and the list share the XML attributes, so the list must keep its own id.
        lv.setId(android.R.id.list);
        // As in the library, the pull-down loading frame is the list's first (unselectable) header
        // row, so item positions start at 1.
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
