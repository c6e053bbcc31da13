/*
 * Lists either the hottest or the latest photos in a pull-to-refresh list, chosen by the integer
 * extra LatestOrHottest_Intent: 1 selects hot photos, 3 selects new ones, and any other value
 * loads nothing and sets no title. Pulling down reloads the first page of 21 items into
 * mPostListNew. Pulling up appends the next page, using the id of the last loaded item as max_id.
 * Each reply decides whether pull-up stays enabled. Taps on DiscoveryAdapter rows arrive through
 * the PostItemInteractionListner callbacks; they open detail, share, liker or profile screens, or
 * toggle a like on the server and then update the row locally.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.LikeList;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.discovery.adapter.DiscoveryAdapter;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

public class LatestOrHottestPhotoActivity extends BaseActivity implements AbsListView.OnScrollListener, PostItemInteractionListner {

	private PullToRefreshListView discovery_listView;
	private DiscoveryAdapter adapter;
	private TextView not_data;
	/**
	 * Backing list shared by all four loaders, by the position lookups in photoDetail and
	 * photoDetail1, and by the adapter through setList.
	 */
	private ArrayList<PicList> mPostListNew = new ArrayList<PicList>();
	private int mPostion;
	/**
	 * Paging cursor. It keeps its last value when the list is empty, so a pull-up on an empty list
	 * sends the previous cursor, which starts at 0.
	 */
	private int max_id;
	private TextView txt_title_home_center;
	private ImageView img_title_home_left;
	private String shareTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_discovery);
		// The default of 0 matches neither mode, so the screen stays empty.
		mPostion = getIntent().getIntExtra("LatestOrHottest_Intent", 0);
		initView();
		if (mPostion == 1) {
			hotPhoto();
		} else if (mPostion == 3) {
			newsPhoto();
		}
	}

	private void initView() {

		discovery_listView = (PullToRefreshListView) findViewById(R.id.discovery_listView);
		not_data = (TextView) findViewById(R.id.discovery_not_data);
		adapter = new DiscoveryAdapter(this, this);
		discovery_listView.setAdapter(adapter);
		// OnRefreshListener2 keeps pull-down, which loads the first page and replaces the list,
		// apart from pull-up, which loads the next page and appends it.
		discovery_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mPostion == 1) {
					hotPhoto();
				} else if (mPostion == 3) {
					newsPhoto();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mPostion == 1) {
					loadingHotPhoto();
				} else if (mPostion == 3) {
					loadingNewsPhoto();
				}
			}
		});
		initTop();
		// The adapter was just created, so at this point notData takes its else branch: the list
		// is shown and the empty label is hidden.
		notData();
	}

	private void notData() {
		if (adapter == null) {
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
		if (mPostion == 1) {
			txt_title_home_center.setText(getString(R.string.hottest_photu));
		} else if (mPostion == 3) {
			txt_title_home_center.setText(getString(R.string.latest_photu));
		}
		txt_title_home_center.setVisibility(View.VISIBLE);
		img_title_home_left = (ImageView) findViewById(R.id.img_title_home_left);
		img_title_home_left.setVisibility(View.VISIBLE);
		img_title_home_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhui_photo));
		img_title_home_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 下载最热照片
	 */
	private void hotPhoto() {
		// Requests the first page of hot photos with since_id and max_id both 0 and pagesize 21.
		// Nothing is sent when no user is logged in.
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			params.put("act", "GetHotPicture");
			params.put("since_id", 0);
			params.put("max_id", 0);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					discovery_listView.onRefreshComplete();
					// The list is cleared before the reply code is checked, so a reply other than
					// success leaves the screen empty rather than showing old items.
					mPostListNew.clear();
					adapter.notifyDataSetChanged();
					if (response.getCode().equals("success")) {
						ArrayList<PicList> list = (ArrayList<PicList>) response.getEntityList("list", new PicList());
						// size() >= 0 holds for any non-null list, so this test only rules out
						// null.
						if (null != list && list.size() >= 0) {
							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							// A page shorter than 21 means there is no more data. For example, 15
							// items switch to PULL_FROM_START, which turns pull-up off, while a
							// full 21 keep BOTH so the next page can load.
							if (list.size() < 21) {
								discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								discovery_listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					// Only ends the refresh animation; the list and the mode are left as they
					// were.
					discovery_listView.onRefreshComplete();
				}

			};
			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}
	}

	/**
	 * 加载最热照片
	 */
	private void loadingHotPhoto() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			if (null != mPostListNew && mPostListNew.size() > 0) {
				// Hot photos page by the getListId of the last loaded item, while latest photos
				// page by getPicid.
				max_id = mPostListNew.get(mPostListNew.size() - 1).getListId();
			}
			params.put("act", "GetHotPicture");
			params.put("since_id", 0);
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					discovery_listView.onRefreshComplete();
					if (response.getCode().equals("success")) {
						ArrayList<PicList> list = (ArrayList<PicList>) response.getEntityList("list", new PicList());
						if (null != list && list.size() >= 0) {
							// Next-page results are appended, never cleared, so earlier pages stay
							// in place.
							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							if (list.size() < 21) {
								discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								discovery_listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
						discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					discovery_listView.onRefreshComplete();
				}

			};
			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}
	}

	/**
	 * 加载最新照片
	 */
	private void loadingNewsPhoto() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			if (null != mPostListNew && mPostListNew.size() > 0) {
				// The cursor is the picid of the last loaded item; if that photo has picid 500,
				// the request is sent with max_id 500.
				max_id = mPostListNew.get(mPostListNew.size() - 1).getPicid();
			}
			params.put("act", "GetNewPicture");
			params.put("since_id", 0);
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					discovery_listView.onRefreshComplete();
					if (response.getCode().equals("success")) {
						ArrayList<PicList> list = (ArrayList<PicList>) response.getEntityList("list", new PicList());
						if (null != list && list.size() >= 0) {
							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							if (list.size() < 21) {
								discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								discovery_listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
						discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					discovery_listView.onRefreshComplete();
				}

			};
			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
		}
	}

	/**
	 * 请求获取最新照片数据
	 */
	private void newsPhoto() {
		// Requests the first page of latest photos with both cursors at 0 and 21 items per page.
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			params.put("act", "GetNewPicture");
			params.put("since_id", 0);
			params.put("max_id", 0);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					discovery_listView.onRefreshComplete();
					if (response.getCode().equals("success")) {
						// Unlike in hotPhoto, the old items are cleared only on a success reply,
						// so a failed refresh keeps the current list.
						mPostListNew.clear();
						ArrayList<PicList> list = (ArrayList<PicList>) response.getEntityList("list", new PicList());
						if (null != list && list.size() >= 0) {
							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							if (list.size() < 21) {
								discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								discovery_listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						// A reply code other than success only turns pull-up off.
						discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	// 点赞
	@Override
	public void onClickPraise(int position, PicList post) {
		somePraise(post);
	}

	// 评论
	@Override
	public void onClickComment(int position, PicList post) {
		// Comment taps open PhotoDetailActivity with CommentType 1, whereas taps on a picture or
		// on the comment count go through photoDetail without that extra.
		photoDetail1(position);
	}

	/**
	 * 评论图片
	 * 
	 * @param position
	 */
	private void photoDetail1(int position) {
		Intent i = new Intent(this, PhotoDetailActivity.class);
		// position is used as an index into mPostListNew, so it must line up with the adapter's
		// rows.
		i.putExtra("PhotoDetail", mPostListNew.get(position).getPicid());
		i.putExtra("CommentType", 1);
		startActivity(i);
	}

	// 分享
	@Override
	public void onClickShare(int position, PicList post, View v) {
		// A fixed caption is sent together with the picture's id, URL, remark, tags and share URL,
		// all read from getPictureObj.
		shareTitle = "爱我你就赞赞我，我在Cute晒娃吧等你一起来晒宝贝靓照！";
		Intent i = new Intent(this, ShareActivity.class);
		i.putExtra("share_photoID", post.getPictureObj().getPicId());
		i.putExtra("share_photoURL", post.getPictureObj().getPicUrl());
		i.putExtra("share_photSay", post.getPictureObj().getPicRemark());
		i.putExtra("share_title", shareTitle);
		i.putExtra("share_tags", post.getPictureObj().getPics());
		i.putExtra("shareImage", post.getPictureObj().getPicShareUrl());
		startActivity(i);
	}

	// 添加好友
	@Override
	public void onClickAddFriends(int position, PicList post) {

	}

	// 单击图片
	@Override
	public void onClickPicture(int index, ArrayList<String> list, int position, PicList post) {
		// The image index and the URL list are ignored; only the row position is used to open the
		// photo detail page.
		photoDetail(position);
	}

	// 点击点赞头像
	@Override
	public void onCilckPraiseFace(int position, LikeList postPraised) {
		praisedUser(postPraised);
	}

	// 单击用户头像
	@Override
	public void onCilckUserFace(int position, PicList post) {
		UserFace(post);
	}

	// 点击点赞人数
	@Override
	public void onCilckpraisedNum(int position, PicList post) {
		praisedNum(post);
	}

	// 点击评论数
	@Override
	public void onCilckCommentNum(int position, PicList post) {
		photoDetail(position);

	}

	/**
	 * 打开赞过用户
	 */
	private void praisedNum(PicList post) {
		Intent i = new Intent(this, PraisedUserListActivity.class);
		// The liker list screen is keyed by the picture id from getPictureObj, not by getPicid.
		i.putExtra("praise_photoID", post.getPictureObj().getPicId());
		startActivity(i);
	}

	/**
	 * 赞过用户头像跳往详情页面
	 */
	private void praisedUser(LikeList postPraised) {
		Intent i = new Intent(this, FriendsDetailActivity.class);
		i.putExtra("PhotoDetailMemberId", postPraised.getUserId());
		startActivity(i);
	}

	/**
	 * 头像跳往详情页面
	 */
	private void UserFace(PicList post) {
		Intent i = new Intent(this, FriendsDetailActivity.class);
		// Opens the poster's profile, keyed by the user id from getUserObj.
		i.putExtra("PhotoDetailMemberId", post.getUserObj().getUserId());
		startActivity(i);
	}

	/**
	 * 如果点击图片时,打开图片评论页面
	 */
	private void photoDetail(int position) {
		Intent i = new Intent(this, PhotoDetailActivity.class);
		// Sends getPicid of the row at position as the PhotoDetail extra.
		i.putExtra("PhotoDetail", mPostListNew.get(position).getPicid());
		startActivity(i);
	}

	/**
	 * 请求点赞
	 * 
	 * @param post
	 */
	public void somePraise(final PicList post) {
		// Toggles the like: state is "cancel" when the post is already liked and "add" otherwise.
		// Nothing is sent when no user is logged in.
		final User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams httpParams = RequestParamsUtils.buildRequestParams(this);
			httpParams.put("act", "AddLike");
			httpParams.put("picid", post.getPicid());
			httpParams.put("state", post.getIsFavorite() ? "cancel" : "add");
			// Captures the like state at request time, so the reply is applied against the state
			// that was sent and not against whatever the post shows by then.
			final boolean finalPrasied = post.getIsFavorite();
			RequestCallBack requestCallBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					// Only the code 200 counts as success here, while the list loaders check for
					// success.
					if (response.getCode().equals("200")) {
						if (finalPrasied) {
							post.setIsFavorite(false);
							// Unlike: the count drops by one, so 5 likes become 4, and the current
							// user's entry, matched by user id, is removed from the liker list if
							// it is present.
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
							// Like: the count rises by one, and the user is put first in the liker
							// list unless already there.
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
									LikeList pPraised1 = new LikeList();
									pPraised1.setUserHeadSmall(user.getUserHeadSmall());
									pPraised1.setUserNickname(user.getUserNickname());
									pPraised1.setUserId(user.getUserId());
									list.add(0, pPraised1);
								}
							} else {
								// A null liker list is replaced by a new list that holds only the
								// current user, and that list is stored back on the post.
								list = new ArrayList<LikeList>();
								LikeList pPraised = new LikeList();
								pPraised.setUserHeadSmall(user.getUserHeadSmall());
								pPraised.setUserNickname(user.getUserNickname());
								pPraised.setUserId(user.getUserId());
								list.add(0, pPraised);
								post.setLikeList(list);
							}
						}
						// Redraws the rows so the changed post fields show; this happens only
						// after a 200 reply.
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				}
			};
			// Sent as a GET to PRAISE_URL_V300, while the loaders POST to PHOTO_URL. On failure
			// the post stays unchanged.
			mHttpClient.get(this, Constant.PRAISE_URL_V300, httpParams, requestCallBack);
		}
	}

}
