/*
 * Shows the signed-in user's own profile page: a pull-to-refresh list whose two header views carry
 * the avatar, blurred background, counters and a tab bar, followed by either a photo feed or a
 * post list. onCreateView inflates and wires everything once, and othersUserInformation then
 * fetches the profile, fills the header and switches to the photo tab, which loads its first page.
 * The flags statuShai and statuTie record the active tab and decide what pull-down, pull-up and
 * row clicks do. The tab bar exists twice, in header2 and floating above the list, and both copies
 * are styled together. Paged requests pass the last loaded id as max_id, with 0 meaning a fresh
 * first page, and goneView shows an empty-state tip when a first page comes back empty or a
 * request returns a non-200 code.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.blur.BlurUtil;
import com.project.customview.CircleImageViewWithGray;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.activity.ImageTextDetailActivity;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.community.adapter.RecommendAdapter;
import com.telteza.app.ui.community.listener.VoteItemCourseListner;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.app.ui.home.activity.UserFansActivity;
import com.telteza.app.ui.home.activity.UserLikeActivity;
import com.telteza.app.ui.home.adapter.FeedListAdapter;
import com.telteza.app.ui.message.MessageActivity;
import com.telteza.app.ui.profile.activity.CuteTellFriendActivity;
import com.telteza.app.ui.profile.activity.ModifyUserActivity;
import com.telteza.app.ui.score.ScoreRecordActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Also serves as the VoteItemCourseListner handed to recommendAdapter, so taps inside post rows
 * come back through OnClickItemDetailListner.
 */
public class SkyNewUserFragment extends BaseFragment implements VoteItemCourseListner {

    @InjectView(R.id.left_imge)
    ImageView addFriends;
    @InjectView(R.id.right_imge)
    ImageView settingBtn;
    @InjectView(R.id.photo_tip)
    ImageView tipImage;
    @InjectView(R.id.photo_tip_layout)
    RelativeLayout tipLayout;
    @InjectView(R.id.bg_image)
    ImageView bgImage;
    @InjectView(R.id.feedListView)
    PullToRefreshListView listView;
    @InjectView(R.id.title_layout)
    RelativeLayout titleLayout;
    @InjectView(R.id.center_title)
    TextView centerTitle;

    @InjectView(R.id.login_btn)
    TextView loginBtn;
    @InjectView(R.id.cute_slogan_txt)
    TextView cuteSloganTxt;
    @InjectView(R.id.cute_slogan)
    ImageView cuteSlogan;

    @InjectView(R.id.feedload)
    GSFrameLayout4Loading loadLayout;
    @InjectView(R.id.radioLayout)
    View radioLayout;

    /**
     * Root view inflated on the first onCreateView and reused on later ones. Because of this, the
     * injected fields, headers and listeners survive the view being torn down and recreated.
     */
    private View mContainer;
    /**
     * header holds the avatar, name, detail line and header copies of the add-friend and settings
     * buttons; header2 holds the counters and the in-list tab bar.
     */
    private View header;
    private View header2;
    @InjectView(R.id.linear_shai)
    LinearLayout linear_shai;
    @InjectView(R.id.linear_tie)
    LinearLayout linear_tie;
    @InjectView(R.id.image_shai)
    ImageView image_shai;
    @InjectView(R.id.image_tie)
    ImageView image_tie;
    @InjectView(R.id.txt_shai)
    TextView txt_shai;
    @InjectView(R.id.txt_tie)
    TextView txt_tie;
    /**
     * Copies of the tab-bar views found in header2. shaiwa and tiezi style them together with the
     * injected copies, so both bars show the same active tab.
     */
    LinearLayout linear_shai1;
    LinearLayout linear_tie1;
    ImageView image_shai1;
    ImageView image_tie1;
    TextView txt_shai1;
    TextView txt_tie1;

    private ImageView headerSetting;
    private ImageView headerAddFriends;

