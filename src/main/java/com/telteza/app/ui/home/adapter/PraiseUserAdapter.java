/*
 * Binds a list of PraiseUser entries to rows that show a nickname, a small avatar and an icon
 * whose image depends on isCancel. The owner passes a ZanyHuListener to the constructor and fills
 * the list through setMlist. getView reads each entry by position. Tapping the avatar opens
 * FriendsDetailActivity. Tapping the icon hands the entry and its position to the listener. The
 * adapter never changes an entry itself, so the icon changes only after the owner updates the
 * entry and refreshes the list.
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
import com.telteza.app.R;
import com.telteza.app.entity.PraiseUser;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

public class PraiseUserAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any data arrives; setMlist swaps in the caller's
     * list object itself rather than copying it.
     */
    private ArrayList<PraiseUser> mlist;
    private ZanyHuListener mlistener;

    public PraiseUserAdapter(Context mContext, ZanyHuListener mlistener) {
        this.mContext = mContext;
        this.mlistener = mlistener;
        this.mlist = new ArrayList<>();
    }

    /**
     * A null argument is ignored and the previous list stays. Nothing is refreshed here, so the
     * caller has to call notifyDataSetChanged afterwards.
     */
    public void setMlist(ArrayList<PraiseUser> mlist) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PraiseUser praiseUser = mlist.get(position);
        ViewHolder viewHolder;

        // The row is inflated once and its three views are cached in a ViewHolder stored as the
        // view's tag, so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_praiseuser, null);
            viewHolder.zanyhu_img = (ImageView) convertView.findViewById(R.id.zanyhu_img);
            viewHolder.zanyhuname = (TextView) convertView.findViewById(R.id.zanyhuname);
            viewHolder.zanyhugz = (ImageView) convertView.findViewById(R.id.zanyhugz);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.zanyhuname.setText(praiseUser.getUserNickname());
        ImageLoader.getInstance().displayImage(praiseUser.getUserHeadSmall(), viewHolder.zanyhu_img, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        // Both click listeners are set again on every bind, because a recycled row would otherwise
        // still point at the entry it showed before.
        viewHolder.zanyhu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("PhotoDetailMemberId", praiseUser.getUserId());
                mContext.startActivity(intent);
            }
        });

        // isCancel true picks guanzhu and false picks danguanzhu; both branches set an image, so a
        // recycled row never keeps the previous entry's state.
        if (praiseUser.isCancel()) {
            viewHolder.zanyhugz.setImageResource(R.drawable.guanzhu);
        } else {
            viewHolder.zanyhugz.setImageResource(R.drawable.danguanzhu);
        }

        viewHolder.zanyhugz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mlistener!=null){
                    mlistener.actionZanYong(praiseUser,position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView zanyhu_img;
        private TextView zanyhuname;
        private ImageView zanyhugz;
    }

    public interface ZanyHuListener {
        void actionZanYong(PraiseUser praiseUser, int position);
    }

}
