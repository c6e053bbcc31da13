/*
 * List adapter for recommended users: each row shows the avatar, nickname, region, signature,
 * gender icon and a follow icon, filled from one RecommendedUser. Tapping the name or the avatar
 * opens FriendsDetailActivity with the user id. Tapping the follow icon changes nothing here; it
 * only reports the row position to OnExpertRecommendGuanZhuListener. Rows reuse their child views
 * through a ViewHolder kept in the view tag.
 */
package com.telteza.app.ui.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.telteza.app.entity.ztEntity.RecommendedUser;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

/**
 * 专家推荐适配器
 */

public class ExpertRecommendedAdapter extends BaseAdapter {


    Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 before any data arrives.
     */
    ArrayList<RecommendedUser> mList;

    /**
     * Receives the adapter position of a tapped follow icon; the owner maps it back to its own
     * data.
     */
    public interface OnExpertRecommendGuanZhuListener {
        void actionGuanZhu(int position);
    }

    private OnExpertRecommendGuanZhuListener mListener;

    public ExpertRecommendedAdapter(Context context, OnExpertRecommendGuanZhuListener listener) {
        mContext = context;
        mListener = listener;
        mList = new ArrayList<RecommendedUser>();
    }

    public void setList(ArrayList<RecommendedUser> mList) {
        // A null or empty list is ignored and the old rows stay; a non-empty list is kept by
        // reference, and notifyDataSetChanged is not called here, so the caller must call it to
        // redraw.
        if (mList != null && mList.size() > 0)
            this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHodler;
        final RecommendedUser info = mList.get(i);
        // Only a new row inflates the layout and looks up its children; a recycled row takes its
        // holder from the tag.
        if (view == null) {
            viewHodler = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_fensi, null);
            viewHodler.fstx_img = (ImageView) view.findViewById(R.id.fstx_img);
            viewHodler.fsname = (TextView) view.findViewById(R.id.fsname);
            viewHodler.fscity = (TextView) view.findViewById(R.id.fscity);
            viewHodler.fsdes = (TextView) view.findViewById(R.id.fsdes);
            viewHodler.fsgz = (ImageView) view.findViewById(R.id.fsgz);
            viewHodler.user_gender = (ImageView) view.findViewById(R.id.user_gender);
            view.setTag(viewHodler);
        }else {
            viewHodler= (ViewHolder) view.getTag();
        }

        viewHodler.fsname.setText(info.getUserNickname());
        // An empty city shows the fixed unknown-region text; otherwise province and city are
        // joined, giving "A | B".
        viewHodler.fscity.setText(StringUtils.isEmpty(info.getUserCity()) ? "未知区域" : info.getUserProvince() + " | " + info.getUserCity());
        viewHodler.fsdes.setText(TextUtils.isEmpty(info.getUserSign()) ? mContext.getString(R.string.usersign_null) : info.getUserSign());

        //查看个人主页
        viewHodler.fsname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are set again on every bind, so a recycled row opens the user now
                // bound to it rather than the one it was first built for.
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("PhotoDetailMemberId", info.getUserId());
                mContext.startActivity(intent);
            }
        });

        boolean sex;
        // A sex value of 0 shows the male icon; any other value shows the female icon.
        sex = (info.getUserSex() == 0 ? true : false);
        viewHodler.user_gender.setImageResource(sex ? R.drawable.male_icon : R.drawable.female_icon);
        ImageLoader.getInstance().displayImage(info.getUserHeadSmall(), viewHodler.fstx_img, DisplayImageOptionsUtils.buildOptionsUserface());

        //查看个人主页
        viewHodler.fstx_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("PhotoDetailMemberId", info.getUserId());
                mContext.startActivity(intent);
            }
        });
        // isAttent 0 shows the follow icon; any other value shows the followed icon.
        if (info.getIsAttent() == 0) {
            viewHodler.fsgz.setImageResource(R.drawable.guanzhu);
        } else {
            viewHodler.fsgz.setImageResource(R.drawable.danguanzhu);
        }

        viewHodler.fsgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // i is the position captured when this row was bound.
                    mListener.actionGuanZhu(i);
                }
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private ImageView fstx_img;
        private TextView fsname;
        private TextView fscity;
        private TextView fsdes;
        private ImageView fsgz;
        private ImageView user_gender;

    }
}
