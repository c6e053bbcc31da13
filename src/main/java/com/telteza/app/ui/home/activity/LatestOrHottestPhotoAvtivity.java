/*
 * Shows a pull-to-refresh list of either the hottest or the newest photos, chosen by the
 * "LatestOrHottest_Intent" extra (1 for hottest, 3 for latest), and lets the user like, share,
 * comment on and open them. onCreate sends the first-page request for the chosen mode, then
 * initView wires up the list, the adapter, the refresh listener and the title bar. Every page
 * request posts to Constant.PHOTO_URL and fills the shared mPostListNew, which is handed to
 * DiscoveryAdapter. Pull-down reloads page one, and pull-up appends the next page using max_id as
 * a cursor. After each response the list mode is switched so that pull-up is offered only while
 * the last page came back full. Row taps arrive through PostItemInteractionListner and either open
 * other screens or send a like request to Constant.CUTE_URL.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.BBPostNew;
import com.telteza.app.entity.PostPraised;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.discovery.adapter.DiscoveryAdapter;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 这是一个 最新最热 的照片界面
 * 
 */
public class LatestOrHottestPhotoAvtivity extends ParentActivity implements
		OnScrollListener, PostItemInteractionListner {
	/**
	 * Pull-to-refresh list whose mode is reset after every page response, which turns pull-up
	 * loading on or off.
	 */
	private PullToRefreshListView discovery_listView;

	private DiscoveryAdapter adapter;

	/**
	 * Backing list for every page: first-page responses clear it and later pages append to it. The
	 * same instance is passed to the adapter with setList, so positions from row callbacks index
	 * straight into it.
	 */
	private ArrayList<BBPostNew> mPostListNew = new ArrayList<BBPostNew>();

	/**
	 * Screen mode read from the intent, defaulting to 0 when the extra is absent. 1 shows hottest
	 * photos and 3 shows latest; any other value sends no request and leaves the title text unset.
	 */
	private int mPostion;

	private TextView txt_title_home_center;

	private ImageView img_title_home_left;

	private TextView not_data;

	// 分享图标对应分享的内容
	private String shareTitle;

	/**
	 * Paging cursor sent as max_id on pull-up. It starts at 0 and keeps its last value while the
	 * list is empty. It is taken from getListid for hottest photos but from getPicid for latest
	 * photos.
	 */
	private int max_id ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_discovery);

		mPostion = getIntent().getIntExtra("LatestOrHottest_Intent", 0);
		// The first request is sent before initView runs, yet its callbacks use discovery_listView
		// and adapter, so they depend on the response arriving after initView has assigned both.
		if (mPostion == 1) {
			// 最热

			hotPhoto();
		} else if (mPostion == 3) {
			// 最新照片
			newsPhoto();
		}
		initView();
	}

	private void initView() {
		discovery_listView = (PullToRefreshListView) findViewById(R.id.discovery_listView);
		not_data = (TextView) findViewById(R.id.discovery_not_data);
		// The activity is passed twice, once as context and once as the listener that receives the
		// row click callbacks below.
		adapter = new DiscoveryAdapter(this, this);
		discovery_listView.setAdapter(adapter);
		discovery_listView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					// Pull-down reloads the first page for the current mode, which replaces the
					// list contents.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mPostion == 1) {
							// 最热
							hotPhoto();
						} else if (mPostion == 3) {
							// 最新照片
							newsPhoto();
						}
					}

					// Pull-up appends the next page. It can only fire while the mode is BOTH,
					// which the callbacks set only after receiving a full page of 21.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (mPostion == 1) {
							loadingHotPhoto();
						} else if (mPostion == 3) {
							loadingNewsPhoto();
						}
					}
				});
		initTop();
		// This runs before any response arrives, while the list is still empty, so the no-data
		// text shows and the list stays hidden until a first-page callback calls notData again.
		notData();
	}

	/**
	 * 是否显示暂无数据
	 */
	private void notData() {
		// Only initView and the two first-page callbacks call this; the pull-up callbacks append
		// without rechecking visibility.
		if (mPostListNew.isEmpty()) {
			not_data.setVisibility(View.VISIBLE);
			discovery_listView.setVisibility(View.GONE);
		} else {
			not_data.setVisibility(View.GONE);
			discovery_listView.setVisibility(View.VISIBLE);
		}
	}

	private void initTop() {

		txt_title_home_center = (TextView) findViewById(R.id.txt_title_home_center);
		txt_title_home_center.setVisibility(View.VISIBLE);
		// The title follows the same 1 or 3 mode as the requests.
		if (mPostion == 1) {
			txt_title_home_center.setText(getString(R.string.hottest_photu));
		} else if (mPostion == 3) {
			txt_title_home_center.setText(getString(R.string.latest_photu));
		}
		txt_title_home_center.setVisibility(View.VISIBLE);

		img_title_home_left = (ImageView) findViewById(R.id.img_title_home_left);
		img_title_home_left.setVisibility(View.VISIBLE);
		img_title_home_left.setImageDrawable(getResources().getDrawable(
				R.drawable.fanhui_photo));
		img_title_home_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back icon just closes this screen and returns to whatever started it.
				LatestOrHottestPhotoAvtivity.this.finish();
			}

		});

	}

	/**
	 * 最热的照片
	 */
	private void hotPhoto() {
		// Builds the first page of hottest photos: since_id and max_id are both 0 and pagesize is
		// 21. When no user is logged in, nothing is sent and the list keeps its contents.
		RequestParams params = RequestParamsUtils
				.buildRequestParams(LatestOrHottestPhotoAvtivity.this);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			params.put("act", "GetHotPicture");
			params.put("memberid", user.getId());
			params.put("since_id", 0);
			params.put("max_id", 0);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {

					// The list is cleared before the response code is checked, so an empty or
					// error answer also empties the screen, and the notData call at the end then
					// shows the no-data text.
					discovery_listView.onRefreshComplete();
					mPostListNew.clear();
					adapter.notifyDataSetChanged();

					if (response.getCode().equals("success")) {
						@SuppressWarnings("unchecked")
						ArrayList<BBPostNew> list = (ArrayList<BBPostNew>) response
								.getEntityList("list", new BBPostNew());

						if (list != null && list.size() >= 0) {
							mPostListNew.addAll(list);

							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();

							// 21 matches the pagesize sent. A shorter page, for example 15 items,
							// means nothing more is expected, so only pull-down remains; exactly
							// 21 items enables pull-up too.
							if (list.size() < 21) {
								discovery_listView
										.setMode(Mode.PULL_FROM_START);

							} else {
								discovery_listView.setMode(Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(Mode.PULL_FROM_START);

						}

					} else if (response.getCode().equalsIgnoreCase(
							"empty")
							|| response.getCode().equalsIgnoreCase(
									"error")) {
						// Empty or error codes turn pull-up off; any other non-success code leaves
						// the mode unchanged.
						discovery_listView.setMode(Mode.PULL_FROM_START);

					}
					notData();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					// On failure only the refresh animation ends; the list, mode and visibility
					// stay as they were.
					discovery_listView.onRefreshComplete();

				}

			};

			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}
	}

	/**
	 * 加载最热的照片
	 */
	private void loadingHotPhoto() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(LatestOrHottestPhotoAvtivity.this);

		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			if (mPostListNew != null && mPostListNew.size() > 0) {
				// The cursor is the listid of the last loaded hottest item. For example, a last
				// item with listid 840 sends max_id=840.
				max_id = mPostListNew.get(mPostListNew.size() - 1).getListid();
			}

			params.put("act", "GetHotPicture");
			params.put("memberid", user.getId());
			params.put("since_id", 0);
			params.put("max_id", max_id);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					discovery_listView.onRefreshComplete();
					if (response.getCode().equals("success")) {
						@SuppressWarnings("unchecked")
						ArrayList<BBPostNew> list = (ArrayList<BBPostNew>) response
								.getEntityList("list", new BBPostNew());

						if (list != null && list.size() >= 0) {

							// Appends to the existing items. notData is not called here, so
							// visibility stays as the last first-page load left it.
							mPostListNew.addAll(list);

							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();

							if (list.size() < 21) {
								discovery_listView
										.setMode(Mode.PULL_FROM_START);

							} else {
								discovery_listView.setMode(Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(Mode.PULL_FROM_START);

						}

					} else if (response.getCode().equalsIgnoreCase(
							"empty")
							|| response.getCode().equalsIgnoreCase(
									"error")) {

						discovery_listView.setMode(Mode.PULL_FROM_START);

					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {

					// A failed pull-up keeps max_id, so the next pull-up sends the same cursor
					// again.
					discovery_listView.onRefreshComplete();

				}

			};

			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}

	}

	/**
	 * 加载最新的图片
	 */
	private void loadingNewsPhoto() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(LatestOrHottestPhotoAvtivity.this);

		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			if (mPostListNew != null && mPostListNew.size() > 0) {
				// Latest photos page by the last item's picid instead of its listid, so the cursor
				// meaning differs between the two modes.
				max_id = mPostListNew.get(mPostListNew.size() - 1).getPicid();
			}

			// Same parameters as loadingHotPhoto apart from the act value and the cursor source.
			params.put("act", "GetNewPicture");
			params.put("memberid", user.getId());
			params.put("since_id", 0);
			params.put("max_id", max_id);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					discovery_listView.onRefreshComplete();
					if (response.getCode().equals("success")) {
						@SuppressWarnings("unchecked")
						ArrayList<BBPostNew> list = (ArrayList<BBPostNew>) response
								.getEntityList("list", new BBPostNew());

						if (list != null && list.size() >= 0) {
							mPostListNew.addAll(list);

							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();

							if (list.size() < 21) {
								discovery_listView
										.setMode(Mode.PULL_FROM_START);

							} else {
								discovery_listView.setMode(Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(Mode.PULL_FROM_START);

						}

					} else if (response.getCode().equalsIgnoreCase(
							"empty")
							|| response.getCode().equalsIgnoreCase(
									"error")) {

						discovery_listView.setMode(Mode.PULL_FROM_START);

					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					discovery_listView.onRefreshComplete();

				}

			};

			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}

	}

	/**
	 * 首次加载最新的图片
	 */
	private void newsPhoto() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(LatestOrHottestPhotoAvtivity.this);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			params.put("act", "GetNewPicture");
			params.put("memberid", user.getId());
			params.put("since_id", 0);
			params.put("max_id", 0);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					discovery_listView.onRefreshComplete();
					// Unlike hotPhoto, this clears the list only on a success code, so empty or
					// error answers keep the items already shown.
					if (response.getCode().equals("success")) {
						// 有数据
						mPostListNew.clear();
						@SuppressWarnings("unchecked")
						ArrayList<BBPostNew> list = (ArrayList<BBPostNew>) response
								.getEntityList("list", new BBPostNew());

						if (list != null && list.size() >= 0) {
							mPostListNew.addAll(list);

							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();

							if (list.size() < 21) {
								discovery_listView
										.setMode(Mode.PULL_FROM_START);

							} else {
								discovery_listView.setMode(Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(Mode.PULL_FROM_START);

						}

					} else if (response.getCode().equalsIgnoreCase(
							"empty")
							|| response.getCode().equalsIgnoreCase(
									"error")) {
						discovery_listView.setMode(Mode.PULL_FROM_START);

					}
					// After a first load this decides between the no-data text and the list, for
					// example showing the text when the server returned an empty list.
					notData();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					discovery_listView.onRefreshComplete();

				}

			};

			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onClickPraise(int position, BBPostNew post) {
		somePraise(post);
	}

	@Override
	public void onClickComment(int position, BBPostNew post) {
		// The comment button opens the detail screen with CommentType 1; picture taps and
		// comment-count taps use photoDetail, which omits that extra.
		photoDetail1(position);
	}

	private void photoDetail1(int position) {
		Intent intent = new Intent(LatestOrHottestPhotoAvtivity.this,
				PhotoDetailActivity.class);
		// position indexes mPostListNew directly, so it must match the adapter's row order for the
		// same list instance.
		intent.putExtra("PhotoDetail", mPostListNew.get(position).getPicid());
		intent.putExtra("CommentType", 1);
		startActivity(intent);
	}

	@Override
	public void onClickShare(int position, BBPostNew post) {
		// 分享
		shareTitle = getString(R.string.share_title1) + post.getNickname()
				+ getString(R.string.share_title2);
		// The share screen receives the photo id, the 640 thumbnail, the caption, the tags, the
		// share image and a title built from two string resources around the poster's nickname.
		Intent intent = new Intent(LatestOrHottestPhotoAvtivity.this,
				fenxiangActivity.class);
		intent.putExtra("share_photoID", post.getPicid());
		intent.putExtra("share_photoURL", post.getThumbnail640());
		intent.putExtra("share_photSay", post.getPicsay());
		intent.putExtra("share_title", shareTitle);
		intent.putExtra("share_tags", post.getLablelist());
		// 该图片的路径
		intent.putExtra("shareImage", post.getShareImage());
		startActivity(intent);
	}

	@Override
	public void onClickAddFriends(int position, BBPostNew post) {

	}

	@Override
	public void onClickPicture(int position, BBPostNew post) {
		// Tapping the picture opens the detail screen without CommentType.
		photoDetail(position);

	}

	@Override
	public void onCilckPraiseFace(int position, PostPraised postPraised) {
		praisedUser(postPraised);
	}

	@Override
	public void onCilckUserFace(int position, BBPostNew post) {
		UserFace(post);
	}

	@Override
	public void onCilckpraisedNum(int position, BBPostNew post) {
		// The like count opens the list of users who liked this photo, keyed by picid.
		praisedNum(post);
	}

	@Override
	public void onCilckCommentNum(int position, BBPostNew post) {
		// The comment count behaves the same as a picture tap.
		photoDetail(position);
	}

	// 点击显示赞过的用户
	private void praisedNum(BBPostNew post) {
		Intent intent = new Intent(this, PraisedUserListActivity.class);
		intent.putExtra("praise_photoID", post.getPicid());
		startActivity(intent);
	}

	// 进入点赞人的详情
	private void praisedUser(PostPraised postPraised) {
		Intent intent = new Intent(this, HaoYouDetailActivity.class);
		// Both avatar handlers open the same member detail screen; this one uses the liker's
		// member id, and UserFace uses the poster's.
		intent.putExtra("PhotoDetailMemberId", postPraised.getMemberid());
		startActivity(intent);
	}

	// 照片发表人的详情
	private void UserFace(BBPostNew post) {
		Intent intent = new Intent(this, HaoYouDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", post.getMemberid());
		startActivity(intent);
	}

	// 通过点击图片进入照片详情
	private void photoDetail(int position) {
		Intent intent = new Intent(LatestOrHottestPhotoAvtivity.this,
				PhotoDetailActivity.class);
		intent.putExtra("PhotoDetail", mPostListNew.get(position).getPicid());
		startActivity(intent);
	}

	/**
	 * 发送点赞请求
	 * 
	 * @param post
	 */
	public void somePraise(final BBPostNew post) {
		// 点赞
		User user = SessionManager.getInstance().getUser();
		// No request is sent when logged out. The state parameter toggles the like: a post that is
		// already liked sends cancel, otherwise it sends add.
		if (user != null) {
			RequestParams params = RequestParamsUtils
					.buildRequestParams(this);

			params.put("act", "AddLike");
			params.put("memberid", user.getId());
			// 照片id
			params.put("picid", post.getPicid());
			params.put("state", post.isIslike() ? "cancel" : "add");
			// The like state is captured before sending, so the success handler applies the
			// opposite of what was sent even if the post object changes meanwhile.
			final boolean finalPrasied = post.isIslike();

			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {

					// Local data changes only when the server answers success; failures are
					// ignored, so the row keeps its old state.
					if (response.getCode().equals("success")) {
						if (finalPrasied) {
							// 取消点赞
							post.setIslike(false);
							// For example, a liked post with likecount 5 becomes unliked with 4,
							// and the current user's entry, matched by member id, is removed from
							// likelist if present.
							post.setLikecount(post.getLikecount() - 1);

							ArrayList<PostPraised> list = post.getLikelist();
							if (list != null) {
								// 先删除集合里面的这个值
								PostPraised pPraised = null;
								for (PostPraised postPraised : list) {
									if (user.getId() == postPraised
											.getMemberid()) {
										pPraised = postPraised;
										break;
									}
								}
								if (pPraised != null) {
									list.remove(pPraised);
								}
							}

						} else {
							// 点赞
							post.setIslike(true);
							// Liking raises the count by one, for example from 4 to 5, and adds
							// the current user to likelist.
							post.setLikecount(post.getLikecount() + 1);

							ArrayList<PostPraised> list = post.getLikelist();
							if (list != null) {
								// 查找集合里面是否已有这个值
								PostPraised pPraised = null;
								for (PostPraised postPraised : list) {
									if (user.getId() == postPraised
											.getMemberid()) {
										pPraised = postPraised;
										break;
									}
								}
								// An entry is added only when the user is not listed yet, so
								// repeated success answers do not duplicate it. It is inserted at
								// index 0 so the current user appears first.
								if (pPraised == null) {
									// 如果没有找到这个值就创建一个
									pPraised = new PostPraised();
									pPraised.setMemberpic(user.getPic());
									pPraised.setNickname(user.getName());
									pPraised.setMemberid(user.getId());
									list.add(0, pPraised);
								}

							} else {
								// A post with no likelist gets a new one-entry list holding the
								// current user's avatar, name and id.
								ArrayList<PostPraised> newList = new ArrayList<PostPraised>();
								PostPraised pPraised = new PostPraised();
								pPraised.setMemberpic(user.getPic());
								pPraised.setNickname(user.getName());
								pPraised.setMemberid(user.getId());
								newList.add(0, pPraised);
								post.setLikelist(newList);

							}

						}
						// Redraws the rows so the changed count, like state and liker avatars
						// become visible.
						adapter.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {

				}

			};
			// Likes go to a different endpoint than photo pages.
			mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
		}
	}

}