    private CircleImageViewWithGray userIcon;
    private TextView userName;
    private TextView userDetail;
    private TextView txt_my_fans_num;
    private TextView txt_my_focus_num;
    private TextView txt_my_praise_num;

    private RelativeLayout userFans;
    private RelativeLayout userFocus;
    private RelativeLayout userPraise;
    View user_radio_layout;
    private OthersUser mOthersUser;
    private FeedListAdapter mAdapter;//晒图
    /**
     * Photo rows backing mAdapter; setFeeds is called with this list again after each change.
     */
    private ArrayList<PicList> feeds = new ArrayList<PicList>();
    RecommendAdapter recommendAdapter;//帖子
    /**
     * Post rows backing recommendAdapter; row clicks index into it by row id.
     */
    ArrayList<VoteListItem> mRecommendList = new ArrayList<VoteListItem>();

    /**
     * Last offset reported by the list's header-scroll listener. getScrollY adds it in while the
     * first row is on top.
     */
    private int headerScrollSize = 0;
    /**
     * Both flags are always written as a pair by shaiwa and tiezi. statuShai is false and statuTie
     * true while the photo tab is shown, and the reverse while the post tab is shown. The initial
     * values match the post-tab pair even though no adapter is set yet.
     */
    boolean statuShai = true;//是否在晒图列表
    boolean statuTie = false;
    private View headerTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so a cached root still attached to the previous
        // container is detached before being returned again. The first call instead inflates,
        // injects and wires it.
        if (null == mContainer) {
            mContainer = inflater.inflate(R.layout.sky_user_fragment,
                    container, false);
            ButterKnife.inject(this, mContainer);
            initView();
        } else if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // Runs on every onCreateView, so each time the view is created again the profile is
        // refetched and the photo tab reselected.
        othersUserInformation();
        return mContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus delivers posted objects on the main thread to the onEventMainThread overload
        // whose parameter type matches. This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A "DeleteBBS" message sets the flags to the post tab and reloads its first page. It does not
     * swap the adapter or restyle the tab bars, so the list keeps whatever adapter is already set.
     */
    public void onEventMainThread(String message) {
        if (message.equals("DeleteBBS")) {
            statuShai = true;
            statuTie = false;
            getVoteList(0, 0);
        }
    }

    /**
     * Only the value 0 acts, reloading the first photo page; every other integer is ignored.
     */
    public void onEventMainThread(Integer index) {
        switch (index) {
            case 0:
                getPhotoList(0);
                break;
        }
    }

    /**
     * A non-null User event refetches the profile, which also reselects the photo tab.
     */
    public void onEventMainThread(User user) {
        if (null != user) {
            othersUserInformation();
        }
    }

    private void initView() {
        // The loading view stays until the profile request answers. With no session user no
        // request is sent, so it stays shown.
        loadLayout.showLoadingView();
        // Inflated with a null parent because addHeaderView below makes the list its parent.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_header, null);
        header2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_header2, null);
        userIcon = (CircleImageViewWithGray) header.findViewById(R.id.user_icon);
        userName = (TextView) header.findViewById(R.id.user_name);
        userDetail = (TextView) header.findViewById(R.id.user_detail);
        headerAddFriends = (ImageView) header.findViewById(R.id.left_imge_header);
        headerSetting = (ImageView) header.findViewById(R.id.right_imge_header);

        txt_my_fans_num = (TextView) header2.findViewById(R.id.txt_my_fans_num);
        txt_my_focus_num = (TextView) header2.findViewById(R.id.txt_my_focus_num);
        txt_my_praise_num = (TextView) header2.findViewById(R.id.txt_my_praise_num);

        userFans = (RelativeLayout) header2.findViewById(R.id.ll_my_fans);
        userFocus = (RelativeLayout) header2.findViewById(R.id.ll_my_focus);
        userPraise = (RelativeLayout) header2.findViewById(R.id.ll_my_praise);
        user_radio_layout = (View) header2.findViewById(R.id.user_radio_layout);
        user_radio_layout.setVisibility(View.VISIBLE);

