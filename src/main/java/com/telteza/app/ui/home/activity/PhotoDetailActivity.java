/*
 * Shows one picture post, chosen by the picture id passed in the intent. The screen has a square
 * pager of the post's photos that advances by itself, tag overlays drawn on the current photo, the
 * author, the remark, the likers and a comment list that loads more pages when pulled up. onCreate
 * binds the views and calls photoDetail. When that request succeeds, setDataPhotoDetail fills the
 * header and builds the pager through viewPagerData and viewPagerInit, and then the first page of
 * comments is loaded. The pager listener, the thumbnail adapter, the tag toggle and the like
 * button all share pDetail, picS and clickPosition. A background Timer only posts page indexes to
 * a Handler, so the pager itself is moved on the Handler's thread.
 */
package com.telteza.app.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.project.customview.CircleImageView;
import com.project.customview.CustomListView;
import com.project.customview.LoadingCircleView;
import com.project.customview.tagview.TagView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DensityUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.PostRelatComent;
import com.telteza.app.entity.Tag;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.LikeList;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.entity.ztEntity.PicS;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.adapter.NewPostAdapter.PhotoDetailViewPagerAdapter;
import com.telteza.app.ui.home.adapter.PostRelateCommentAdapter;
import com.telteza.app.ui.home.adapter.PraisedUserAdapter;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Serves as the click listener for the title buttons, the avatar, the like, comment and share
 * buttons and the like count, and tells them apart by view id in onClick.
 */
