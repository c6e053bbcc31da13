/*
 * Stand-in for it.sephiroth.android.library.widget.AbsHListView (sephiroth74's HListView 1.2.x).
 * Only the members the app calls: the item views of the adapter laid out in one horizontal row.
 * Views are rebuilt whenever the adapter reports a change.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.WeakHashMap;

/**
 * Unlike the library, which builds and recycles views only for the items on screen, every adapter
 * item gets a live view here, so each item costs one view however long the list is.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /**
     * Layout parameters of the item views; the height is the row's height.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    final LinearLayout mItems;
    ListAdapter mAdapter;
    private int[] mViewTypes = new int[0];
    private final WeakHashMap<View, Boolean> mItemClickViews = new WeakHashMap<View, Boolean>();
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mItems, -1, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        scrollTo(0, 0);
        fillItems();
    }

    /**
     * Scrolls so that the item at position starts at the left edge.
     */
    @Override
    public void setSelection(final int position) {
        if (position < 0 || position >= mItems.getChildCount()) {
            return;
        }
        final View child = mItems.getChildAt(position);
        if (child.getWidth() > 0 || position == 0) {
            scrollTo(child.getLeft(), 0);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(child.getLeft(), 0);
                }
            });
        }
    }

    public int getFirstVisiblePosition() {
        final int left = getScrollX();
        for (int i = 0; i < mItems.getChildCount(); i++) {
            if (mItems.getChildAt(i).getRight() > left) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Asks the adapter for every item view (handing back the old view at that position as
     * convertView when the view type is unchanged) and puts them in a row. An item view that has
     * no click listener of its own reports clicks to the OnItemClickListener.
     */
    void fillItems() {
        final int oldCount = mItems.getChildCount();
        View[] old = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            old[i] = mItems.getChildAt(i);
        }
        final int[] oldTypes = mViewTypes;
        mItems.removeAllViews();
        if (mAdapter == null) {
            mViewTypes = new int[0];
            return;
        }
        final int count = mAdapter.getCount();
        mViewTypes = new int[count];
        for (int i = 0; i < count; i++) {
            mViewTypes[i] = mAdapter.getItemViewType(i);
            View convertView = null;
            if (i < oldCount && i < oldTypes.length && oldTypes[i] == mViewTypes[i]) {
                convertView = old[i];
            }
            final View child = mAdapter.getView(i, convertView, this);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            LinearLayout.LayoutParams lp;
            if (p == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (p instanceof ViewGroup.MarginLayoutParams) {
                lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
            } else {
                lp = new LinearLayout.LayoutParams(p);
            }
            final int position = i;
            final long id = mAdapter.getItemId(i);
            // Unlike the library, which dispatches item clicks from its own touch handling, each
            // child gets click listeners here; mItemClickViews marks the children this code wired,
            // so a reused child is rewired with its new position while an adapter's own listener
            // is kept.
            if (mAdapter.isEnabled(i) && (!child.hasOnClickListeners() || mItemClickViews.containsKey(child))) {
                mItemClickViews.put(child, Boolean.TRUE);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, position, id);
                    }
                });
                child.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return performItemLongClick(v, position, id);
                    }
                });
            }
            mItems.addView(child, lp);
        }
    }
}
