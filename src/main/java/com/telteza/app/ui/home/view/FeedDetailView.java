/*
 * Binds one photo post (a PicList) to a detail row and handles its like and share actions. The
 * constructor inflates the layout and injects the views, and the two setters supply outside
 * callbacks. setFeedDetail stores the post and runs initView, which fills in counts, icons and
 * text, tags the photo and comment areas with the picture id, builds the image list and attaches
 * click handlers. A successful like request updates the PicList in place, redraws the row if it
 * still shows that post, and feeds HomeGuideData, which keeps per-user guide progress as JSON in
 * the default SharedPreferences.
 */
package com.telteza.app.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.project.customview.CustomHomeIVview;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.HomeGuide;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.activity.HomeGuideActivity;
import com.telteza.app.ui.home.activity.ShareActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class FeedDetailView extends RelativeLayout {

	@InjectView(R.id.photo)
	RelativeLayout photo;
	// 点赞
	@InjectView(R.id.praisedRelative)
	RelativeLayout praiseTv;
	// 评论
	@InjectView(R.id.commentRelative)
	RelativeLayout commentTv;
	@InjectView(R.id.shareRelative)
	RelativeLayout shareTv;
	@InjectView(R.id.photo_time)
	TextView photoTime;
	@InjectView(R.id.praisedNumTxt)
	TextView praisedNumTxt;
	@InjectView(R.id.commentNumTxt)
	TextView commentNumTxt;
	@InjectView(R.id.imgRemark)
	TextView imgRemark;
	@InjectView(R.id.photo_layout)
	LinearLayout photo_layout;
	@InjectView(R.id.rootView)
	RelativeLayout rootView;
	@InjectView(R.id.img_1)
	ImageView img_1;
	@InjectView(R.id.time_tag)
	ImageView timeTag;
	@InjectView(R.id.iv_lock)
	ImageView ivLock;
	@InjectView(R.id.iv_home)
	CustomHomeIVview ivHome;
	/**
	 * Holds the URLs shown in ivHome. The same list object is handed to ivHome and to the
	 * big-image callback, and adaImgShow clears and refills it on each bind.
	 */
	ArrayList<String> imagelist = new ArrayList<String>();
	private PicList detailItem;
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	/**
	 * Click handler given to the photo and comment areas during initView; it is read only at bind
	 * time.
	 */
	View.OnClickListener feedListener = null;
	private Context mContext;
	/**
	 * Inflates the layout with this view as its parent and then injects the fields, so every
	 * injected view is non-null before setFeedDetail runs.
	 */
	public FeedDetailView(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_time_photo_detail, this);
		ButterKnife.inject(this, view);
	}

	/**
	 * Rebinds the row to a post. Call setOnFeedClicked first, because initView copies feedListener
	 * onto the photo and comment areas at this moment.
	 */
	public void setFeedDetail(PicList mDetailItem) {
		detailItem = mDetailItem;
		initView();
	}

	private void initView() {

		timeTag.setImageResource(R.drawable.time_tag_gray);
		// 赞的数量
		if (detailItem.getLikeCount() == 0) {
			// Only an exact zero hides the like label; any other value, including a negative one,
			// is shown as text, whereas the review count below is also hidden when negative.
			praisedNumTxt.setVisibility(View.GONE);
		} else {
			praisedNumTxt.setVisibility(View.VISIBLE);
			praisedNumTxt.setText(detailItem.getLikeCount() + "");
		}

		// 评论数量
		if (detailItem.getReviewCount() == 0
				|| detailItem.getReviewCount() < 0) {
			commentNumTxt.setVisibility(View.GONE);
		} else {
			commentNumTxt.setVisibility(View.VISIBLE);
			commentNumTxt.setText(detailItem.getReviewCount() + "");
		}
		if (detailItem.getIsFavorite()) {
			img_1.setImageDrawable(getResources().getDrawable(
					R.drawable.praise_img));
		} else {
			img_1.setImageDrawable(getResources().getDrawable(
					R.drawable.praise_img_e));
		}
		// 图片描述
		if (TextUtils.isEmpty(detailItem.getPictureObj().getPicRemark())) {
			imgRemark.setVisibility(View.GONE);
		} else {
			imgRemark.setVisibility(View.VISIBLE);
			imgRemark.setText(detailItem.getPictureObj().getPicRemark());
		}

		photoTime.setText(TimeUtils.mounthDay(detailItem.getPictureObj()
				.getPicTime()));
		// 设置控件的tag值
		photo.setTag(detailItem.getPictureObj().getPicId());
		// The picture id in the tag lets the shared feedListener tell which post was tapped.
		photo.setOnClickListener(feedListener);
		// 私密照片
		if (detailItem.getPictureObj().getIsPrivacy().equals("0")) {
			ivLock.setVisibility(View.GONE);
		} else {
			ivLock.setVisibility(View.VISIBLE);
		}
		// 评论布局也添加点击跳转详情
		commentTv.setTag(detailItem.getPictureObj().getPicId());
		commentTv.setOnClickListener(feedListener);
		adaImgShow(detailItem);
		//分享
		shareTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareTitle = "爱我你就赞赞我，我在Cute晒娃吧等你一起来晒宝贝照！";
				// Passes the post's id, URL, remark, picture list and share URL to the share
				// screen as intent extras; the shareImage extra comes from the separate share URL,
				// not the display URL.
				Intent intent = new Intent(mContext, ShareActivity.class);
				intent.putExtra("share_photoID", detailItem
						.getPictureObj().getPicId());
				intent.putExtra("share_photoURL", detailItem
						.getPictureObj().getPicUrl());
				intent.putExtra("share_photSay", detailItem
						.getPictureObj().getPicRemark());
				intent.putExtra("share_title", shareTitle);
				intent.putExtra("share_tags", detailItem.getPictureObj()
						.getPics());
				intent.putExtra("shareImage", detailItem
						.getPictureObj().getPicShareUrl());
				mContext.startActivity(intent);
			}
		});
		// 点赞
		praiseTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login, and no request is made.
				if (SessionManager.getInstance().isLogin()) {
					User user = SessionManager.getInstance().getUser();
					RequestParams params = RequestParamsUtils
							.buildRequestParams(mContext);
					params.setContentEncoding("UTF-8");
					params.put("act", "AddLike");
					params.put("memberid", user.getUserId());
					params.put("picid", detailItem.getPictureObj().getPicId());
					// Captures the post at tap time, so if the row is rebound before the reply
					// arrives, the reply still updates this PicList.
					final PicList item = detailItem;
					boolean favorite = false;
					// Sends cancel when the post is already liked and add otherwise. If reading
					// the flag throws NullPointerException, the request asks to add and
					// wasFavorite stays false.
					try {
						favorite = item.getIsFavorite();
						params.put("state",
								favorite ? "cancel" : "add");
					} catch (NullPointerException e) {
						params.put("state", "add");
					}
					// Snapshot of the state the request was built from; the reply compares against
					// it so the toggle is applied at most once per state.
					final boolean wasFavorite = favorite;

					mHttpClient.get(mContext, Constant.PRAISE_URL_V300, params,
							new RequestCallBack() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										JsonUtils response) {
									// Runs on every successful HTTP reply, before the response
									// code is checked and whether the request was add or cancel,
									// passing this photo id to the like tally.
									HomeGuideData(mContext, true, false, false,
											item.getPictureObj()
													.getPicId());
									if (response.getCode().equals("200")) {
										// Flips only while the flag still matches the snapshot.
										// For example, wasFavorite false with 3 likes becomes true
										// with 4; a repeated reply for the same snapshot then sees
										// true and leaves the count at 4.
										if (item.getIsFavorite() == wasFavorite) {
											item.setIsFavorite(!wasFavorite);
											item.setLikeCount(item
													.getLikeCount() + (wasFavorite ? -1 : 1));
										}
										// The model is updated even when this row now shows
										// another post, but the views are then left alone because
										// they belong to that other post.
										if (item != detailItem) {
											return;
										}
										if (!item.getIsFavorite()) {
											img_1.setImageDrawable(getResources().getDrawable(
													R.drawable.praise_img_e));
										} else {
											img_1.setImageDrawable(getResources().getDrawable(
													R.drawable.praise_img));
										}
										if (detailItem.getLikeCount() == 0) {
											praisedNumTxt
													.setVisibility(View.GONE);
										} else {
											praisedNumTxt
													.setVisibility(View.VISIBLE);
											praisedNumTxt.setText(detailItem
													.getLikeCount() + "");

										}
									} else {
										APPUtils.showToast(mContext,
												response.getString("message"));
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String response, Throwable error) {
									APPUtils.showToast(mContext, "网络异常，请稍后重试");
								}

							});

				} else {
					LoginManager.getInst().jumpToLogin(mContext);
				}
			}
		});
	}

	public void setOnFeedClicked(OnClickListener listener) {
		this.feedListener = listener;
	}

	/**
	 * 适配滚动条目内层图片
	 *
	 * @param post
	 */

	private void adaImgShow(PicList post) {

		if (TextUtils.isEmpty(post.getPictureObj().getPicUrl())
				|| post.getPictureObj().getPics().size() <= 0) {

			ivHome.setVisibility(View.GONE);

		} else {
			ivHome.setVisibility(View.VISIBLE);

			// Cleared first because the list is reused across binds; without this, old URLs would
			// accumulate.
			imagelist.clear();
			// Multi-picture posts derive each URL from the base URL. With three pictures and base
			// u, the list gets imageUrlTimes of u_0, u_1 and u_2 with argument 6. A single picture
			// uses the base URL as is.
			if (post.getPictureObj().getPics().size() > 1) {
				for (int i = 0; i < post.getPictureObj().getPics().size(); i++) {
					imagelist.add(
							StringUtils.imageUrlTimes(
									mContext,
									post.getPictureObj().getPicUrl() + "_" + i,
									6));
				}

			} else {

				imagelist.add(post
						.getPictureObj().getPicUrl());
			}
			ivHome.setData(imagelist);
			// onLookItemImageListener is read when an image is tapped, so it must be set by then,
			// though not necessarily before binding.
			ivHome.setHomeItemImageListener(new CustomHomeIVview.HomeItemImageListener() {

				@Override
				public void iamgeItemListener(int selectPositon) {
					onLookItemImageListener.lookBigImage(selectPositon,
							imagelist);
				}
			});
		}

	}

	public interface OnLookItemImageListener {
		public void lookBigImage(int imagePostion, ArrayList<String> imagelist);
	}

	OnLookItemImageListener onLookItemImageListener;

	public void setOnLookItemImageListener(
			OnLookItemImageListener onLookItemImageListener) {
		this.onLookItemImageListener = onLookItemImageListener;
	}

	/**
	 * Tracks guide progress for the logged-in user under HOME_GUIDE_ plus the user id. Exactly one
	 * of isParise, isChat and isShai selects a counter, and for an existing record any other
	 * combination changes nothing. The result is always written back with commit, which saves
	 * synchronously.
	 */
	public void HomeGuideData(Context mContext, boolean isParise,
							  boolean isChat, boolean isShai, int photoId) {
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String guideData = mSharedPreferences.getString(
				"HOME_GUIDE_"
						+ SessionManager.getInstance().getUser().getUserId(),
				"");
		// For a first record, every counter starts at zero except the chosen one, which starts at
		// 1 with the photo id seeded into its list. No hint screen opens on this first entry even
		// though the count becomes 1.
		if (TextUtils.isEmpty(guideData)) {
			HomeGuide homeGuide = new HomeGuide();
			homeGuide
					.setMemberId(SessionManager.getInstance().getUser().getUserId());
			homeGuide.setCompleteNum(0);
			if (isParise && !isChat && !isShai) {
				homeGuide.setPariseNum(1);
				homeGuide.setChatNum(0);
				ArrayList<Integer> numList = new ArrayList<Integer>();
				numList.add(photoId);
				homeGuide.setImgIdList(numList);
			} else if (!isParise && isChat && !isShai) {
				homeGuide.setChatNum(1);
				homeGuide.setPariseNum(0);
				ArrayList<Integer> numList = new ArrayList<Integer>();
				numList.add(photoId);
				homeGuide.setChatIdList(numList);
			} else if (!isParise && !isChat && isShai) {
				homeGuide.setPariseNum(0);
				homeGuide.setChatNum(0);
				homeGuide.setShaiNum(1);
			} else {
				homeGuide.setPariseNum(0);
				homeGuide.setChatNum(0);
				homeGuide.setShaiNum(0);
			}
			guideData = getJsonGuideData(homeGuide);
		} else {
			Gson gson = new Gson();
			HomeGuide homeGuide = gson.fromJson(guideData, HomeGuide.class);
			if (isParise && !isChat && !isShai) {
				boolean isSave = true;
				// A photo id already in the list is not counted twice, and counting stops at 25.
				// With 24 liked ids and a new id 7, the list gains 7, the count reaches 25 and
				// hint 1 opens; after that, likes leave the record unchanged.
				if (homeGuide.getImgIdList().size() > 0) {
					for (int phoid : homeGuide.getImgIdList()) {
						if (photoId == phoid) {
							isSave = false;
						}
					}
				} else {
					isSave = true;
				}
				if (homeGuide.getPariseNum() >= 25) {
					isSave = false;
				}
				if (isSave) {
					ArrayList<Integer> list = new ArrayList<Integer>();
					list.addAll(homeGuide.getImgIdList());
					list.add(photoId);
					homeGuide.setImgIdList(list);
					homeGuide.setPariseNum(homeGuide.getPariseNum() + 1);
					guideData = getJsonGuideData(homeGuide);
					if (homeGuide.getPariseNum() == 25) {
						IntentHint(mContext, 1);
					}
				}
			} else if (!isParise && isChat && !isShai) {
				// Comments follow the same rule, capped at 10, with hint 3 opening at the tenth
				// distinct photo.
				boolean isSave = true;
				if (homeGuide.getChatIdList().size() > 0) {
					for (int phoid : homeGuide.getChatIdList()) {
						if (photoId == phoid) {
							isSave = false;
						}
					}
				} else {
					isSave = true;
				}
				if (homeGuide.getChatNum() >= 10) {
					isSave = false;
				}
				if (isSave) {
					ArrayList<Integer> list = new ArrayList<Integer>();
					list.addAll(homeGuide.getChatIdList());
					list.add(photoId);
					homeGuide.setChatIdList(list);
					homeGuide.setChatNum(homeGuide.getChatNum() + 1);
					guideData = getJsonGuideData(homeGuide);
					if (homeGuide.getChatNum() == 10) {
						IntentHint(mContext, 3);
					}
				}
			} else if (!isParise && !isChat && isShai) {
				// Shai counts only once: a call on an existing record with a zero count raises it
				// to 1 and opens hint 2. This branch re-serializes the record even when nothing
				// changed.
				boolean isSave = true;
				if (homeGuide.getShaiNum() >= 1) {
					isSave = false;
				}
				if (isSave) {
					homeGuide.setShaiNum(homeGuide.getShaiNum() + 1);
					if (homeGuide.getShaiNum() == 1) {
						IntentHint(mContext, 2);
					}
				}
				guideData = getJsonGuideData(homeGuide);
			}
		}
		// When no branch saved anything, guideData still holds the text read from preferences, so
		// the same record is written back.
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(
				"HOME_GUIDE_"
						+ SessionManager.getInstance().getUser().getUserId(),
				guideData);
		mEditor.commit();
	}

	public void IntentHint(Context mContext, int what) {
		// Opens the guide screen only for user ids above 55600, and it casts the context, so
		// callers must pass an Activity when the id qualifies.
		if (SessionManager.getInstance().getUser().getUserId() > 55600) {
			HomeGuideActivity.openHomeGuide((Activity) mContext,
					SessionManager.getInstance().getUser().getUserId(), false,
					what);
		}
	}

	/**
	 * Serializes the record with Gson, the form that HomeGuideData stores and later reads back
	 * with fromJson.
	 */
	public String getJsonGuideData(HomeGuide homeGuide) {
		String guideJson = null;
		Gson gson = new Gson();
		guideJson = gson.toJson(homeGuide);
		return guideJson;
	}
}
