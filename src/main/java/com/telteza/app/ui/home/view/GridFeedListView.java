/*
 * Shows a photo feed in either a pull-to-refresh grid or a pull-to-refresh list, chosen by the
 * type given to the constructor, and loads it page by page from the photo endpoint. The
 * constructor inflates the layout, binds the views through ButterKnife and then runs init, which
 * hides the unused view, wires the pull-down and pull-up listeners and requests the first page.
 * Every loaded page lands in feedListData, which the shown adapter displays and which the click
 * handlers index by position. As the interaction listener of the list adapter, it also opens the
 * detail, share, liker and profile screens and toggles likes on the server.
 */
package com.telteza.app.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.LikeList;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.discovery.adapter.DiscoveryAdapter;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.PraisedUserListActivity;
import com.telteza.app.ui.home.activity.ShareActivity;
import com.telteza.app.ui.home.adapter.HomeFeedAdapter;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

public class GridFeedListView  extends RelativeLayout implements PostItemInteractionListner {

	/**
	 * Sent as pagesize on every feed request.
	 */
	private static final int PAGE_SIZE = 20;

	public static int FOLLOWINGTYPE = 0x0001;// 关注
	public static int FEATUREDTYPE = 0x0002;// 推荐

	@InjectView(R.id.feedlist)
	PullToRefreshListView feedlist;
	@InjectView(R.id.feedgridlist)
	PullToRefreshGridView feedgridlist;
	@InjectView(R.id.feedload)
	GSFrameLayout4Loading loadLayout;

	private HomeFeedAdapter mAdapter;
	private DiscoveryAdapter postAdapter;
	/**
	 * The single backing list for whichever adapter is shown; refreshes replace its contents and
	 * paging appends to it, so adapter positions index straight into it.
	 */
	private ArrayList<PicList> feedListData = new ArrayList<PicList>();
	/**
	 * One client instance sends both feed requests and like requests.
	 */
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	private Context mContext;
	/**
	 * The value 2 selects the grid with HomeFeedAdapter and any other value selects the list; in
	 * loadData, 1 also switches to the per-member request.
	 */
	private int type;
	private String shareTitle;

	public GridFeedListView(Context context, int type) {
		super(context);
		this.mContext = context;
		this.type = type;
		LayoutInflater.from(mContext).inflate(R.layout.view_grid_feed_list,this);
		// Injection must come before init, because init uses all three bound views.
		ButterKnife.inject(this);
		init();
	}

