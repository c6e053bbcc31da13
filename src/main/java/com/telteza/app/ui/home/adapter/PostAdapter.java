/*
 * Binds a list of BBPostNew posts to recycled item_post rows. getView keeps each row's views in a
 * ViewHolder stored as the row's tag, sizes the picture and its overlay frame to a square one
 * device-width wide, and loads the thumbnail with Universal Image Loader. When loading completes,
 * the post's tags are drawn as positioned TagView overlays or as one text tag. Taps on the
 * picture, avatar, praise, comment, share, follow and count views go to the
 * PostItemInteractionListner with the row position and the post. Tapping the overlay frame flips
 * the post's showTag flag and refreshes the list, so the rows rebind and their tags are drawn
 * again or left off.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.project.customview.LoadingCircleView;
import com.project.customview.tagview.TagView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.BBPostNew;
import com.telteza.app.entity.PostPraised;
import com.telteza.app.entity.PostTag;
import com.telteza.app.entity.Tag;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class PostAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<BBPostNew> mlist;
    private PostItemInteractionListner mInteractionListner;
    /**
     * Measured once in the constructor, in pixels; it is the side of the square picture area and
     * the scale for tag positions.
     */
    private int deviceWidth = 0;

    public PostAdapter(Context context, PostItemInteractionListner listner) {
        mContext = context;
        // Starts empty, so getCount returns 0 until setList is given a list.
        mlist = new ArrayList<>();
        deviceWidth = DensityUtils.deviceWidthPX(mContext);
        mInteractionListner = listner;

    }

    /**
     * A null list is ignored and the current one is kept; the list is held by reference, and this
     * method does not call notifyDataSetChanged, so the caller must.
     */
    public void setList(ArrayList<BBPostNew> list) {
        if (list != null) {
            mlist = list;
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Relies on ArrayList bounds checking, so a position outside the list throws
        // IndexOutOfBoundsException.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id belongs to a row slot, not to a particular post.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BBPostNew post = mlist.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder built below is attached with setTag so later
            // binds of this view skip the findViewById calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_post, null);

            holder.iv_post_img = (ImageView) convertView.findViewById(R.id.iv_post_img);
            holder.loadingCircleView = (LoadingCircleView) convertView.findViewById(R.id.iv_post_img_loading);
            holder.iv_loading_logo = (ImageView) convertView.findViewById(R.id.iv_loading_logo);
            holder.post_frame_layout = (FrameLayout) convertView.findViewById(R.id.post_frame_layout);

            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.pl_post_but = (ImageView) convertView.findViewById(R.id.pl_post_but);
            holder.fx_post_but = (ImageView) convertView.findViewById(R.id.fx_post_but);
            holder.tv_act_tag = (TextView) convertView.findViewById(R.id.activity_tag);
            holder.iv_add_friends = (ImageView) convertView.findViewById(R.id.iv_add_friends);
            holder.tr_praised_btn = (ImageView) convertView.findViewById(R.id.tr_praised_btn);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.horizonal_listview = (HListView) convertView.findViewById(R.id.horizonal_listview);
            holder.txt_zan_num = (TextView) convertView.findViewById(R.id.txt_zan_num);

            // One inner adapter is made per row view and kept in the holder; the callback passes
            // the position and praise that PraisedUserAdapter reports straight on to the listener.
            holder.praisedUserAdapter = new PraisedUserAdapter(mContext);
            holder.horizonal_listview.setAdapter(holder.praisedUserAdapter);
            holder.praisedUserAdapter.setPraisedUserCallBack(new PraisedUserAdapter.OnPraisedUserCallBack() {

                @Override
                public void PraisedUserCallBack(int postPosition, PostPraised praise) {
                    mInteractionListner.onCilckPraiseFace(postPosition, praise);
                }
            });
            holder.relat_comment_listview = (TextView) convertView.findViewById(R.id.relat_comment_listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled view always gets the square size; on a 1080 px wide
        // screen both views become 1080 by 1080.
        holder.iv_post_img.getLayoutParams().width = deviceWidth;
        holder.iv_post_img.getLayoutParams().height = deviceWidth;
        holder.iv_post_img.invalidate();

        holder.post_frame_layout.getLayoutParams().width = deviceWidth;
        holder.post_frame_layout.getLayoutParams().height = deviceWidth;
        holder.post_frame_layout.invalidate();

        // Flips the tag flag on the post captured for this bind; notifyDataSetChanged rebinds the
        // visible rows, which reloads the image and lets onLoadingComplete draw or skip the tags.
        holder.post_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post.setShowTag(!post.isShowTag());
                PostAdapter.this.notifyDataSetChanged();

            }
        });

        // The anonymous listeners below need a final reference to the holder.
        final ViewHolder finalHolder = holder;
        ImageLoader.getInstance().displayImage(post.getThumbnail640(), holder.iv_post_img, DisplayImageOptionsUtils.buildDefaultOptions(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String paramString, View paramView) {
                        // Resets the row before the new image arrives: the text tag is hidden and
                        // the loading views are shown.
                        finalHolder.tv_act_tag.setVisibility(View.GONE);
                        finalHolder.loadingCircleView.setVisibility(View.VISIBLE);
                        finalHolder.iv_loading_logo.setVisibility(View.VISIBLE);
                        // 删除所有标签view（如果有的话）
                        int count = finalHolder.post_frame_layout.getChildCount();
                        // Clears TagViews left in the frame by an earlier bind, so overlays from
                        // another post do not stay on a recycled row.
                        if (count != 0) {
                            finalHolder.post_frame_layout.removeAllViews();
                        }
                    }

                    @Override
                    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
                        // On failure only the loading views are hidden; no tags are drawn.
                        finalHolder.loadingCircleView.setVisibility(View.INVISIBLE);
                        finalHolder.iv_loading_logo.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
                        finalHolder.loadingCircleView.setVisibility(View.INVISIBLE);
                        finalHolder.iv_loading_logo.setVisibility(View.INVISIBLE);

                        // 类型1和3为圆形标签，加在图片上；其余类型为文字标签。
                        finalHolder.tv_act_tag.setVisibility(View.GONE);// 文字标签先隐藏，有的话显示。

                        // With showTag off the method stops here, after the loading views and text
                        // tag are hidden, so the frame stays empty.
                        if (!post.isShowTag()) {
                            return;
                        }
                        ArrayList<PostTag> taglist = post.getLablelist();
                        if (taglist != null) {
                            for (final PostTag postTag : taglist) {
                                // Tag positions are fractions of the picture side: with
                                // deviceWidth 1080, x 0.5 and y 0.25 give posX 540 and posY 270.
                                // TagView takes Y before X.
                                if (postTag.getType() == 1 || postTag.getType() == 3) {
                                    float posY = (float) (deviceWidth * postTag.getY());
                                    float posX = (float) (deviceWidth * postTag.getX());
                                    Tag tag = new Tag();
                                    tag.setId(postTag.getId());
                                    tag.setPic(postTag.getMark());
                                    TagView imgLabel = new TagView(mContext, posY, posX, tag, postTag.getType(), postTag.getDirection());
                                    // Each overlay tag adds one child to the frame;
                                    // onLoadingStarted clears these before the next load.
                                    finalHolder.post_frame_layout.addView(imgLabel);
                                    finalHolder.post_frame_layout.invalidate();
                                } else {
                                    // 文字标签
                                    finalHolder.tv_act_tag.setText("#" + postTag.getMark());
                                    // There is only one text view, so when a post has several text
                                    // tags the last one in the list sets the text and the click
                                    // target.
                                    finalHolder.tv_act_tag.setVisibility(View.VISIBLE);
                                    finalHolder.tv_act_tag.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the topic screen for the tag, passing its
                                            // mark, banner URL and remark under these extra keys.
                                            Intent intent = new Intent(mContext, SkyHotDetailActivity.class);
                                            intent.putExtra("lablename", postTag.getMark());
                                            intent.putExtra("LABLE_PIC", postTag.getBannerUrl());
                                            intent.putExtra("LABLE_REMARK", postTag.getRemark());
                                            mContext.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String paramString, View paramView) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Turns bytes loaded into a percent: 300 of 1200 gives 25. If total is 0,
                        // the float division gives NaN or infinity, which the int cast turns into
                        // 0 or Integer.MAX_VALUE.
                        finalHolder.loadingCircleView.setProgress((int) (((float) current / (float) total) * 100));
                    }
                });

        holder.iv_post_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInteractionListner.onClickPicture(position, post);
            }

        });

        // The praise icon shows whether the current user has liked this post.
        if (post.isIslike()) {
            holder.tr_praised_btn.setImageResource(R.drawable.good);
        } else {
            holder.tr_praised_btn.setImageResource(R.drawable.good_e);
        }
        holder.tr_praised_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInteractionListner != null) {
                    mInteractionListner.onClickPraise(position, post);
                }
            }
        });

        holder.pl_post_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInteractionListner.onClickComment(position, post);
            }
        });

        holder.fx_post_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInteractionListner != null) {
                    mInteractionListner.onClickShare(position, post);
                }
            }
        });

        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInteractionListner != null) {
                    mInteractionListner.onCilckUserFace(position, post);
                }

            }
        });

        // The follow icon uses add_friend_e when the post's author is already followed and
        // add_friend otherwise.
        boolean showAddFriendsIV = post.isIsattention();
        if (showAddFriendsIV) {
            holder.iv_add_friends.setImageResource(R.drawable.add_friend_e);
        } else {
            holder.iv_add_friends.setImageResource(R.drawable.add_friend);
        }
        holder.iv_add_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInteractionListner != null) {
                    mInteractionListner.onClickAddFriends(position, post);
                }
            }
        });
        holder.tv_nickname.setText(post.getNickname());
        ImageLoader.getInstance().displayImage(post.getNickpic(), holder.iv_avatar, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        holder.tv_create_time.setText(TimeUtils.friendly_time(post.getMaketime()));
        // Text that is empty or only whitespace hides the content view, so no blank line is shown.
        if (post.getPicsay().trim().length() <= 0) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(post.getPicsay());
        }
        // The inner adapter is shared by every post bound to this row, so it gets this post's like
        // list and is refreshed on each bind.
        holder.praisedUserAdapter.setList(post.getLikelist());
        holder.praisedUserAdapter.notifyDataSetChanged();

        // The click listener is set only when there are comments; a recycled row that still holds
        // an older listener is hidden, so that listener cannot fire.
        if (post.getReviewscount() == 0) {
            holder.relat_comment_listview.setVisibility(View.GONE);
        } else {
            holder.relat_comment_listview.setVisibility(View.VISIBLE);
            // The label is the count placed between two string resources: with 5 comments it reads
            // zt_look_comment1, then 5, then zt_look_comment2.
            holder.relat_comment_listview.setText(mContext.getString(R.string.zt_look_comment1) + post.getReviewscount()
                    + mContext.getString(R.string.zt_look_comment2));
            holder.relat_comment_listview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mInteractionListner.onCilckCommentNum(position, post);
                }
            });
        }

        // As with comments, a zero like count hides the number view, and its click listener is set
        // only when it is shown.
        if (post.getLikecount() == 0) {
            holder.txt_zan_num.setVisibility(View.GONE);
        } else {
            holder.txt_zan_num.setVisibility(View.VISIBLE);
            holder.txt_zan_num.setText(post.getLikecount() + "");
            holder.txt_zan_num.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mInteractionListner != null) {
                        mInteractionListner.onCilckpraisedNum(position, post);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps the row's child views and its inner adapter, so a recycled row is rebound without new
     * lookups.
     */
    class ViewHolder {

        LoadingCircleView loadingCircleView;

        ImageView iv_loading_logo;

        ImageView iv_post_img;

        FrameLayout post_frame_layout;

        ImageView iv_avatar;

        ImageView pl_post_but;

        ImageView fx_post_but;

        TextView tv_act_tag;

        ImageView iv_add_friends;

        ImageView tr_praised_btn;

        TextView tv_content;

        TextView tv_nickname;

        TextView tv_create_time;

        HListView horizonal_listview;

        /**
         * Made once when the row is inflated and reused for whatever post the row shows next.
         */
        PraisedUserAdapter praisedUserAdapter;

        TextView relat_comment_listview;

        private TextView txt_zan_num;

    }

}
