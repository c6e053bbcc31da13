/*
 * Shows a two-column grid of picture posts, either the hottest list or the latest list, chosen by
 * the "LatestOrHottest_Intent" extra (1 means hottest, anything else latest). onCreate binds the
 * views and sets the title. initView then wires pull-to-refresh and load-more to loadData, which
 * fetches 20 posts at a time and either replaces or extends giftList before copying it into
 * GridFeedAdapter. The adapter fills a card per post and sends like taps to somePraise, which
 * toggles the like on the server and redraws the grid on success.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.desginview.autorecyclerview.AutoLoadRecyclerView;
import com.telteza.app.desginview.autorecyclerview.LoadFinishCallBack;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 热度和最新界面
 */
public class GridFeedActivity extends BaseActivity {
	@InjectView(R.id.title_layout)
	CommonTitleBar mTitleBar;
	@InjectView(R.id.swipe_refresh)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.recycler_view)
	AutoLoadRecyclerView mRecyclerView;
	@InjectView(R.id.feedload)
	GSFrameLayout4Loading loadLayout;
	/**
	 * Set to the recycler view in initView, and called after every response, success or failure,
	 * to end the load-more state.
	 */
	private LoadFinishCallBack mLoadFinishCallBack;
	/**
	 * A value of 1 selects the hottest title, action name, URL and paging id; any other value
	 * selects the latest ones.
	 */
	private int mPostion;
	/**
	 * Holds every post loaded so far; its last entry supplies max_id for the next page.
	 */
	private ArrayList<PicList> giftList = new ArrayList<PicList>();
	private GridFeedAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_feed);
		// Read before initTop runs, because the title depends on it; an intent without the extra
		// gives 0, the latest list.
		mPostion = getIntent().getIntExtra("LatestOrHottest_Intent", 0);

		// Must run before initTop and initView, since both use the bound fields.
		ButterKnife.inject(this);

		initTop();
		initView();
	}

	// 初始化top
	private void initTop() {
		mTitleBar.setTitleTxt(mPostion == 1 ? getString(R.string.hottest_photu) : getString(R.string.latest_photu));
		mTitleBar.setLeftBtnOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		loadLayout.showLoadingView();
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A maxId of 0 asks for the first page, so loadData replaces the grid instead of
				// appending to it.
				loadData(0);
			}
		});

		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// The assignment compiles only because AutoLoadRecyclerView implements LoadFinishCallBack.
		mLoadFinishCallBack = mRecyclerView;
		mRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
			@Override
			public void loadMore() {
				// Hottest pages use the listId of the last loaded entry and latest pages use its
				// picId; for example, if the last latest post has picId 5120, the next request
				// sends max_id 5120.
				if (mPostion == 1)
					loadData(giftList.get(giftList.size() - 1).getListId());
				else
					loadData(giftList.get(giftList.size() - 1).getPictureObj().getPicId());
			}
		});
		// Two columns, matching the half-screen cell size set in onBindViewHolder.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		mAdapter = new GridFeedAdapter();
		mRecyclerView.setAdapter(mAdapter);
		loadData(0);
	}

	private void loadData(final int maxId) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		User user = SessionManager.getInstance().getUser();
		// With no session user, no request is sent.
		if (user != null) {
			params.put("act", mPostion == 1 ? "GetHotPicture" : "GetNewPicture");
			params.put("max_id", maxId);
			params.put("since_id", 0);
			params.put("pagesize", 20);
			params.put("memberid", user.getUserId());
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					// The spinner and the load-more state are reset before the code is checked, so
					// even a non-200 reply ends them.
					loadLayout.hideLoadingView();
					if (mSwipeRefreshLayout.isRefreshing())
						mSwipeRefreshLayout.setRefreshing(false);
					mLoadFinishCallBack.loadFinish(null);
					if ("200".equals(response.getCode())) {
						ArrayList<PicList> mList = (ArrayList) response.getEntityList("data", new PicList());
						if (mList != null && mList.size() > 0) {
							// A non-zero maxId appends the page; zero clears giftList first, so a
							// refresh replaces the old posts. A null or empty page leaves giftList
							// and the grid as they were.
							if (maxId != 0) {
								giftList.addAll(mList);
								// setList copies giftList into the adapter's own list, so the
								// adapter never holds giftList itself.
								mAdapter.setList(giftList);
								mAdapter.notifyDataSetChanged();
							} else {
								if (giftList.size() > 0)
									giftList.clear();
								giftList.addAll(mList);
								mAdapter.setList(giftList);
								mAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "暂无数据哦", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					// The loading view, the refresh spinner and the load-more state are all reset here.
					loadLayout.hideLoadingView();
					mSwipeRefreshLayout.setRefreshing(false);
					mLoadFinishCallBack.loadFinish(null);
				}
			};
			mHttpClient.get(this, mPostion == 1 ? Constant.PICTURE_HOT_URL_V300 : Constant.PICTURE_NEW_URL_V300, params, callBack);
		}
	}

	/**
	 * Looks up each child view once per inflated item, so binding does no further findViewById
	 * calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView feedImage;
		private ImageView praiseImage;
		private CircleImageView avatarImage;
		private TextView nickName, creatTime, commentNum, txtMorePic;
		private CardView card;

		public ViewHolder(View itemView) {
			super(itemView);
			feedImage = (ImageView) itemView.findViewById(R.id.iv_post_img);
			praiseImage = (ImageView) itemView.findViewById(R.id.praised_btn);
			avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
			nickName = (TextView) itemView.findViewById(R.id.tv_nickname);
			creatTime = (TextView) itemView.findViewById(R.id.tv_create_time);
			commentNum = (TextView) itemView.findViewById(R.id.comment_num);
			txtMorePic = (TextView) itemView.findViewById(R.id.txtMorePic);
			card = (CardView) itemView.findViewById(R.id.card);
		}
	}

	public class GridFeedAdapter extends RecyclerView.Adapter<ViewHolder> {
		private ArrayList<PicList> items = new ArrayList<PicList>();
		/**
		 * Starts at -1 so the card at position 0 animates too.
		 */
		private int lastPosition = -1;

		/**
		 * Clears items and copies in all of list. Later changes to the caller's list reach the
		 * grid only through another setList call.
		 */
		public void setList(ArrayList<PicList> list) {
			if (items.size() > 0) {
				items.clear();
			}
			items.addAll(list);
		}

		protected void setAnimation(View viewToAnimate, int position) {
			// 如果是之前显示过的位置滑动不再显示动画
			if (position > lastPosition) {
				Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.item_scale_in);
				viewToAnimate.startAnimation(animation);
				lastPosition = position;
			}
		}

		@Override
		public void onViewDetachedFromWindow(ViewHolder holder) {
			super.onViewDetachedFromWindow(holder);
			// Stops a card's scale-in animation when the card leaves the window, so a recycled
			// card does not come back part-way through it.
			holder.card.clearAnimation();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_feed, viewGroup, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final PicList post = items.get(position);
			holder.nickName.setText(post.getUserObj().getUserNickname() + "");
			ImageLoader.getInstance().displayImage(post.getUserObj().getUserHeadSmall(), holder.avatarImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
			// Each image is square, half the screen width minus dp2px(2). For example, with a
			// 1080-pixel screen and dp2px(2) returning 6, each side is 540 − 6 = 534.
			holder.feedImage.getLayoutParams().width = ClientApp.getApp().getScreenWidth() / 2 - ClientApp.getApp().dp2px(2);
			holder.feedImage.getLayoutParams().height = ClientApp.getApp().getScreenWidth() / 2 - ClientApp.getApp().dp2px(2);
			// For posts with more than one picture, the "more" label is shown and the URL gets a
			// "_0" suffix; a single picture uses the bare URL.
			if (post.getPictureObj().getPics().size() > 1) {
				holder.txtMorePic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(getApplication(), post.getPictureObj().getPicUrl() + "_" + 0, 2), holder.feedImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
			} else {
				holder.txtMorePic.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(getApplication(), post.getPictureObj().getPicUrl(), 2), holder.feedImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
			}
			// The commentNum view shows the like count, which somePraise changes.
			holder.commentNum.setText(post.getLikeCount() + "");
			holder.creatTime.setText(TimeUtils.friendly_time(post.getPictureObj().getPicTime()));
			holder.praiseImage.setImageResource(post.getIsFavorite() ? R.drawable.good : R.drawable.new_fav);
			holder.praiseImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// post is captured per bind, so a tap acts on the post that this card
					// currently shows.
					somePraise(post);
				}
			});
			holder.card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(GridFeedActivity.this, PhotoDetailActivity.class);
					// Opens the detail screen with the picture id and CommentType 1.
					intent.putExtra("PhotoDetail", post.getPictureObj().getPicId());
					intent.putExtra("CommentType", 1);
					startActivity(intent);
				}
			});
			setAnimation(holder.card, position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	/**
	 * A user id of 0 sends the user to login; otherwise it asks the server to add or cancel the
	 * like, based on the post's current state.
	 */
	public void somePraise(final PicList feed) {
		User mUser = SessionManager.getInstance().getUser();
		if (mUser.getUserId() == 0) {
			LoginManager.getInst().jumpToLogin(this);
		} else {
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "AddLike");
			params.put("picid", feed.getPictureObj().getPicId());// 图片id
			// The state is chosen from the flag before any change: "cancel" if already liked,
			// "add" if not.
			params.put("state", feed.getIsFavorite() ? "cancel" : "add");
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (response.getCode().equals("200")) {
						// The flag flips first and the count follows it; for example, an unliked
						// post with 7 likes becomes liked with 8, and a liked post with 7 drops to
						// 6.
						feed.setIsFavorite(!feed.getIsFavorite());
						feed.setLikeCount(feed.getLikeCount() + (feed.getIsFavorite() ? 1 : -1));
						// The post is the same object held in giftList and in the adapter's list,
						// so redrawing the whole grid shows the new icon and count.
						mAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				}
			};
			mHttpClient.get(this, Constant.PRAISE_URL_V300, params, callBack);
		}
	}
}
