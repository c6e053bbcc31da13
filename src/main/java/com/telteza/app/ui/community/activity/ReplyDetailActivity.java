/*
 * Shows one community question post with its comment thread, and lets the user comment, reply to a
 * comment, top a comment, delete their own comments or post, share the post, and open the create
 * screen for its category. openReplyDetail passes the post id, and onCreate closes the screen when
 * the id is 0. Otherwise initView builds the header and listeners and calls getBBsDateil. Its
 * result goes to setData, which fills the header and calls getCommendList(0); each successful page
 * load also calls getChtypeList, which finds the category that createClick1 needs. State shared
 * across the callbacks: voteListItem (null until the detail loads), coments (the list behind the
 * adapter), postRelatComent (the current reply target) and user.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.customview.CustomHomeIVview;
import com.project.customview.CustomListView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.PostRelatComent;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.adapter.VoteCommendAdapter;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.LargeImageActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Header views are looked up by hand in initView from an inflated layout, while the annotated
 * fields are bound by ButterKnife in onCreate.
 */
public class ReplyDetailActivity extends BaseActivity {
    TextView gray_txt;
    TextView txt_content;
    CircleImageView iv_avatar;
    CustomHomeIVview reply_image;
    TextView tv_nickname;
    ImageView iv_add_friends;
    LinearLayout linear_follow_dapei;
    TextView tv_create_time;
    TableRow header_table;
    ImageView reportBut;
    VoteCommendAdapter commendAdapter;
    /**
     * URLs of the post's images, rebuilt in setData and handed with the tapped index to
     * LargeImageActivity.
     */
    ArrayList<String> imageList = new ArrayList<String>();
    ArrayList<VoteListItem> mList = new ArrayList<VoteListItem>();
    /**
     * Backing list for commendAdapter; positions reported by the adapter callbacks index into it.
     * A load with max_id 0 clears it, and later pages are appended.
     */
    ArrayList<PostRelatComent> coments = new ArrayList<PostRelatComent>();
    CustomListView comment_listview;
    private LinearLayout gridViewHeader;
    @InjectView(R.id.relat_comment_scrollview)
    PullToRefreshScrollView scrollView;
    @InjectView(R.id.fragment_linear_top)
    LinearLayout fragment_linear_top;
    @InjectView(R.id.img_title_home_left)
    ImageView img_title_home_left;
    @InjectView(R.id.img_title_home_right1) 
    ImageView img_title_home_right1;
    @InjectView(R.id.txt_title_home_center)
    TextView txt_title_home_center;
    @InjectView(R.id.img_title_home_right)
    ImageView img_title_home_right;
    @InjectView(R.id.img_comment_face)
    CircleImageView img_comment_face;
    @InjectView(R.id.edit_comment_context)
    AutoCompleteTextView edit_comment_context;
    @InjectView(R.id.txt_comment_send)
    TextView txt_comment_send;
    @InjectView(R.id.relative_comment)
    RelativeLayout relative_comment;
    /**
     * Read in onCreate and again when a comment is tapped. The send, delete and create handlers
     * check login again on each tap.
     */
    User user = null;
    /**
     * Last trimmed text taken from the input by sendClick.
     */
    String commentContext = "";
    /**
     * Comment the next send replies to. It is cleared once that reply is sent; null sends a
     * top-level comment.
     */
    PostRelatComent postRelatComent = null;
    /**
     * Category whose id equals the post's catid, set by getChtypeList; createClick1 does nothing
     * while it is still null.
     */
    ChType chType = null;
    public static final String KEY_INTENT_VOTEITEM = "KeyIntentVoteItem";
    /**
     * Post id read from the intent; 0 means no post, and onCreate finishes.
     */
    int voteId =0;
    /**
     * Null until getBBsDateil succeeds, so sendClick and the share button do nothing before then.
     */
    VoteListItem voteListItem = null;

