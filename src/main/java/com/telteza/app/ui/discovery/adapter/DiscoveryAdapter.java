/*
 * Turns a list of PicList posts into feed rows. Each row shows a square post image with tag
 * overlays, the author's avatar and nickname, the post time, a caption, a horizontal strip of
 * liker avatars, and like and comment counts. getView reuses row views through ViewHolder, so each
 * call resets every view's visibility, content and listener for the current post. The post image
 * is loaded with Universal Image Loader. Its listener drives the loading indicator and, once the
 * bitmap arrives, adds tag overlays to the frame layout when the post's showTag flag is set.
 * Clicking the frame flips that flag and refreshes the list, which runs the load and rebuilds the
 * overlays. User actions are passed to the PostItemInteractionListner.
 */
package com.telteza.app.ui.discovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telteza.app.entity.Tag;
import com.telteza.app.entity.ztEntity.LikeList;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.entity.ztEntity.PicS;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;
import com.telteza.app.ui.home.adapter.PraisedUserAdapter;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class DiscoveryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PicList> mlist;
	private PostItemInteractionListner mInteractionListner;
	/**
	 * The screen width in pixels, read once in the constructor. It is the side length of the
	 * square post image and the scale for tag positions.
	 */
	private int deviceWidth = 0;
	
	public DiscoveryAdapter(Context mContext, PostItemInteractionListner mInteractionListner) {
		super();
		this.mContext = mContext;
		// Starts as an empty list, so getCount returns 0 until setList is given a list.
		this.mlist = new ArrayList<PicList>();
		deviceWidth = DensityUtils.deviceWidthPX(mContext);
		this.mInteractionListner = mInteractionListner;
	}

	/**
	 * A null argument leaves the current list in place. The given list is stored, not copied, and
	 * nothing is redrawn until the caller calls notifyDataSetChanged.
	 */
	public void setList(ArrayList<PicList> mlist) {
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
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PicList post = mlist.get(position);
		final ViewHolder holder;
		// Child views are looked up once per inflated row. Each row also gets its own
		// PraisedUserAdapter bound to its HListView, which later calls only refill with the
		// current post's likers.
		if (convertView == null) {
			holder = new ViewHolder();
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
			holder.txt_zan_num = (TextView) convertView.findViewById(R.id.txt_zan_num);
			
			holder.horizonal_listview = (HListView) convertView.findViewById(R.id.horizonal_listview);
			holder.praisedUserAdapter = new PraisedUserAdapter(mContext);
			// A tap on a liker's avatar in the strip is passed straight to the interaction
			// listener.
			holder.praisedUserAdapter.setPraisedUserCallBack(new PraisedUserAdapter.OnPraisedUserCallBack() {
				
				@Override
				public void PraisedUserCallBack(int position, LikeList postPraised) {
					mInteractionListner.onCilckPraiseFace(position, postPraised);
				}
			});
			holder.horizonal_listview.setAdapter(holder.praisedUserAdapter);
			holder.relat_comment_listview = (TextView) convertView.findViewById(R.id.relat_comment_listview);
			holder.linear_follow_dapei = (LinearLayout) convertView.findViewById(R.id.linear_follow_dapei);
			holder.linear_dis = (LinearLayout) convertView.findViewById(R.id.linear_dis);
			holder.txt_time_dis = (TextView) convertView.findViewById(R.id.txt_time_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// The image and the overlay frame are both sized to a deviceWidth square, so on a
		// 1080px-wide screen each is 1080 by 1080. Because they match, tag coordinates scaled by
		// deviceWidth line up with the picture.
		holder.iv_post_img.getLayoutParams().width = deviceWidth;
		holder.iv_post_img.getLayoutParams().height = deviceWidth;
		holder.iv_post_img.invalidate();
		
		holder.post_frame_layout.getLayoutParams().width = deviceWidth;
		holder.post_frame_layout.getLayoutParams().height = deviceWidth;
		holder.post_frame_layout.invalidate();
		
		// Flipping showTag and calling notifyDataSetChanged runs getView again. That call restarts
		// the image load and adds or skips the overlays in onLoadingComplete.
		holder.post_frame_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post.setShowTag(!post.isShowTag());
				notifyDataSetChanged();
			}
		});
		// A recycled row may still show the previous post's activity tag, so it is hidden first.
		// onLoadingComplete shows it again only if this post has a mark whose type is not 1.
		holder.tv_act_tag.setVisibility(View.GONE);
		final ViewHolder finalHolder = holder;
		ImageLoader.getInstance().displayImage(post.getPictureObj().getPicUrl(), 
				holder.iv_post_img, DisplayImageOptionsUtils.buildDefaultOptions(),new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				finalHolder.loadingCircleView.setVisibility(View.VISIBLE);
				finalHolder.iv_loading_logo.setVisibility(View.VISIBLE);
				// Old overlays are removed when a load starts, so a rebuild or a recycled row does
				// not stack tags on top of earlier ones.
				int count = finalHolder.post_frame_layout.getChildCount();
				if (count != 0) {
					finalHolder.post_frame_layout.removeAllViews();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				finalHolder.loadingCircleView.setVisibility(View.INVISIBLE);
				finalHolder.iv_loading_logo.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				finalHolder.loadingCircleView.setVisibility(View.INVISIBLE);
				finalHolder.iv_loading_logo.setVisibility(View.INVISIBLE);
				finalHolder.tv_act_tag.setVisibility(View.GONE);
				
				// Overlays are built only while showTag is set. Every mark in every PicS is
				// visited. Type-1 marks become TagView overlays. Any other type sets the single
				// activity tag, so a later mark of that kind replaces an earlier one.
				if (post.isShowTag()) {
					ArrayList<PicS> taglist = post.getPictureObj().getPics();
					if (taglist != null) {
						for (int i=0;i<taglist.size();i++) {
							for(final PicMarkList postTag : (taglist.get(i).getMarkList())){
								if (postTag.getType() == 1) {
									// The mark's Y value is scaled to the top offset and its X
									// value to the left offset. On a 1080px-wide screen, a mark at
									// 0.25 sits 270px from that edge.
									float tagTopMargin = deviceWidth * postTag.getMarkY();
									float tagLeftMargin = deviceWidth * postTag.getMarkX();
									Tag tag = new Tag();
									tag.setId(postTag.getMarkId());
									tag.setPic(postTag.getMark());
									// A direction of "right" is passed as 1. Any other direction
									// is passed as -1.
									TagView tagView = new TagView(mContext, tagTopMargin, tagLeftMargin, tag, postTag.getMarkType(),postTag.getMarkDirection().equals("right")?1:-1);
									finalHolder.post_frame_layout.addView(tagView);
									finalHolder.post_frame_layout.invalidate();
								}else{
									finalHolder.tv_act_tag.setText("#"+postTag.getMark());
									finalHolder.tv_act_tag.setVisibility(View.VISIBLE);
									// Tapping the activity tag opens SkyHotDetailActivity with
									// this mark's name and banner.
									finalHolder.tv_act_tag.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext, SkyHotDetailActivity.class);
											intent.putExtra("lablename",postTag.getMark());
											intent.putExtra("LABLE_PIC",postTag.getMarkBanner());
											intent.putExtra("LABLE_REMARK",postTag.getMark());
											mContext.startActivity(intent);
										}
									});
								}
							}
						}
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		},new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// The percentage is current divided by total, times 100, then truncated. For
				// example, 300 bytes of 1200 gives 25.
				finalHolder.loadingCircleView.setProgress((int)(((float)current / (float)total) * 100f));
			}
		});
		
		
		
		
		
		
		
		holder.iv_post_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// The praise icon reflects whether the current user has favourited the post, and it is set
		// on every bind so recycled rows do not keep the old state.
		if (post.getIsFavorite()) {
			holder.tr_praised_btn.setImageResource(R.drawable.good);
		}else{
			holder.tr_praised_btn.setImageResource(R.drawable.good_e);
		}
		

		holder.tr_praised_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInteractionListner != null) {
					mInteractionListner.onClickPraise(position , post);
				}
			}
		});
		// 评论
		holder.pl_post_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInteractionListner.onClickComment(position,post);
			}
		});
		// 分享
		holder.fx_post_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInteractionListner != null) {
					mInteractionListner.onClickShare(position,post,finalHolder.loadingCircleView);
				}
			}
		});			
		
		
		// 头像
		holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInteractionListner != null) {
					mInteractionListner.onCilckUserFace(position, post);
				}
				
			}
		});
		
		
		// Follow and add-friend are always hidden in this list. The time row is shown only when
		// the post time is non-empty, formatted through TimeUtils.friendly_time.
		holder.linear_follow_dapei.setVisibility(View.GONE);
		holder.iv_add_friends.setVisibility(View.GONE);
		holder.linear_dis.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(post.getPictureObj().getPicTime())) {
			holder.txt_time_dis.setText(TimeUtils.friendly_time(post.getPictureObj().getPicTime()));
		}else{
			holder.linear_dis.setVisibility(View.GONE);
		}
		
		holder.tv_nickname.setText(""+post.getUserObj().getUserNickname());
		
		ImageLoader.getInstance().displayImage(post.getUserObj().getUserHeadSmall(), holder.iv_avatar, 
				DisplayImageOptionsUtils.buildDefaultOptionsUserface());
		
		// A caption that is empty or only whitespace hides the caption view.
		if (post.getPictureObj().getPicRemark().trim().length() <= 0) {
			holder.tv_content.setVisibility(View.GONE);
		}else{
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(post.getPictureObj().getPicRemark());
		}
		
		//放入点赞头像列表
		holder.praisedUserAdapter.setList(post.getLikeList());
		// With zero likes the count is hidden. Otherwise it shows the number, and tapping it
		// reports this post to the listener.
		if (post.getLikeCount() == 0) {
			holder.txt_zan_num.setVisibility(View.GONE);
		}else{
			holder.txt_zan_num.setVisibility(View.VISIBLE);
			holder.txt_zan_num.setText(""+post.getLikeCount());
			holder.txt_zan_num.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mInteractionListner.onCilckpraisedNum(position,post);
				}
			});
		}
		holder.praisedUserAdapter.notifyDataSetChanged();//重新刷新点赞用户列表
		// The comment link is hidden when there are no comments. Otherwise its text is two string
		// resources with the comment count placed between them.
		if (post.getReviewCount() == 0) {
			holder.relat_comment_listview.setVisibility(View.GONE);
		}else{
			holder.relat_comment_listview.setVisibility(View.VISIBLE);
			holder.relat_comment_listview.setText(mContext.getString(R.string.zt_look_comment1)+post.getReviewCount()+mContext.getString(R.string.zt_look_comment2));
			holder.relat_comment_listview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mInteractionListner.onCilckCommentNum(position,post);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views and its liker adapter, stored as the row's tag so that recycled
	 * rows skip findViewById and keep their adapter.
	 */
	class ViewHolder {

		ImageView iv_post_img;
		LoadingCircleView loadingCircleView;
		ImageView iv_loading_logo;
		FrameLayout post_frame_layout;
		ImageView pl_post_but;
		ImageView fx_post_but;
		ImageView iv_avatar;
		TextView tv_act_tag;
		ImageView iv_add_friends;
		
		
		ImageView tr_praised_btn;
		TextView tv_content;
		TextView tv_nickname;
		TextView txt_zan_num;
		
		HListView horizonal_listview;
		PraisedUserAdapter praisedUserAdapter;
		TextView relat_comment_listview;
		private LinearLayout linear_follow_dapei,linear_dis;
		TextView txt_time_dis;
	}
}
