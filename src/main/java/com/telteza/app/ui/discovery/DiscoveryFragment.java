/*
 * Shows a pull-to-refresh list of photo posts fetched for the logged-in member, and turns taps on
 * list items into like requests, a share screen, photo detail screens or user profiles. The first
 * page comes from discoveryPhoto with since_id and max_id both 0. It replaces the contents of
 * mPostListNew. discoveryPhotoLoadMore sends the last post's picid as max_id and appends the
 * results. The size of each page, compared with 21, decides whether pull-up stays enabled.
 * mPostListNew is the one list shared by the adapter and the click handlers. A reload runs when
 * the view is first built, on every resume, on pull-down, from the title refresh button and when
 * the publish-success broadcast arrives.
 */
package com.telteza.app.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telteza.app.entity.BBPostNew;
import com.telteza.app.entity.PostPraised;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentFragment;
import com.telteza.app.ui.discovery.adapter.DiscoveryAdapter;
import com.telteza.app.ui.home.activity.HaoYouDetailActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.PraisedUserListActivity;
import com.telteza.app.ui.home.activity.fenxiangActivity;
import com.telteza.app.ui.home.listener.PostItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 
 * @说明 发现页面
 */
public class DiscoveryFragment extends ParentFragment implements
		PostItemInteractionListner {

	/**
	 * Root view cached for the fragment's lifetime, so inflation and initView run once even when
	 * the view hierarchy is rebuilt.
	 */
	private View mContainer;

	/**
	 * Backs the adapter and is what the position arguments in the click handlers index into. A
	 * refresh clears it and a load-more appends to it.
	 */
	private ArrayList<BBPostNew> mPostListNew = new ArrayList<BBPostNew>();

	private PullToRefreshListView discovery_listView;

	private DiscoveryAdapter adapter;

	private TextView txt_title_home_center;

	private ImageView img_title_home_right;

	private TextView discovery_not_data;

	/**
	 * The paging cursor for load-more, taken from the picid of the last post currently held.
	 */
	private int max_id;

	private String shareTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with onMyBroadcastReceive, which reloads the list when this action arrives.
		registerMyReceiver("broadcast_action_publish_success");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still be attached to the container it had last time. Android allows a
		// view only one parent, so it is detached before being returned again.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_discovery,
					container, false);
			initView();
			discoveryPhoto();
		} else if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}

		return mContainer;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from a detail, share or profile screen reloads the
		// first page and drops any pages added by load-more.
		discoveryPhoto();
	}

	private void initView() {
		discovery_listView = (PullToRefreshListView) mContainer
				.findViewById(R.id.discovery_listView);
		discovery_not_data = (TextView) mContainer
				.findViewById(R.id.discovery_not_data);
		// OnRefreshListener2 separates the two gestures: pulling down reloads the first page and
		// pulling up fetches the next one.
		discovery_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				discoveryPhoto();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				discoveryPhotoLoadMore();
			}
		});
		// Passes this fragment as the item listener, so taps inside rows arrive at the onClick
		// callbacks below.
		adapter = new DiscoveryAdapter(getActivity(), this);
		discovery_listView.setAdapter(adapter);

		initTop();
	}

	// 判断是否有数据
	private void notData() {
		// Swaps the list for the empty placeholder. It is called only after a success response,
		// never after an empty or error code or a failed request.
		if (mPostListNew == null || mPostListNew.isEmpty()) {
			discovery_not_data.setVisibility(View.VISIBLE);
			discovery_listView.setVisibility(View.GONE);
		} else {
			discovery_not_data.setVisibility(View.GONE);
			discovery_listView.setVisibility(View.VISIBLE);
		}
	}

	private void initTop() {
		txt_title_home_center = (TextView) mContainer.findViewById(R.id.txt_title_home_center);
		txt_title_home_center.setText(getString(R.string.title_focus));
		txt_title_home_center.setVisibility(View.VISIBLE);

		// 刷新
		img_title_home_right = (ImageView) mContainer.findViewById(R.id.img_title_home_right);
		img_title_home_right.setImageDrawable(getResources().getDrawable(R.drawable.shouye_shuaxin));
		img_title_home_right.setVisibility(View.VISIBLE);
		img_title_home_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not send a request directly. It puts the list into its refreshing state, so
				// the reload goes through the same path as a pull-down.
				discovery_listView.setRefreshing(true);
			}
		});
	}

	//---------------发现列表数据初始化----------------
	private void discoveryPhoto() {
		final User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
			params.put("act", "GetPicByMemberid");
			params.put("memberid", user.getId());
			// Zero for both since_id and max_id asks for the newest page. The page size of 21 is
			// also the threshold used below to decide whether more pages exist.
			params.put("since_id", 0);
			params.put("max_id", 0);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					// The list is emptied and redrawn before the response code is checked. An
					// empty or error code therefore leaves a blank list without showing the
					// placeholder.
					discovery_listView.onRefreshComplete();
					mPostListNew.clear();
					adapter.setList(mPostListNew);
					adapter.notifyDataSetChanged();
					if (response.getCode().equals("success")) {
						ArrayList<BBPostNew> list = (ArrayList) response
								.getEntityList("list", new BBPostNew());
						if (list == null || list.size() == 0) {
							discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mPostListNew.addAll(list);
							adapter.setList(mPostListNew);
							adapter.notifyDataSetChanged();
							// A full page suggests more may follow. For example, 21 posts switch
							// the list to BOTH so pull-up can load more, while 15 posts switch it
							// to PULL_FROM_START only.
							if (list.size() < 21) {
								discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								discovery_listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}
						notData();
					} else if (response.getCode().equalsIgnoreCase("empty")
							|| response.getCode().equalsIgnoreCase("error")) {
						discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					// A failed request only stops the spinner, and whatever was shown before stays
					// visible.
					discovery_listView.onRefreshComplete();
				}
			};
			mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
		}
	}

	// 加载更多
	private void discoveryPhotoLoadMore() {
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			//初始化maxId
			if (mPostListNew != null && mPostListNew.size() > 0) {
				// For example, a list ending with a post whose picid is 1040 sends max_id=1040 for
				// the next page.
				max_id = mPostListNew.get(mPostListNew.size() - 1).getPicid();
				RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
				params.put("act", "GetPicByMemberid");
				params.put("memberid", user.getId());
				params.put("since_id", 0);
				params.put("max_id", max_id);
				params.put("pagesize", 21);
				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// Unlike a refresh, existing posts are kept and the new page is appended.
						// Nothing here filters out posts that are already in the list.
						discovery_listView.onRefreshComplete();
						if (response.getCode().equals("success")) {
							ArrayList<BBPostNew> list = (ArrayList) response.getEntityList("list", new BBPostNew());
							if (list == null || list.size() == 0) {
								discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								mPostListNew.addAll(list);
								adapter.setList(mPostListNew);
								adapter.notifyDataSetChanged();
								if (list.size() < 21) {
									discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									discovery_listView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}
							notData();
						} else if (response.getCode().equalsIgnoreCase("empty")
								|| response.getCode().equalsIgnoreCase("error")) {
							discovery_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,	String response, Throwable error) {
						discovery_listView.onRefreshComplete();
					}
				};

				mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
			}
		}

	}
	//-----------------------------DiscoveryAdapter接口实现-------------------------------------------
	@Override
	public void onClickPraise(int position, BBPostNew post) {
		somePraise(post);
	}

	@Override
	public void onClickComment(int position, BBPostNew post) {
		// The comment button opens the same detail screen as a picture tap, but also sends
		// CommentType 2 and the author's member id.
		photoDetail1(position);
	}

	@Override
	public void onClickShare(int position, BBPostNew post) {
		// The share title wraps the author's nickname between two string resources.
		shareTitle = getString(R.string.share_title1) + post.getNickname()
				+ getString(R.string.share_title2);

		Intent it = new Intent(getActivity(), fenxiangActivity.class);
		it.putExtra("share_photoID", post.getPicid());
		it.putExtra("share_photoURL", post.getThumbnail640());
		it.putExtra("share_photSay", post.getPicsay());
		it.putExtra("share_title", shareTitle);
		it.putExtra("share_tags", post.getLablelist());
		it.putExtra("shareImage", post.getShareImage());
		getActivity().startActivity(it);
		// The enter animation applies to the share screen just started, and 0 means the outgoing
		// screen gets no exit animation.
		getActivity().overridePendingTransition(R.anim.activity_open, 0);
	}

	@Override
	public void onClickAddFriends(int position, BBPostNew post) {

	}

	@Override
	public void onClickPicture(int position, BBPostNew post) {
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
		praisedNum(post);
	}

	@Override
	public void onCilckCommentNum(int position, BBPostNew post) {
		// Tapping the comment count opens plain photo detail, without the CommentType extra that
		// onClickComment sends.
		photoDetail(position);
	}

	/**
	 * 赞过
	 * @param post
	 */
	private void praisedNum(BBPostNew post) {
		Intent it = new Intent(getActivity(), PraisedUserListActivity.class);
		it.putExtra("praise_photoID", post.getPicid());
		startActivity(it);
	}

	/**
	 * 赞 用户
	 */
	private void praisedUser(PostPraised postPraised) {
		Intent i = new Intent(getActivity(), HaoYouDetailActivity.class);
		i.putExtra("PhotoDetailMemberId",postPraised.getMemberid());
		startActivity(i);
	}

	/**
	 * 点击用户，查看用户资料
	 * @param post
	 */
	private void UserFace(BBPostNew post) {
		Intent i = new Intent(getActivity(), HaoYouDetailActivity.class);
		i.putExtra("PhotoDetailMemberId",post.getMemberid());
		startActivity(i);
	}

	// ----------------------图片详情-----------------------
	private void photoDetail(int position) {
		Intent i = new Intent(getActivity(), PhotoDetailActivity.class);
		// The position must be a valid index into mPostListNew, so the adapter's rows have to
		// match this list's order.
		i.putExtra("PhotoDetail", mPostListNew.get(position).getPicid());
		startActivity(i);
	}

	private void photoDetail1(int position) {
		Intent comment = new Intent(getActivity(), PhotoDetailActivity.class);
		comment.putExtra("PhotoDetail", mPostListNew.get(position).getPicid());
		comment.putExtra("CommentType", 2);
		comment.putExtra("Memberid", mPostListNew.get(position).getMemberid());
		startActivity(comment);
	}

	//---------------点赞接口实现---------------------
	public void somePraise(final BBPostNew post) {
		final User user =SessionManager.getInstance().getUser();
		if (user != null && post != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
			params.put("act", "AddLike");
			params.put("memberid", user.getId());
			params.put("picid", post.getPicid());
			// Asks the server to flip the current like state: a post already liked sends cancel,
			// otherwise add.
			params.put("state", post.isIslike() ? "cancel" : "add");
			// 记录请求发出时的点赞状态
			final boolean finalPrasied = post.isIslike();
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (response.getCode().equals("success")) {
						// Unlike: the count goes down by one, and the first entry in likelist with
						// the current user's member id is removed.
						if (finalPrasied) {
							post.setIslike(false);
							post.setLikecount(post.getLikecount() - 1);
							ArrayList<PostPraised> list = post.getLikelist();
							if (list != null) {
								PostPraised pPraised = null;
								for (PostPraised postPraised : list) {
									if (user.getId() == postPraised.getMemberid()) {
										pPraised = postPraised;
										break;
									}
								}
								if (pPraised != null) {
									// Removal happens after the loop ends, so the list is not
									// modified while it is being iterated.
									list.remove(pPraised);
								}
							}

						} else {
							post.setIslike(true);
							post.setLikecount(post.getLikecount() + 1);
							ArrayList<PostPraised> list = post.getLikelist();
							if (list != null) {
								PostPraised pPraised = null;
								for (PostPraised postPraised : list) {
									if (user.getId() == postPraised.getMemberid()) {
										pPraised = postPraised;
										break;
									}
								}
								// Like: the user is inserted at the front only if not already
								// listed, which avoids showing the same face twice.
								if (pPraised == null) {
									PostPraised pPraised1 = new PostPraised();
									pPraised1.setMemberpic(user.getPic());
									pPraised1.setNickname(user.getName());
									pPraised1.setMemberid(user.getId());
									list.add(0, pPraised1);
								}
							} else {
								// A post with no likelist gets a new list holding only the current
								// user.
								ArrayList<PostPraised> newList = new ArrayList<PostPraised>();
								PostPraised pPraised = new PostPraised();
								pPraised.setMemberpic(user.getPic());
								pPraised.setNickname(user.getName());
								pPraised.setMemberid(user.getId());
								newList.add(0, pPraised);
								post.setLikelist(newList);
							}
						}
						// The post was changed in place, so redrawing the adapter is enough to
						// show the new count and faces.
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
				}
			};

			mHttpClient.post(getActivity(), Constant.CUTE_URL, params, callBack);
		}
	}

	@Override
	protected void onMyBroadcastReceive(Intent intent, String action) {
		super.onMyBroadcastReceive(intent, action);
		if ("broadcast_action_publish_success".equals(action)) {
			// A successful publish reloads the first page so the new post can appear without a
			// manual refresh.
			discoveryPhoto();
		}
	}
}
