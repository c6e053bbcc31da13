/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView (Chris Banes'
 * Android-PullToRefresh 2.1.1). Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes (numColumns, spacing...) are meant for the grid itself.
        GridView gv = attrs == null ? new GridView(context) : new GridView(context, attrs);
        gv.setId(android.R.id.list);
        return gv;
    }
}