	private void init() {

		// Any response to the request hides this loading view.
		loadLayout.showLoadingView();
		// Every type other than 2 uses the list with DiscoveryAdapter, which gets this view as its
		// interaction listener.
		if (type == 2) {
			mAdapter = new HomeFeedAdapter(mContext);
			feedlist.setVisibility(View.GONE);
			feedgridlist.setMode(Mode.BOTH);
			feedgridlist.setOnRefreshListener(new OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					loadData(0);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// Pull-up asks for items older than the last one held: if the last item's list
					// id is 512, max_id is 512; with no data it falls back to 0, which loadData
					// treats as a fresh first page.
					loadData(feedListData.isEmpty() ? 0 : feedListData.get(feedListData.size() - 1)
							.getListId());
				}
			});
			feedgridlist.setAdapter(mAdapter);
		} else {// 关注列表
			postAdapter = new DiscoveryAdapter(mContext, this);
			feedgridlist.setVisibility(View.GONE);
			feedlist.setMode(Mode.BOTH);
			feedlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					loadData(0);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					loadData(feedListData.isEmpty() ? 0 : feedListData.get(feedListData.size() - 1)
							.getListId());
				}
			});
			feedlist.setAdapter(postAdapter);
		}
		// First load uses max id 0, so its results replace whatever the list holds.
		loadData(0);
	}

	/**
	 * Sends one page request; a maxId of 0 means a refresh that replaces feedListData, and any
	 * other value means a page that is appended. Without a session user no request is sent.
	 */
	private void loadData(int maxId) {
		RequestParams params = RequestParamsUtils.buildRequestParams(mContext);
		final User user = SessionManager.getInstance().getUser();
		if(user != null){
			// Type 1 asks for one member's pictures; every other type asks for the index feed.
			params.put("act", type == 1 ? "GetPicByMemberid":"GetIndexPicture");
			params.put("max_id", maxId);
			params.put("since_id", 0);
			params.put("pagesize", PAGE_SIZE);
			params.put("memberid", user.getUserId());
			// Kept final so the callback can decide between append and replace.
			final int finalMaxId = maxId;
			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {

					loadLayout.hideLoadingView();
					// Both refresh views are completed, since either one may be the visible one.
					feedgridlist.onRefreshComplete();
					feedlist.onRefreshComplete();
					if ("success".equals(response.getCode())) {
						@SuppressWarnings("unchecked")
						ArrayList<PicList> mList = (ArrayList<PicList>) response
								.getEntityList("list", new PicList());
						// A successful but empty page leaves the current data and adapters
						// untouched.
						if (mList != null && mList.size() > 0) {
							if (finalMaxId != 0) {// 上拉
								feedListData.addAll(mList);
								if (type == 2) {
									mAdapter.setList(feedListData);
									mAdapter.notifyDataSetChanged();
								} else {
									postAdapter.setList(feedListData);
									postAdapter.notifyDataSetChanged();
								}

							} else {// 下拉
								if (feedListData.size() > 0) {
									feedListData.clear();
								}
								feedListData.addAll(mList);
								if (type == 2) {
									mAdapter.setList(feedListData);
									mAdapter.notifyDataSetChanged();
								} else {
									postAdapter.setList(feedListData);
									postAdapter.notifyDataSetChanged();
								}

							}
						}
					} else {
						// Any code other than "success" keeps the current data and only shows a
						// toast.
						Toast.makeText(mContext, "暂无数据哦", Toast.LENGTH_SHORT)
								.show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					// On failure the loading view and refresh indicators stop; the data is kept.
					loadLayout.hideLoadingView();
					feedgridlist.onRefreshComplete();
					feedlist.onRefreshComplete();
				}
			};
			mHttpClient.get(mContext, Constant.PHOTO_URL, params, callBack);
		}
	}


	@Override
	public void onClickPraise(int position, PicList post) {
		somePraise(post);
	}

	@Override
	public void onClickComment(int position, PicList post) {
		// 评论
		photoDetail1(position);
	}
	/**
	 * 点击评论图标， 跳转界面
	 */
	private void photoDetail1(int position) {
		// Looks the post up by position in feedListData rather than using the passed post, so the
		// position must be valid for that list; CommentType 2 and the poster's member id go along
		// with the picture id.
		Intent intent1 = new Intent(mContext,
				PhotoDetailActivity.class);
		intent1.putExtra("PhotoDetail",feedListData.get(position).getPicid());
		intent1.putExtra("CommentType",2);
		intent1.putExtra("Memberid",feedListData.get(position).getUserObj().getUserId());
		mContext.startActivity(intent1);
	}

	@Override
	public void onClickShare(int position, PicList post, View v) {
		// 分享
				shareTitle="爱我你就赞赞我，我在Cute晒娃吧等你一起来晒宝贝照！";
		Intent intent = new Intent(mContext, ShareActivity.class);
		// Every share extra comes from the post's picture object, while the title is fixed text.
		intent.putExtra("share_photoID",post.getPictureObj().getPicId());
		intent.putExtra("share_photoURL", post.getPictureObj().getPicUrl());
		intent.putExtra("share_photSay", post.getPictureObj().getPicRemark());
		intent.putExtra("share_title", shareTitle);
		intent.putExtra("share_tags", post.getPictureObj().getPics());
		intent.putExtra("shareImage", post.getPictureObj().getPicShareUrl());
		mContext.startActivity(intent);
	}

	@Override
	public void onClickAddFriends(int position, PicList post) {

	}

	@Override
	public void onClickPicture(int index, ArrayList<String> imgurls, int position, PicList post) {
		// Opens the same detail screen as a tap on the comment count, keyed only by position.
		photoDetail(position);
	}

	@Override
	public void onCilckPraiseFace(int position, LikeList postPraised) {

		// 跳转个人界面
		praisedUser(postPraised);
	}

	@Override
	public void onCilckUserFace(int position, PicList post) {

		UserFace(post);
	}

	@Override
	public void onCilckpraisedNum(int position, PicList post) {
		// 查看所有赞的用户
		praisedNum(post);
	}

	@Override
	public void onCilckCommentNum(int position, PicList post) {
		// 查看所有评论
		photoDetail(position);
	}

	/**
	 * 查看所有赞的用户
	 */
	private void praisedNum(PicList post) {
		Intent intent = new Intent(mContext,
				PraisedUserListActivity.class);
		// The liker screen is keyed by the picture object's id, not by the PicList's own picid.
		intent.putExtra("praise_photoID", post.getPictureObj().getPicId());
		mContext.startActivity(intent);
	}

	/**
	 * 查看用户信息
	 */
	private void praisedUser(LikeList postPraised) {
		Intent intent = new Intent(mContext,
				FriendsDetailActivity.class);
		// 跳转到个人界面
		intent.putExtra("PhotoDetailMemberId", postPraised.getUserId());
		mContext.startActivity(intent);
	}

	private void UserFace(PicList post) {
		Intent intent = new Intent(mContext,
				FriendsDetailActivity.class);
		// 跳转到个人界面
		intent.putExtra("PhotoDetailMemberId", post.getUserObj().getUserId());
		mContext.startActivity(intent);
	}

	/**
	 * 全部评论
	 *
	 * @param position
	 */
	private void photoDetail(int position) {
		Intent intent = new Intent(mContext,
				PhotoDetailActivity.class);
		// Unlike photoDetail1, this sends only the picture id, with no comment type or member id.
		intent.putExtra("PhotoDetail", feedListData.get(position).getPicid());
		mContext.startActivity(intent);
	}

	/**
	 * Toggles the like on a post. A missing user or a user id of 0 means not logged in and goes to login instead.
	 * Local state changes only after the server answers "200".
	 */
	public void somePraise(final PicList post) {

		final User user = SessionManager.getInstance().getUser();
		if (user == null || user.getUserId() == 0) {
			LoginManager.getInst().jumpToLogin(mContext);
		} else if (post != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(mContext);
			params.put("act", "AddLike");
			params.put("picid", post.getPicid());
			// The state sent is the reverse of the current flag: a liked post sends cancel and an
			// unliked post sends add.
			params.put("state", post.getIsFavorite() ? "cancel" : "add");
			// Captured when the request is sent, so the response reverses the state that was
			// current at that moment.
			final boolean finalPrasied = post.getIsFavorite();
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					if (response.getCode().equals("200")) {
						// Unliking: a count of 5 becomes 4, and the first like entry with this
						// user's id is removed from the like list if there is one.
						if (finalPrasied) {
							post.setIsFavorite(false);
							post.setLikeCount(post.getLikeCount() - 1);
							ArrayList<LikeList> list = post.getLikeList();
							if (list != null) {
								LikeList pPraised = null;
								for (LikeList postPraised : list) {
									if (user.getUserId() == postPraised.getUserId()) {
										pPraised = postPraised;
										break;
									}
								}
								if (pPraised != null) {
									list.remove(pPraised);
								}
							}
						} else {
							post.setIsFavorite(true);
							post.setLikeCount(post.getLikeCount() + 1);
							ArrayList<LikeList> list = post.getLikeList();
							if (list != null) {
								LikeList pPraised = null;
								for (LikeList postPraised : list) {
									if (user.getUserId() == postPraised.getUserId()) {
										pPraised = postPraised;
										break;
									}
								}
								// The user is added at the head of the likers only when not
								// already present, so repeated adds do not create duplicates.
								if (pPraised == null) {
									pPraised = new LikeList();
									pPraised.setUserHeadSmall(user
											.getUserHeadSmall());
									pPraised.setUserNickname(user.getUserNickname());
									pPraised.setUserId(user.getUserId());
									list.add(0, pPraised);
								}
							} else {
								// With no like list yet, a new list holding just this user is
								// attached to the post.
								ArrayList<LikeList> newList = new ArrayList<LikeList>();
								LikeList pPraised = new LikeList();
								pPraised.setUserHeadSmall(user.getUserHeadSmall());
								pPraised.setUserNickname(user.getUserNickname());
								pPraised.setUserId(user.getUserId());
								newList.add(0, pPraised);
								post.setLikeList(newList);
							}
						}
						// Only the list adapter is refreshed after a like change.
						postAdapter.notifyDataSetChanged();
					}
				}

				// A failed like request leaves the post's flag, count and likers unchanged.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {

				}
			};
			mHttpClient.get(mContext, Constant.PRAISE_URL_V300, params, callBack);
		}
	}

}
