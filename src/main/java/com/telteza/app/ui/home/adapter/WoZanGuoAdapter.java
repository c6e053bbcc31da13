/*
 * Shows WoZanGuo items as square picture cells, three per screen-wide row after 12dp of spacing is
 * taken off. getView sizes each cell from the device width, loads the picture URL through
 * ImageLoader, and attaches a click that opens PhotoDetailActivity with the item's picture id
 * under the extra key PhotoDetail. setMlist supplies the data.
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

/**
 * Grid cells of the photos a member liked (older screen WoZanGuoActivity). Each square cell opens
 * the photo's detail page.
 */
public class WoZanGuoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<WoZanGuo> mlist;

    public WoZanGuoAdapter(Context context) {
        mContext = context;
        mlist = new ArrayList<WoZanGuo>();
    }

    /**
     * Null keeps the current list. The caller refreshes the grid.
     */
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
        // Final so that the click listener below can capture the item for this position.
        final WoZanGuo woZanGuo = mlist.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wozanguo_photo, null);
            holder.wozanguophoto = (ImageView) convertView.findViewById(R.id.wozanguophoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Side length is (screen width in px − 12dp in px) / 3, with integer division. A screen
        // 1080 px wide at density 3 gives (1080 − 36) / 3 = 348 px.
        int h = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 12)) / 3;
        // The layout params object is changed in place on every bind, so recycled cells take the
        // size as well.
        holder.wozanguophoto.getLayoutParams().width = h;
        holder.wozanguophoto.getLayoutParams().height = h;
        ImageLoader.getInstance().displayImage(woZanGuo.getPicUrl(), holder.wozanguophoto, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        // A new listener is attached on each bind, so a recycled cell opens the photo it now
        // shows, not the one it showed before.
        holder.wozanguophoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra("PhotoDetail", woZanGuo.getPicId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView wozanguophoto;
    }
}
