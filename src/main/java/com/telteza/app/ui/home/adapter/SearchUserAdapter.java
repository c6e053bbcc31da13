/*
 * Binds SearchUser results to rows of avatar and nickname. The avatar comes from the user's small
 * head-image URL and is loaded asynchronously by the shared ImageLoader with the options built for
 * user faces, so the row is returned before the picture arrives. Recycled rows reuse their
 * ViewHolder from the view tag.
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
import com.telteza.app.R;
import com.telteza.app.entity.SearchUser;

import java.util.ArrayList;

/**
 * Members found by search: each row shows the avatar and the nickname.
 */
public class SearchUserAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so an adapter with no data shows no rows.
     */
    private ArrayList<SearchUser> mList;

    public SearchUserAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<SearchUser>();
    }

    /**
     * Ignores null. Otherwise it adopts the caller's list without copying it and without calling
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<SearchUser> list) {
        if (list != null) {
            this.mList = list;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchUser getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, null);
            holder.img_user_head = (ImageView) convertView.findViewById(R.id.img_user_head);
            holder.txt_user_nickname = (TextView) convertView.findViewById(R.id.txt_user_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchUser user = mList.get(position);
        // Both views are set on every call, because a recycled row still shows the previous user's
        // nickname until it is overwritten.
        holder.txt_user_nickname.setText(user.getUserNickname());
        ImageLoader.getInstance().displayImage(user.getUserHeadSmall(), holder.img_user_head,
                DisplayImageOptionsUtils.buildOptionsUserface());
        return convertView;
    }

    class ViewHolder {
        ImageView img_user_head;
        TextView txt_user_nickname;
    }
}