	/**
	 * The id travels as an int extra under KEY_INTENT_VOTEITEM, and onCreate reads it back with 0
	 * as the default.
	 */
	public static void openReplyDetail(Activity activity,int voteId) {
		Intent intent = new Intent(activity, ReplyDetailActivity.class);
		intent.putExtra(KEY_INTENT_VOTEITEM, voteId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_detail);
		// Must follow setContentView, since the injector looks the views up in the layout just
		// set.
		ButterKnife.inject(this);
		voteId  =getIntent().getIntExtra(KEY_INTENT_VOTEITEM, 0);
		// Snapshot of the session user, used by setBottomData and by setData to choose which title
		// button to show.
		user = SessionManager.getInstance().getUser();
		if (voteId==0) {
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		// The header is inflated without a parent and then added to the scroll view's inner view,
		// so the post details and the comment list scroll together as one page.
		gridViewHeader = (LinearLayout) LayoutInflater.from(getApplication())
		.inflate(R.layout.top_reply_detail, null);
		header_table = (TableRow) gridViewHeader.findViewById(R.id.header_table);
		header_table.setBackgroundColor(getResources().getColor(R.color.white));
		iv_avatar = (CircleImageView) gridViewHeader.findViewById(R.id.iv_avatar);
		tv_nickname = (TextView) gridViewHeader.findViewById(R.id.tv_nickname);
		iv_add_friends = (ImageView) gridViewHeader.findViewById(R.id.iv_add_friends);
		iv_add_friends.setVisibility(View.GONE);
		linear_follow_dapei = (LinearLayout) gridViewHeader.findViewById(R.id.linear_follow_dapei);
		tv_create_time = (TextView) gridViewHeader.findViewById(R.id.tv_create_time);
		reportBut = (ImageView) gridViewHeader.findViewById(R.id.reportBut);
		reportBut.setVisibility(View.VISIBLE);

		reply_image = (CustomHomeIVview) gridViewHeader.findViewById(R.id.reply_image);
		txt_content = (TextView) gridViewHeader.findViewById(R.id.txt_content);
		gray_txt = (TextView) gridViewHeader.findViewById(R.id.gray_txt);
		comment_listview = (CustomListView) gridViewHeader.findViewById(R.id.comment_listview);
		scrollView.getRefreshableView().addView(gridViewHeader);

		// Does nothing until the post has loaded. The share URL is SHARE_QUESTION_URL followed by
		// the post id (id 42 gives the base plus "42"), and the image is the first post image's
		// URL, or empty when the post has none.
		reportBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String shareTitle = "";
				String shareContent = "\u8fd9\u4e2a\u95ee\u9898\u6709\u70b9\u68d8\u624b\uff0c\u5143\u82b3\uff0c\u9760\u4f60\u5566\uff01\u6211\u5728Cute\u6652\u5a03\u5427\uff0c\u7b49\u4f60\u4e00\u8d77\u6765\u4e92\u52a8\uff01";
		
				String shareImageUrl = "";
				if (voteListItem != null) {
					String shareUrl = Constant.SHARE_QUESTION_URL  + voteListItem.getId();
					if (voteListItem.getImages().size() > 0) {
						shareImageUrl = voteListItem.getImages().get(0).getUrl();
					}
					VoteShareActivity.openVoteShare(ReplyDetailActivity.this, shareTitle, shareContent, shareUrl,shareImageUrl);
		
				}
				
			}
		});

		
		txt_title_home_center.setText("问答详情");
		img_title_home_left.setVisibility(View.VISIBLE);
		img_title_home_right.setVisibility(View.VISIBLE);
		fragment_linear_top.setBackgroundColor(getResources().getColor(
				R.color.white));
		commendAdapter = new VoteCommendAdapter(this);
		comment_listview.setAdapter(commendAdapter);
		commendAdapter
				.setCommentReplyCallBack(new VoteCommendAdapter.OnCommentReplyCallBack() {

					@Override
					public void setOnCilckUserFace(int position) {
						PostRelatComent postRelat = coments.get(position);
						UserFace(postRelat.getReviewUserId());
					}

					@Override
					public void CommentReplyCallBack(int position,
							PostRelatComent post) {
						// Re-reads the user so that a login since onCreate counts. Tapping one's
						// own comment offers deletion; tapping another user's comment makes it the
						// reply target and puts that user's name in the hint. A guest's tap does
						// nothing.
						user = SessionManager.getInstance().getUser();
						if (user!=null) {
							if (user.getUserId() == post.getReviewUserId()) {
								exitPrompt(post.getReviewId());
								return;
							}else {
								edit_comment_context.setHint(getString(R.string.zt_comment_reply)+post.getReviewUserName());
								postRelatComent = post;
							}
						}

					}

					@Override
					public void setPariseCommentClick(int position) {
						PostRelatComent post = coments.get(position);

						// Only a comment with top 0 is sent; after a success pariseComment sets
						// top to 1, so the same comment is not sent twice.
						if (post.getTop() == 0) {
							pariseComment(post);
						}

					}
				});

		reply_image
				.setHomeItemImageListener(new CustomHomeIVview.HomeItemImageListener() {

					@Override
					public void iamgeItemListener(int index) {
						LargeImageActivity.laucher(ReplyDetailActivity.this,
								index, imageList);
					}
				});
		// Pulling stays off until the first comment page arrives and getCommendList switches it to
		// PULL_FROM_END, so paging cannot start before the post has loaded.
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pages by the listid of the last comment held. For example, held listids
						// 90, 80 and 70 give max_id 70; with no comments it is 0, which acts as a
						// fresh first-page load.
						int max_id = 0;
						if (coments != null && coments.size() > 0) {
							max_id = coments.get(coments.size() - 1).getListid();
						}
						getCommendList(max_id);
					}
				});
				setBottomData();
				getBBsDateil();
	}

    /**
     * 获取分类
     */
    private void getChtypeList() {
        // Fetches every category and keeps the one whose id equals the post's catid; if several
        // match, the last one wins. Nothing is set while voteListItem is null.
        final RequestParams params = RequestParamsUtils.buildRequestParams(this);
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
                if (jsonUtils.getCode().equals("200")) {
                    ArrayList<ChType> list = (ArrayList) jsonUtils.getEntityList("data", new ChType());
                    for (ChType chType : list) {
                        if (voteListItem != null) {
                            if (chType.getId() == voteListItem.getCatid()) {
                                ReplyDetailActivity.this.chType = chType;
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (!isConnect(getApplication())) {
                }
            }
        };
        mHttpClient.get(this, Constant.UPDATE_CHTYPELIST_URL_V300, params, requestCallBack);
    }
    @OnClick(R.id.img_title_home_right)
    void createClick() {
    	// Guests are sent to login. Otherwise the post is deleted; setData shows this button only
    	// to the post's author.
    	if (!SessionManager.getInstance().isLogin()){
    		LoginManager.getInst().jumpToLogin(this);
		}else {
			deleteBBS(voteListItem);
		}
    	
    }
    @OnClick(R.id.img_title_home_right1)
    void createClick1() {
    	// Opens the create screen for the post's category, and silently does nothing until
    	// getChtypeList has found chType.
    	if (!SessionManager.getInstance().isLogin()) {
    		LoginManager.getInst().jumpToLogin(this);
		}else {
			if (chType != null) {
				CreateVoteActivity.openCreateVote(this,chType);
			}
		}
    }

	private void setBottomData() {
		// The small avatar beside the input is set only when a user was logged in at onCreate.
		if (user!=null) {
			ImageLoader.getInstance().displayImage(
					user.getUserHeadSmall(),
					img_comment_face, DisplayImageOptionsUtils.buildOptionsUserface());
		}
		
	}
	@OnClick(R.id.img_title_home_left)
    void lefiClick() {
    	finish();
    }
	
	/**
	 * The input is cleared and the keyboard toggled before the empty check, so even an empty send
	 * clears the input and shows a toast.
	 */
	@OnClick(R.id.txt_comment_send)
    void sendClick() {
		if (!SessionManager.getInstance().isLogin()){
			LoginManager.getInst().jumpToLogin(this);
		}else {
			if (voteListItem == null) {
				return;
			}
			commentContext = edit_comment_context.getText().toString().trim();
			edit_comment_context.setText("");
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			if (TextUtils.isEmpty(commentContext)) {
				APPUtils.showToast(this, getString(R.string.comment_null));
			} else {
				// The reply target lasts for one send only; after it, the next send is a top-level
				// comment unless another comment is tapped.
				if (postRelatComent == null) {
					sendCommend(commentContext, null);
				} else {
					sendCommend(commentContext, postRelatComent);
					postRelatComent = null;
				}
			}
		}
    }
	
	private void getBBsDateil() {
		final RequestParams params = RequestParamsUtils
				.buildRequestParams(this);
		params.put("id", voteId);
		mHttpClient.get(this, Constant.BBS_DETAIL_V300, params,
				new RequestCallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, JsonUtils result) {
						if (result.getCode().equals("200")) {
							// Only the first entity under "data" is used. An empty list or a
							// non-200 code leaves voteListItem null, and the screen stays open
							// with no post shown.
							ArrayList<VoteListItem> item =(ArrayList<VoteListItem>)result.getEntityList("data", new VoteListItem());
							if (item!=null && item.size() > 0) {
								voteListItem = item.get(0);
								setData(voteListItem);
							}
						}
					}

					// Without the post the screen has nothing to show or comment on, so it closes.
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						// The toast is shown before finishing so that the message outlives the
						// screen.
						APPUtils.showToast(ReplyDetailActivity.this, "加载失败，请稍后重试");
						finish();
					}
				});
	
	}
	private void setData(final VoteListItem item) {
		// A guest or a non-author sees the add button (right1); the post's author, matched by user
		// id against memberid, sees the delete button (right).
		if (user == null) {
			img_title_home_right.setVisibility(View.GONE);
			img_title_home_right1.setVisibility(View.VISIBLE);
			img_title_home_right1.setImageResource(R.drawable.add_community);
		} else {
			if (user.getUserId() == item.getMemberid()) {
				img_title_home_right.setVisibility(View.VISIBLE);
				img_title_home_right1.setVisibility(View.GONE);
				img_title_home_right.setImageResource(R.drawable.delete_bbs);
			} else {
				img_title_home_right.setVisibility(View.GONE);
				img_title_home_right1.setVisibility(View.VISIBLE);
				img_title_home_right1.setImageResource(R.drawable.add_community);
			}

		}
	
		// Anonymous posts (anonymous == 1) show a fixed icon and name and get no avatar click
		// listener.
		if (item.getAnonymous() == 1) {
			iv_avatar.setImageResource(R.drawable.default_red_icon);
			tv_nickname.setText("匿名");
		} else {
			ImageLoader.getInstance().displayImage(
					item.getPic(),
					iv_avatar,
					DisplayImageOptionsUtils.buildOptionsUserface());
			iv_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.getAnonymous() == 0)
						UserFace(item.getMemberid());
				}
			});
			tv_nickname.setText(item.getNickname());
		}

		if (item.getImages().size() > 0) {
			reply_image.setVisibility(View.VISIBLE);
			// Cleared before refilling so that a repeat setData does not duplicate URLs.
			imageList.clear();
			for (CourseItem courseItem : item.getImages()) {
				imageList.add(courseItem.getUrl());
			}
			reply_image.setData(imageList);
		} else {
			reply_image.setVisibility(View.GONE);
		}

		txt_content.setText(item.getContent());
		// The time row is shown only when creat_at is non-empty.
		if (!TextUtils.isEmpty(item.getCreat_at())) {
			linear_follow_dapei.setVisibility(View.VISIBLE);
			tv_create_time.setText(TimeUtils.friendly_time(item.getCreat_at()));
		}

		// Comments are fetched only after the post has been shown, starting from the first page.
		getCommendList(0);
	}

	/**
	 * 发送跟帖
	 */
	private void sendCommend(final String content,
			final PostRelatComent postRelatComent) {
		// A reply sends the target's review id and user id; a top-level comment sends empty
		// strings for both. images is always empty.
		final RequestParams params = RequestParamsUtils
				.buildRequestParams(this);
		params.put("content", content);
		params.put("replyid",
				postRelatComent == null ? "" : postRelatComent.getReviewId());
		params.put("id", voteListItem.getId());
		params.put(
				"replymemberid",
				postRelatComent == null ? "" : postRelatComent
						.getReviewUserId());
		params.put("images", "");

		mHttpClient.get(this, Constant.BBS_COMMENT_ADD_V300, params,
				new RequestCallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							JsonUtils result) {
						// Runs before the code check, so it happens even when the server rejects
						// the comment.
						homeGuideData(ReplyDetailActivity.this, false, true, false, voteListItem.getId());

						if (result.getCode().equals("200")) {
							// Reloads from the first page so that the new comment appears and
							// paging restarts.
							getCommendList(0);
						} else {
							// On rejection here, or on a network failure below, the typed text is
							// put back so the user can resend it.
							APPUtils.showToast(ReplyDetailActivity.this, result.getMsg());
							edit_comment_context.setText(content);
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						edit_comment_context.setText(content);
					}
				});
	}
	
	private void pariseComment(final PostRelatComent post) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("commentid", post.getReviewId());
		mHttpClient.get(this, Constant.BBS_TOP_ANSWER_V300, params,
				new RequestCallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							JsonUtils result) {
						if (result.getCode().equals("200")) {
							homeGuideData(ReplyDetailActivity.this, false, true, false,
									voteListItem.getId());
							// Mirrors the server change locally, marking the comment topped and
							// adding one like, so the adapter redraws without a refetch.
							post.setTop(1);
							post.setLikecount(post.getLikecount() + 1);
							commendAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {

					}
				});

	}

	/**
	 * Requests up to 21 comments after max_id; max_id 0 means the first page, which replaces the
	 * list instead of extending it.
	 */
	private void getCommendList(final int max_id) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("id", voteId);
		params.put("max_id", max_id);
		params.put("pagesize", 21);
		mHttpClient.get(this, Constant.BBS_COMMENT_LIST_V300, params,
				new RequestCallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							JsonUtils result) {
						// Set before the code check, so even a rejected response enables pulling
						// from the end.
						scrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
						scrollView.onRefreshComplete();
						if (result.getCode().equals("200")) {
							// Called on every successful page load, paging included, so the
							// category lookup repeats each time.
							getChtypeList();
							if (max_id == 0) {
								coments.clear();
							}
							ArrayList<PostRelatComent> list = (ArrayList<PostRelatComent>) result.getEntityList("data","list", new PostRelatComent());
							if (list != null && list.size() > 0) {
								gray_txt.setVisibility(View.VISIBLE);
								coments.addAll(list);
								commendAdapter.setList(coments);
								commendAdapter.notifyDataSetChanged();
								// Any page, full or shorter, keeps the PULL_FROM_END set above.
							} else {
								// An empty first page clears the list and hides gray_txt; an empty
								// later page changes nothing.
								if (max_id == 0) {
									coments.clear();
									gray_txt.setVisibility(View.GONE);
									commendAdapter.notifyDataSetChanged();
								}
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						scrollView.onRefreshComplete();
					}
				});

	}
	
	/**
	 * 删除评论
	 */
	private void exitPrompt(final int commentId) {
		// The negative button carries the confirm label and starts the deletion, while the
		// positive button carries the cancel label and only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.isdeleta));
		builder.setNegativeButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteComment(commentId);
					}
				});
		builder.setPositiveButton(getString(R.string.quxiao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 删除某个评论
	 */
	private void deleteComment(int commentId) {

		final RequestParams params = RequestParamsUtils
				.buildRequestParams(this);
		params.put("commentid", commentId);

		mHttpClient.get(this, Constant.BBS_COMMENT_DELETE_V300, params,
				new RequestCallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							JsonUtils result) {
						if (result.getCode().equals("200")) {
							// A successful delete reloads the list from the first page so the
							// removed comment disappears.
							getCommendList(0);
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {

					}
				});
	}
	
	private void UserFace(int memonId) {
		// The member id goes to FriendsDetailActivity as the int extra "PhotoDetailMemberId".
		Intent intent = new Intent(ReplyDetailActivity.this,
				FriendsDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", memonId);
		startActivity(intent);

	}

	/**
	 * 删除帖子
	 */
	private void deleteBBS(VoteListItem voteListItem) {
		// On success a broadcast with action "com.cute.bbs" and extra KeyReceiverDeleteBBS set to
		// "DeleteBBS" goes out before the screen finishes.
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("id", voteListItem.getId());
		mHttpClient.get(this, Constant.BBS_DETELE_V300, params,
				new RequestCallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, JsonUtils result) {
						if (result.getCode().equals("200")) {
							Intent intent = new Intent();
							intent.setAction("com.cute.bbs");
							intent.putExtra("KeyReceiverDeleteBBS", "DeleteBBS");
							sendBroadcast(intent);
							finish();
							APPUtils.showToast(ReplyDetailActivity.this, "删除成功");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {

					}
				});
	}
}
