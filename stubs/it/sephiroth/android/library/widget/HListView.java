/*
 * Stand-in for it.sephiroth.android.library.widget.HListView (sephiroth74's HListView 1.2.x): a
 * horizontal list of the adapter's item views with item clicks. Only the members the app calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HListView extends AbsHListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
