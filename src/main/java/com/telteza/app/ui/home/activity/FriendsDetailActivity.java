/*
 * Shows another member's profile above that member's picture feed, in a pull-to-refresh list with
 * two inflated header views. onCreate reads the member id from the intent and builds the headers
 * and listeners, then the profile is requested; a successful response stores mOthersUser, fills
 * both headers and requests the first picture page. Pages are fetched by max_id: pull-down sends 0
 * and replaces feeds, pull-up sends the last picture's id and appends, and a page shorter than 21
 * turns pull-up off. Scroll callbacks shift the blurred background with the headers and show a
 * title bar once the first two rows are scrolled past. The follow buttons toggle following and
 * then reload the whole profile.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.blur.BlurUtil;
import com.project.customview.CircleImageViewWithGray;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.adapter.FeedListAdapter;
import com.telteza.app.ui.message.MessageActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class FriendsDetailActivity extends BaseActivity {

    @InjectView(R.id.feedListView)
    PullToRefreshListView listView;

    /**
     * header holds the avatar, name, gender, signature and header copies of the back and follow
     * buttons. header2 holds the fans, following and praise counts and their click areas.
     */
    private View header,header2;
    /**
     * Member id from the intent extra "PhotoDetailMemberId", or 0 when the extra is absent. It
     * drives the profile and picture requests and the check that blocks following oneself.
     */
    private int mMemberid;
    private CircleImageViewWithGray userIcon;
    private TextView userName;
    private ImageView userGender;
    private TextView userDetail;
    private TextView txt_my_fans_num,txt_my_focus_num,txt_my_praise_num;
    private RelativeLayout userFans, userFocus,userPraise;
    private FeedListAdapter mAdapter;
    @InjectView(R.id.title_layout)
    RelativeLayout titleLayout;
    @InjectView(R.id.center_title)
    TextView centerTitle;
    @InjectView(R.id.left_imge)
    ImageView addFriends;
    @InjectView(R.id.right_imge)
    ImageView settingBtn;
    @InjectView(R.id.bg_image)
    ImageView bgImage;
    @InjectView(R.id.photo_tip)
    ImageView tipImage;
    @InjectView(R.id.photo_tip_layout)
    RelativeLayout tipLayout;
    private  ImageView headerAddFriends;
    private ImageView headerSetting;
    /**
     * Null until a profile request succeeds; the click handlers return early and the title keeps
     * its old text while it is null.
     */
    private OthersUser mOthersUser;
    /**
     * Shared with mAdapter. getPhotoList appends to it or replaces its contents, and the pull-up
     * listener reads its last item.
     */
    private ArrayList<PicList> feeds = new ArrayList<PicList>();
    public static String TAG = FriendsDetailActivity.class.getSimpleName();
    /**
     * Last offset reported by the header scroll listener; getScrollY adds it only when position 0
     * is the first visible row.
     */
    private int headerScrollSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sky_user_fragment);
        ButterKnife.inject(this);
        // 0 is the default when the extra is missing.
        mMemberid = getIntent().getIntExtra("PhotoDetailMemberId", 0);
        initView();
    }

    private void initView() {
        header = LayoutInflater.from(this).inflate(R.layout.view_user_header, null);
        header2 = LayoutInflater.from(this).inflate(R.layout.view_user_header2, null);
        userIcon = (CircleImageViewWithGray) header.findViewById(R.id.user_icon);
        userName = (TextView) header.findViewById(R.id.user_name);
        userDetail = (TextView) header.findViewById(R.id.user_detail);
        headerAddFriends = (ImageView) header.findViewById(R.id.left_imge_header);
        headerSetting = (ImageView) header.findViewById(R.id.right_imge_header);
        userGender = (ImageView) header.findViewById(R.id.user_gender);

        txt_my_fans_num = (TextView) header2.findViewById(R.id.txt_my_fans_num);
        txt_my_focus_num = (TextView) header2.findViewById(R.id.txt_my_focus_num);
        txt_my_praise_num = (TextView) header2.findViewById(R.id.txt_my_praise_num);

        userFans = (RelativeLayout) header2.findViewById(R.id.ll_my_fans);
        userFocus = (RelativeLayout) header2.findViewById(R.id.ll_my_focus);
        userPraise = (RelativeLayout) header2.findViewById(R.id.ll_my_praise);
        mAdapter = new FeedListAdapter(this, feeds);
        // On older Android versions ListView accepts header views only before an adapter is set,
        // so both headers are added before setAdapter.
        listView.getRefreshableView().addHeaderView(header);
        listView.getRefreshableView().addHeaderView(header2);
        listView.setAdapter(mAdapter);
        listView.getRefreshableView().setDividerHeight(0);
        // Starts with both pull directions enabled; getPhotoList narrows this to pull-down only
        // when a page comes back short or empty.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPhotoList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page older than the last loaded picture by sending that picture's
                // id as max_id. With zero or one loaded item, nothing is requested.
                if (feeds.size() > 1) {
                    getPhotoList(feeds.get(feeds.size() - 1).getPictureObj().getPicId());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // The code treats rows below position 2 as the two headers. While one of them is
                // the first visible row, the title bar is hidden and the background follows the
                // scroll offset. Past them, the bar shows the nickname once the profile has
                // loaded.
                if(firstVisibleItem<2){
                    titleLayout.setVisibility(View.GONE);

                    centerTitle.setVisibility(View.GONE);
                    bgImage.setTranslationY(-getScrollY(view));
                }else{
                    titleLayout.setVisibility(View.VISIBLE);
                    centerTitle.setVisibility(View.VISIBLE);
                    if (mOthersUser != null) {
                        centerTitle.setText(mOthersUser.getUserNickname());
                    }
                }
            }
        });
        // Records the offset from the list's header scroll callback for getScrollY, and moves the
        // background up by the same amount.
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean isRefreashing, boolean isTop, int value) {
                headerScrollSize = value;
                bgImage.setTranslationY(-value);
            }
        });
        // Placeholder drawables: back buttons, plus follow buttons in the "add" state until
        // setData applies the real follow state.
        addFriends.setImageResource(R.drawable.round_back_btn_red);
        headerAddFriends.setImageResource(R.drawable.round_back_btn);
        settingBtn.setImageResource(R.drawable.add_attention_btn_red);
        headerSetting.setImageResource(R.drawable.add_attention_btn);
        othersUserInformation(mMemberid);
        // Each of the three count areas does nothing until the profile has loaded. Each passes the
        // profile's user id, under a different extra key, to the screen it opens.
        userFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOthersUser == null) {
                    return;
                }
                Intent intent = new Intent(FriendsDetailActivity.this, UserFansActivity.class);
                intent.putExtra("targetMId", mOthersUser.getUserId());
                startActivity(intent);
            }
        });
        userFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOthersUser == null) {
                    return;
                }
                Intent intent = new Intent(FriendsDetailActivity.this, UserLikeActivity.class);
                intent.putExtra("guanZhuMID", mOthersUser.getUserId());
                startActivity(intent);
            }
        });
        userPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOthersUser == null) {
                    return;
                }
                Intent intent = new Intent(FriendsDetailActivity.this, MessageActivity.class);
                intent.putExtra("MSG_TYPE", 0);
                intent.putExtra("IntentKeyUserId", mOthersUser.getUserId());
                startActivity(intent);
            }
        });
        // The title-bar and header copies of each button share one listener, so both copies behave
        // the same.
        headerSetting.setOnClickListener(focusClick);
        settingBtn.setOnClickListener(focusClick);
        headerAddFriends.setOnClickListener(backClick);
        addFriends.setOnClickListener(backClick);
        othersUserInformation(mMemberid);
    }

    /**
     * The lifecycle overrides only log the callback name under TAG before calling super.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG,"onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG,"onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(TAG,"onStop");
        super.onStop();
    }

    @Override
    protected void onStart() {
        Log.d(TAG,"onStart");
        super.onStart();
    }

    /**
     * 个人中心
     */
    private void othersUserInformation(int memberid) {
        // Without a session user no request is sent, so the headers keep their placeholders and no
        // pictures load.
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "PersonCenterInfor");
            params.put("othermemberid", memberid);
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {

                    // Only code "200" with non-null data updates the screen. onFailure is empty,
                    // so a failed request leaves the previous state in place.
                    if (response.getCode().equals("200")) {
                        OthersUser othersUser = response.getEntity("data", new OthersUser());
                        if (othersUser != null) {
                            mOthersUser = othersUser;
                            // setData also starts the first picture page request, so the feed
                            // always loads after the profile.
                            setData(mOthersUser);

                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

                }
            };
            mHttpClient.get(this, Constant.USER_INFO_URL_V300, params, callBack);
        }
    }

    private void setData(OthersUser othersUser) {

        // With an avatar URL, the image loader shows it and, when the load completes, the same
        // bitmap is blurred into bgImage with 22 passed to the blur helper. A failed or cancelled
        // load leaves the background unchanged.
        if (StringUtils.isNotEmpty(othersUser.getUserHeadSmall())) {
            ImageLoader.getInstance().displayImage(othersUser.getUserHeadSmall(), userIcon,
                    DisplayImageOptionsUtils.buildDefaultOptionsUserface(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            BlurUtil.getInst().blur(bitmap, bgImage, 22);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        } else {
            // Without a URL, a default icon is shown and a bundled default image is blurred into
            // the background instead.
            userIcon.setImageResource(R.drawable.default_red_icon);
            BlurUtil.getInst().blur(BitmapFactory.decodeResource(getResources(), R.drawable.user_default_bg), bgImage, 22);

        }
        this.userName.setText(othersUser.getUserNickname());
        this.userGender.setVisibility(View.VISIBLE);
        // Sex value 0 shows the male icon; any other value shows the female icon.
        this.userGender.setImageResource(othersUser.getUserSex() == 0 ? R.drawable.male_icon : R.drawable.female_icon);
        this.userDetail.setText(StringUtils.isEmpty(othersUser.getUserSign()) ? getString(R.string.usersign_null) : othersUser.getUserSign());
        // The two tests together mean "greater than 0". For example, 12 shows "12", while 0 or -3
        // both show "0". The same rule applies to the fans and favorite counts below.
        if((othersUser.getAttentionNum() != 0)&&(othersUser.getAttentionNum() >= 0)){
            this.txt_my_focus_num.setText(""+othersUser.getAttentionNum());
        }
        else{
            this.txt_my_focus_num.setText("0");
        }
        if((othersUser.getFansNum() != 0)&&(othersUser.getFansNum() >= 0)){
            this.txt_my_fans_num.setText(""+othersUser.getFansNum());
        }
        else{
            this.txt_my_fans_num.setText("0");
        }
        if((othersUser.getFavoriteNum() != 0)&&(othersUser.getFavoriteNum() >= 0)){
            this.txt_my_praise_num.setText(""+othersUser.getFavoriteNum());
        }
        else{
            this.txt_my_praise_num.setText("0");
        }
        // Both follow buttons switch to the "cancel" drawables when the profile says the user is
        // already followed.
        if (othersUser.getIsAttent()) {
            settingBtn.setImageResource(R.drawable.cancel_attention_btn_red);
            headerSetting.setImageResource(R.drawable.cancel_attention_btn);
        } else {
            settingBtn.setImageResource(R.drawable.add_attention_btn_red);
            headerSetting.setImageResource(R.drawable.add_attention_btn);
        }
        // Reloads page one each time the profile is applied, including the reload after a follow
        // toggle, which replaces feeds.
        getPhotoList(0);
    }

    /**
     * Approximate vertical scroll offset of the list, used to move the blurred background with the headers.
     */
    public int getScrollY(AbsListView view) {
        // Estimates how far the list has scrolled, in pixels, from the first visible child's top.
        // At position 0 it adds headerScrollSize: top -150 with headerScrollSize 20 gives 170. At
        // position 1 it uses -top alone. Further down, it counts the rows past position 2 at the
        // child's height and adds 200: position 4, top -30, height 300 gives 30 + 600 + 200 = 830.
        int scrollY = 0;
        View c = view.getChildAt(0);
        // Before layout, or with no children, the offset is 0.
        if (c == null) {
            return scrollY;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        if (firstVisiblePosition == 0) {
            scrollY = -top + headerScrollSize;
        } else if (firstVisiblePosition == 1) {
            scrollY = -top;
        } else {
            scrollY = -top + (firstVisiblePosition - 2) * c.getHeight() + 200;
        }
        return scrollY;
    }


    private void focusUser(final OthersUser othersUser) {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            // Compares the intent's member id with the logged-in user's id and shows a toast
            // instead of sending a request when they match.
            if (mMemberid == user.getUserId()) {
                APPUtils.showToast(this, getString(R.string.not_addAttention));
                return;
            }
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "AddAttention");
            params.put("attid", TextUtils.isEmpty(othersUser.getUserId() + "") ? "" : (Object) othersUser.getUserId());
            // Sends "cancel" when the profile says the user is already followed and "add"
            // otherwise, so each click toggles the current state.
            params.put("state", othersUser.getIsAttent() ? "cancel" : "add");
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // On code "200" the local flag is flipped and the profile is fetched again.
                    // That fetch replaces mOthersUser, redraws both buttons from the server's
                    // answer and reloads page one.
                    if (response.getCode().equals("200")) {
                        if (othersUser.getIsAttent()) {
                            othersUser.setIsAttent(false);
                        } else {
                            othersUser.setIsAttent(true);
                        }
                        othersUserInformation(mMemberid);

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        response, Throwable error) {
                }
            };
            mHttpClient.get(this, Constant.ATTENTION_URL_V300, params, callBack);

        }
    }

    /**
     * maxId 0 asks for the newest page; a positive maxId asks for pictures before that id.
     * since_id is always 0 and the page size is 21.
     */
    private void getPhotoList(final int maxId) {

        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "OtherPersonCenter");
        params.put("othermemberid", mMemberid);
        params.put("since_id", 0);
        params.put("max_id", maxId);
        params.put("pagesize", 21);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The refresh indicator is stopped before the code is checked, so every success
                // response ends it. onFailure stops it too.
                listView.onRefreshComplete();
                if (response.getCode().equals("200")) {
                    // Any "200" response hides the empty tip that goneView may have shown earlier.
                    if (tipLayout.getVisibility() == View.VISIBLE) {
                        tipLayout.setVisibility(View.GONE);
                    }
                    ArrayList<PicList> mList = (ArrayList<PicList>) response.getEntityList("data", new PicList());
                    if ((mList != null) && (mList.size() > 0)) {
                        // A positive maxId means pull-up, so the page is appended. Otherwise the
                        // page replaces the current list.
                        if (maxId > 0) {
                            feeds.addAll(mList);
                            mAdapter.setFeeds(feeds);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (feeds.size() > 0) {
                                feeds.clear();
                            }
                            feeds.addAll(mList);
                            mAdapter.setFeeds(feeds);
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page shorter than the page size is taken as the last one. For example,
                        // 15 items turns pull-up off, while 21 items keeps both directions.
                        if (mList.size() < 21) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty first page shows the empty tip and turns off pull-up. An empty
                        // later page only turns off pull-up.
                        if (maxId > 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            FriendsDetailActivity.this.goneView();
                        }
                    }
                } else {
                    // A non-"200" code is treated like an empty first page.
                    FriendsDetailActivity.this.goneView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    response, Throwable error) {
                listView.onRefreshComplete();

            }
        };
        mHttpClient.get(this, Constant.USERCENTER_PIC_URL_V300, params, callBack);
    }

    /**
     * Sizes the tip area to fill the window below both headers and the top inset. For example,
     * decor height 1920, headers 600 and 200, and frame.top 75 give 1920 - 600 - 200 - 75 = 1045.
     * The tip image is set to 200dp square, and pull-up is turned off.
     */
    private void goneView() {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        tipLayout.getLayoutParams().height = this.getWindow().getDecorView().getHeight()
                - header.getHeight() - header2.getHeight() - frame.top;
        tipLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.photo_empty_tip);
        tipImage.getLayoutParams().height = ClientApp.getApp().dp2px(200.0F);
        tipImage.getLayoutParams().width = ClientApp.getApp().dp2px(200.0F);
        tipImage.setVisibility(View.VISIBLE);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    /**
     * Used by both back buttons; closes this screen.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener focusClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user is sent to login. A logged-in user gets no response until the
            // profile has loaded.
            if(!SessionManager.getInstance().isLogin()){
                LoginManager.getInst().jumpToLogin(FriendsDetailActivity.this);
            }else if (mOthersUser != null) {
                focusUser(mOthersUser);
            }
        }
    };
}
