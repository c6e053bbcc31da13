/*
 * Fills a grid with BeiZanPhoto pictures, each inflated from beizan_photo. Every getView call
 * sizes the image as a square from the screen width and loads the picture with ImageLoader. It
 * also attaches a click listener that starts PhotoDetailActivity with the photo's id. setMlist
 * replaces the list only when given a non-null one, so getCount always has a list to read.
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

/**
 * Grid cells of a member's photos that others liked (older screen BeiZanPhotoActivity). Each
 * square cell opens the photo's detail page.
 */
public class BeiZanPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<BeiZanPhoto> mlist;

    public BeiZanPhotoAdapter(Context context) {
        mContext = context;
        mlist = new ArrayList<BeiZanPhoto>();
    }

    public void setMlist(ArrayList<BeiZanPhoto> mlist) {
        if (mlist != null) {
            this.mlist = mlist;
        }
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
        final BeiZanPhoto beiZanPhoto = mlist.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.beizan_photo, null);
            holder.beizanphoto = (ImageView) convertView.findViewById(R.id.beizanphoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The side length is a third of the screen width less 12dp, using integer division. On a
        // 1080 px wide screen at density 3, that is (1080 - 36) / 3 = 348 px, used for both width
        // and height.
        int h = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 12)) / 3;
        holder.beizanphoto.getLayoutParams().width = h;
        holder.beizanphoto.getLayoutParams().height = h;
        ImageLoader.getInstance().displayImage(beiZanPhoto.getPicUrl(), holder.beizanphoto, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        // A new listener is set on each bind, replacing the one a recycled cell carried, so a tap
        // always opens the photo now shown. The extra key "PhotoDetail" has the same value as
        // FollowingPhotoAdapter.PHOTO_DETAIL_TYPE.
        holder.beizanphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra("PhotoDetail", beiZanPhoto.getPicId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView beizanphoto;
    }
}
