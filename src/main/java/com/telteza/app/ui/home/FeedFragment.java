/*
 * Shows the home feed of photo posts in a pull-to-refresh list with paging, and handles the
 * per-post actions that IVPostAdapter reports through PostItemInteractionListner. getNew1 loads
 * the first page of 21 into mPostListNew, and loadMore appends the next page, using the last
 * item's list id as max_id. Both give the same list to the adapter and set the pull mode from the
 * page size. Like and follow requests change the shown PicList in place only after the server
 * answers "200", then redraw the list. The other actions open profile, detail, image, liker-list
 * or share screens with ids taken from the post.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.LikeList;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.ztEntity.PicS;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.LargeImageActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.PraisedUserListActivity;
import com.telteza.app.ui.home.activity.ShareActivity;
import com.telteza.app.ui.home.adapter.NewPostAdapter.IVPostAdapter;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

public class FeedFragment extends BaseFragment implements AbsListView.OnScrollListener, PostItemInteractionListner {
	/**
	 * Intent extra keys read by PhotoDetailActivity and related screens; COMMENT_OR_PHOTO_TYPE
	 * carries PHOTO_TYPE or COMMENT_TYPE.
	 */
	public static final String PHOTO_DETAIL_TYPE = "PhotoDetail";
	public static final String COMMENT_OR_PHOTO_TYPE = "CommentType";
	public static final String MEMBER_ID = "Memberid";

	public static final int PHOTO_TYPE = 1;
	public static final int COMMENT_TYPE = 2;
	private static final String TAG = FeedFragment.class.getSimpleName();
	private PullToRefreshListView follow_listView;
	private IVPostAdapter adapter;
	private View mContainer;
	/**
	 * The one list shared by the adapter and the paging code; adapter positions index straight
	 * into it.
	 */
	private ArrayList<PicList> mPostListNew = new ArrayList<PicList>();

	/**
	 * Cursor for the next page, taken from the last loaded item; it keeps its old value when the
	 * list is empty.
	 */
	private int max_id;
	private String shareTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first page is fetched only when the root is first inflated; later calls just reuse
		// the same root.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_follow, container, false);
			initView();
			getNew1();
		} else if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}
		return mContainer;
	}

	private void initView() {
		follow_listView = (PullToRefreshListView) mContainer.findViewById(R.id.follow_listView);
		// Pull-down reloads page one and pull-up appends the next page, but pull-up works only
		// while the mode is BOTH.
		follow_listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNew1();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		adapter = new IVPostAdapter(getActivity(), this);
		follow_listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Fetches the newest 21 posts with both ids at 0, so paging starts from the top; nothing is
	 * sent without a session user.
	 */
	private void getNew1() {
		final User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
			params.put("act", "GetIndexPicture");
			params.put("since_id", 0);
			params.put("pagesize", 21);
			params.put("max_id", 0);
			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {

					// The null check guards a reply that arrives before initView has set the list
					// view.
					if (follow_listView != null) {
						follow_listView.onRefreshComplete();
					}
					if ("200".equals(response.getCode())) {

						ArrayList<PicList> list = (ArrayList<PicList>) response
								.getEntityList("data", new PicList());
						// Clearing before the add makes a refresh replace the feed rather than
						// grow it.
						mPostListNew.clear();

						if (list != null && list.size() >= 0) {

							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							// A short page means no more data: for example 21 items sets BOTH so
							// pull-up can load more, while 15 items sets pull-from-start only.
							if (list.size() < 21) {
								follow_listView.setMode(Mode.PULL_FROM_START);
							} else {
								follow_listView.setMode(Mode.BOTH);
							}
						} else {
							// Only a null list reaches this branch, since a size is never
							// negative.
							follow_listView.setMode(Mode.PULL_FROM_START);
						}

					} else {
						if (follow_listView != null) {
							follow_listView.setMode(Mode.PULL_FROM_START);
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					if (follow_listView != null) {
						follow_listView.onRefreshComplete();
					}
				}
			};

			mHttpClient.get(getActivity(), Constant.HOME_INDEX_URL_V300, params, callBack);
		}

	}

	/**
	 * Pages backward from the last shown post: with 21 posts loaded, max_id becomes the list id of
	 * item 20 and the server is asked for the next 21.
	 */
	private void loadMore() {
		final User user = SessionManager.getInstance().getUser();

		if (user != null) {
			if (mPostListNew != null && mPostListNew.size() > 0) {
				max_id = mPostListNew.get(mPostListNew.size() - 1).getListId();
			}

			RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
			params.put("act", "GetIndexPicture");
			params.put("since_id", 0);
			params.put("pagesize", 21);
			params.put("max_id", max_id);

			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (follow_listView != null) {
						follow_listView.onRefreshComplete();
					}
					if ("200".equals(response.getCode())) {

						ArrayList<PicList> list = (ArrayList<PicList>) response
								.getEntityList("data", new PicList());

						if (list != null && list.size() >= 0) {
							// New items are appended, not replaced, and the same list object is
							// passed back to the adapter.
							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							if (list.size() < 21) {
								follow_listView.setMode(Mode.PULL_FROM_START);
							} else {
								follow_listView.setMode(Mode.BOTH);
							}
						} else {
							follow_listView.setMode(Mode.PULL_FROM_START);
						}

					} else {
						// A non-"200" code also turns off pull-up, so paging stops until a later
						// page-one reload sets BOTH again.
						follow_listView.setMode(Mode.PULL_FROM_START);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					if (follow_listView != null) {
						follow_listView.onRefreshComplete();
						// A failed page request also turns off pull-up; a pull-down that gets a
						// full page turns it back on.
						follow_listView.setMode(Mode.PULL_FROM_START);
					}
				}
			};

			mHttpClient.get(getActivity(), Constant.HOME_INDEX_URL_V300, params, callBack);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * A logged-out user is sent to login and no request is made.
	 */
	@Override
	public void onClickPraise(int position, PicList post) {
		if (!SessionManager.getInstance().isLogin()) {
			LoginManager.getInst().jumpToLogin(getActivity());
			return;
		} else {
			somePraise(post);
		}
	}

	@Override
	public void onClickComment(int position, PicList post) {
		commentPhotoDetail1(position);
	}

	/**
	 * Sends the post's picture id, URL, remark, tag list and share image URL to ShareActivity
	 * under a fixed share title, opening it with the activity_open animation.
	 */
	@Override
	public void onClickShare(int position, PicList post, View v) {
		shareTitle = "爱我你就赞赞我，我在Cute晒娃吧等你一起来晒宝贝靓照！";

		ArrayList<PicS> tagsList = post.getPictureObj().getPics();

		Intent intent = new Intent(getActivity(), ShareActivity.class);
		intent.putExtra("share_photoID", post.getPictureObj().getPicId());
		intent.putExtra("share_photoURL", post.getPictureObj().getPicUrl());
		intent.putExtra("share_photSay", post.getPictureObj().getPicRemark());
		intent.putExtra("share_title", shareTitle);
		intent.putExtra("share_tags", tagsList);

		intent.putExtra("shareImage", post.getPictureObj().getPicShareUrl());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.activity_open, 0);
	}

	@Override
	public void onClickAddFriends(int position, PicList post) {
		if (!SessionManager.getInstance().isLogin()) {
			LoginManager.getInst().jumpToLogin(getActivity());
			return;
		} else {
			focusUser(post, position);
		}
	}

	/**
	 * Index is the tapped image within imageList, which LargeImageActivity pages through.
	 */
	@Override
	public void onClickPicture(int index, ArrayList<String> imageList, int position, PicList post) {
		photoLook(index, imageList);
	}

	@Override
	public void onCilckPraiseFace(int position,final LikeList postPraised) {
		praisedUser(postPraised);

	}

	@Override
	public void onCilckUserFace(int position, final PicList post) {
		UserFace(post);

	}

	@Override
	public void onCilckpraisedNum(int position,PicList post) {
		praisedNum(post);
	}

	/**
	 * Tapping the comment count opens the detail screen in photo mode, while the comment button
	 * opens it in comment mode.
	 */
	@Override
	public void onCilckCommentNum(int position, final PicList post) {
		photoDetail(position);
	}

	private void praisedNum(PicList post) {
		Intent intent=new Intent(getActivity(), PraisedUserListActivity.class);
		intent.putExtra("praise_photoID",post.getPictureObj().getPicId());
		startActivity(intent);
	}

	private void photoLook(int index, ArrayList<String> imageList) {
		LargeImageActivity.laucher(getActivity(), index, imageList);

	}

	private void praisedUser(LikeList postPraised) {
		Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", postPraised.getUserId());
		startActivity(intent);

	}

	private void UserFace(PicList post) {
		Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", post.getUserObj().getUserId());
		startActivity(intent);

	}


	/**
	 * Position comes from the adapter and indexes mPostListNew, so the adapter must show that list
	 * in the same order.
	 */
	private void photoDetail(int position) {
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		intent.putExtra(PHOTO_DETAIL_TYPE, mPostListNew.get(position).getPictureObj().getPicId());
		intent.putExtra(COMMENT_OR_PHOTO_TYPE,PHOTO_TYPE);
		startActivity(intent);
	}
	private void commentPhotoDetail1(int position) {
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		intent.putExtra(PHOTO_DETAIL_TYPE, mPostListNew.get(position).getPictureObj().getPicId());
		intent.putExtra(COMMENT_OR_PHOTO_TYPE,COMMENT_TYPE);
		startActivity(intent);
	}


	/**
	 * 点赞
	 */
	public void somePraise(final PicList post) {
		// Toggles the like: a liked post sends "cancel" and an unliked one sends "add". The like
		// state is captured before sending, so the reply is read against the state that was sent.
		final User user = SessionManager.getInstance().getUser();
		// User id 0 is treated as not logged in.
		if (user.getUserId() == 0) {
			LoginManager.getInst().jumpToLogin(getActivity());
			return;
		} else {
			RequestParams params = RequestParamsUtils
					.buildRequestParams(getActivity());
			params.put("act", "AddLike");
			params.put("picid", post.getPictureObj().getPicId());
			params.put("state", post.getIsFavorite() ? "cancel":"add");
			final boolean finalPrasied = post.getIsFavorite() ;
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (response.getCode().equals("200")) {
						homeGuideData(getActivity(), true, false, false, post.getPictureObj().getPicId());

							// Undo path: a post at 5 likes drops to 4, and the current user's
							// entry, if found by user id, leaves the liker list.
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
								// Add path: the count rises by one, and the user is put at the
								// front of the likers only if not already listed, so a repeat add
								// makes no duplicate face.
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
									if (pPraised == null) {
										pPraised = new LikeList();
										pPraised.setUserHeadSmall(user.getUserHeadSmall());
										pPraised.setUserNickname(user.getUserNickname());
										pPraised.setUserId(user.getUserId());
										list.add(0, pPraised);
									}
								} else {
									// A post with no liker list gets a new one holding just the
									// current user.
									list = new ArrayList<LikeList>();
									LikeList pPraised = new LikeList();
									pPraised.setUserHeadSmall(user.getUserHeadSmall());
                                    pPraised.setUserNickname(user.getUserNickname());
                                    pPraised.setUserId(user.getUserId());
									list.add(0, pPraised);
									post.setLikeList(list);
								}

							}
							// The adapter shares these PicList objects, so a redraw shows the
							// changed like state.
							adapter.notifyDataSetChanged();

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

				}

			};
			mHttpClient.get(getActivity(), Constant.PRAISE_URL_V300, params, callBack);

		}
	}

	/**
	 * 加关注
	 * @param post
	 * @param position
	 */
	private void focusUser(final PicList post, final int position) {
		// Follows or unfollows the post's author; user id 0 goes to login, and one's own post
		// shows a toast instead of sending a request.
		final User user = SessionManager.getInstance().getUser();
		if (user.getUserId() == 0) {
			LoginManager.getInst().jumpToLogin(getActivity());
			return;
		} else if(post.getUserObj().getUserId() == user.getUserId()){
			APPUtils.showToast(getActivity(),getString(R.string.not_addAttention));
			return;
		}else {
			RequestParams params = RequestParamsUtils
					.buildRequestParams(getActivity());
			params.put("act", "AddAttention");
			params.put("attid", post.getUserObj().getUserId());
			// The request state comes from the author's current follow flag, and the flag is
			// flipped only after a "200" reply; a failed request leaves it as it was.
			params.put("state", post.getUserObj().getIsAttent()?"cancel":"add");
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (response.getCode().equals("200")) {
						if (post.getUserObj().getIsAttent()) {
							post.getUserObj().setIsAttent(false);
						} else {
							post.getUserObj().setIsAttent(true);
						}
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

				}

			};
			mHttpClient.get(getActivity(), Constant.ATTENTION_URL_V300, params, callBack);

		}
	}
	
	/**
	 * Puts the list into its refreshing state, which in this library fires the pull-down listener
	 * and so reloads page one through getNew1.
	 */
	public void refresh() {
		follow_listView.setRefreshing(true);
	}

}