        linear_shai1 = (LinearLayout) header2.findViewById(R.id.linear_shai);
        linear_tie1 = (LinearLayout) header2.findViewById(R.id.linear_tie);
        image_shai1 = (ImageView) header2.findViewById(R.id.image_shai);
        image_tie1 = (ImageView) header2.findViewById(R.id.image_tie);
        txt_shai1 = (TextView) header2.findViewById(R.id.txt_shai);
        txt_tie1 = (TextView) header2.findViewById(R.id.txt_tie);

        // header is added before header2, so it appears above it; onScroll treats the first two
        // rows as the header area.
        listView.getRefreshableView().addHeaderView(header);
        listView.getRefreshableView().addHeaderView(header2);
        listView.getRefreshableView().setDividerHeight(0);
        // BOTH enables pull-down and pull-up. The loaders narrow it to PULL_FROM_START once a
        // short page shows no more data follows.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Neither adapter is attached here. shaiwa or tiezi sets one when a tab is chosen, the
        // first time when the profile response calls shaiwa.
        mAdapter = new FeedListAdapter(getActivity(), feeds);
        recommendAdapter = new RecommendAdapter(getActivity(), this, false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!statuShai) {
                    othersUserInformation();
                }
                if (!statuTie) {
                    getVoteList(0, 0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!statuShai && feeds.size() > 1) {
                    getPhotoList(feeds.get(feeds.size() - 1).getPictureObj().getPicId());
                }
                if (!statuTie && mRecommendList.size() > 0) {
                    int max_id = mRecommendList.get(mRecommendList.size() - 1).getId();
                    getVoteList(0, max_id);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report id -1 through ListView's header wrapper, so the id >= 0 test
                // limits clicks to post rows. The id is then used directly as the index into
                // mRecommendList. Category 1 or 2 opens the image-text detail, 3 or 4 the vote
                // list and 5 the reply detail; other categories do nothing.
                if (!statuTie && id >= 0) {
                    VoteListItem item = mRecommendList.get((int) id);
                    if (item.getCatid() == 1 || item.getCatid() == 2) {
                        ImageTextDetailActivity.openImageTextDetail(getActivity(), item.getId());
                    } else if (item.getCatid() == 3 || item.getCatid() == 4) {
                        VoteOrMarkListActivity.openVoteList(getActivity(), null, item.getId());
                    } else if (item.getCatid() == 5) {
                        ReplyDetailActivity.openReplyDetail(getActivity(), item.getId());
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Any exception here, for example from mOthersUser still being null before the
                // profile has loaded, is swallowed so scrolling carries on.
                try {
                    // While one of the first two rows is on top, the floating title and tab bars
                    // are hidden. The background and tip layout are also shifted up by the
                    // computed scroll so they move with the header. Past those rows the floating
                    // bars appear with the nickname as title.
                    if (firstVisibleItem < 2) {
                        titleLayout.setVisibility(View.GONE);
                        radioLayout.setVisibility(View.GONE);
                        centerTitle.setVisibility(View.GONE);
                        ViewHelper.setTranslationY(bgImage, -getScrollY(view));
                        ViewHelper.setTranslationY(tipLayout, -getScrollY(view));
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                        radioLayout.setVisibility(View.VISIBLE);
                        centerTitle.setVisibility(View.VISIBLE);
                        centerTitle.setText(mOthersUser.getUserNickname());
                    }
                } catch (Exception e) {
                }
            }
        });
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean isRefreashing, boolean isTop, int value) {
                // The offset is kept for later onScroll calls at position 0 and applied at once,
                // so the background and tip stay aligned with the header while it is pulled.
                headerScrollSize = value;
                ViewHelper.setTranslationY(bgImage, -value);
                ViewHelper.setTranslationY(tipLayout, -value);
            }
        });
        userFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter, avatar, name, detail and add-friend actions all send a signed-out
                // user to the login screen first. The counter and avatar screens are given data
                // from mOthersUser, which is set only after a successful profile response.
                if (!SessionManager.getInstance().isLogin()) {
                    LoginManager.getInst().jumpToLogin(getActivity());
                } else {
                    Intent fansIntent = new Intent(getActivity(), UserFansActivity.class);
                    fansIntent.putExtra("targetMId", mOthersUser.getUserId());
                    getActivity().startActivity(fansIntent);
                }
            }
        });
        userFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLogin()) {
                    LoginManager.getInst().jumpToLogin(getActivity());
                } else {
                    Intent focusIntent = new Intent(getActivity(), UserLikeActivity.class);
                    focusIntent.putExtra("guanZhuMID", mOthersUser.getUserId());
                    getActivity().startActivity(focusIntent);
                }
            }
        });
        userPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLogin()) {
                    LoginManager.getInst().jumpToLogin(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    intent.putExtra("MSG_TYPE", 0);
                    intent.putExtra("IntentKeyUserId", mOthersUser.getUserId());
                    startActivity(intent);
                }
            }
        });
        // The settings and add-friend buttons exist in both header and the floating title bar;
        // each pair shares one listener.
        headerSetting.setOnClickListener(settingClick);
        settingBtn.setOnClickListener(settingClick);
        headerAddFriends.setOnClickListener(addClick);
        addFriends.setOnClickListener(addClick);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLogin()) {
                    LoginManager.getInst().jumpToLogin(getActivity());
                } else {
                    Intent modIntent = new Intent(getActivity(), ModifyUserActivity.class);
                    modIntent.putExtra("OthersUserObject", mOthersUser);
                    startActivity(modIntent);
                }
            }
        });
        userDetail.setOnClickListener(scoreClick);
        userName.setOnClickListener(scoreClick);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInst().jumpToLogin(getActivity());
            }
        });
        // Both tab-bar copies share the same two actions, so tapping either copy switches the tab.
        linear_shai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shaiwa();
            }
        });
        linear_shai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shaiwa();
            }
        });
        linear_tie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiezi();
            }
        });
        linear_tie1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiezi();
            }
        });
    }

    //晒图
    private void shaiwa() {
        // Switches to the photo tab: it sets the flags, icons and text colors for both bar copies,
        // then attaches the photo adapter and requests a fresh first page. Calling it while
        // already on the tab still reloads page one.
        statuShai = false;
        statuTie = true;
        image_shai.setImageResource(R.drawable.user_shaiwa);
        image_shai1.setImageResource(R.drawable.user_shaiwa);
        txt_shai.setTextColor(getResources().getColor(R.color.app_base_color));
        txt_shai1.setTextColor(getResources().getColor(R.color.app_base_color));

        image_tie.setImageResource(R.drawable.user_tiezi_no);
        image_tie1.setImageResource(R.drawable.user_tiezi_no);
        txt_tie.setTextColor(getResources().getColor(R.color.tabcolor));
        txt_tie1.setTextColor(getResources().getColor(R.color.tabcolor));
        listView.setAdapter(mAdapter);
        getPhotoList(0);
    }

    //帖子
    private void tiezi() {
        // Mirror of shaiwa for the post tab: it reverses the flags and styling, attaches the post
        // adapter and requests a fresh first page of posts.
        statuShai = true;
        statuTie = false;
        image_shai.setImageResource(R.drawable.user_shaiwa_no);
        image_shai1.setImageResource(R.drawable.user_shaiwa_no);
        txt_shai.setTextColor(getResources().getColor(R.color.tabcolor));
        txt_shai1.setTextColor(getResources().getColor(R.color.tabcolor));

        image_tie.setImageResource(R.drawable.user_tiezi);
        image_tie1.setImageResource(R.drawable.user_tiezi);
        txt_tie.setTextColor(getResources().getColor(R.color.app_base_color));
        txt_tie1.setTextColor(getResources().getColor(R.color.app_base_color));
        listView.setAdapter(recommendAdapter);
        getVoteList(0, 0);
    }

    /**
     * Estimates how far the list has scrolled, using only the first visible child. At position 0
     * it is the part of that child scrolled off plus headerScrollSize, and at position 1 just the
     * part scrolled off. Further down, each row past the second counts at the first child's
     * height, plus a fixed 200. Example: position 4, child top -30 and height 100 give 30 + 2 ×
     * 100 + 200 = 430. With no children it returns 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int top = c.getTop();
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int y = 0;
        if (firstVisiblePosition == 0) {
            y = -top + headerScrollSize;
        } else if (firstVisiblePosition == 1) {
            y = -top;
        } else {
            y = -top + (firstVisiblePosition - 2) * c.getHeight() + 200;
        }
        return y;
    }


    /**
     * Fetches the signed-in user's profile, sending their own id as othermemberid; with no session
     * user nothing is sent. The callbacks first hide the loading view, then either fill the header
     * or fall back to placeholder text and zero counters.
     */
    private void othersUserInformation() {
        User user = SessionManager.getInstance().getUser();
        if (null != user) {
            RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
            params.put("act", "PersonCenterInfor");
            params.put("othermemberid", user.getUserId());
            mHttpClient.get(getActivity(), Constant.USER_INFO_URL_V300, params, new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (null != loadLayout) {
                        loadLayout.hideLoadingView();
                    }

                    // On "200" with a parsed user, the result becomes mOthersUser, is saved as the
                    // local login user, and shaiwa switches to the photo tab. An id of 0 or below
                    // gets the same placeholders as a "400" code, while a positive id goes to
                    // setData. Any other code only hides the loading view.
                    if (response.getCode().equals("200")) {
                        User othersUser = response.getEntity("data", new User());
                        if (null != othersUser) {
                            mOthersUser = othersUser;
                            //local user save
                            ((ClientApp) getActivity().getApplication()).saveLoginUser(othersUser);
                            shaiwa();//只要有用户信息，直接进入晒图页面
                            if (othersUser.getUserId() == 0 || othersUser.getUserId() < 0) {
                                userIcon.setImageResource(R.drawable.default_red_icon);
                                BlurUtil.getInst().blur(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.user_default_bg), bgImage, 22);
                                userName.setText("昵称");
                                userDetail.setText("女 | 未知地区 | 未知");
                                txt_my_fans_num.setText("0");
                                txt_my_focus_num.setText("0");
                                txt_my_praise_num.setText("0");
                            } else if (null != mOthersUser) {
                                setData(mOthersUser);
                            }
                        }
                    } else if (response.getCode().equals("400")) {
                        userIcon.setImageResource(R.drawable.default_red_icon);
                        BlurUtil.getInst().blur(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.user_default_bg), bgImage, 22);
                        userName.setText("昵称");
                        userDetail.setText("女 | 未知地区 | 未知");
                        txt_my_fans_num.setText("0");
                        txt_my_focus_num.setText("0");
                        txt_my_praise_num.setText("0");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    if (null != loadLayout) {
                        loadLayout.hideLoadingView();
                    }
                    userIcon.setImageResource(R.drawable.default_red_icon);
                    BlurUtil.getInst().blur(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.user_default_bg), bgImage, 22);
                    userName.setText("昵称");
                    userDetail.setText("女 | 未知地区 | 未知");
                    txt_my_fans_num.setText("0");
                    txt_my_focus_num.setText("0");
                    txt_my_praise_num.setText("0");
                }
            });
        }
    }


    /**
     * Fills the header from a loaded profile and then requests the first photo page.
     */
    private void setData(OthersUser othersUser) {
        // With an avatar URL, the background is blurred from the downloaded avatar once loading
        // completes; a failed or cancelled load leaves the background as it was. Without a URL,
        // the default icon and the blurred default background are used.
        if (StringUtils.isNotEmpty(othersUser.getUserHeadSmall())) {
            ImageLoader.getInstance().displayImage(othersUser.getUserHeadSmall(), userIcon, DisplayImageOptionsUtils.buildDefaultOptionsUserface(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    BlurUtil.getInst().blur(loadedImage, bgImage, 22);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            userIcon.setImageResource(R.drawable.default_red_icon);
            BlurUtil.getInst().blur(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.user_default_bg), bgImage, 22);
        }
        userName.setText(othersUser.getUserNickname());
        // The detail line joins sex, province, city and the integral value. Sex 0 shows 男 and any
        // other value 女, and an integral above 0 is appended with 积分, otherwise 未知. Example: sex
        // 0, province A, city B and integral 120 give "男 | A B | 120积分".
        StringBuilder detailString = new StringBuilder();
        if (othersUser.getUserSex() == 0) {
            detailString.append("男" + " | " + othersUser.getUserProvince() + " " + othersUser.getUserCity());
        } else {
            detailString.append("女" + " | " + othersUser.getUserProvince() + " " + othersUser.getUserCity());
        }
        if (othersUser.getUserIntegral() != 0 && othersUser.getUserIntegral() >= 0) {
            detailString.append(" | " + othersUser.getUserIntegral() + "积分");
        } else {
            detailString.append(" | 未知");
        }
        userDetail.setText(detailString);
        txt_my_fans_num.setText("" + othersUser.getFansNum());
        txt_my_focus_num.setText("" + othersUser.getAttentionNum());
        if (othersUser.getFavoriteNum() != 0) {
            txt_my_praise_num.setText("" + othersUser.getFavoriteNum());
        } else {
            txt_my_praise_num.setText("0");
        }
        // This is a second first-page photo request after the one shaiwa started from the profile
        // callback. Both replace feeds with page one, and whichever returns later sets the final
        // list.
        getPhotoList(0);
    }

    /**
     * Loads one page of the user's posts, 21 per request. max_id 0 is a fresh first page that
     * replaces mRecommendList, while a positive max_id, the id of the last loaded post, appends
     * the next page. Every caller here passes 0 as since_id.
     */
    private void getVoteList(int since_id, final int max_id) {
        RequestParams params = RequestParamsUtils
                .buildRequestParams(getActivity());
        params.put("since_id", since_id);
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        mHttpClient.get(getActivity(), Constant.BBS_MINE_URL_V300, params, new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JsonUtils response) {
                // The refresh indicator stops before the code is checked, and a fresh load clears
                // the list here whatever the response code turns out to be.
                if (null != listView) {
                    listView.onRefreshComplete();
                    // only a fresh load replaces the list; paging appends to it
                    if (max_id == 0) {
                        mRecommendList.clear();
                        recommendAdapter.notifyDataSetChanged();
                    }
                }

                if (response.getCode().equals("200")) {
                    if (tipLayout.getVisibility() == View.VISIBLE) {
                        tipLayout.setVisibility(View.GONE);
                    }
                    ArrayList<VoteListItem> list = (ArrayList<VoteListItem>) response
                            .getEntityList("data", new VoteListItem());
                    if (null != list && list.size() > 0) {
                        mRecommendList.addAll(list);
                        recommendAdapter.setList(mRecommendList);
                        recommendAdapter.notifyDataSetChanged();
                        // A page shorter than 21 means nothing follows, so pull-up is turned off,
                        // while a full page keeps both directions. Example: 21 posts keep BOTH, 8
                        // posts switch to PULL_FROM_START.
                        if (list.size() < 21) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty first page clears the list and shows the empty tip, while an
                        // empty later page keeps the items already loaded and only turns off pull-up.
                        if (max_id == 0) {
                            mRecommendList.clear();
                            recommendAdapter.notifyDataSetChanged();
                            goneView();
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    // A non-200 code shows the empty tip for any page requested, and goneView also
                    // empties the photo list when signed in.
                    goneView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String response, Throwable error) {
                if (null != listView) {
                    listView.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Loads one page of the signed-in user's photos with the same paging rules as getVoteList.
     * maxId 0 replaces feeds, a positive maxId (the last loaded picId) appends, and pages are 21
     * long. Unlike getVoteList, a fresh load does not clear the list before the response code is
     * checked, and nothing is sent without a session user.
     */
    private void getPhotoList(final int maxId) {
        User user = SessionManager.getInstance().getUser();
        if (null != user) {
            RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
            params.put("act", "OtherPersonCenter");
            params.put("since_id", 0);
            params.put("othermemberid", user.getUserId());
            params.put("max_id", maxId);
            params.put("pagesize", 21);
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }

                    if (response.getCode().equals("200")) {
                        if (tipLayout.getVisibility() == View.VISIBLE) {
                            tipLayout.setVisibility(View.GONE);
                        }
                        ArrayList<PicList> mList = (ArrayList<PicList>) response
                                .getEntityList("data", new PicList());
                        if (null != mList && mList.size() > 0) {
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
                            // Same short-page rule as the post list: fewer than 21 photos turns
                            // off pull-up.
                            if (mList.size() < 21) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                        } else {
                            if (maxId == 0) {
                                feeds.clear();
                                mAdapter.notifyDataSetChanged();
                                goneView();
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    } else {
                        goneView();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                }
            };
            mHttpClient.get(getActivity(), Constant.USERCENTER_PIC_URL_V300, params, callBack);
        }
    }


    /**
     * Shows the empty-state tip for an empty first page or a non-200 response, on either tab.
     */
    private void goneView() {
        // Sizes the tip as the container height minus header2's top and height; for example, 1800
        // − 600 − 300 = 900 pixels. Signed in, it shows the tip image, allows only pull-down and
        // empties the photo list even when the post tab is active. Signed out, it shows the login
        // button and slogans, brings the tip to the front and disables pulling altogether.
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.getLayoutParams().height = mContainer.getHeight() - header2.getTop() - header2.getHeight();
        if (SessionManager.getInstance().isLogin()) {
            tipImage.setVisibility(View.VISIBLE);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (feeds.size() > 0) {
                feeds.clear();
            }
            mAdapter.notifyDataSetChanged();
            loginBtn.setVisibility(View.GONE);
            cuteSlogan.setVisibility(View.GONE);
            cuteSloganTxt.setVisibility(View.GONE);
        } else {
            loginBtn.setVisibility(View.VISIBLE);
            cuteSlogan.setVisibility(View.VISIBLE);
            cuteSloganTxt.setVisibility(View.VISIBLE);
            tipLayout.bringToFront();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Opens the score record screen from the name or detail line, after the login check.
     */
    View.OnClickListener scoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SessionManager.getInstance().isLogin()) {
                LoginManager.getInst().jumpToLogin(getActivity());
            } else {
                startActivity(new Intent(getActivity(), ScoreRecordActivity.class));
            }
        }
    };

    View.OnClickListener addClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SessionManager.getInstance().isLogin()) {
                LoginManager.getInst().jumpToLogin(getActivity());
            } else {
                Intent addIntent = new Intent(getActivity(), CuteTellFriendActivity.class);
                startActivity(addIntent);
            }
        }
    };

    /**
     * Unlike the other header actions, settings opens without a login check.
     */
    View.OnClickListener settingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
            getActivity().startActivity(intent);
        }
    };

    @Override
    public void OnClickUserFaceListner(VoteListItem item) {

    }

    /**
     * Called by recommendAdapter for taps inside a post row; uses the same category mapping as the
     * list's row click.
     */
    @Override
    public void OnClickItemDetailListner(VoteListItem item) {
        if (item.getCatid() == 1 || item.getCatid() == 2) {
            ImageTextDetailActivity.openImageTextDetail(getActivity(), item.getId());
        } else if (item.getCatid() == 3 || item.getCatid() == 4) {
            VoteOrMarkListActivity.openVoteList(getActivity(), null, item.getId());
        } else if (item.getCatid() == 5) {
            ReplyDetailActivity.openReplyDetail(getActivity(), item.getId());
        }
    }
}
