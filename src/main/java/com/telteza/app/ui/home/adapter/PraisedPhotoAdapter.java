/*
 * Shows BeiZanPhoto entries as square thumbnails, three across the screen width, and opens
 * PhotoDetailActivity for the tapped picture. The list comes in through setMlist. getView sizes
 * each cell, loads its picture URL through ImageLoader, and attaches a click that passes the
 * picture id under PHOTO_DETAIL_TYPE.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.R;
import com.telteza.app.entity.BeiZanPhoto;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import java.util.ArrayList;

public class PraisedPhotoAdapter extends BaseAdapter {
    /**
     * Intent extra key under which getView puts the tapped picture's id.
     */
    public static final String PHOTO_DETAIL_TYPE = "PhotoDetail";    //照片Id
    private Context mContext;
    private ArrayList<BeiZanPhoto> mlist;

    public PraisedPhotoAdapter(Context mContext) {
        this.mContext = mContext;
        this.mlist = new ArrayList<>();
    }

    /**
     * Null is ignored and the old list stays; a non-null list is kept by reference, and the caller
     * has to refresh the view after setting it.
     */
    public void setMlist(ArrayList<BeiZanPhoto> mlist) {
        if (mlist != null)
            this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final BeiZanPhoto beiZanPhoto = mlist.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.beizan_photo, null);
            viewHolder.beizanphoto = (ImageView) convertView.findViewById(R.id.beizanphoto);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Screen width minus 12 dp of gaps, split in three with integer division: if the width is
        // 1080 px and dip2px returns 36, each cell is (1080 - 36) / 3 = 348 px.
        int perItemWidth = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 12)) / 3;

        // Width and height are written into the view's current layout params on every bind, which
        // makes the cell square whatever size the layout file gives it.
        viewHolder.beizanphoto.getLayoutParams().width = perItemWidth;
        viewHolder.beizanphoto.getLayoutParams().height = perItemWidth;
        viewHolder.beizanphoto.invalidate();
        ImageLoader.getInstance().displayImage(beiZanPhoto.getPicUrl(), viewHolder.beizanphoto, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

        // Rebound on each bind so that a recycled cell opens the picture it now shows rather than
        // an earlier one.
        viewHolder.beizanphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra(PHOTO_DETAIL_TYPE,beiZanPhoto.getPicId());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    public class ViewHolder {
        private ImageView beizanphoto;
    }

}
