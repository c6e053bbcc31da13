/*
 * Stand-in for it.sephiroth.android.library.widget.AdapterView (sephiroth74's HListView 1.2.x,
 * it.sephiroth.android.library.horizontallistview). Only the members the app calls: a horizontally
 * scrolling view whose item views come from an adapter, with item click listeners.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Extends HorizontalScrollView in this stub; the library's AdapterView extends ViewGroup.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public static final int INVALID_POSITION = -1;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    /**
     * Calls the OnItemClickListener, if one is set.
     *
     * @return true if a listener was called
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            // Unlike the library, no accessibility click event is sent for the view first.
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    boolean performItemLongClick(View view, int position, long id) {
        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(this, view, position, id);
    }

    public int getCount() {
        T adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0) ? null : adapter.getItem(position);
    }

    public long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        // Gives INVALID_POSITION (-1) here; the library gives INVALID_ROW_ID (Long.MIN_VALUE)
        // without an adapter or for a negative position.
        return (adapter == null || position < 0) ? INVALID_POSITION : adapter.getItemId(position);
    }
}
