/*
 * Shows a gift exchange screen inside a pull-to-refresh scroll view: an auto-scrolling activity
 * banner, the user's point balance, shortcut links and a grid of gifts. onCreate injects the
 * views, then initView builds the header and its listeners and requests the banner. That banner
 * response, whether it succeeds or fails, starts the first gift page load. loadData either
 * replaces giftList (max_id 0) or appends to it (max_id > 0), then copies it into
 * GrideGiftAdapter, so grid positions match giftList when an item is clicked. Pull-down reloads
 * the first page, and pull-up continues from the last item's id and num.
 */
package com.telteza.app.ui.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomGridView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.desginview.autoscrollviewpager.AutoScrollViewPager;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.activity.UserAgreementActivity;
import com.telteza.app.ui.home.adapter.NewPostAdapter.ImagePagerAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class GiftListNewActivity extends BaseActivity {

    /**
     * Intent extra key under which openGiftList puts the user; nothing in this class reads it
     * back.
     */
    public static final String KEY_GIFT_LIST_USER = "KeyGiftList";
    @InjectView(R.id.feedload)
    GSFrameLayout4Loading loadLayout;
    @InjectView(R.id.relat_scrollview)
    PullToRefreshScrollView relat_scrollview;
    @InjectView(R.id.img_title_home_left)
    ImageView titleLeft;
    @InjectView(R.id.txt_title_home_center)
    TextView titleCenter;
    /**
     * The header views below are not injected. They live in layout_gift_top, which initView
     * inflates, so they are looked up there by id.
     */
    AutoScrollViewPager viewPager;
    LinearLayout my_gift, get_gift;
    LinearLayout linear_cj, linear_dianzi, linear_liwu, linear_jilu;
    TextView gift_num;
    CustomGridView gift_gridView;

    View heardView;
    GrideGiftAdapter mAdapter;
    /**
     * Backs item clicks and paging: onItemClick indexes it by grid position, and pull-up reads its
     * last item.
     */
    private ArrayList<GiftRecordItem> giftList = new ArrayList<GiftRecordItem>();//礼物列表；
    /**
     * Filled once by the banner response and never cleared, so refreshView only ever sees that
     * first batch.
     */
    private ArrayList<ActivityItem> activityList = new ArrayList<>();//活动模块

    /**
     * Static entry point: starts this screen from the caller's Activity with the user attached
     * under KEY_GIFT_LIST_USER.
     */
    public static void openGiftList(Activity activity, User user) {
        Intent intent = new Intent(activity, GiftListNewActivity.class);
        intent.putExtra(KEY_GIFT_LIST_USER, user);
        activity.startActivity(intent);
    }

    private ImagePagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list_new);
        // Injection must come before initView, which uses loadLayout, relat_scrollview and the
        // title views right away.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // The loading view stays up until the first loadData callback hides it, success or
        // failure.
        loadLayout.showLoadingView();
        // Inflated with no parent, then added as the scroll view's content further down, so the
        // whole header scrolls together with the grid.
        heardView = LayoutInflater.from(this).inflate(R.layout.layout_gift_top, null);
        viewPager = (AutoScrollViewPager) heardView.findViewById(R.id.activity_viewPager);
        // The banner advances every 5000 ms.
        viewPager.setInterval(5000);
        viewPager.startAutoScroll();
        my_gift = (LinearLayout) heardView.findViewById(R.id.my_gift);
        get_gift = (LinearLayout) heardView.findViewById(R.id.get_gift);
        gift_num = (TextView) heardView.findViewById(R.id.gift_num);
        linear_cj = (LinearLayout) heardView.findViewById(R.id.linear_cj);
        linear_dianzi = (LinearLayout) heardView.findViewById(R.id.linear_dianzi);
        linear_liwu = (LinearLayout) heardView.findViewById(R.id.linear_liwu);
        linear_jilu = (LinearLayout) heardView.findViewById(R.id.linear_jilu);
        gift_gridView = (CustomGridView) heardView.findViewById(R.id.gift_gridView);
        relat_scrollview.getRefreshableView().addView(heardView);
        // BOTH enables pull-down and pull-up. loadData narrows this to PULL_FROM_START when a page
        // comes back empty, and restores BOTH on a non-empty first page.
        relat_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        titleLeft.setVisibility(View.VISIBLE);
        titleCenter.setText(getString(R.string.gufi));
        relat_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData(0, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 列表为空时没有可续接的最后一项
                if (giftList.isEmpty()) {
                    relat_scrollview.onRefreshComplete();
                    return;
                }
                // Pages on from the last shown item. For example, if it has id 57 and num 3,
                // loadData(57, 3) is sent, and because 57 > 0 the reply is appended.
                loadData(giftList.get(giftList.size() - 1).getId(), giftList.get(giftList.size() - 1).getNum());
            }
        });
        // Read from the session user once, while the header is built; later loads do not update
        // it.
        gift_num.setText(SessionManager.getInstance().getUser().getUserIntegral() + "");
        linear_jilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GiftListNewActivity.this, GiftRecordActivity.class));
            }
        });
        get_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GiftListNewActivity.this, UserAgreementActivity.class);
                intent.putExtra("webUrl", "http://app.example/integral.html");
                startActivity(intent);
            }
        });
        my_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Of the shortcuts, only the points record checks for a login; the others open
                // their screens directly.
                if (!SessionManager.getInstance().isLogin()) {
                    LoginManager.getInst().jumpToLogin(GiftListNewActivity.this);
                } else {
                    startActivity(new Intent(GiftListNewActivity.this, ScoreRecordActivity.class));
                }
            }
        });
        linear_liwu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GiftListNewActivity.this, GiftListActivity.class));
            }
        });
        mAdapter = new GrideGiftAdapter(this);
        gift_gridView.setAdapter(mAdapter);
        gift_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After every setList, giftList and the adapter's items hold the same entries in
                // the same order, so the grid position indexes giftList directly.
                GiftRecordItem giftItem = giftList.get(position);
                Intent mIntent = new Intent(GiftListNewActivity.this, GiftDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("GIFT_MODEL", giftItem);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        // The banner loads first, and its answer, successful or not, triggers the first grid load.
        getActivityListV2(0);
    }

    /**
     * Only ever called with 0 here, so the max_id == 0 branch below is the one taken; pagesize
     * asks for up to 21 entries.
     */
    private void getActivityListV2(int max_id) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        mHttpClient.get(this, Constant.ACTIVITY_URL_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    // The activity entries sit under data, then list, in the response.
                    ArrayList<ActivityItem> activityItem = (ArrayList<ActivityItem>) response.getEntityList("data", "list", new ActivityItem());
                    if (max_id == 0) {
                        if (activityItem != null && activityItem.size() > 0) {
                            activityList.addAll(activityItem);
                            refreshView();
                        }
                    }
                }
                // Runs whatever the response code was, so the grid loads even when the banner
                // reply is not 200.
                loadData(0, 0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                loadData(0, 0);
            }
        });
    }

    /**
     * Builds the banner adapter only when there is at least one entry and the first has a
     * non-empty name. Otherwise the pager keeps what it had, which on first load is no adapter.
     */
    private void refreshView() {
        if (activityList != null && activityList.size() > 0 && StringUtils.isNotEmpty(activityList.get(0).getName())) {
            viewPagerAdapter = new ImagePagerAdapter(this, activityList).setInfiniteLoop(true);
            viewPager.setAdapter(viewPagerAdapter);
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    @OnClick (R.id.img_title_home_left)
    void setTitleLeft() {
        finish();
    }

    /**
     * max_id 0 asks for the first page and replaces the list. A positive max_id, sent with the
     * last item's num, continues after that item and appends. Nothing is sent when the session has
     * no user.
     */
    private void loadData(int max_id, int num) {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "list");
            params.put("max_id", max_id);
            params.put("since_id", 0);
            params.put("pagesize", 8);
            params.put("num", num);// 上一次获取列表最后一个列表项的 num，默认为０
            params.put("memberid", user.getUserId());

            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // The loading view and the refresh spinner are stopped before the code check,
                    // so both end even on a non-200 reply.
                    loadLayout.hideLoadingView();
                    relat_scrollview.onRefreshComplete();
                    if ("200".equals(response.getCode())) {
                        ArrayList<GiftRecordItem> mList = (ArrayList<GiftRecordItem>) response.getEntityList("data", new GiftRecordItem());
                        if (mList != null && mList.size() > 0) {
                            // If pull-up sends an item id of 0 or less, the reply lands in the
                            // replace branch, since only a positive max_id appends.
                            if (max_id > 0) {
                                giftList.addAll(mList);
                                mAdapter.setList(giftList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A first-page reply replaces everything, so a pull-down leaves
                                // just that page (up to 8 requested) in the grid.
                                if (giftList.size() > 0) {
                                    giftList.clear();
                                }
                                giftList.addAll(mList);
                                mAdapter.setList(giftList);
                                mAdapter.notifyDataSetChanged();
                                relat_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            // An empty page turns pull-up off so paging stops, and the current
                            // list stays. A later first page that has items restores BOTH.
                            relat_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // On a non-200 code the list is left unchanged and only a short toast is
                        // shown.
                        Toast.makeText(getApplicationContext(), "暂无数据哦", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    // A failure stops the spinner and hides the loading view; the list stays as it
                    // was.
                    loadLayout.hideLoadingView();
                    relat_scrollview.onRefreshComplete();
                }
            };
            mHttpClient.get(this, Constant.GOODS_LIST_URL_V300, params, callBack);
        }
    }

    /**
     * Holds a row's subviews so getView finds them once per inflated row and reuses them through
     * the view tag.
     */
    public static class ViewHolder {
        ImageView gift_img;
        TextView goods_name;
        TextView goods_integral_price;// 积分
        TextView goods_market_price;//市场价格；
        TextView goods_hot;//商品热度
        CardView gift_card;

        public ViewHolder(View itemView) {
            gift_card = (CardView) itemView.findViewById(R.id.gift_card);
            gift_img = (ImageView) itemView.findViewById(R.id.gift_img);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            goods_integral_price = (TextView) itemView.findViewById(R.id.goods_integral_price);
            goods_market_price = (TextView) itemView.findViewById(R.id.goods_market_price);
            goods_hot = (TextView) itemView.findViewById(R.id.goods_hot);
        }
    }

    /**
     * Keeps its own list, filled by setList; lastPosition tracks the highest position animated so
     * far.
     */
    public class GrideGiftAdapter extends BaseAdapter {
        Context mContext;
        private ArrayList<GiftRecordItem> items = new ArrayList<GiftRecordItem>();
        /**
         * Starts at -1 so that position 0 animates on its first display.
         */
        private int lastPosition = -1;

        public GrideGiftAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Copies the entries of the given list instead of keeping the reference, so later changes
         * to giftList show only after the next setList.
         */
        public void setList(ArrayList<GiftRecordItem> list) {
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(list);
        }

        protected void setAnimation(View viewToAnimate, int position) {
            // Only positions beyond every one shown before are animated. After positions 0 to 5
            // have been drawn, lastPosition is 5, so redrawing 3 on scroll-back or after a
            // pull-down does not animate; lastPosition is never reset.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.item_scale_in);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }



        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final GiftRecordItem giftItem = items.get(position);
            // Reuses a recycled row and its holder when one is given; only a new row is inflated
            // and tagged.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_list_new, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(giftItem.getThumbnail_url(), holder.gift_img, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
            holder.goods_integral_price.setText(giftItem.getIntegral() + "积分");
            holder.goods_name.setText(giftItem.getName());
            holder.goods_market_price.setText(giftItem.getPrice());
            // Strike-through is added to the existing flags, which crosses out the market price.
            holder.goods_market_price.setPaintFlags(holder.goods_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The card animates, not the whole row.
            setAnimation(holder.gift_card, position);
            return convertView;
        }
    }
}
