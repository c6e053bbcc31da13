/*
 * Lays out PicList items three per row as square thumbnails and reports a tapped item to a
 * ProfileItemInteractionListener. getCount turns the item count into a row count. getView maps a
 * row position to the items at startPos, startPos + 1 and startPos + 2, and fills each slot or
 * hides it when the list runs out. The list is set with setList and read by index directly, so
 * getItem plays no part in fetching data. An item whose picture holds more than one pic gets a
 * different URL and a visible extra label.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

public class RecommendedClassificationAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PicList> mlist;
    /**
     * Taken once at construction and reused to size the cells of every row.
     */
    private int deviceWidth;
    /**
     * Items per row, used by getCount and for startPos; the row layout itself has exactly three
     * slots.
     */
    private static final int PER_NUM = 3;
    private ProfileItemInteractionListener mlistner;

    public RecommendedClassificationAdapter(Context mContext, ProfileItemInteractionListener mlistner) {
        this.mContext = mContext;
        this.mlistner = mlistner;
        this.mlist = new ArrayList<>();
        this.deviceWidth = DensityUtils.deviceWidthPX(mContext);
    }

    /**
     * A null argument keeps the current list; otherwise the caller's list object itself is kept,
     * and the caller has to refresh the view.
     */
    public void setList(ArrayList<PicList> list) {
        if (list != null) {
            mlist = list;
        }
    }

    @Override
    public int getCount() {
        int size = mlist.size();
        // Ceiling division into rows: 7 items give 7 / 3 = 2 full rows plus 1 for the remainder,
        // so 3 rows. 6 items give exactly 2, and an empty list gives 0.
        int num = size / PER_NUM + (size % PER_NUM > 0 ? 1 : 0);
        return num;
    }

    @Override
    public Object getItem(int position) {
        // A row holds up to three items, so no single object stands for a position; getView reads
        // mlist itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int size = mlist.size();
        // Index of this row's first item. Row 2 starts at 6, so with 7 items only the first slot
        // is filled and the other two are hidden.
        int startPos = position * PER_NUM;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_photo,
                    null);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
            holder.txtMorePic1 = (TextView) convertView.findViewById(R.id.txtMorePic1);
            holder.txtMorePic2 = (TextView) convertView.findViewById(R.id.txtMorePic2);
            holder.txtMorePic3 = (TextView) convertView.findViewById(R.id.txtMorePic3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same cell width serves all three slots: the screen width minus 8 dp, split in three.
        // If the width is 1080 px and dip2px returns 24, each square is 352 px. It is written into
        // the existing layout params on every bind.
        int width = (deviceWidth - DensityUtils.dip2px(mContext, 8)) / 3;
        holder.imageView1.getLayoutParams().width = width;
        holder.imageView1.getLayoutParams().height = width;
        holder.imageView1.invalidate();

        holder.imageView2.getLayoutParams().width = width;
        holder.imageView2.getLayoutParams().height = width;
        holder.imageView2.invalidate();

        holder.imageView3.getLayoutParams().width = width;
        holder.imageView3.getLayoutParams().height = width;
        holder.imageView3.invalidate();

        // Each slot sets its visibility, image, label and listener in both branches, because a
        // recycled row can carry the state of a row that had a different number of items.
        if (startPos < size) {
            holder.imageView1.setVisibility(View.VISIBLE);
            final PicList othersUserPhoto = mlist.get(startPos);
            // When the picture holds more than one pic, "_0" is appended to the base URL and the
            // extra label is shown. With one pic or none, the plain URL is loaded and the label is
            // hidden. Either URL is passed through StringUtils.imageUrlTimes with 6 before
            // loading.
            if (othersUserPhoto.getPictureObj().getPics().size()>1) {
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, othersUserPhoto.getPictureObj().getPicUrl()+"_0", 6), holder.imageView1, DisplayImageOptionsUtils.buildDefaultOptions());
                holder.txtMorePic1.setVisibility(View.VISIBLE);
            }else {
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, othersUserPhoto.getPictureObj().getPicUrl(), 6), holder.imageView1, DisplayImageOptionsUtils.buildDefaultOptions());
                holder.txtMorePic1.setVisibility(View.GONE);
            }

            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistner != null) {
                        mlistner.onClickNewsImageView(othersUserPhoto);
                    }
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row; the label is
            // hidden too, so it is not left over from a recycled row.
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.txtMorePic1.setVisibility(View.GONE);
        }

        // Second slot, following the same rules as the first, with index startPos + 1.
        if (startPos + 1 < size) {
            holder.imageView2.setVisibility(View.VISIBLE);
            final PicList othersUserPhoto = mlist.get(startPos + 1);
            if (othersUserPhoto.getPictureObj().getPics().size()>1) {
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, othersUserPhoto.getPictureObj().getPicUrl()+"_0", 6), holder.imageView2, DisplayImageOptionsUtils.buildDefaultOptions());
                holder.txtMorePic2.setVisibility(View.VISIBLE);
            }else {
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, othersUserPhoto.getPictureObj().getPicUrl(), 6), holder.imageView2, DisplayImageOptionsUtils.buildDefaultOptions());
                holder.txtMorePic2.setVisibility(View.GONE);
            }

            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistner != null) {
                        mlistner.onClickNewsImageView(othersUserPhoto);
                    }
                }
            });
        } else {
            holder.imageView2.setVisibility(View.INVISIBLE);
            holder.txtMorePic2.setVisibility(View.GONE);
        }

        // Third slot, with index startPos + 2. For the last row of 7 items this is index 8, past
        // the end, so the slot is hidden.
        if (startPos + 2 < size) {
            holder.imageView3.setVisibility(View.VISIBLE);
            final PicList othersUserPhoto = mlist.get(startPos + 2);
            if (othersUserPhoto.getPictureObj().getPics().size()>1) {
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, othersUserPhoto.getPictureObj().getPicUrl()+"_0", 6), holder.imageView3, DisplayImageOptionsUtils.buildDefaultOptions());
                holder.txtMorePic3.setVisibility(View.VISIBLE);
            }else {
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, othersUserPhoto.getPictureObj().getPicUrl(), 6), holder.imageView3, DisplayImageOptionsUtils.buildDefaultOptions());
                holder.txtMorePic3.setVisibility(View.GONE);
            }
            holder.imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistner != null) {
                        mlistner.onClickNewsImageView(othersUserPhoto);
                    }
                }
            });
        } else {
            holder.imageView3.setVisibility(View.INVISIBLE);
            holder.txtMorePic3.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView txtMorePic1;
        TextView txtMorePic2;
        TextView txtMorePic3;

    }
}
