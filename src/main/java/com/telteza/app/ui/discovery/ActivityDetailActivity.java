/*
 * Shows one activity passed in the ACTIVITY_MODEL extra: a header with its picture, name, remark
 * and participant count, a paged comment list inside a pull-to-refresh scroll view, and a bottom
 * bar for comments and replies. onCreate binds views, builds the title bar, the header with its
 * list, and the comment bar, then fills the header and loads the first page. Each of these steps
 * relies on views created by an earlier one. Loaded comments accumulate in commentList, and
 * sending or deleting reloads from the first page. The join button and the header texts open a
 * topic screen chosen by catid and topicid, or else fetch the label's activity and start the
 * camera.
 */
package com.telteza.app.ui.discovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomListView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.PostRelatComent;
import com.telteza.app.entity.Tag;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.community.activity.ImageTextDetailActivity;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;
import com.telteza.app.ui.home.activity.SkyShareActivity;
import com.telteza.app.ui.home.adapter.PostRelateCommentAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 活动详情：根据活动类别 (catid 1-5) 跳转到对应的话题页面
 */
public class ActivityDetailActivity extends BaseActivity {
    /**
     * These title bar and scroll view fields are assigned by the injector during
     * ButterKnife.inject in onCreate and are null before that.
     */
    @InjectView(R.id.img_title_left)
    ImageView img_title_left;
    @InjectView(R.id.txt_title_center)
    TextView txt_title_center;
    @InjectView(R.id.img_title_right)
    ImageView img_title_right;
    @InjectView(R.id.txt_title_right)
    TextView txt_title_right;

    @InjectView(R.id.relat_comment_scrollview)
    PullToRefreshScrollView scrollView;

    /**
     * Comments loaded so far. A load with max_id 0 replaces the contents and later loads append,
     * and the last element's listid is the cursor for the next page.
     */
    private ArrayList<PostRelatComent> commentList = new ArrayList<PostRelatComent>();
    private PostRelateCommentAdapter postRelateCommentAdapter;
    /**
     * Sent as LABLE_TYPE when opening the label detail screen for an activity that has no
     * category.
     */
    public static final int INTENT_TYPE = 5250;
    private ActivityItem activityItem;
    /**
     * Session user, read once when the activity object is created. The reply callback uses this
     * snapshot to choose between deleting and replying.
     */
    private User user = SessionManager.getInstance().getUser();
    // 评论
    private ImageView img_comment_face;
    private TextView txt_comment_send;
    private EditText edit_comment_context;
    private RelativeLayout relative_comment;
    /**
     * Comment being replied to. It is set by tapping another user's comment and is cleared once
     * that reply is sent.
     */
    private PostRelatComent relatComent;

    private LinearLayout headerView;
    private ImageView giftIcon, giftExchange;
    private TextView giftName, giftPrice, giftDetail;
    private CustomListView commentListView;

