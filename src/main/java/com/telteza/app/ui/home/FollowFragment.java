/*
 * Shows a two-column grid of picture posts for the logged-in member, fetched 20 at a time, with
 * pull-to-refresh and automatic loading of more items. onCreateView inflates and injects once,
 * then initView wires the refresh and load-more listeners and calls loadData(0). loadData(0)
 * replaces the fragment's list, and any other maxId appends the next page after the last item's
 * picture id. Every change to giftList is copied into GridFeedAdapter and followed by
 * notifyDataSetChanged. The like button in each cell goes through somePraise, which flips the
 * post's state locally once the server answers with code 200.
 */
package com.telteza.app.ui.home;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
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
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

public class FollowFragment extends BaseFragment {

    private static String TAG = FollowFragment.class.getSimpleName();
    /**
     * Root view kept for the life of the fragment instance, so inflation, injection and initView
     * happen only on the first onCreateView.
     */
    private View mContainer;
    @InjectView(R.id.title_layout)
    CommonTitleBar mTitleBar;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @InjectView(R.id.feedload)
    GSFrameLayout4Loading loadLayout;
    private GridFeedAdapter mAdapter;
    private LoadFinishCallBack mLoadFinishCallBack;
    /**
     * Master list in server order. Its last element's picture id is the cursor for the next
     * load-more request.
     */
    private ArrayList<PicList> giftList = new ArrayList<PicList>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to onCreate/onDestroy rather than the view, so reload events still
        // arrive while the view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers a posted Integer here on the main thread. Only tag 0 reloads the first
     * page, and every other value is ignored.
     */
    public void onEventMainThread(int tag) {
        if (tag == 0) {
            loadData(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so on later calls the cached view is detached from its
        // old container before being returned. Otherwise the framework would throw when adding it
        // again.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.activity_grid_feed, container, false);
            // Injection must come before initView, because initView uses the injected fields.
            ButterKnife.inject(this, mContainer);
            initView();
        } else if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }


    private void initView() {
        mTitleBar.setVisibility(View.GONE);
        // The loading view stays up until the first response, and both callbacks in loadData hide
        // it.
        loadLayout.showLoadingView();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses maxId 0, which clears giftList and replaces it with the first page.
                loadData(0);
            }
        });

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The recycler view itself serves as the finish callback. Both response handlers call
        // loadFinish(null) on it to end the current load.
        mLoadFinishCallBack = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more relies on giftList holding at least one item. For example, if the last
                // post's picture id is 480, the request goes out with max_id 480 and the results
                // are appended.
                loadData(giftList.get(giftList.size() - 1).getPictureObj().getPicId());
            }
        });
        // Two columns, matching the half-screen cell width set in onBindViewHolder.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new GridFeedAdapter();
        mRecyclerView.setAdapter(mAdapter);
        loadData(0);
    }

    /**
     * Sends one GET with a fixed page size of 20 and since_id 0. When no session user exists,
     * nothing is sent and no callback runs, so the indicators are not reset here.
     */
    private void loadData(final int maxId) {
        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            params.put("act", "GetNewPicture");
            params.put("max_id", maxId);
            params.put("since_id", 0);
            params.put("pagesize", 20);
            params.put("memberid", user.getUserId());
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // Loading view, spinner and load-more state are cleared before the result code
                    // is checked, so any HTTP success ends them.
                    loadLayout.hideLoadingView();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mLoadFinishCallBack.loadFinish(null);
                    // Any code other than "200" leaves the list untouched and shows nothing.
                    if ("200".equals(response.getCode())) {
                        ArrayList<PicList> mList = (ArrayList<PicList>) response.getEntityList("data", new PicList());
                        if (mList != null && mList.size() > 0) {
                            // A nonzero maxId means a later page and is appended. Zero means a
                            // fresh first page.
                            if (maxId != 0) {
                                giftList.addAll(mList);
                                // setList copies into the adapter's own list, so the adapter has
                                // to be fed again after every change to giftList.
                                mAdapter.setList(giftList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Clearing first keeps a refresh from duplicating the posts
                                // already shown.
                                if (giftList.size() > 0) {
                                    giftList.clear();
                                }
                                giftList.addAll(mList);
                                mAdapter.setList(giftList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or missing page, including the end of a load-more run,
                            // shows the server's message instead.
                            APPUtils.showToast(getActivity(), response.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    loadLayout.hideLoadingView();
                    // Unlike onSuccess, the spinner is stopped without checking whether it is
                    // refreshing.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLoadFinishCallBack.loadFinish(null);
                }
            };
            mHttpClient.get(getActivity(), Constant.PICTURE_NEW_URL_V300, params, callBack);
        }
    }

    /**
     * Binds PicList posts into grid cards. It keeps its own item list, filled only through
     * setList.
     */
    public class GridFeedAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<PicList> items = new ArrayList<PicList>();
        /**
         * Highest position animated so far. Starting at -1 lets position 0 animate.
         */
        private int lastPosition = -1;

        /**
         * Replaces the contents rather than appending, so the adapter always mirrors the list
         * passed last.
         */
        public void setList(ArrayList<PicList> list) {
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(list);
        }

        protected void setAnimation(View viewToAnimate, int position) {
            // Only positions beyond the highest one animated so far play the scale-in, so
            // scrolling back does not replay it. For example, after binding 0 to 5, lastPosition
            // is 5 and rebinding 3 is skipped.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.item_scale_in);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            // Clears any running animation on the card before the holder is reused.
            super.onViewDetachedFromWindow(holder);
            ((ViewHolder) holder).card.clearAnimation();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_grid_feed, viewGroup, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Each bind replaces the click listeners, so a recycled holder always acts on the post
            // at its current position.
            final PicList post = items.get(position);
            viewHolder.nickName.setText(post.getUserObj().getUserNickname() + "");
            //头像加载
            ImageLoader.getInstance().displayImage(post.getUserObj().getUserHeadSmall(), viewHolder.avatarImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
            //帖子图片
            viewHolder.feedImage.getLayoutParams().width = ClientApp.getApp().getScreenWidth() / 2 - ClientApp.getApp().dp2px(2);
            // Width and height are the same value, making square cells that fill two columns. For
            // example, a 1080px screen with dp2px(2)=6 gives 1080/2-6=534px.
            viewHolder.feedImage.getLayoutParams().height = ClientApp.getApp().getScreenWidth() / 2 - ClientApp.getApp().dp2px(2);
            // Posts with more than one picture show the extra-pictures label and load the URL with
            // "_0" appended. Single-picture posts use the URL unchanged.
            if (post.getPictureObj().getPics().size() > 1) {
                viewHolder.txtMorePic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(getActivity(), post.getPictureObj().getPicUrl() + "_0", 2), viewHolder.feedImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
            } else {
                viewHolder.txtMorePic.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(getActivity(), post.getPictureObj().getPicUrl(), 2), viewHolder.feedImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
            }
            //赞了多少
            viewHolder.commentNum.setText(post.getLikeCount() <= 0 ? "" : post.getLikeCount() + "");
            //发帖时间
            viewHolder.creatTime.setText(TimeUtils.friendly_time(post.getPictureObj().getPicTime()));
            //赞状态
            viewHolder.praiseImage.setImageResource(post.getIsFavorite() ? R.drawable.good : R.drawable.new_fav);
            //赞
            viewHolder.praiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like toggle is handled by somePraise, which updates this same post
                    // object and redraws the grid.
                    somePraise(post);
                }
            });
            //点击详情
            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                    // The detail screen receives the picture id under "PhotoDetail" and a
                    // CommentType of 1.
                    intent.putExtra("PhotoDetail", post.getPictureObj().getPicId());
                    intent.putExtra("CommentType", 1);
                    startActivity(intent);
                }
            });
            // The animation is applied after all fields are bound, so the card animates with its
            // final content.
            setAnimation(viewHolder.card, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static holder that looks up each child view once per inflated item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView feedImage, praiseImage;
        private CircleImageView avatarImage;//头像
        private TextView commentNum, nickName, creatTime, txtMorePic;//赞数,昵稱,创建时间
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

    /**
     * A user id of 0 sends the user to login. Otherwise it sends AddLike, with state "cancel" if
     * the post is already a favorite and "add" if not.
     */
    public void somePraise(final PicList post) {
        final User user = SessionManager.getInstance().getUser();
        if (user.getUserId() == 0) {
            LoginManager.getInst().jumpToLogin(getActivity());
        } else {
            RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
            params.put("act", "AddLike");
            params.put("picid", post.getPictureObj().getPicId());
            params.put("state", post.getIsFavorite() ? "cancel" : "add");
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // Runs on every successful HTTP response, before the result code is checked.
                    homeGuideData(getActivity(), true, false, false, post.getPictureObj().getPicId());
                    if (response.getCode().equals("200")) {
                        // The state is flipped first, and the count then moves by the new state.
                        // For example, not favorite with 5 likes becomes favorite with 6, and
                        // favorite with 6 becomes not favorite with 5.
                        post.setIsFavorite(!post.getIsFavorite() ? true : false);
                        post.setLikeCount(post.getLikeCount() + (!post.getIsFavorite() ? -1 : 1));
                        // The post's position is not tracked, so the whole grid is redrawn.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        APPUtils.showToast(getActivity(), response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

                }
            };
            mHttpClient.get(getActivity(), Constant.PRAISE_URL_V300, params, callBack);
        }

    }

}