public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 图片自动切换时间间隔
     */
    private static final long INTERVAL = 4000;
    private ImageView img_title_left, img_title_right, img_comment_face, pl_post_but, fx_post_but, tr_praised_btn;
    private TextView txt_title_center, txt_zan_num, txt_comment_send;
    private RelativeLayout relative_comment;
    private CircleImageView iv_avatar; //头像
    private TextView tv_nickname; //用户名
    private TextView txt_time_dis; //时间。距离
    private TextView tv_act_tag; //活动标签
    private TextView tv_content; //图片内容
    private HListView horizonal_listview, gallerImgList; // 点赞用户、小图
    private PraisedUserAdapter praisedUserAdapter; // 点赞用户适配
    private PhotoRecyclerAdapter photoRecyclerAdapter;
    private PostRelateCommentAdapter postRelateCommentAdapter;
    /**
     * mPicId comes from the "PhotoDetail" extra and defaults to 0. mCommentOrPhoto comes from
     * "CommentType" and defaults to 1; commentOrPhoto acts only on the value 2.
     */
    private int mPicId, mCommentOrPhoto;
    /**
     * The comment being replied to. The reply callback sets it when the tapped comment belongs to
     * someone else. While it is non-null and mSend_type is not 2, the send button posts a reply
     * through sendComment2. It is never reset to null in this class, so later sends stay replies
     * until the comment button sets mSend_type to 2.
     */
    private PostRelatComent relatComent;

    private CustomListView relat_comment_listview; //相关评论
    private PullToRefreshScrollView relat_comment_scrollview;
    private LinearLayout gridViewHeader;
    private FrameLayout post_frame_layout;
    private LoadingCircleView iv_post_img_loading;
    private ImageView iv_loading_logo;
    private ImageView iv_add_friends;
    private LinearLayout linear_follow_dapei, linear_dis;
    private AutoCompleteTextView edit_comment_context;
    /**
     * Review id of the last loaded comment, sent as max_id when more comments are loaded; it keeps
     * its old value (0 at first) while commentList is empty.
     */
    private int max_id;
    /**
     * Owned by the activity and handed to the comment adapter by reference; photoCommentList
     * clears it and refills it, and loadMoreCommentList appends to it.
     */
    private ArrayList<PostRelatComent> commentList = new ArrayList<PostRelatComent>();
    private String shareTitle;
    /**
     * Set to 2 by the comment button so the next send is a top-level comment even if a reply
     * target is stored; that send resets it to 0.
     */
    private int mSend_type;
    private ViewPager viewPager;
    PhotoDetailViewPagerAdapter viewPagerAdapter;
    Context context;
    private LinearLayout parent;
    /**
     * Created in viewPagerInit; each message's what field carries the page index to show.
     */
    private Handler mHandler;

    /**
     * At most one task is live: staicTimeTask cancels the previous one before it schedules a new
     * one, which restarts the 4-second countdown.
     */
    private TimerTask timerTask;

    /**
     * Last successfully parsed detail response, null until the first load; the avatar, share,
     * tag-toggle and like handlers read it.
     */
    private PicList pDetail;
    /**
     * The photo now shown in the pager; its mark list and show-tag flag decide what
     * toggleTagVisiable draws.
     */
    PicS picS = null;
    private int deviceWidth = 0;
    /**
     * Index of the highlighted thumbnail; PhotoRecyclerAdapter.getView compares each position
     * against it.
     */
    private int clickPosition = 0;
    /**
     * One Timer for the life of the activity; onDestroy cancels it, and a cancelled Timer cannot
     * schedule further tasks.
     */
    private Timer timer = new Timer();

    /**
     * Page URLs for the pager, in the same order as the ImageViews in view; both lists go to the
     * pager adapter together.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    /**
     * One ImageView per entry of imageUrlList, created and loaded in viewPagerData.
     */
    ArrayList<ImageView> view = new ArrayList<ImageView>();

    /**
     * 会员ID
     */
    public static final String MEMBER_ID = "PhotoDetailMemberId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        // A missing extra gives 0, and that id is still sent in the detail, comment and like
        // requests.
        mPicId = getIntent().getIntExtra("PhotoDetail", 0);
        mCommentOrPhoto = getIntent().getIntExtra("CommentType", 1);
        // The device width in pixels is used both as the side of the square pager and tag frame
        // and as the scale for fractional tag coordinates.
        deviceWidth = DensityUtils.deviceWidthPX(this);
        // Created before initView because initView registers this adapter's item click listener.
        photoRecyclerAdapter = new PhotoRecyclerAdapter(this);
        initView();
    }

    /**
     * Inflates the header layout that holds most widgets and makes it the scroll view's content.
     * It wires the listeners, sizes the pager and frame square, and starts photoDetail before
     * initTop and initBottom. The request is asynchronous, so its callbacks run after those two
     * methods have bound the title and input views that the callbacks use.
     */
    private void initView() {
        relat_comment_scrollview = (PullToRefreshScrollView) findViewById(R.id.relat_comment_scrollview);
        // Inflated with no parent, so the root's layout parameters only take effect once it is
        // added to the scroll view below.
        gridViewHeader = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.top_view_for_activity_photo_detail, null);
        relat_comment_listview = (CustomListView) gridViewHeader.findViewById(R.id.relat_comment_listview);
        postRelateCommentAdapter = new PostRelateCommentAdapter(this);
        relat_comment_listview.setAdapter(postRelateCommentAdapter);
        tr_praised_btn = (ImageView) gridViewHeader.findViewById(R.id.tr_praised_btn);
        pl_post_but = (ImageView) gridViewHeader.findViewById(R.id.pl_post_but);
        // The comment button is hidden, although its click handler is still registered and can set
        // mSend_type to 2.
        pl_post_but.setVisibility(View.GONE);
        tv_content = (TextView) gridViewHeader.findViewById(R.id.tv_content);
        fx_post_but = (ImageView) gridViewHeader.findViewById(R.id.fx_post_but);
        horizonal_listview = (HListView) gridViewHeader.findViewById(R.id.horizonal_listview);
        txt_zan_num = (TextView) gridViewHeader.findViewById(R.id.txt_zan_num);
        tv_act_tag = (TextView) gridViewHeader.findViewById(R.id.activity_tag);
        iv_avatar = (CircleImageView) gridViewHeader.findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) gridViewHeader.findViewById(R.id.tv_nickname);
        linear_follow_dapei = (LinearLayout) gridViewHeader.findViewById(R.id.linear_follow_dapei);
        linear_follow_dapei.setVisibility(View.GONE);
        iv_add_friends = (ImageView) gridViewHeader.findViewById(R.id.iv_add_friends);
        iv_add_friends.setVisibility(View.GONE);
        linear_dis = (LinearLayout) gridViewHeader.findViewById(R.id.linear_dis);
        linear_dis.setVisibility(View.VISIBLE);
        txt_time_dis = (TextView) gridViewHeader.findViewById(R.id.txt_time_dis);
        parent = (LinearLayout) findViewById(R.id.parent);
        gallerImgList = (HListView) gridViewHeader.findViewById(R.id.gallerImgList);
        // A ScrollView takes a single direct child, which is why the comment list lives inside
        // this header instead of beside it.
        relat_comment_scrollview.getRefreshableView().addView(gridViewHeader);

        //头像、评论、分享、点赞数
        iv_avatar.setOnClickListener(this);
        pl_post_but.setOnClickListener(this);
        fx_post_but.setOnClickListener(this);
        txt_zan_num.setOnClickListener(this);
        //隐藏点赞数
        txt_zan_num.setVisibility(View.GONE);
        praisedUserAdapter = new PraisedUserAdapter(this);
        horizonal_listview.setAdapter(praisedUserAdapter);
        praisedUserAdapter.notifyDataSetChanged();
        praisedUserAdapter.setPraisedUserCallBack(new PraisedUserAdapter.OnPraisedUserCallBack() {
            @Override
            public void PraisedUserCallBack(int position, LikeList postPraised) {
                praisedUser(postPraised);
            }
        });
        postRelateCommentAdapter.setCommentCallBack(new PostRelateCommentAdapter.OnCommentCallBack() {
            @Override
            public void CommentCallBack(int position, PostRelatComent postRelatComent) {
                othersUser(postRelatComent);
            }
        });
        // A tap on a comment's reply control does nothing without a session user. If the comment
        // is the user's own (same user id), it offers deletion; otherwise it becomes the reply
        // target and the hint shows its author's name.
        postRelateCommentAdapter.setCommentReplyCallBack(new PostRelateCommentAdapter.OnCommentReplyCallBack() {
            @Override
            public void CommentReplyCallBack(int position, PostRelatComent postRelatComent) {
                User user = SessionManager.getInstance().getUser();
                if (user != null) {
                    if (user.getUserId() == postRelatComent.getReviewUserId()) { //自己的评论
                        exitPrompt(postRelatComent.getReviewId());
                    } else {
                        edit_comment_context.setHint(getString(R.string.zt_comment_reply) + postRelatComent.getReviewUserName());
                        relatComent = postRelatComent;
                    }
                }
            }
        });
        // Offers to delete the stored reply target when its author name matches the current user's
        // nickname, ignoring case; it returns false, so the long press is not consumed.
        relat_comment_listview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (relatComent != null && relatComent.getReviewUserName().equalsIgnoreCase(SessionManager.getInstance().getUser().getUserNickname())) {
                    exitPrompt(relatComent.getReviewId());
                }
                return false;
            }
        });
        tr_praised_btn.setOnClickListener(this);
        // Only pulling up from the bottom triggers a load; the pull-down handler is empty.
        relat_comment_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        relat_comment_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMoreCommentList();
            }
        });
        // A thumbnail tap jumps the pager to that photo and restarts the timer, so the next
        // automatic move comes a full interval after the tap. It then moves the highlight to the
        // tapped thumbnail.
        photoRecyclerAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // When the index differs from the current page, the pager's page-change listener
                // also runs, which redraws the tags for the new photo.
                viewPager.setCurrentItem(position);
                staicTimeTask();
                if (position != clickPosition) {
                    clickPosition = position;
                }
                photoRecyclerAdapter.notifyDataSetChanged();
            }
        });
        viewPager = (ViewPager) gridViewHeader.findViewById(R.id.iv_post_viewPage);
        post_frame_layout = (FrameLayout) gridViewHeader.findViewById(R.id.post_frame_layout);
        iv_post_img_loading = (LoadingCircleView) gridViewHeader.findViewById(R.id.iv_post_img_loading);
        iv_loading_logo = (ImageView) gridViewHeader.findViewById(R.id.iv_loading_logo);

        // The pager and the tag frame get the same width and height, so tag positions scaled by
        // width line up on both axes.
        viewPager.getLayoutParams().width = deviceWidth;
        viewPager.getLayoutParams().height = deviceWidth;
        viewPager.invalidate();
        post_frame_layout.getLayoutParams().width = deviceWidth;
        post_frame_layout.getLayoutParams().height = deviceWidth;
        post_frame_layout.invalidate();
        photoDetail(mPicId);
        initTop();
        initBottom();
    }

    /**
     * Builds one ImageView per picture and then calls viewPagerInit. With several pictures each
     * URL is picUrl + "_" + index passed through imageUrlTimes with 6, so three pictures give
     * picUrl_0, picUrl_1 and picUrl_2. A single picture uses picUrl unchanged.
     */
    private void viewPagerData(final PicList picList) {
        //默认显示第一个照片的标签、点赞信息等
        picS = picList.getPictureObj().getPics().get(0);

        imageUrlList.clear();

        if (picList.getPictureObj().getPics().size() > 1) {
            for (int i = 0; i < picList.getPictureObj().getPics().size(); i++) {
                imageUrlList.add(StringUtils.imageUrlTimes(this, picList.getPictureObj().getPicUrl() + "_" + i, 6));
            }
        } else {
            imageUrlList.add(picList.getPictureObj().getPicUrl());
        }
        context = this;
        // Cleared so that a reload after a comment send or delete replaces the pages instead of
        // adding to them.
        view.clear();

        for (int i = 0; i < imageUrlList.size(); i++) {
            ImageView im = new ImageView(context);
            // Images load asynchronously. Every page shares one spinner and logo overlay: it is
            // shown when any page starts loading and hidden when any page completes or fails, so
            // the last event decides what is visible.
            ImageLoader.getInstance().displayImage(imageUrlList.get(i), im, DisplayImageOptionsUtils.buildDefaultOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    iv_post_img_loading.setVisibility(View.VISIBLE);
                    iv_loading_logo.setVisibility(View.VISIBLE);

                    int count = post_frame_layout.getChildCount();
                    if (count != 0) {
                        post_frame_layout.removeAllViews();
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    iv_post_img_loading.setVisibility(View.INVISIBLE);
                    iv_loading_logo.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    iv_post_img_loading.setVisibility(View.INVISIBLE);
                    iv_loading_logo.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }

            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i2) {

                }
            });
            view.add(im);
        }
        viewPagerInit(picList);
    }

    /**
     * Installs the pager adapter only when there is one view per picture, which viewPagerData
     * ensures. It then registers the page-change listener, creates the Handler that the timer
     * posts to, lets a tap on the frame show or hide tags, and starts the timer.
     */
    private void viewPagerInit(final PicList picList) {
        if (view.size() == picList.getPictureObj().getPics().size()) {
            viewPagerAdapter = new PhotoDetailViewPagerAdapter(this);
            viewPagerAdapter.setViewData(view, imageUrlList);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(0);
            viewPagerAdapter.notifyDataSetChanged();
        }
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // setOnPageChangeListener replaces any earlier listener, so after a reload only the
        // listener holding the newest picList is active.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //更新当前标签、点赞信息
                picS = picList.getPictureObj().getPics().get(position);
                // The previous photo's tags are removed first, because toggleTagVisiable only adds
                // views when tags are shown.
                post_frame_layout.removeAllViews();
                // Keeps the thumbnail strip in step with swipes and automatic moves.
                gallerImgList.setSelection(position);
                toggleTagVisiable(picS);
                if (position != clickPosition) {
                    clickPosition = position;
                }
                photoRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // new Handler() binds to the looper of the thread that runs this method. The timer thread
        // only sends messages here, so setCurrentItem runs on that looper's thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int currentItem = msg.what;
                boolean smoothScroll = true;
                // The wrap from the last page back to the first jumps without animation. With
                // three pages, 0 to 1 and 1 to 2 scroll smoothly, and 2 to 0 is instant.
                if (currentItem == 0) {
                    smoothScroll = false;
                }
                viewPager.setCurrentItem(currentItem, smoothScroll);
            }
        };
        // The show-tag flag is stored on the PicS object, so a photo whose tags were hidden stays
        // hidden when the user pages back to it.
        post_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pDetail != null) {
                    //改变标签是否隐藏状态
                    picS.setShowTag(!picS.isShowTag());
                    toggleTagVisiable(picS);

                }
            }
        });
        staicTimeTask();
    }

    /**
     * Cancels any earlier task and schedules a new one on the shared timer. Each run happens on
     * the Timer's background thread: it reads the current page and sends the next index to
     * mHandler, wrapping to 0. With a count of 3 and current page 2, next is 3, which is not below
     * 3, so 0 is sent.
     */
    private void staicTimeTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (viewPager == null || viewPager == null) {
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                int nextItem = currentItem + 1;
                // Relies on viewPagerAdapter, which viewPagerInit sets when the view and picture
                // counts match.
                if (nextItem >= viewPagerAdapter.getCount()) {
                    nextItem = 0;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = nextItem;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, INTERVAL, INTERVAL);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sets up the back arrow, the title and the delete icon, but only when a session user exists.
     * Whether the delete icon is shown and clickable is decided later by setDataPhotoDetail, based
     * on ownership.
     */
    private void initTop() {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            img_title_left = (ImageView) this.findViewById(R.id.img_title_left);
            img_title_left.setVisibility(View.VISIBLE);
            img_title_left.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhuijian));
            img_title_left.setOnClickListener(this);
            txt_title_center = (TextView) this.findViewById(R.id.txt_title_center);
            txt_title_center.setVisibility(View.VISIBLE);
            txt_title_center.setText(getString(R.string.zt_photo_detail));
            img_title_right = (ImageView) findViewById(R.id.img_title_right);
            img_title_right.setImageResource(R.drawable.delete_photo_detail);
            // The padding is given in dp and converted to pixels through the application helper,
            // so the icon keeps the same inset on every screen density.
            img_title_right.setPadding(ClientApp.getApp().dp2px(11), ClientApp.getApp().dp2px(10), ClientApp.getApp().dp2px(11), ClientApp.getApp().dp2px(10));
        }
    }

    /**
     * Sends act DeletePicture for the picture id. On code "200" it posts 0 on the default EventBus
     * for any subscriber and closes the screen with no transition animation. Failures are silent.
     */
    private void photoDelete(int picId) {
        final User user = SessionManager.getInstance().getUser();
        if (user != null) {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "DeletePicture");
            params.put("picId", picId);
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (response.getCode().equalsIgnoreCase("200")) {
                        // post(0) autoboxes to Integer, so subscribers registered for Integer
                        // events receive it.
                        EventBus.getDefault().post(0);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

                }
            };
            mHttpClient.get(this, Constant.DELETE_PICTURE_URL_V300, params, callBack);
        }
    }

    /**
     * Always shows the bottom comment bar, but binds the avatar, input and send button only when a
     * session user exists; with no session, edit_comment_context stays unassigned.
     */
    private void initBottom() {
        relative_comment = (RelativeLayout) findViewById(R.id.relative_comment);
        relative_comment.setVisibility(View.VISIBLE);
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            img_comment_face = (ImageView) this.findViewById(R.id.img_comment_face);
            ImageLoader.getInstance().displayImage(user.getUserHeadSmall(), img_comment_face, DisplayImageOptionsUtils.buildOptionsUserface());
            //发送按钮
            txt_comment_send = (TextView) this.findViewById(R.id.txt_comment_send);
            //评论输入框
            edit_comment_context = (AutoCompleteTextView) findViewById(R.id.edit_comment_context);
            // Tapping the input while logged out sends the user to login instead of letting them
            // type.
            edit_comment_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SessionManager.getInstance().isLogin()) {
                        LoginManager.getInst().jumpToLogin(PhotoDetailActivity.this);
                    }
                }
            });
            txt_comment_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SessionManager.getInstance().isLogin()) {
                        LoginManager.getInst().jumpToLogin(PhotoDetailActivity.this);
                    } else {
                        // The text is read and the field cleared before validation; if the send
                        // fails, the callbacks of sendComment1 and sendComment2 put the text back.
                        String commentContext = edit_comment_context.getText().toString().trim();
                        edit_comment_context.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput toggles the keyboard, and the HIDE_NOT_ALWAYS flag lets
                        // a keyboard that the user opened implicitly be hidden.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        if (TextUtils.isEmpty(commentContext)) {
                            APPUtils.showToast(PhotoDetailActivity.this, getString(R.string.comment_null));
                        } else {
                            // Chooses a top-level comment when no reply target is stored or the
                            // comment button set type 2; otherwise it sends a reply to the stored
                            // comment.
                            if (relatComent == null || mSend_type == 2) {
                                mSend_type = 0;
                                sendComment1(mPicId, commentContext);
                            } else {
                                sendComment2(mPicId, relatComent, commentContext);
                            }
                        }
                    }
                }
            });
            commentOrPhoto(mCommentOrPhoto);
        }
    }

    /**
     * Only the value 2 does anything, clearing the input; 1 and any other value leave it as is.
     */
    private void commentOrPhoto(int mCommentOrPhoto) {
        if (mCommentOrPhoto == 2) {
            edit_comment_context.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_left:
                finish();
                break;
            case R.id.img_title_right:
                // img_title_right only gets this listener when setDataPhotoDetail finds that the
                // viewer owns the photo.
                exitPPhoto();
                break;
            case R.id.iv_avatar:
                if (pDetail != null) {
                    photoUser(pDetail);
                }
                break;
            case R.id.tr_praised_btn:
                if (!SessionManager.getInstance().isLogin()) {
                    LoginManager.getInst().jumpToLogin(this);
                } else {
                    // Toggling a like needs a login; logged-out users are sent to the login screen
                    // instead.
                    somePraise();
                }
                break;
            case R.id.pl_post_but:
                edit_comment_context.setText("");
                // Type 2 makes the next send a top-level comment and overrides any stored reply
                // target.
                mSend_type = 2;
                edit_comment_context.setHint(getString(R.string.zt_comment_input));
                edit_comment_context.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.fx_post_but:
                // Sharing needs the loaded detail, so taps before the first successful load are
                // ignored.
                if (pDetail == null) {
                    break;
                }
                shareTitle = "爱我你就赞赞我，我在Cute晒娃吧等你一起来晒宝贝照！";
                Intent intentPhoto = new Intent(this, ShareActivity.class);
                intentPhoto.putExtra("share_photoID", pDetail.getPictureObj().getPicId());
                intentPhoto.putExtra("share_photoURL", pDetail.getPictureObj().getPicUrl());
                intentPhoto.putExtra("share_photSay", pDetail.getPictureObj().getPicRemark());
                intentPhoto.putExtra("share_title", shareTitle);
                intentPhoto.putExtra("share_tags", pDetail.getPictureObj().getPics());
                intentPhoto.putExtra("shareImage", pDetail.getPictureObj().getPicShareUrl());
                startActivity(intentPhoto);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.txt_zan_num:
                // Opens the liker list for this picture's id; the count view is only made visible
                // after the detail has loaded.
                Intent photoDetail = new Intent(this, PraisedUserListActivity.class);
                photoDetail.putExtra("praise_photoID", pDetail.getPictureObj().getPicId());
                startActivity(photoDetail);
                break;
        }
    }

    /**
     * Fills the header from a loaded post, only for non-null data with a session user. It shows
     * the delete icon to the owner, shows or hides the remark, sets the like icon, liker list and
     * count, and shows thumbnails when there are several pictures. Then it rebuilds the pager and
     * resets everything to the first photo.
     */
    private void setDataPhotoDetail(PicList phDpicList) {
        if (phDpicList != null) {
            User user = SessionManager.getInstance().getUser();
            if (user != null) {
                //头像
                ImageLoader.getInstance().displayImage(phDpicList.getUserObj().getUserHeadSmall(), iv_avatar, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
                //用户名
                tv_nickname.setText(phDpicList.getUserObj().getUserNickname());
                txt_time_dis.setText(TimeUtils.friendly_time(phDpicList.getPictureObj().getPicTime()));
                // Ownership is decided by comparing user ids, not names.
                if (user.getUserId() == phDpicList.getUserObj().getUserId()) {
                    img_title_right.setVisibility(View.VISIBLE);
                    img_title_right.setOnClickListener(this);
                } else {
                    img_title_right.setVisibility(View.GONE);
                }
                // A remark that is blank after trimming hides the text view.
                if (phDpicList.getPictureObj().getPicRemark().trim().length() <= 0) {
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    //内容
                    tv_content.setText(phDpicList.getPictureObj().getPicRemark());
                }
                // The good drawable marks a picture the viewer already likes; good_e marks one
                // they have not liked.
                if (phDpicList.getIsFavorite()) {
                    tr_praised_btn.setImageResource(R.drawable.good);
                } else {
                    tr_praised_btn.setImageResource(R.drawable.good_e);
                }
                //赞过的用户
                praisedUserAdapter.setList(phDpicList.getLikeList());
                praisedUserAdapter.notifyDataSetChanged();
                if (phDpicList.getLikeCount() != 0) {
                    txt_zan_num.setVisibility(View.VISIBLE);
                    txt_zan_num.setText(phDpicList.getLikeCount() + "");
                } else {
                    txt_zan_num.setVisibility(View.GONE);
                }
                // The thumbnail strip only appears for posts with more than one picture.
                if (phDpicList.getPictureObj().getPics().size() > 1) {
                    gallerImgList.setVisibility(View.VISIBLE);
                    // The adapter's setList also ignores a null list or an empty URL; in that case
                    // the strip keeps no adapter from this call.
                    if (phDpicList.getPictureObj().getPics() != null && !TextUtils.isEmpty(phDpicList.getPictureObj().getPicUrl())) {
                        photoRecyclerAdapter.setList(phDpicList.getPictureObj().getPics(), phDpicList.getPictureObj().getPicUrl());
                        gallerImgList.setAdapter(photoRecyclerAdapter);
                    }
                } else {
                    gallerImgList.setVisibility(View.GONE);
                }

                // The pager is rebuilt first: each picture that starts loading clears the tag frame,
                // so the first picture's tags are drawn after that.
                viewPagerData(phDpicList);
                //默认显示第一个照片的标签、点赞信息等
                picS = phDpicList.getPictureObj().getPics().get(0);
                // Resets to the first picture: its tags are redrawn and the first thumbnail is
                // highlighted.
                post_frame_layout.removeAllViews();
                gallerImgList.setSelection(0);
                toggleTagVisiable(picS);
                // Moves the highlight back to the first thumbnail to match the pager, which was
                // just reset to page 0.
                if (clickPosition != 0) {
                    clickPosition = 0;
                }
                photoRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示隐藏标签
     *
     * @param picS
     */
    private void toggleTagVisiable(PicS picS) {
        if (picS.isShowTag()) {
            for (PicMarkList postTag : picS.getMarkList()) {
                if (postTag != null) {
                    float y;
                    float x;
                    //x、y可能为百分比或像素值
                    if (postTag.getMarkX() > 3 || postTag.getMarkY() > 3) {
                        //像素值
                        y = postTag.getMarkY();
                        x = postTag.getMarkX();
                    } else {
                        //百分比
                        y = deviceWidth * postTag.getMarkY();
                        x = deviceWidth * postTag.getMarkX();
                    }
                    Tag tag = new Tag();
                    tag.setId(postTag.getMarkId());
                    tag.setPic(postTag.getMark());
                    tag.setName(postTag.getMark());
                    tag.setLink(postTag.getLink());
                    tag.setTagColor(postTag.getMarkColor());
                    // The TagView constructor takes y before x. Direction "right" maps to 1 and
                    // any other string maps to -1.
                    TagView tagView = new TagView(this, y, x, tag, postTag.getMarkType(), postTag.getMarkDirection().equals("right") ? 1 : -1);
                    post_frame_layout.addView(tagView);
                    post_frame_layout.invalidate();
                }

            }
        } else {
            post_frame_layout.removeAllViews();
        }
    }

    /**
     * Opens the commenter's profile. This method and the two below differ only in where the user
     * id comes from.
     */
    private void othersUser(PostRelatComent postRelatComent) {
        Intent intent = new Intent(this, FriendsDetailActivity.class);
        intent.putExtra(MEMBER_ID, postRelatComent.getReviewUserId());
        startActivity(intent);
    }

    private void praisedUser(LikeList postPraised) {
        Intent intent = new Intent(this, FriendsDetailActivity.class);
        intent.putExtra(MEMBER_ID, postPraised.getUserId());
        startActivity(intent);
    }

    private void photoUser(PicList mPhotoDetail) {
        Intent intent = new Intent(this, FriendsDetailActivity.class);
        intent.putExtra(MEMBER_ID, mPhotoDetail.getUserObj().getUserId());
        startActivity(intent);
    }

    /**
     * Loads the picture detail; since_id and max_id of 0 with pagesize 21 ask for the first page.
     * Comment send and comment delete both call this again, and each success also
     * reloads the first page of comments.
     */
    private void photoDetail(int picid) {
        final User user = SessionManager.getInstance().getUser();
        if (user != null) {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "GetPictureDetail");
            params.put("picId", picid);
            params.put("since_id", 0);
            params.put("max_id", 0);
            params.put("pagesize", 21);
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (response.getCode().equals("200")) {
                        PicList phDpicList = response.getEntity("data", new PicList());
                        if (phDpicList != null) {
                            pDetail = phDpicList;
                            setDataPhotoDetail(pDetail);
                        }
                        // Runs even if the entity could not be parsed, so comments can still
                        // appear for a post whose header stayed empty.
                        photoCommentList();
                    } else {
                        relat_comment_scrollview.setVisibility(View.INVISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDetailActivity.this);
                        builder.setMessage(getString(R.string.zt_photo_not_there));
                        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // A touch outside the dialog does not dismiss it; only its button or the
                        // back key can.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    if (!isConnect(getApplication())) {
                        APPUtils.showToast(getApplication(), getString(R.string.zt_not_network));
                        relat_comment_scrollview.setVisibility(View.GONE);
                        relative_comment.setVisibility(View.GONE);
                    }
                }
            };
            mHttpClient.get(this, Constant.PICTURE_DETAIL_URL_V300, params, callBack);
        }
    }

    /**
     * Sends a top-level comment. A session user id of 0 is treated as logged out and sent to
     * login. On code "200" it shows a toast and reloads the whole post and its comments. On an
     * error code it shows the server message and restores the typed text, which a transport
     * failure also restores.
     */
    private void sendComment1(int picId, final String comment) {
        final User user = SessionManager.getInstance().getUser();
        if (user.getUserId() == 0) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "SavePictureReview");
            params.put("picId", picId);
            params.put("content", comment);
            params.put("decode", "yes");
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (response.getCode().equalsIgnoreCase("200")) {
                        APPUtils.showToast(PhotoDetailActivity.this, getString(R.string.comment_successful));
                        photoDetail(mPicId);
                    } else {
                        APPUtils.showToast(PhotoDetailActivity.this, response.getString("message"));
                        edit_comment_context.setText(comment);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    edit_comment_context.setText(comment);
                }
            };
            mHttpClient.get(this, Constant.SAVE_REVIEW_URL_V300, params, callBack);
        }
    }

    /**
     * Sends a reply. It is the same request as sendComment1 plus reviewsId and replyMemberId taken
     * from the target comment, and it handles success and failure the same way.
     */
    private void sendComment2(int picId, PostRelatComent postRelatComent, final String comment) {
        final User user = SessionManager.getInstance().getUser();
        if (user.getUserId() == 0) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "SavePictureReview");
            params.put("picId", picId);
            params.put("reviewsId", postRelatComent.getReviewId());
            params.put("replyMemberId", postRelatComent.getReviewUserId());
            params.put("content", comment);
            params.put("decode", "yes");
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (response.getCode().equalsIgnoreCase("200")) {
                        APPUtils.showToast(PhotoDetailActivity.this, getString(R.string.comment_successful));
                        photoDetail(mPicId);

                    } else {
                        APPUtils.showToast(PhotoDetailActivity.this, response.getString("message"));
                        edit_comment_context.setText(comment);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    edit_comment_context.setText(comment);
                }
            };
            mHttpClient.get(this, Constant.SAVE_REVIEW_URL_V300, params, callBack);
        }
    }

    /**
     * Asks before deleting the photo. The confirm label sits on the negative button and runs
     * photoDelete; the cancel label sits on the positive button and only dismisses.
     */
    private void exitPPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isdeleta_photo));
        builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                photoDelete(mPicId);
            }
        });
        builder.setPositiveButton(getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The same confirm dialog for deleting a comment; the review id is captured for the button
     * callback.
     */
    private void exitPrompt(final int cID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isdeleta));
        builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(cID);
            }
        });
        builder.setPositiveButton(getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 删除评论
     */
    private void deleteComment(int id) {
        final User user = SessionManager.getInstance().getUser();
        if (user != null) {
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "DeleteReview");
            params.put("id", id);
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (response.getCode().equalsIgnoreCase("200")) {
                        photoDetail(mPicId);
                        // Runs at once on the current list, before the reload started above has
                        // returned.
                        postRelateCommentAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

                }
            };
            mHttpClient.get(this, Constant.DELETE_REVIEW_URL_V300, params, callBack);
        }
    }

    /**
     * Toggles the viewer's like: state is "cancel" if the post is already liked and "add"
     * otherwise. On code "200" it changes the local copy instead of refetching: the count goes up
     * or down by 1, the viewer is prepended to or removed from the liker list, and the icon swaps.
     */
    private void somePraise() {
        final User user = SessionManager.getInstance().getUser();
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.setContentEncoding("UTF-8");
        params.put("act", "AddLike");
        // Uses the session user directly; onClick only calls this after isLogin succeeds.
        params.put("memberid", user.getUserId());
        params.put("picid", mPicId);
        try {
            params.put("state", pDetail.getIsFavorite() ? "cancel" : "add");
        } catch (NullPointerException ex) {
            // With no detail loaded yet, the request falls back to "add".
            params.put("state", "add");
        }
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    // Called before the pDetail check, so it runs for every successful toggle,
                    // even one made before the detail loaded.
                    homeGuideData(PhotoDetailActivity.this, true, false, false, mPicId);
                    if (pDetail == null) {
                        return;
                    }
                    if (pDetail.getIsFavorite()) {
                        pDetail.setIsFavorite(false);
                        pDetail.setLikeCount(pDetail.getLikeCount() - 1);
                        if (pDetail.getLikeList() != null) {
                            for (int i = 0; i < pDetail.getLikeList().size(); i++) {
                                LikeList like = pDetail.getLikeList().get(i);
                                if (like.getUserId() == user.getUserId()) {
                                    pDetail.getLikeList().remove(like);
                                }
                            }
                        }
                        tr_praised_btn.setImageResource(R.drawable.good_e);
                    } else {
                        pDetail.setIsFavorite(true);
                        pDetail.setLikeCount(pDetail.getLikeCount() + 1);
                        LikeList likeList = new LikeList();
                        likeList.setUserId(user.getUserId());
                        likeList.setUserNickname(user.getUserNickname());
                        likeList.setUserHeadSmall(user.getUserHeadSmall());
                        // The viewer goes to the front of the liker strip. For example, a count of
                        // 5 becomes 6 with the viewer shown first.
                        pDetail.getLikeList().add(0, likeList);
                        tr_praised_btn.setImageResource(R.drawable.good);
                    }
                    //赞过的用户
                    praisedUserAdapter.setList(pDetail.getLikeList());
                    praisedUserAdapter.notifyDataSetChanged();
                    // Shows the count only while it is nonzero, as setDataPhotoDetail does.
                    if (pDetail.getLikeCount() != 0) {
                        txt_zan_num.setVisibility(View.VISIBLE);
                        txt_zan_num.setText(pDetail.getLikeCount() + "");
                    } else {
                        txt_zan_num.setVisibility(View.GONE);
                    }

                } else {
                    APPUtils.showToast(PhotoDetailActivity.this, response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        };
        mHttpClient.get(this, Constant.PRAISE_URL_V300, params, callBack);
    }

    /**
     * Loads the first comment page: since_id 0, max_id 0 and 20 per page, parsed from the "data"
     * key. Any success callback clears the list first, so an error code leaves an empty list plus
     * a toast. onRefreshComplete stops the pull indicator on both success and failure.
     */
    private void photoCommentList() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetReviewList");
        params.put("picid", mPicId);
        params.put("since_id", 0);
        params.put("pagesize", 20);
        params.put("max_id", 0);
        params.put("decode", "yes");
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                relat_comment_scrollview.onRefreshComplete();
                commentList.clear();
                if (response.getCode().equalsIgnoreCase("200")) {
                    ArrayList<PostRelatComent> list = (ArrayList<PostRelatComent>) response.getEntityList("data", new PostRelatComent());
                    // size() >= 0 holds for any list, so every non-null result, even an empty one,
                    // is added.
                    if (list != null && list.size() >= 0) {
                        commentList.addAll(list);
                    }
                } else {
                    APPUtils.showToast(PhotoDetailActivity.this, response.getString("message"));
                }
                postRelateCommentAdapter.setList(commentList);
                postRelateCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                relat_comment_scrollview.onRefreshComplete();
            }
        };
        mHttpClient.get(this, Constant.REVIEWLIST_URL_V300, params, callBack);
    }

    /**
     * Loads the next page, passing the last loaded review id as max_id. For example, if the last
     * comment has id 812, max_id 812 is sent. Results are read from the "list" key instead of
     * "data" and appended to the existing comments.
     */
    private void loadMoreCommentList() {
        // With no comments loaded, max_id keeps its previous value, which is 0 before any page has
        // arrived.
        if (commentList != null && commentList.size() > 0) {
            max_id = commentList.get(commentList.size() - 1).getReviewId();
        }
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetReviewList");
        params.put("picid", mPicId);
        params.put("since_id", 0);
        params.put("pagesize", 20);
        params.put("max_id", max_id);
        params.put("decode", "yes");
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                relat_comment_scrollview.onRefreshComplete();
                if (response.getCode().equalsIgnoreCase("200")) {
                    ArrayList<PostRelatComent> list = (ArrayList<PostRelatComent>) response.getEntityList("list", new PostRelatComent());
                    if (list != null && list.size() >= 0) {
                        commentList.addAll(list);
                        postRelateCommentAdapter.setList(commentList);
                        postRelateCommentAdapter.notifyDataSetChanged();
                        // Any page, full or shorter, leaves the scroll view in pull-from-end.
                        relat_comment_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                relat_comment_scrollview.onRefreshComplete();
            }
        };
        mHttpClient.get(this, Constant.REVIEWLIST_URL_V300, params, callBack);
    }

    /**
     * Callback through which the thumbnail adapter reports a tapped position to the activity.
     */
    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    /**
     * BaseAdapter behind the horizontal thumbnail strip. As an inner class it reads the activity's
     * clickPosition to draw the highlight.
     */
    class PhotoRecyclerAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<PicS> mList;
        private String mImgUrl;
        private OnItemClickLitener mOnItemClickLitener;

        public PhotoRecyclerAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            mList = new ArrayList<PicS>();
        }

        /**
         * Keeps a reference to the caller's list without copying it; a null list or an empty URL
         * leaves the previous list and URL in place.
         */
        public void setList(ArrayList<PicS> list, String imgUrl) {
            if (list != null && !TextUtils.isEmpty(imgUrl)) {
                this.mList = list;
                this.mImgUrl = imgUrl;
            }
        }

        /**
         * Must be set before the first thumbnail tap, because getView calls this listener
         * directly.
         */
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Uses the position as the item id.
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PicS postPic = mList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_index_gallery_item, null);
                holder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
                holder.view_bk = convertView.findViewById(R.id.view_bk);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mList.size() > 1) {
                holder.type = true;
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, mImgUrl + "_" + postPic.getIndex(), 8), holder.mImg, DisplayImageOptionsUtils.buildDefaultOptions());
            } else {
                holder.type = false;
                ImageLoader.getInstance().displayImage(StringUtils.imageUrlTimes(mContext, mImgUrl, 5), holder.mImg, DisplayImageOptionsUtils.buildDefaultOptions());
            }
            if (position == clickPosition) {
                holder.view_bk.setVisibility(View.VISIBLE);
            } else {
                holder.view_bk.setVisibility(View.GONE);
            }
            // The listener is set on every bind, so a recycled row always reports its current
            // position.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's image and highlight views so recycled rows skip findViewById.
         */
        public class ViewHolder {
            ImageView mImg;
            View view_bk;
            boolean type;
        }
    }
}