    /**
     * Paging cursor, set on each pull-up. It keeps its previous value when commentList is empty,
     * and that value is 0 until a page has been loaded.
     */
    private int max_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        // Must run before the init methods, because all of them touch injected views.
        ButterKnife.inject(this);
        // The extra is required: initData and getCommentList use activityItem without a null
        // check.
        activityItem = (ActivityItem) this.getIntent().getSerializableExtra("ACTIVITY_MODEL");
        initTop();
        initView();
        initBottom();
        // initData must follow initView because it writes into the header views and the adapter
        // created there.
        initData();
    }

    private void initTop() {
        img_title_left.setVisibility(View.VISIBLE);
        img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText("活动详情");
        txt_title_right.setText("分享");

        img_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is the activity name and the text is a fixed promotional line with the
                // name between # marks. The URL is the app's constant web address, not one
                // specific to this activity.
                Intent intent = new Intent(ActivityDetailActivity.this,
                        SkyShareActivity.class);
                intent.putExtra(
                        "SHARE_TITLE",
                        activityItem.getName());
                intent.putExtra("SHARE_URL", Constant.CUTE_WEB);
                intent.putExtra(
                        "SHARE_CONTNET",
                       "我在Cute晒娃吧参加#" + activityItem.getName() + "#活动，奖品太给力了，快来帮我点赞吧！");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
            }
        });
    }

    private void initView() {
        // Inflated without a parent so it can be added to the scroll view below. The comment list
        // lives inside this header, not as a separate view.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gift_detail_header, null);
        giftIcon = (ImageView) headerView.findViewById(R.id.gift_icon);
        giftExchange = (ImageView) headerView.findViewById(R.id.gift_exchange);
        giftName = (TextView) headerView.findViewById(R.id.gift_name);
        giftPrice = (TextView) headerView.findViewById(R.id.gift_price);
        giftDetail = (TextView) headerView.findViewById(R.id.gift_detail);
        commentListView = (CustomListView) headerView.findViewById(R.id.relat_comment_listview);

        postRelateCommentAdapter = new PostRelateCommentAdapter(this);
        commentListView.setAdapter(postRelateCommentAdapter);

        // A ScrollView takes one direct child, so the header is the whole scrolling content.
        scrollView.getRefreshableView().addView(headerView);
        // Only a pull-up at the bottom triggers a refresh, which loads the next comment page. The
        // pull-down handler is empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (commentList != null && commentList.size() > 0) {
                    // The cursor is the listid of the last loaded comment. For example, if the
                    // list ends at listid 14, the next request sends max_id 14 and the new page is
                    // appended.
                    max_id = commentList.get(commentList.size() - 1).getListid();
                }
                getCommentList(max_id);
            }
        });
        // 参加活动
        giftExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing needs both a category and a topic id. catid 1 or 2 opens the image-text
                // topic, 3 or 4 the vote list, and 5 the reply detail; any other catid does
                // nothing. Without both ids, the label's activity is fetched and the camera is
                // opened instead.
                if(activityItem.getCatid()>0 && activityItem.getTopicid()>0){
                    switch (activityItem.getCatid()){
                        case 1:
                            ImageTextDetailActivity.openImageTextDetail(ActivityDetailActivity.this,
                                    activityItem.getTopicid());
                            break;
                        case 2:
                            ImageTextDetailActivity.openImageTextDetail(ActivityDetailActivity.this,
                                    activityItem.getTopicid());
                            break;
                        case 3:
                            VoteOrMarkListActivity.openVoteList(ActivityDetailActivity.this, null, activityItem.getTopicid());
                            break;
                        case 4:
                            VoteOrMarkListActivity.openVoteList(ActivityDetailActivity.this, null, activityItem.getTopicid());
                            break;
                        case 5:
                            ReplyDetailActivity.openReplyDetail(ActivityDetailActivity.this,activityItem.getTopicid());
                            break;
                    }
                }else{
                    // v is passed on so the camera can open from the tapped button's position.
                    getActivityId(v);
                }

            }
        });

        // Shared by the name and participant-count texts. Unlike the join button, an activity
        // without a category opens the label detail screen here, not the camera.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无类别时跳到标签详情
                if(activityItem.getCatid()<=0){
                Intent intent = new Intent(ActivityDetailActivity.this,
                        SkyHotDetailActivity.class);
                intent.putExtra("lablename", activityItem.getName());
                intent.putExtra("lableid", activityItem.getId());
                intent.putExtra("LABLE_TYPE", INTENT_TYPE);
                startActivity(intent);
                }else{
                    // This is the same catid routing as the join button, so a change to one should
                    // be mirrored in the other.
                    if(activityItem.getCatid()>0 && activityItem.getTopicid()>0){
                        switch (activityItem.getCatid()){
                            case 1:
                                ImageTextDetailActivity.openImageTextDetail(ActivityDetailActivity.this,
                                        activityItem.getTopicid());
                                break;
                            case 2:
                                ImageTextDetailActivity.openImageTextDetail(ActivityDetailActivity.this,
                                        activityItem.getTopicid());
                                break;
                            case 3:
                                VoteOrMarkListActivity.openVoteList(ActivityDetailActivity.this, null, activityItem.getTopicid());
                                break;
                            case 4:
                                VoteOrMarkListActivity.openVoteList(ActivityDetailActivity.this, null, activityItem.getTopicid());
                                break;
                            case 5:
                                ReplyDetailActivity.openReplyDetail(ActivityDetailActivity.this,activityItem.getTopicid());
                                break;
                        }
                    }else{
                        getActivityId(v);
                    }
                }
            }
        };
        giftName.setOnClickListener(clickListener);
        giftPrice.setOnClickListener(clickListener);

        postRelateCommentAdapter.setCommentReplyCallBack(new PostRelateCommentAdapter.OnCommentReplyCallBack() {

            @Override
            public void CommentReplyCallBack(int position,
                                             PostRelatComent postRelatComent) {
                // A tap on the user's own comment offers deletion. A tap on someone else's comment
                // starts a reply by storing that comment and changing the input hint. Nothing
                // happens when there is no session user.
                if (user != null) {
                    if (user.getUserId() == postRelatComent.getReviewUserId()) {
                        exitPrompt(postRelatComent.getReviewId());
                    } else {
                        // edit_comment_context is bound only in initBottom, and only when a
                        // session user exists there.
                        edit_comment_context.setHint(getString(R.string.zt_comment_reply)
                                + postRelatComent.getReviewUserName());
                        relatComent = postRelatComent;
                    }
                }

            }
        });
    }

    private void initBottom() {
        // The bar is shown to everyone, but its face image, send button and input are bound only
        // when a session user exists.
        relative_comment = (RelativeLayout) findViewById(R.id.relative_comment);
        relative_comment.setVisibility(View.VISIBLE);
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            img_comment_face = (ImageView) findViewById(R.id.img_comment_face);
            ImageLoader.getInstance().displayImage(user.getUserHeadSmall(), img_comment_face,
                    DisplayImageOptionsUtils.buildDefaultOptions());

            txt_comment_send = (TextView) findViewById(R.id.txt_comment_send);
            edit_comment_context = (EditText) findViewById(R.id.edit_comment_context);
            txt_comment_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login is checked on every tap, not only at setup.
                    if (!SessionManager.getInstance().isLogin()) {
                        LoginManager.getInst().jumpToLogin(ActivityDetailActivity.this);
                    } else {
                        String commentContext = edit_comment_context.getText()
                                .toString().trim();
                        InputMethodManager inputMethodManager = (InputMethodManager) edit_comment_context
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(1, 0);
                        // The text is trimmed before this check, so input made only of spaces
                        // counts as empty and nothing is sent.
                        if (TextUtils.isEmpty(commentContext)) {
                            APPUtils.showToast(ActivityDetailActivity.this,
                                    getString(R.string.comment_null));
                        } else {
                            // The field is cleared before the request is made. sendComment puts
                            // the text back if the request fails.
                            edit_comment_context.setText("");
                            if (relatComent == null) {
                                sendComment(commentContext,
                                        null);
                            } else {
                                sendComment(commentContext,
                                        relatComent);
                                // The reply target is cleared as soon as the request is issued, so
                                // the next send is a top-level comment whether or not this one
                                // succeeds.
                                relatComent = null;
                            }
                        }
                    }
                }
            });
        }
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(activityItem.getPic_url(),giftIcon, DisplayImageOptionsUtils.buildDefaultOptions());
        // The name is shown wrapped as "# name #".
        giftName.setText("# "+activityItem.getName()+" #");
        giftName.setTextColor(getResources().getColor(R.color.zt_login_butcolor));
        giftDetail.setText(activityItem.getRemark());
        // An activity with a category always shows the join button. Others show it only when flag
        // and sign_up are both 1, and hide it otherwise.
        if(activityItem.getCatid() > 0){
            giftExchange.setImageResource(R.drawable.join_activity_btn);
        }else{
            if(activityItem.getFlag() ==1 && activityItem.getSign_up() ==1){
                giftExchange.setImageResource(R.drawable.join_activity_btn);
            }else{
                giftExchange.setVisibility(View.GONE);
            }
        }

        // max_id 0 loads the first page and replaces any existing list.
        getCommentList(0);
    }

    // 判断是否删除
    private void exitPrompt(final int commentId) {
        // The confirm label sits on the negative button and deletes the comment. The cancel label
        // sits on the positive button and only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isdeleta));
        builder.setNegativeButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(commentId);
                    }
                });
        builder.setPositiveButton(getString(R.string.quxiao),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Deletion needs a session user; without one no request is made. A 200 code reloads the list
     * from the first page, while other codes and failures leave it unchanged.
     */
    private void deleteComment(final int commentId) {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            RequestParams params = new BBRequestParams();
            params.put("id", commentId);
            params.put("memberid", user.getUserId());
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if (response.getCode().equalsIgnoreCase("200")) {
                        getCommentList(0);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                }
            };
            mHttpClient.get(this, Constant.ACTIVITY_DETELE_COMMENT_URL_V300, params, callBack);
        }
    }

    /**
     * Requests a page of 7 comments for this activity, using max_id as the cursor with since_id
     * fixed at 0.
     */
    private void getCommentList(final int max_id) {
        RequestParams params = new BBRequestParams();
        params.put("act", "listcomment");
        params.put("aid", activityItem.getId());
        params.put("max_id", max_id);
        params.put("since_id", 0);
        params.put("pagesize", 7);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The refresh indicator is stopped on both success and failure, so a pull-up never
                // keeps spinning.
                scrollView.onRefreshComplete();
                // The list is cleared before the code check, so a first-page reload whose code is
                // not 200 leaves the list empty.
                if (max_id == 0) {
                    commentList.clear();
                }
                if (response.getCode().equalsIgnoreCase("200")) {
                    ArrayList<PostRelatComent> list = (ArrayList<PostRelatComent>) response.getEntityList("data", "list", new PostRelatComent());
                    // join_num updates the participant text only when it is neither "0" nor empty;
                    // otherwise the earlier text stays.
                    String joinNum = response.getJSONObject("data").optString("join_num");
                    if(!joinNum.equals("0") && !joinNum.equals("")){
                        giftPrice.setText("已有"+joinNum+"人参加");
                    }
                    if (list != null && list.size() >= 0) {
                        commentList.addAll(list);
                    }
                }
                // The adapter gets the same list object and is redrawn after every successful
                // response, including responses with a non-200 code.
                postRelateCommentAdapter.setList(commentList);
                postRelateCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                scrollView.onRefreshComplete();
            }
        };
        mHttpClient.get(this, Constant.ACTIVITY_COMMENT_URL_V300, params, callBack);
    }

    /**
     * Params come from RequestParamsUtils. reviewsId and replyMemberId are added only for a reply,
     * and they identify the comment being answered and its author.
     */
    private void sendComment(final String commentContext, PostRelatComent postRelatComent) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "addcomment");
        params.put("aid", activityItem.getId());
        if (postRelatComent != null) {
            params.put("reviewsId", postRelatComent.getReviewId());
            params.put("replyMemberId", postRelatComent.getReviewUserId());
        }
        params.put("content", commentContext);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // A 200 code reloads the first page so the new comment appears. Any other code
                // shows the server message and puts the text back so it can be sent again.
                if (response.getCode().equalsIgnoreCase("200")) {
                    APPUtils.showToast(ActivityDetailActivity.this, getString(R.string.comment_successful));
                    getCommentList(0);
                } else {
                    APPUtils.showToast(ActivityDetailActivity.this, response.getMsg());
                    edit_comment_context.setText(commentContext);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // On a network failure the text is put back with no message shown.
                edit_comment_context.setText(commentContext);
            }
        };
        mHttpClient.get(this, Constant.ACTIVITY_ADD_COMMENT_URL_V300, params, callBack);
    }

    /**
     * Looks up the activity for the item's label_id. On a 200 code it clears the comments, posts a
     * sticky Tag, starts the camera for the returned activity id and closes this screen. Failures
     * are ignored.
     */
    private void getActivityId(final View v){
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "label");
        params.put("labelid", activityItem.getLabel_id());
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                scrollView.onRefreshComplete();
                if (response.getCode().equalsIgnoreCase("200")) {
                    commentList.clear();
                    postRelateCommentAdapter.notifyDataSetChanged();
                    ActivityItem item = response.getEntity("data",new ActivityItem());
                    Tag tag = new Tag();
                    // The Tag takes its id from the returned label_id, and its pic field is set to
                    // the returned name.
                    tag.setId(item.getLabel_id());
                    tag.setPic(item.getName());
                    // A sticky post stays stored on the bus, so subscribers that register after
                    // this call still receive the Tag.
                    EventBus.getDefault().postSticky(tag);
                    newCamera(v, item.getId());
                    finish();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
            }
        };
        mHttpClient.get(this, Constant.ACTIVITY_DETAIL_URL_V300, params, callBack);
    }

    /**
     * The camera starts from the horizontal centre of the tapped view's top edge. For example, a
     * view at screen x 100 with width 60 gives x 130, and y is unchanged.
     */
    private void newCamera(View v,int activirtId) {
        int startingLocation[] = new int[2];
        v.getLocationOnScreen(startingLocation);
        startingLocation[0] += v.getWidth() / 2;
        // The shared photo item list is emptied first, so the camera starts with no items left
        // over from before.
        EffectUtil.getInst().getPhotoItemList().clear();
        CameraManager.getInst().startCameraFromLocation(startingLocation,
                this,activirtId);
    }
}
