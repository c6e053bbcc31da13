/*
 * Lists followed users, one row per YongHuGZ, and recycles row views through a ViewHolder kept in
 * each view's tag. getView loads the avatar through the shared ImageLoader and fills in name,
 * location and remark. Taps on the avatar and the name open FriendsDetailActivity for the entry's
 * getAttMemberId value. The follow button's icon follows isCancel, and a tap on it is handed to
 * the YongHuGuanZhuListener given to the constructor, together with the item and its position.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.entity.YongHuGZ;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

public class UserFollowingAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<YongHuGZ> mlist;
    /**
     * May be null; a tap on the follow button then does nothing.
     */
    private YongHuGuanZhuListener mlistener;

    public UserFollowingAdapter(Context context, YongHuGuanZhuListener listener) {
        mContext = context;
        mlist = new ArrayList<>();
        mlistener = listener;
    }

    /**
     * Stores the caller's list by reference and ignores null; the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setMlist(ArrayList<YongHuGZ> mlist) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so the click listeners created below capture this row's item. Each bind installs
        // new listeners, so a recycled view never acts on the previous item.
        final YongHuGZ yongHuGZ = mlist.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_fensi, null);

            holder = new ViewHolder();

            holder.zjgztx_img = (ImageView) convertView.findViewById(R.id.fstx_img);
            holder.zjgzname = (TextView) convertView.findViewById(R.id.fsname);
            holder.fscity = (TextView) convertView.findViewById(R.id.fscity);
            holder.fsdes = (TextView) convertView.findViewById(R.id.fsdes);
            holder.zigzgz = (ImageView) convertView.findViewById(R.id.fsgz);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 布局处理
        ImageLoader.getInstance().displayImage(yongHuGZ.getPic(), holder.zjgztx_img, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        holder.zjgztx_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("PhotoDetailMemberId", yongHuGZ.getAttMemberId());
                mContext.startActivity(intent);
            }
        });
        holder.zjgzname.setText(yongHuGZ.getNickname());
        // Shows a fixed placeholder when the city is empty. Otherwise it joins province and city,
        // so province A and city B give "A | B". Only the city is checked for emptiness.
        holder.fscity.setText(StringUtils.isEmpty(yongHuGZ.getCity()) ? "未知" : yongHuGZ.getProvince() + " | " + yongHuGZ.getCity());
        holder.fsdes.setText(yongHuGZ.getRemark());
        holder.zjgzname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("PhotoDetailMemberId", yongHuGZ.getAttMemberId());
                mContext.startActivity(intent);
            }
        });
        // The icon is chosen from isCancel on each bind. A tap does not change it here, so it only
        // updates after the item changes and the list redraws.
        if(yongHuGZ.isCancel()){
            holder.zigzgz.setImageResource(R.drawable.guanzhu);
        }else{
            holder.zigzgz.setImageResource(R.drawable.danguanzhu);
        }
        holder.zigzgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mlistener!=null){
                    // Hands over both the item and its row position, so the listener can act on
                    // that entry.
                    mlistener.YongHuGuanZhu(yongHuGZ,position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView zjgztx_img;
        private TextView zjgzname;
        private TextView fscity;
        private TextView fsdes;
        private ImageView zigzgz;
    }

    public interface YongHuGuanZhuListener{
        void YongHuGuanZhu(YongHuGZ yongHuGZ,int position);
    }
}
