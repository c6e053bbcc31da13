/*
 * Shows one community post: it takes a post id from the intent, fetches the post record, renders
 * its body in a WebView inside a pull-to-refresh scroll view, and lists comments beneath it.
 * Control runs onCreate, then initView, then getBBsDateil; on success setData fills the header,
 * loads the page and requests the first comment page, and that page's success fetches the category
 * list. The network callbacks and click handlers share listItem, coments, user and
 * postRelatComent. listItem stays null until the detail request succeeds, and postRelatComent
 * holds a reply target until the next send. Liking, commenting and deleting all reload the
 * affected view only when the server answers code 200.
 */
package com.telteza.app.ui.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.customview.CustomListView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.PostRelatComent;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.adapter.BBSImageTxtCommentAdapter;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.LargeImageActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class ImageTextDetailActivity extends BaseActivity {

    @InjectView(R.id.relat_comment_scrollview)
    PullToRefreshScrollView scrollView;
    @InjectView(R.id.fragment_linear_top)
    LinearLayout fragment_linear_top;
    @InjectView(R.id.img_title_home_left)
    ImageView img_title_home_left;
    @InjectView(R.id.txt_title_home_center)
    TextView txt_title_home_center;
    @InjectView(R.id.img_title_home_right)
    ImageView img_title_home_right;
    @InjectView(R.id.img_title_home_right1)
    ImageView img_title_home_right1;


    @InjectView(R.id.img_comment_face)
    CircleImageView img_comment_face;
    @InjectView(R.id.edit_comment_context)
    AutoCompleteTextView edit_comment_context;
    @InjectView(R.id.txt_comment_send)
    TextView txt_comment_send;
    @InjectView(R.id.relative_comment)
    RelativeLayout relative_comment;


    /**
     * Intent extra carrying the post id as an int; openImageTextDetail writes it, and onCreate
     * reads it with 0 as the default.
     */
    public static final String KEY_INTENT_IMGTXT_ITEM = "KeyIntentVoteItem";
    /**
     * Comments loaded so far, in page order; the last entry's list id is the cursor for the next
     * page.
     */
    ArrayList<PostRelatComent> coments = new ArrayList<>();
    User user = null;
    /**
     * Trimmed text of the last send attempt.
     */
    String commentContext = "";
    /**
     * Comment chosen as the reply target; while it is non-null the next send is a reply, and
     * sendClick clears it after sending.
     */
    PostRelatComent postRelatComent = null;
    private BBSImageTxtCommentAdapter commendAdapter;
    /**
     * Category whose id matches listItem's catid, set by getChtypeList and passed to the create
     * screens.
     */
    ChType chType =null;
    /**
     * Reused buffer for image URLs parsed from an imageView link; it is cleared on each such link.
     */
    ArrayList<String> imageList = new ArrayList<>();

    /**
     * Post id from the intent; 0 means none was given.
     */
    int voteId = 0;
    /**
     * Post record from the detail request; null until that request succeeds with a non-empty list.
     */
    VoteListItem listItem =null;

    /**
     * Starts the screen for a post id; an id of 0 makes onCreate close it at once.
     */
    public static void openImageTextDetail(Activity activity, int voteListId) {
        Intent intent = new Intent(activity, ImageTextDetailActivity.class);
        intent.putExtra(KEY_INTENT_IMGTXT_ITEM, voteListId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_detail);
        // Injection must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.inject(this);
        voteId = getIntent().getIntExtra(KEY_INTENT_IMGTXT_ITEM, 0);
        // The user is read once here and is null when no one is logged in; setData, setBottomData
        // and the reply callback check for that.
        user = SessionManager.getInstance().getUser();
        // Finishing before initView means no request is sent for a missing id.
        if (voteId==0) {
            finish();
            return;
        }

        initView();

    }

    /**
     * These views come from the header layout inflated in initView and are found by hand rather
     * than injected.
     */
    private WebView web_view;
    TextView praisedNumTxt;
    TextView commentNumTxt;
    TextView txt3;
    CustomListView comment_listview;

    private ProgressBar progressbar;
    private LinearLayout gridViewHeader;
    private LinearLayout comment_linear;
    LinearLayout host_layout;
    RelativeLayout praisedRelative;
    /**
     * In initView, img_1 shows the like state next to praisedNumTxt, img_2 the read count in
     * commentNumTxt, and img_3 the review count in txt3.
     */
    ImageView img_1, img_2, img_3;

    /**
     * Builds the header that holds the web page and the comment list, makes it the scroll view's
     * content and starts loading. The adapter and its callbacks are set before getBBsDateil,
     * because that request's success path goes on to fill the adapter.
     */
    private void initView() {
        gridViewHeader = (LinearLayout) LayoutInflater.from(this.getApplication()).inflate(R.layout.header_image_text_bottom, null);
        web_view = (WebView) gridViewHeader.findViewById(R.id.web_view);
        comment_listview = (CustomListView) gridViewHeader.findViewById(R.id.comment_listview);
        praisedNumTxt = (TextView) gridViewHeader.findViewById(R.id.praisedNumTxt);
        commentNumTxt = (TextView) gridViewHeader.findViewById(R.id.commentNumTxt);
        txt3 = (TextView) gridViewHeader.findViewById(R.id.txt3);
        progressbar = (ProgressBar) gridViewHeader.findViewById(R.id.progress);
        comment_linear = (LinearLayout) gridViewHeader.findViewById(R.id.comment_linear);
        // Comments stay hidden until the page reports 100% progress in setData's chrome client.
        comment_linear.setVisibility(View.GONE);
        host_layout = (LinearLayout) gridViewHeader.findViewById(R.id.host_layout);
        host_layout.setBackgroundColor(getResources().getColor(R.color.grayedit_text));
        praisedRelative = (RelativeLayout) gridViewHeader.findViewById(R.id.praisedRelative);
        img_1 = (ImageView) gridViewHeader.findViewById(R.id.img_1);
        img_2 = (ImageView) gridViewHeader.findViewById(R.id.img_2);
        img_3 = (ImageView) gridViewHeader.findViewById(R.id.img_3);

        img_1.setImageResource(R.drawable.praise_img_e);
        img_2.setImageResource(R.drawable.look_logo);
        img_3.setImageResource(R.drawable.comment_new_img);

        // A ScrollView takes a single child, so the whole header goes in as that one child.
        scrollView.getRefreshableView().addView(gridViewHeader);
        // Pulling stays off until the page finishes loading or a comment page arrives; both of
        // those switch it to PULL_FROM_END.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Paging cursor: 0 asks for the first page; otherwise it is the list id of the
                // last loaded comment, so if that comment's id is 30, the request sends max_id 30.
                int max_id = 0;
                if (coments != null && coments.size() > 0) {
                    max_id = coments.get(coments.size() - 1).getListid();
                }
                getCommendList(voteId, max_id);

            }
        });

        commendAdapter = new BBSImageTxtCommentAdapter(this);
        comment_listview.setAdapter(commendAdapter);
        commendAdapter.setCommentCallBack(new BBSImageTxtCommentAdapter.OnCommentCallBack() {
            @Override
            public void CommentCallBack(int position, PostRelatComent postRelatComent) {
                // Tapping a commenter opens that user's profile.
                UserFace(postRelatComent.getReviewUserId());
            }
        });

        commendAdapter.setCommentReplyCallBack(new BBSImageTxtCommentAdapter.OnCommentReplyCallBack() {
            @Override
            public void CommentReplyCallBack(int position, PostRelatComent post) {
                // Taps are ignored when no user was read at onCreate. Tapping one's own comment
                // offers to delete it; any other comment puts the author's name into the input
                // hint and stores the comment as the reply target.
                if (user != null) {
                    if (user.getUserId() == post.getReviewUserId())
                        exitPrompt(post.getReviewId());
                    else {
                        edit_comment_context.setHint(getString(R.string.zt_comment_reply) + post.getReviewUserName());
                        postRelatComent = post;
                    }
                }
            }
        });

        praisedRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unliked post can be liked; before the detail arrives listItem is null,
                // so the tap does nothing.
                if(listItem!=null && listItem.getLike()==0)
                pariseImageTxt(voteId);
            }
        });

        getBBsDateil(voteId);
        setBottomData();
    }

    /**
     * Fetches every category and keeps the one whose id equals listItem's catid; with several
     * matches the last one wins, and with none chType keeps its previous value.
     */
    private  void getChtypeList() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    ArrayList<ChType> list = (ArrayList<ChType>) response.getEntityList("data", new ChType());
                    for (ChType entity : list) {
                        if (entity.getId() == listItem.getCatid()) {
                            chType = entity;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (!isConnect(getApplication()))
                    return;
            }
        };
        mHttpClient.get(this, Constant.UPDATE_CHTYPELIST_URL_V300, params, callBack);

    }

    /**
     * Requires login, and otherwise opens the login screen. The user is reread from the session
     * because a login may have happened after onCreate. The poster deletes the post; other users
     * open the create screen for catid 1 or 2, and any other catid does nothing.
     */
    @OnClick(R.id.img_title_home_right)
    void createClick() {
        if (!SessionManager.getInstance().isLogin()) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            user = SessionManager.getInstance().getUser();
            if (user.getUserId()==listItem.getMemberid()) {
                deleteBBS(listItem);
            }else{
                if (listItem.getCatid() == 1) {
                    CreatePostImagesActivity.openPostImages(this,chType);
                } else if (listItem.getCatid() == 2) {
                    CreateCourseActivity.openCreateCourse(this,chType);
                }
            }
        }
    }

    /**
     * Same branches as createClick, bound to the icon that setData shows to visitors and to users
     * who are not the poster.
     */
    @OnClick(R.id.img_title_home_right1)
    void createClick1() {
        if (!SessionManager.getInstance().isLogin()) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            user = SessionManager.getInstance().getUser();
            if (user.getUserId()==listItem.getMemberid()) {
                deleteBBS(listItem);
            }else {
                if (listItem.getCatid() == 1) {
                    CreatePostImagesActivity.openPostImages(this, chType);
                } else if (listItem.getCatid() == 2) {
                    CreateCourseActivity.openCreateCourse(this, chType);
                }
            }
        }
    }

    /**
     * Sends a like and changes the local copy and the header only on code 200; a failure leaves
     * everything as it was.
     */
    private void pariseImageTxt(final int voteId) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("listid", voteId);
        mHttpClient.get(this, Constant.BBS_LIKE_URL_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    homeGuideData(ImageTextDetailActivity.this,false,true,false,voteId);
                  // The flag is set to 1 before the icon check below, which then picks the liked
                  // icon.
                  listItem.setLike(1);
                    int count = listItem.getLikecount();
                    // A count at or below 0 becomes 1; otherwise it goes up by one, so 4 becomes 5
                    // and -1 becomes 1.
                    listItem.setLikecount(count <= 0 ? 1 : count + 1);
                    if (listItem.getLike() == 0)
                        img_1.setImageResource(R.drawable.praise_img_e);
                    else if (listItem.getLike() == 1)
                        img_1.setImageResource(R.drawable.praise_img);
                    int count1 = listItem.getLikecount();
                    praisedNumTxt.setText(count1 <= 0 ? "0" : count1 + "");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void enableJS(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Only the first element of data is used. A code other than 200 or an empty list leaves
     * listItem null and the header unfilled; only a transport failure closes the screen.
     */
    private void getBBsDateil(int voteId) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("id", voteId);

        mHttpClient.get(this, Constant.BBS_DETAIL_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    ArrayList<VoteListItem> item = (ArrayList<VoteListItem>) response.getEntityList("data", new VoteListItem());
                    if (item != null && item.size() > 0) {
                        listItem = item.get(0);
                        setData(listItem);
                    }
                }
            }

            // Without the post the screen has nothing to show or comment on, so it closes.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                APPUtils.showToast(ImageTextDetailActivity.this, "加载失败，请稍后重试");
                finish();
            }
        });
    }


    /**
     * Fills the header from the post record: the title text comes from catid 1 or 2, and any other
     * catid leaves the title unchanged.
     */
    private void setData(VoteListItem voteListItem) {
    listItem = voteListItem;
        if (voteListItem.getCatid() == 1) {
            txt_title_home_center.setText("图文详情");
        } else if (voteListItem.getCatid() == 2) {
            txt_title_home_center.setText("教程详情");
        }
        img_title_home_left.setVisibility(View.VISIBLE);
        // A visitor or a user other than the poster sees the add icon on right1; the poster sees
        // the delete icon on right. The click handlers check ownership again at tap time.
        if (user == null) {
            img_title_home_right.setVisibility(View.GONE);
            img_title_home_right1.setVisibility(View.VISIBLE);
            img_title_home_right1.setImageResource(R.drawable.add_community);
        }else {
            if (user.getUserId()==voteListItem.getMemberid()){
                img_title_home_right.setVisibility(View.VISIBLE);
                img_title_home_right1.setVisibility(View.GONE);
                img_title_home_right.setImageResource(R.drawable.delete_bbs);
            }else {
                img_title_home_right.setVisibility(View.GONE);
                img_title_home_right1.setVisibility(View.VISIBLE);
                img_title_home_right1.setImageResource(R.drawable.add_community);
            }
        }
        // Counts at or below 0 show as "0"; for example, -3 shows as 0.
        praisedNumTxt.setText(voteListItem.getLikecount() <= 0 ? "0" : voteListItem.getLikecount() + "");
        commentNumTxt.setText(voteListItem.getReadcount() <= 0 ? "0" : voteListItem.getReadcount() + "");
        txt3.setVisibility(View.VISIBLE);
        txt3.setText(voteListItem.getReviewscount() <= 0 ? "0" : voteListItem.getReviewscount() + "");
        // The page URL is the base constant followed by the post id.
        web_view.loadUrl(Constant.TOPIC_DETAIL_URL + voteListItem.getId());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar tracks progress and comments stay hidden; at 100 the bar
                // hides, comments appear and pulling up loads more.
                if (newProgress < 100) {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                    comment_linear.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    comment_linear.setVisibility(View.VISIBLE);
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = web_view.getSettings();
        enableJS(webSettings);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);   //支持js脚本
        // Link clicks inside the page go to EventWebViewClient instead of opening in a browser.
        web_view.setWebViewClient(new EventWebViewClient());
        webSettings.setAppCacheEnabled(false);
        if (voteListItem.getLike() == 0)
            img_1.setImageResource(R.drawable.praise_img_e);
        else
            img_1.setImageResource(R.drawable.praise_img);

        // The first comment page uses the intent's voteId with max_id 0, which replaces the whole
        // list.
        getCommendList(voteId, 0);
    }


    @OnClick(R.id.img_title_home_left)
    void lefiClick() {
       finish();
    }

    @OnClick(R.id.txt_comment_send)
    void sendClick() {
        // Without a login the user is sent to the login screen and the typed text is kept.
        if (!SessionManager.getInstance().isLogin()) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            commentContext = edit_comment_context.getText().toString().trim();
            // The input is cleared and the keyboard toggled before validation, so an empty send
            // still clears the box. Empty text keeps any reply target for the next try.
            edit_comment_context.setText("");
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            if (TextUtils.isEmpty(commentContext)) {
                APPUtils.showToast(this,getString(R.string.comment_null));
            } else {
                // The reply target is cleared as soon as the reply is sent, whatever the response,
                // so the next send is a top-level comment unless another reply is chosen.
                if (postRelatComent == null) {
                    sendCommend(voteId, commentContext, null);
                } else {
                    sendCommend(voteId, commentContext, postRelatComent);
                    postRelatComent = null;
                }
            }
        }
    }


    private void setBottomData() {
        // The avatar appears only if a user was known at onCreate.
        if (user != null)
            ImageLoader.getInstance().displayImage(user.getUserHeadSmall(), img_comment_face, DisplayImageOptionsUtils.buildOptionsUserface());
    }


    /**
     * Requests comments after max_id, with 21 sent as the page size; max_id 0 replaces the list
     * and any other value appends.
     */
    private void getCommendList(int voteId, final int max_id) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("id", voteId);
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        mHttpClient.get(this, Constant.BBS_COMMENT_LIST_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                // The refresh spinner stops before the code is checked, so it also ends on error
                // responses.
                scrollView.onRefreshComplete();
                if (response.getCode().equals("200")) {
                  // The category list is fetched again on each successful page, so chType can be
                  // resolved once listItem is known.
                  getChtypeList();
                    // Clearing before adding makes a first-page reload replace the list instead of
                    // appending duplicates.
                    if (max_id == 0) {
                        coments.clear();
                    }
                    ArrayList<PostRelatComent> list = (ArrayList<PostRelatComent>) response.getEntityList("data", "list", new PostRelatComent());

                    if (list != null && list.size() > 0) {
                        coments.addAll(list);
                        commendAdapter.setList(coments);
                        commendAdapter.notifyDataSetChanged();
                        // Any page, full or shorter, leaves the scroll view in pull-from-end.
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else if (max_id == 0) {
                        coments.clear();
                        commendAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * A top-level comment sends empty strings as its reply fields; a reply sends the target's
     * review id and author id. A code other than 200 shows the server message and, like a
     * transport failure, puts the text back in the input; code 200 reloads the first page so the
     * new comment appears.
     */
    private void sendCommend(final int voteId, final String content, PostRelatComent postRelatComent) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("content", content);
        // The cast to Object gives both branches of the conditional a shared type that put
        // accepts.
        params.put("replyid", postRelatComent == null ? "" : (Object) Integer.valueOf(postRelatComent.getReviewId()));
        params.put("id", voteId);
        params.put("replymemberid", postRelatComent == null ? "" : (Object) Integer.valueOf(postRelatComent.getReviewUserId()));
        params.put("images", "");
        mHttpClient.get(this, Constant.BBS_COMMENT_ADD_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                homeGuideData(ImageTextDetailActivity.this,false,true,false,voteId);
                if (response.getCode().equals("200")) {
                    getCommendList(voteId, 0);
                } else {
                    APPUtils.showToast(ImageTextDetailActivity.this, response.getMsg());
                    edit_comment_context.setText(content);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                edit_comment_context.setText(content);
            }
        });
    }

    /**
     * Asks before deleting a comment: the confirm button runs deleteComment and the cancel button
     * only dismisses the dialog.
     */
    private void exitPrompt(final int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageTextDetailActivity.this);
        builder.setMessage(getString(R.string.isdeleta));
        builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(commentId);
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
     * On code 200 reloads the first page so the deleted comment disappears; failures are silent.
     */
    private void deleteComment(int commentId) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("commentid", commentId);
        mHttpClient.get(this, Constant.BBS_COMMENT_DELETE_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    getCommendList(voteId, 0);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

    /**
     * Opens the profile screen, passing the user id under the extra key that screen reads.
     */
    private void UserFace(int userId) {
        Intent intent = new Intent(this, FriendsDetailActivity.class);
        intent.putExtra("PhotoDetailMemberId", userId);
        startActivity(intent);
    }

    /**
     * On code 200 broadcasts an intent with a deletion extra, closes this screen and shows a
     * toast; any other outcome leaves the screen open.
     */
    private void deleteBBS(final VoteListItem voteListItem) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("id", voteListItem.getId());
        mHttpClient.get(this, Constant.BBS_DETELE_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int i, Header[] headers, JsonUtils response) {
                if (response.getCode().equals("200")) {
                    Intent intent = new Intent();
                    intent.setAction("com.cute.bbs");
                    intent.putExtra("KeyReceiverDeleteBBS", "DeleteBBS");
                    sendBroadcast(intent);
                    finish();
                    APPUtils.showToast(ImageTextDetailActivity.this,"删除成功");
                }}

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    // Handles "command:::type:::..." links issued by the detail page
    private class EventWebViewClient extends WebViewClient {
        /**
         * Returns true for every URL, so the WebView never navigates away from the page. A link is
         * split on ":::": part 0 must be "command", and part 1 chooses userhead, report or
         * imageView. For example, "command:::userhead:::42" opens the profile of user 42.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                String[] spStr = url.split(":::");
                String urlHost = spStr[0];
                // A link without a second part gets an empty type, which matches no branch.
                String urlType = spStr.length > 1 ? spStr[1] : "";
                if (urlHost.equalsIgnoreCase("command") && urlType.equalsIgnoreCase("userhead")) {
                    UserFace(Integer.valueOf(spStr[2]));
                } else if (urlHost.equalsIgnoreCase("command") && urlType.equalsIgnoreCase("report")) {
                    String shareTitle = "";
                    String shareContent = "";
                    String shareUrl = "";
                    String shareImageUrl = "";

                    // The share text and link depend on catid; any other catid leaves all of them
                    // empty.
                    if (listItem.getCatid()==1){
                        shareTitle="";
                        shareContent="挺有意思的图文帖，育儿经验、时事新闻、开心娱乐在这里一览无余。";
                        shareUrl= Constant.SHARE_PIC_URL+listItem.getId();
                    }else if (listItem.getCatid()==2){
                        shareTitle="";
                        shareContent="这个教程太赞啦！留下来为宝贝做一个，一定超级爱！";
                        shareUrl=Constant.SHARE_TUTORIAL_URL+listItem.getId();
                    }
                    // The post's first image, when it has one, becomes the share image.
                    if (listItem.getImages().size()>0)
                        shareImageUrl = ((CourseItem) listItem.getImages().get(0)).getUrl();
                    VoteShareActivity.openVoteShare(ImageTextDetailActivity.this, shareTitle, shareContent, shareUrl, shareImageUrl);
                } else if (urlHost.equalsIgnoreCase("command") && urlType.equalsIgnoreCase("imageView")) {
                    imageList.clear();
                    // Part 3 is a comma-separated URL list and part 2 the start index;
                    // "command:::imageView:::1:::a.jpg,b.jpg" opens the viewer on [a.jpg, b.jpg]
                    // at index 1.
                    if (!TextUtils.isEmpty(spStr[3])) {
                        String[] imageUrl = spStr[3].split(",");
                        Log.i("image_List", spStr[3]);
                        for (int i = 0; i < imageUrl.length; i++) {
                            imageList.add(imageUrl[i]);
                        }
                        if (imageList != null && imageList.size() > 0)
                            LargeImageActivity.laucher(ImageTextDetailActivity.this, Integer.valueOf(spStr[2]), imageList);
                    }
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the page is stopped and blanked.
            view.stopLoading();
            view.clearView();
        }
    }

}
