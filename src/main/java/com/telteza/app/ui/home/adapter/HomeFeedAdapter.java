/*
 * Backs a two-column grid feed of PicList posts and gives each item one of three card layouts: a
 * photo post for types 0, 1, 2 and any unknown type, an activity banner for type 3, and a login
 * prompt for type 4. getView reuses recycled rows through a holder kept in the view tag, then
 * binds data and resets click listeners on every call. A like tap goes through somePraise, which
 * sends the server request and, on success, updates the PicList in place and redraws the grid. An
 * activity tap goes through getActivityItem, which fetches the activity and opens either a native
 * detail screen or a web view.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.discovery.WebViewActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class HomeFeedAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Owned by the adapter; setList copies the caller's items into it rather than keeping the
	 * caller's list.
	 */
	private ArrayList<PicList> mList;
	private final int TYPE_ZERO = 0;
	private final int TYPE_ONE = 1;
	private final int TYPE_TOW = 2;
	/**
	 * One client shared by the like request and the activity lookup.
	 */
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	public HomeFeedAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<PicList>();
	}

	/**
	 * Replaces the contents but does not call notifyDataSetChanged itself.
	 */
	public void setList(ArrayList<PicList> list) {
		if (mList.size() > 0) {
			mList.clear();
		}
		this.mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The returned values must stay within 0 to getViewTypeCount() - 1, which is 0 to 2 here,
		// so that ListView only recycles a row into a slot of the same layout.
		switch (mList.get(position).getType()) {
		case 0:
		case 1:
		case 2:
			return TYPE_ZERO;
		case 3:
			return TYPE_ONE;
		case 4:
			return TYPE_TOW;
		default:
			return TYPE_ZERO;
		}
	}

	// 返回View的种类数量，总共的布局View的种类
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PicList post = mList.get(position);
		PhotoViewHolder photoHolder = null;
		LoginViewHolder loginHolder = null;
		ActivityViewHolder activityHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_ZERO:
				photoHolder = new PhotoViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_picture_feed, null);
				photoHolder.feedImage = (ImageView) convertView.findViewById(R.id.iv_post_img);
				photoHolder.praiseImage = (TextView) convertView.findViewById(R.id.praised_btn);
				photoHolder.avatarImage = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
				photoHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
				photoHolder.creatTime = (TextView) convertView.findViewById(R.id.tv_create_time);
				photoHolder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
				photoHolder.card = (CardView) convertView.findViewById(R.id.card);
				convertView.setTag(photoHolder);
				break;
			case TYPE_ONE:
				activityHolder = new ActivityViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_act_feed, null);
				activityHolder.actImage = (ImageView) convertView.findViewById(R.id.activity_img);
				activityHolder.card = (CardView) convertView.findViewById(R.id.card);
				convertView.setTag(activityHolder);
				break;
			case TYPE_TOW:
				loginHolder = new LoginViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_login_feed, null);
				loginHolder.loginBtn = (TextView) convertView.findViewById(R.id.login_btn);
				loginHolder.card = (CardView) convertView.findViewById(R.id.card);
				convertView.setTag(loginHolder);
				break;
			default:
				break;
			}
		} else {
			// The type is asked for again because ListView only hands back a convertView built for
			// the same view type, so the tag holds the matching holder class.
			switch (getItemViewType(position)) {
			case TYPE_ZERO:
				photoHolder = (PhotoViewHolder) convertView.getTag();
				break;
			case TYPE_ONE:
				activityHolder = (ActivityViewHolder) convertView.getTag();
				break;
			case TYPE_TOW:
				loginHolder = (LoginViewHolder) convertView.getTag();
				break;
			default:
				break;
			}

		}
		switch (getItemViewType(position)) {
		case TYPE_ZERO:
			photoHolder.nickName.setText(post.getUserObj().getUserNickname() + "");
			// Each cell is half the screen width minus a 2dp gutter, and its height equals its
			// width. For example, with a 1080px screen and dp2px(2) returning 6, the image is 534
			// by 534.
			photoHolder.feedImage.getLayoutParams().width = (ClientApp.getApp().getScreenWidth() / 2)
					- ClientApp.getApp().dp2px(2);
			photoHolder.feedImage.getLayoutParams().height = (ClientApp.getApp().getScreenWidth() / 2)
					- ClientApp.getApp().dp2px(2);
			ImageLoader.getInstance().displayImage(post.getUserObj().getUserHeadSmall(), photoHolder.avatarImage,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());// 头像
			ImageLoader.getInstance().displayImage(post.getPictureObj().getPicUrl(), photoHolder.feedImage,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());// 普通图片
			photoHolder.commentNum.setText(post.getReviewCount() + ""); // 评论数量
			// Type 1 posts hide the like control with INVISIBLE, so it keeps its space. The else
			// branch has to set VISIBLE again because a recycled row may still be hidden from an
			// earlier type 1 post.
			if (post.getType()==1) {
			    photoHolder.praiseImage.setVisibility(View.INVISIBLE);
            }else{
                photoHolder.praiseImage.setVisibility(View.VISIBLE);
                photoHolder.praiseImage.setText(post.getLikeCount() + "");// 点赞数量
                // A filled heart shows when the post is already liked, an outline when it is not.
                photoHolder.praiseImage.setCompoundDrawablesWithIntrinsicBounds(post.getIsFavorite() == true ? mContext.getResources()
                        .getDrawable(R.drawable.grid_like_press) : mContext.getResources().getDrawable(
                        R.drawable.grid_like_normal), null, null, null);
            }
			photoHolder.creatTime.setText(TimeUtils.friendly_time(post.getPictureObj().getPicTime()));

			// Listeners are assigned again on every bind so that a recycled row acts on its
			// current post, which the anonymous class captures as final.
			photoHolder.praiseImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					somePraise(post);
				}
			});
			photoHolder.card.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the photo detail screen keyed by picid, with CommentType fixed at 1
					// for feed entries.
					Intent intent = new Intent(mContext, PhotoDetailActivity.class);
					intent.putExtra("PhotoDetail", post.getPicid());
					intent.putExtra("CommentType", 1);
					mContext.startActivity(intent);
				}
			});
			break;
		case TYPE_ONE:
			// Activity and login cards are half the screen wide minus 1dp and 70dp taller than
			// half the screen. For example, at 1080px with 3px per dp, this gives 537 by 750.
			AbsListView.LayoutParams activityParams = new AbsListView.LayoutParams((ClientApp.getApp().getScreenWidth() / 2)
					- ClientApp.getApp().dp2px(1), (ClientApp.getApp().getScreenWidth() / 2) + ClientApp.getApp().dp2px(70));
			activityHolder.card.setLayoutParams(activityParams);
			ImageLoader.getInstance().displayImage(post.getPictureObj().getPicUrl(), activityHolder.actImage,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());
			activityHolder.card.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the picid is carried forward; where the tap leads is decided once the
					// server answers.
					getActivityItem(post.getPicid());
				}
			});

			break;
		case TYPE_TOW:
			AbsListView.LayoutParams loginParams = new AbsListView.LayoutParams((ClientApp.getApp().getScreenWidth() / 2)
					- ClientApp.getApp().dp2px(1), (ClientApp.getApp().getScreenWidth() / 2) + ClientApp.getApp().dp2px(70));
			loginHolder.card.setLayoutParams(loginParams);
			loginHolder.loginBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginManager.getInst().jumpToLogin(mContext);

				}
			});
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Sends a like or unlike for the post, or sends the user to login first. Nothing changes on
	 * the screen until the server replies.
	 */
	public void somePraise(final PicList post) {
		User user = SessionManager.getInstance().getUser();
		// A session user id of 0 counts as not logged in, so no request is sent.
		if (user.getUserId() == 0) {
			LoginManager.getInst().jumpToLogin(mContext);
		} else {
			RequestParams params = RequestParamsUtils.buildRequestParams(mContext);
			params.put("act", "AddLike");
			params.put("picid", post.getPicid());// 帖子id;
			// The requested state is the opposite of the current one: "cancel" if the post is
			// already liked, otherwise "add".
			params.put("state", (post.getIsFavorite() == true ? "cancel" : "add"));// 点赞或者取消
			post.getIsFavorite();
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (response.getCode().equals("200")) {
						// The flag is flipped before the count is adjusted, so the sign follows
						// the new state. For example, not liked with 10 likes becomes liked with
						// 11, and liked with 11 becomes unliked with 10.
						post.setIsFavorite(post.getIsFavorite()==true? false:true);
						post.setLikeCount(post.getLikeCount() + (post.getIsFavorite()==true ? 1 :-1));// 处理是否点赞
						// Redraws every row so that the changed heart icon and count appear.
						notifyDataSetChanged();
					} else {

					}
				}
			};
			mHttpClient.get(mContext, Constant.PRAISE_URL_V300, params, callBack);
		}
	}

	// 普通布局总的类
	public class PhotoViewHolder {
		private ImageView feedImage;
		private TextView praiseImage;
		private CircleImageView avatarImage;
		private TextView nickName;
		private TextView creatTime;
		private CardView card;
		private TextView commentNum;
	}

	public class ActivityViewHolder {
		private ImageView actImage;
		private CardView card;
	}

	public class LoginViewHolder {
		private TextView loginBtn;
		private CardView card;
	}

	// 数据请求
	private void getActivityItem(int id) {
		RequestParams params = RequestParamsUtils.buildRequestParams(mContext);
		params.put("act", "list");
	    params.put("id", id);
		RequestCallBack callBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// The activity service reports status as the word "success", compared without
				// regard to case, unlike the "200" code checked by the like request.
				if (response.getCode().equalsIgnoreCase("success")) {
					@SuppressWarnings("unchecked")
					ArrayList<ActivityItem> activityList = (ArrayList<ActivityItem>) response.getEntityList("list", new ActivityItem());
					if (activityList.size() > 0) {
						// Only the first entry is used when the list holds more than one.
						final ActivityItem activityItem = activityList.get(0);
						if (activityItem.getType() == 1) {
							Intent mIntent = new Intent(mContext, ActivityDetailActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("ACTIVITY_MODEL", activityItem);
							mIntent.putExtras(mBundle);
							mContext.startActivity(mIntent);
							
						} else if (activityItem.getType() == 2) {
							WebViewActivity.startWebViewActivity(mContext, activityItem.getName(),activityItem.getUrl());
						}
					}

				} else if (response.getCode().equalsIgnoreCase("empty")) {
				} else if (response.getCode().equalsIgnoreCase("error")) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
			}

		};
		mHttpClient.get(mContext, Constant.ACTIVITY_URL, params, callBack);
	}

	
}
