/*
 * Binds VoteListItem posts into feed rows. Each row shows optional text, an image grid, a category
 * icon and hint, view, comment and like counts, and, when enabled, an author block. The image grid
 * is driven by a nested RecommendImageAdapter, which is rebuilt for every bind from the item's
 * non-empty image URLs. Taps on the text area, on any image and on the author wrapper all call
 * OnClickItemDetailListner with the row's item. A tap on the avatar calls OnClickUserFaceListner.
 * setList keeps the previous list when given null or empty, and it does not notify the view
 * itself.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.listener.VoteItemCourseListner;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts empty and is replaced by reference in setList. getCount and getView read it directly.
     */
    ArrayList<VoteListItem> mList;
    VoteItemCourseListner voteItemCourseListner;
    /**
     * Both arrays are indexed by catid - 1, so icon and hint stay paired for categories 1 to 5.
     */
    int[] typeimages = new int[]{R.drawable.tuwen, R.drawable.jiaocheng, R.drawable.toupiao, R.drawable.dafen, R.drawable.wenda};
    int[] typename = new int[]{R.string.graphic_title, R.string.tutorial_title, R.string.vote_title, R.string.score_title, R.string.answer_title};
    /**
     * Fixed at construction. It decides for every row whether the author block is shown.
     */
    boolean isShowUserData = false;

    public RecommendAdapter(Context mContext, VoteItemCourseListner voteItemCourseListner, boolean isShowUserData) {
        this.mContext = mContext;
        mList = new ArrayList<VoteListItem>();
        this.isShowUserData = isShowUserData;
        this.voteItemCourseListner = voteItemCourseListner;
    }

    public void setList(ArrayList<VoteListItem> mList) {
        // A null or empty list is ignored, so the feed cannot be emptied through this method.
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The item is final so the click listeners created below capture this row's item.
        final VoteListItem item = mList.get(i);
        ViewHolder v = null;
        if (view == null) {
            v = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_layout, null);
            v.txt_content = (TextView) view.findViewById(R.id.txt_content);
            v.img_type = (SelectableRoundedImageView) view.findViewById(R.id.img_type);
            v.images_list = (GridView) view.findViewById(R.id.images_list);
            v.txt_type_name = (TextView) view.findViewById(R.id.txt_type_name);
            v.txt_look_num = (TextView) view.findViewById(R.id.txt_look_num);
            v.txt_parise_num = (TextView) view.findViewById(R.id.txt_parise_num);
            v.parise_num_img = (ImageView) view.findViewById(R.id.parise_num_img);
            v.look_num_img = (ImageView) view.findViewById(R.id.look_num_img);
            v.comment_num_img = (ImageView) view.findViewById(R.id.comment_num_img);
            v.txt_comment_num = (TextView) view.findViewById(R.id.txt_comment_num);
            v.user_data = view.findViewById(R.id.user_data);
            v.iv_add_friends = (ImageView)view.findViewById(R.id.iv_add_friends);
            // Hidden only when the row is first inflated. Nothing later in this adapter shows it
            // again.
            v.iv_add_friends.setVisibility(View.GONE);
            v.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            v.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            v.linear_follow_dapei = (LinearLayout) view.findViewById(R.id.linear_follow_dapei);
            v.line4 = (LinearLayout) view.findViewById(R.id.line4);
            v.linear_wrap1 = (LinearLayout) view.findViewById(R.id.linear_wrap1);
            v.linear_img_txt = (LinearLayout) view.findViewById(R.id.linear_img_txt);
            v.tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            view.setTag(v);
        } else {
            v = (ViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            v.txt_content.setVisibility(View.VISIBLE);
            v.txt_content.setText(item.getContent());
        } else {
            v.txt_content.setVisibility(View.GONE);
        }
        // The listener is attached again on every bind because the view may be recycled from
        // another position. Without this, a tap would open the earlier item.
        v.linear_img_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteItemCourseListner.OnClickItemDetailListner(item);
            }
        });

        // Stays true unless at least one image has a non-empty URL. An image list made only of
        // blank URLs therefore hides the grid.
        boolean isUrlNull = true;
        // The URL list belongs to the recycled holder, so it is emptied first so that URLs from
        // the row previously bound here do not carry over.
        v.imageUrlList.clear();
        if (item.getImages() != null && item.getImages().size() > 0) {
            for (CourseItem courseItem : item.getImages()) {
                if (!TextUtils.isEmpty(courseItem.getUrl())) {
                    isUrlNull = false;
                    v.imageUrlList.add(courseItem.getUrl());
                }
            }
            if (isUrlNull) {
                v.images_list.setVisibility(View.GONE);
            } else {
                // A new grid adapter is created for each bind. It receives the holder's list by
                // reference because its setList assigns rather than copies.
                v.imageAdapter = new RecommendImageAdapter(mContext);
                v.images_list.setVisibility(View.VISIBLE);
                v.imageAdapter.setList(v.imageUrlList);
                v.images_list.setAdapter(v.imageAdapter);
                v.imageAdapter.notifyDataSetChanged();
                // Any image tap opens the same item detail. The image position is ignored.
                v.imageAdapter.setOnVoteImageClick(new RecommendImageAdapter.OnVoteImageClick() {
                    @Override
                    public void setOnImageClick(int position) {
                        voteItemCourseListner.OnClickItemDetailListner(item);
                    }
                });
            }
        } else {
            v.images_list.setVisibility(View.GONE);
        }
        // Catid 0 clears the icon and hint. Any other value must be
        // 1 to 5 to stay inside both arrays.
        if (item.getCatid() != 0) {
            v.img_type.setImageResource(typeimages[item.getCatid() - 1]);
            v.txt_type_name.setHint(mContext.getString(typename[item.getCatid() - 1]));
        } else {
            v.img_type.setImageDrawable(null);
            v.txt_type_name.setHint(null);
        }

        // Each count is concatenated to a String so that setText receives text rather than an int,
        // which TextView would treat as a resource id.
        v.txt_look_num.setText("" + item.getReadcount());
        v.txt_comment_num.setText("" + item.getReviewscount());
        v.txt_parise_num.setText("" + item.getLikecount());
        // When disabled, only the container is hidden. The avatar, wrapper and time views inside
        // it are not reset.
        if (isShowUserData) {
            v.user_data.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getPic())) {
                // Loaded with the user-face display options. A missing pic falls back to the local
                // default icon.
                ImageLoader.getInstance().displayImage(item.getPic(), v.iv_avatar, DisplayImageOptionsUtils.buildOptionsUserface());
            } else {
                v.iv_avatar.setImageResource(R.drawable.default_red_icon);
            }
            v.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    voteItemCourseListner.OnClickUserFaceListner(item);
                }
            });
            v.linear_wrap1.setVisibility(View.VISIBLE);
            v.linear_wrap1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    voteItemCourseListner.OnClickItemDetailListner(item);
                }
            });
            // The time row is hidden when there is no creation time, so a recycled row cannot show
            // an older timestamp.
            if (!TextUtils.isEmpty(item.getCreat_at())) {
                v.linear_follow_dapei.setVisibility(View.VISIBLE);
                v.tv_create_time.setText(TimeUtils.friendly_time(item.getCreat_at()));
            } else {
                v.linear_follow_dapei.setVisibility(View.GONE);
            }
            // The nickname is written only when it is non-empty. Otherwise the text view is
            // cleared.
            if (!TextUtils.isEmpty(item.getNickname())) {
                v.tv_nickname.setText(item.getNickname());
            } else {
                v.tv_nickname.setText("");
            }
        } else {
            v.user_data.setVisibility(View.GONE);
        }
        // The extra row line4 is shown only for categories 1 and 2.
        if (item.getCatid() == 1 || item.getCatid() == 2) {
            v.line4.setVisibility(View.VISIBLE);
        } else {
            v.line4.setVisibility(View.GONE);
        }


        // The comment-count icon depends on the category: catid 3, 4 and 5 each get their own
        // icon, and any other value, including 0, uses the default comment icon.
        if (item.getCatid() == 3) {
            v.comment_num_img.setImageResource(R.drawable.vote_num);
        } else if (item.getCatid() == 4) {
            v.comment_num_img.setImageResource(R.drawable.da_num);
        } else if (item.getCatid() == 5) {
            v.comment_num_img.setImageResource(R.drawable.wen_num);
        } else {
            v.comment_num_img.setImageResource(R.drawable.comment_new_img);
        }
        return view;
    }

    /**
     * Besides the views, the holder carries the row's nested image adapter and URL list, so they
     * follow the recycled view rather than the data position.
     */
    class ViewHolder {
        TextView txt_content;
        SelectableRoundedImageView img_type;
        TextView txt_type_name;
        TextView txt_look_num;
        TextView txt_parise_num, txt_comment_num;
        ImageView parise_num_img;
        ImageView look_num_img, comment_num_img;
        GridView images_list;
        ArrayList<String> imageUrlList = new ArrayList<String>();
        RecommendImageAdapter imageAdapter;
        View user_data;
        //用户信息
        TextView tv_nickname, tv_create_time;
        CircleImageView iv_avatar;
        LinearLayout linear_follow_dapei, line4, linear_wrap1, linear_img_txt;
        ImageView iv_add_friends;
    }

}
