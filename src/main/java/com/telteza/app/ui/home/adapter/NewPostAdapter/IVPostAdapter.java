/*
 * Binds a list of picture posts to feed rows, caching each row's views in a ViewHolder stored as
 * the row's tag. getView reads the post at the position and fills the author name and avatar, the
 * remark, a nested comment list, the image area, the like and review counters and the follow and
 * praise icons. It then wires each tappable area to the PostItemInteractionListner, passing the
 * row position and post. setList swaps the backing list by reference and does not call
 * notifyDataSetChanged.
 */
package com.telteza.app.ui.home.adapter.NewPostAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.customview.CustomHomeIVview;
import com.project.customview.CustomListView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ImageUrl;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.ztEntity.PicS;
import com.telteza.app.entity.ztEntity.ReviewList;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class IVPostAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setList; after setList it is the caller's own
     * list, not a copy.
     */
    private ArrayList<PicList> mList;
    /**
     * The avatar, follow, praise and share handlers skip the call when this is null.
     */
    private PostItemInteractionListner mInteractionListner;

    public IVPostAdapter(Context context, PostItemInteractionListner instance) {
        mContext = context;
        mList = new ArrayList<PicList>();
        mInteractionListner = instance;
    }

    public void setList(ArrayList<PicList> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PicList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the post when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final PicList post = mList.get(position);
        // Inflation and the findViewById lookups run only for a new row; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes in the XML are not
            // turned into layout params here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_post_new_layout, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.iv_add_friends = (ImageView) convertView.findViewById(R.id.iv_add_friends);
            holder.tagHlistView = (HListView) convertView.findViewById(R.id.tagHlistView);
            holder.relat_comment_listview = (TextView) convertView.findViewById(R.id.relat_comment_listview);
            holder.commentListView = (CustomListView) convertView.findViewById(R.id.commentListView);
            holder.praisedRelative = (RelativeLayout) convertView.findViewById(R.id.praisedRelative);
            holder.commentRelative = (RelativeLayout) convertView.findViewById(R.id.commentRelative);
            holder.shareRelative = (RelativeLayout) convertView.findViewById(R.id.shareRelative);
            holder.praisedNumTxt = (TextView) convertView.findViewById(R.id.praisedNumTxt);
            holder.commentNumTxt = (TextView) convertView.findViewById(R.id.commentNumTxt);

            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);

            holder.homeView = (CustomHomeIVview) convertView.findViewById(R.id.home_view);

            // Created once per row and cleared on every bind, so a recycled row keeps reusing the
            // same list object, which the picture listener also hands out.
            holder.imagelist = new ArrayList<String>();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A final alias lets the anonymous listeners below reach the holder.
        final ViewHolder finalHolder = holder;

        finalHolder.tv_nickname.setText(post.getUserObj().getUserNickname());

        ImageLoader.getInstance().displayImage(post.getUserObj().getUserHeadSmall(), holder.iv_avatar, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

        // Replaced on every bind; its size decides both how the image keys are built and whether
        // the image area shows.
        finalHolder.picsList = post.getPictureObj().getPics();

        // Both branches set visibility because a recycled row may carry the state of a different
        // post.
        if (TextUtils.isEmpty(post.getPictureObj().getPicRemark())) {
            finalHolder.relat_comment_listview.setVisibility(View.GONE);
        } else {
            finalHolder.relat_comment_listview.setVisibility(View.VISIBLE);
            finalHolder.relat_comment_listview.setText(post.getPictureObj().getPicRemark());
        }

        // A new CommentAdapter is built on every bind from a copy of the review list, so the row
        // never shares the post's own list. A post without one gets an empty list.
        CommentAdapter commentAdapter = new CommentAdapter(mContext);
        ArrayList<ReviewList> reviewLists = new ArrayList<>();
        if( post.getReviewList() !=null ) {
            reviewLists.addAll(post.getReviewList());
        }
        commentAdapter.setList(reviewLists);
        finalHolder.commentListView.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();

        // Listeners are set again on every bind, so the captured position and post belong to the
        // current item rather than the one the recycled row last showed.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInteractionListner != null) {
                    mInteractionListner.onCilckUserFace(position, post);
                }
            }
        });

        finalHolder.iv_add_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInteractionListner != null) {
                    mInteractionListner.onClickAddFriends(position, post);
                }
            }
        });


        holder.praisedRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( mInteractionListner!= null ) {
                    mInteractionListner.onClickPraise(position, post);
                }
            }
        });

        holder.commentRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInteractionListner.onClickComment(position, post);
            }
        });

        // With more than one picture, key i is picUrl plus "_" plus i; for example, base "abc"
        // with 3 pictures gives abc_0, abc_1 and abc_2. With zero or one picture, the single key
        // is picUrl itself.
        finalHolder.imagelist.clear();
        if (finalHolder.picsList.size() > 1) {
            for (int i = 0; i < finalHolder.picsList.size(); i++) {
                finalHolder.imagelist.add(post.getPictureObj().getPicUrl() + "_" + i);
            }
        } else {
            finalHolder.imagelist.add(post.getPictureObj().getPicUrl());
        }

        // The image area is hidden when picUrl is empty or there are no pictures; otherwise it
        // gets the keys built above.
        if (TextUtils.isEmpty(post.getPictureObj().getPicUrl()) || finalHolder.picsList.size() <= 0) {
            holder.homeView.setVisibility(View.GONE);
        } else {
            holder.homeView.setVisibility(View.VISIBLE);
            // 图片显示区域
            holder.homeView.setData(finalHolder.imagelist, false);

        }

        // Set even when the image area is hidden; a tap passes the tapped index, the holder's key
        // list, and the row's position and post.
        holder.homeView
                .setHomeItemImageListener(new CustomHomeIVview.HomeItemImageListener() {

                    @Override
                    public void iamgeItemListener(int itemView) {
                        mInteractionListner.onClickPicture(itemView,
                                finalHolder.imagelist, position, post);
                    }
                });

        // The share callback also receives the image view, along with the position and post.
        holder.shareRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( mInteractionListner!= null ) {
                    mInteractionListner.onClickShare(position, post, finalHolder.homeView);
                }
            }
        });

        // A zero count hides the counter; any other value shows it as plain decimal text.
        if (post.getLikeCount() == 0)
            holder.praisedNumTxt.setVisibility(View.GONE);
        else {
            holder.praisedNumTxt.setVisibility(View.VISIBLE);
            holder.praisedNumTxt.setText(String.valueOf(post.getLikeCount()));
        }

        if (post.getReviewCount() == 0)
            holder.commentNumTxt.setVisibility(View.GONE);
        else {
            holder.commentNumTxt.setVisibility(View.VISIBLE);
            holder.commentNumTxt.setText(String.valueOf(post.getReviewCount()));
        }

        // Followed authors get add_friend; everyone else gets add_friend_e.
        if (post.getUserObj().getIsAttent()) {
            finalHolder.iv_add_friends.setImageResource(R.drawable.add_friend);
        } else
            finalHolder.iv_add_friends.setImageResource(R.drawable.add_friend_e);

        // The praise icon follows getIsFavorite and is reset on every bind, so recycled rows never
        // keep a stale state.
        if (post.getIsFavorite())
            holder.img_1.setImageResource(R.drawable.praise_img);
        else
            holder.img_1.setImageResource(R.drawable.praise_img_e);


        return convertView;
    }

    /**
     * Per-row cache of view references and of the lists used while binding; it lives as long as
     * the row view it is tagged on.
     */
    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_nickname;
        private ImageView iv_add_friends;
        private TextView relat_comment_listview;
        private CustomListView commentListView;
        private HListView tagHlistView;

        private MapNameAdapter tagNameAdapter;
        private ArrayList<ImageUrl> picUrlList = new ArrayList<ImageUrl>();
        private ArrayList<PicS> picsList = new ArrayList<PicS>();

        private ArrayList<String> imagelist;

        private RelativeLayout praisedRelative;
        private RelativeLayout commentRelative;
        private RelativeLayout shareRelative;

        private TextView praisedNumTxt;
        private TextView commentNumTxt;

        private ImageView img_1;

        private CustomHomeIVview homeView;

    }

}
