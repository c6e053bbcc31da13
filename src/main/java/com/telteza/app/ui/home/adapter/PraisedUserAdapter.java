/*
 * Feeds a row of at most eight round avatars for the users in a list of LikeList items, with each
 * cell built in code instead of inflated from a layout. setList copies the given items into the
 * adapter's own list. getView loads each avatar with ImageLoader and, on tap, calls the
 * OnPraisedUserCallBack registered through setPraisedUserCallBack with the position and the item.
 * The sizes are computed once in the constructor from the device width, so every cell has the same
 * size.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.entity.ztEntity.LikeList;

import it.sephiroth.android.library.widget.AbsHListView;

import java.util.ArrayList;

public class PraisedUserAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LikeList> mlist;
    private final int perItemParentWidth;
    private final int perItemWidth;
    private final int deviceWidth;

    public PraisedUserAdapter(Context mContext) {
        this.mContext = mContext;
        this.mlist = new ArrayList<>();
        // Cell sizes are fixed at construction. With a 1080 px screen, deviceWidth is 1060; if
        // dip2px gives 36 for 12 and 18 for 6, the parent cell is (1060 - 36) / 9 = 113 px after
        // integer division, and the avatar is 113 - 18 = 95 px.
        this.deviceWidth = DensityUtils.deviceWidthPX(mContext) - 20;
        this.perItemParentWidth = (deviceWidth - DensityUtils.dip2px(mContext, 12)) / 9;
        this.perItemWidth = perItemParentWidth - DensityUtils.dip2px(mContext, 6);
    }

    /**
     * Clearing first means a null argument empties the adapter instead of keeping old items. The
     * entries are copied, so later changes to the caller's list do not show here.
     */
    public void setList(ArrayList<LikeList> list) {
        this.mlist.clear();
        if (list!=null){
            this.mlist.addAll(list);
        }
    }

    @Override
    public int getCount() {
        int size = mlist.size();
        // Caps the count at 8, so getView is never asked for a position past the eighth even when
        // more items are held; an empty list gives 0.
        return size>8?8:size;
    }

    @Override
    public LikeList getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type, and type 0 for every position, so the switch and the type check in getView
     * always take their single branch.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        int type = getItemViewType(position);

        final LikeList postPraised = mlist.get(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    viewHolder = new ViewHolder();
                    // The root is a LinearLayout carrying square AbsHListView.LayoutParams of
                    // perItemParentWidth. The CircleImageView inside is perItemWidth square, which
                    // leaves the difference as empty space within the cell.
                    convertView = new LinearLayout(mContext);
                    AbsHListView.LayoutParams parentParams = new AbsHListView.LayoutParams(perItemParentWidth, perItemParentWidth);
                    convertView.setLayoutParams(parentParams);
                    CircleImageView imageView = new CircleImageView(mContext);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(perItemWidth, perItemWidth);
                    imageView.setLayoutParams(params);
                    ((LinearLayout) convertView).addView(imageView);
                    viewHolder.imageView = imageView;
                    convertView.setTag(viewHolder);
                    break;
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (type == 0) {
            ImageLoader.getInstance().displayImage(postPraised.getUserHeadSmall(), viewHolder.imageView, DisplayImageOptionsUtils.buildOptionsUserface());

            // Rebound on each bind so that a recycled cell reports its current position and item
            // to the callback.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praisedUserCallBack.PraisedUserCallBack(position, postPraised);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }

    private OnPraisedUserCallBack praisedUserCallBack;

    public void setPraisedUserCallBack(OnPraisedUserCallBack praisedUserCallBack) {
        this.praisedUserCallBack = praisedUserCallBack;
    }

    public interface OnPraisedUserCallBack {
        void PraisedUserCallBack(int position, LikeList item);
    }
}
