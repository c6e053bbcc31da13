/*
 * Shows YongHuGZ entries as rows with avatar, nickname, place, remark and a follow icon. Tapping
 * the avatar or nickname opens FriendsDetailActivity for the entry's followed member id. A tap on
 * the icon is passed, with the row's position, to the YongHuGuanZhuListener given to the
 * constructor. The icon reflects isCancel only at bind time, so after an entry changes the list
 * must be redrawn through notifyDataSetChanged for the icon to follow.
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

/**
 * The members a member follows (older screen YongHuGuanZhuActivity): avatar, nickname, place,
 * remark and the follow icon, whose taps go to YongHuGuanZhuListener.
 */
public class YongHuGuanZhuAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<YongHuGZ> mlist;
    /**
     * May be null, in which case taps on the follow icon do nothing.
     */
    private YongHuGuanZhuListener mlistener;

    public YongHuGuanZhuAdapter(Context context, YongHuGuanZhuListener listener) {
        mContext = context;
        mlist = new ArrayList<YongHuGZ>();
        mlistener = listener;
    }

    /**
     * A null argument keeps the current list.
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

    /**
     * position is final because the icon's click listener hands it back to the listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final YongHuGZ yongHuGZ = mlist.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_fensi, null);
            holder = new ViewHolder();
            holder.fstx_img = (ImageView) convertView.findViewById(R.id.fstx_img);
            holder.fsname = (TextView) convertView.findViewById(R.id.fsname);
            holder.fscity = (TextView) convertView.findViewById(R.id.fscity);
            holder.fsdes = (TextView) convertView.findViewById(R.id.fsdes);
            holder.fsgz = (ImageView) convertView.findViewById(R.id.fsgz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(yongHuGZ.getPic(), holder.fstx_img, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        holder.fsname.setText(yongHuGZ.getNickname());
        // With no city, a fixed placeholder text is shown. Otherwise province and city are joined
        // by " | ", so province A and city B give "A | B". Only the city is checked; the province
        // is used as it is.
        holder.fscity.setText(StringUtils.isEmpty(yongHuGZ.getCity()) ? "未知" : yongHuGZ.getProvince() + " | " + yongHuGZ.getCity());
        holder.fsdes.setText(yongHuGZ.getRemark());
        // One listener serves both the avatar and the nickname. It sends the followed member's id
        // under the extra key PhotoDetailMemberId.
        View.OnClickListener openMember = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("PhotoDetailMemberId", yongHuGZ.getAttMemberId());
                mContext.startActivity(intent);
            }
        };
        holder.fstx_img.setOnClickListener(openMember);
        holder.fsname.setOnClickListener(openMember);
        // isCancel true shows the guanzhu drawable and false shows danguanzhu. Both branches set
        // an image, so a recycled row never keeps the previous row's icon.
        if (yongHuGZ.isCancel()) {
            holder.fsgz.setImageResource(R.drawable.guanzhu);
        } else {
            holder.fsgz.setImageResource(R.drawable.danguanzhu);
        }
        holder.fsgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.YongHuGuanZhu(yongHuGZ, position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView fstx_img;
        private TextView fsname;
        private TextView fscity;
        private TextView fsdes;
        private ImageView fsgz;
    }

    /**
     * Receives the entry whose follow icon was tapped and that entry's position in the list.
     */
    public interface YongHuGuanZhuListener {
        void YongHuGuanZhu(YongHuGZ yongHuGZ, int position);
    }
}
