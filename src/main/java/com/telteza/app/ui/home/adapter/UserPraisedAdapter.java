/*
 * Shows photos from a WoZanGuo list as equal square thumbnails. Each tap opens PhotoDetailActivity
 * with that photo's id under PHOTO_DETAIL_TYPE. Row views are recycled through a ViewHolder kept
 * in the view's tag, and setMlist swaps the data by reference and ignores null.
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
import com.telteza.app.entity.WoZanGuo;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import java.util.ArrayList;

public class UserPraisedAdapter extends BaseAdapter {

    /**
     * Intent extra key for the photo id; SkyNewDiscoveryAdapter sends the same literal to the same
     * activity.
     */
    public static final String PHOTO_DETAIL_TYPE = "PhotoDetail";
    private Context mContext;
    private ArrayList<WoZanGuo> mlist;

    public UserPraisedAdapter(Context context) {
        mContext = context;
        mlist = new ArrayList<>();
    }

    public void setMlist(ArrayList<WoZanGuo> mlist) {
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

        final WoZanGuo woZanGuo =  mlist.get(position);

        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wozanguo_photo,null);

            holder.wozanguophoto = (ImageView) convertView.findViewById(R.id.wozanguophoto);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each thumbnail's side is a third of the screen width after taking off 12 dp. For
        // example, with 1080 px and 12 dp equal to 36 px, (1080 − 36) / 3 = 348 px. Integer
        // division drops any remainder.
        int h = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 12)) / 3;
        // The layout params are changed in place on every bind, so a recycled view gets the same
        // size.
        holder.wozanguophoto.getLayoutParams().width = h;
        holder.wozanguophoto.getLayoutParams().height = h;
        holder.wozanguophoto.invalidate();

        ImageLoader.getInstance().displayImage(woZanGuo.getPicUrl(), holder.wozanguophoto, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

        // A new listener is set on each bind and captures this row's woZanGuo, so a recycled view
        // opens the current photo.
        holder.wozanguophoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra(PHOTO_DETAIL_TYPE,woZanGuo.getPicId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView wozanguophoto;
    }
}
