/*
 * Shows either a paged list of vote or score posts for one category, or a single post loaded by
 * id, and lets the user vote, open details, share, view the poster, create a post or delete their
 * own. openVoteList passes a category and a post id as extras; onCreate injects the views and
 * initView reads the extras, wires the adapter callbacks and starts either the category page
 * request or the single-post request. Both requests fill the shared voteList, run setColorNum to
 * derive per-option check flags, colours and ratios, and hand the list to the adapter. bbsVote
 * updates the chosen option locally once the server accepts and then reruns that derivation.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.entity.ztEntity.MarkStan;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.adapter.VoteOrMarkAdapter;
import com.telteza.app.ui.community.adapter.VoteOrMarkAdapter.VoteImageInteractionListner;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.LargeImageActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class VoteOrMarkListActivity extends BaseActivity{
    
    public static final String KEY_BBS_TYPE = "BbsTypeId";
    /**
     * The extra under this key carries an int post id, which initView reads into voteId.
     */
    public static final String KEY_BBS_VOTE_ITEM = "KeyBbsTypeVoteItem";
    
    @InjectView(R.id.img_title_home_left)
    ImageView backImage;//返回
    @InjectView(R.id.txt_title_home_center)
    TextView centerTextView;//中间栏
    @InjectView(R.id.img_title_home_right)
    ImageView img_title_home_right;//右边快速编辑的图标
    @InjectView(R.id.img_title_home_right1)
    ImageView img_title_home_right1;//右边快速编辑的图标
    @InjectView(R.id.vote_list)
    PullToRefreshListView voteListView;
    @InjectView(R.id.not_data)
    TextView notData;
    
    VoteOrMarkAdapter voteAdapter;
    
    /**
     * Backing list shared with the adapter. A first-page load (max_id 0) or a detail load clears
     * it, and later pages append to it. Adapter callbacks index into it by position.
     */
    ArrayList<VoteListItem> voteList = new ArrayList<VoteListItem>();
    
    User user = null;
    
    /**
     * A null chType puts the screen in single-post mode, and a voteId of 0 means no post id was
     * passed.
     */
    ChType chType = null;
    int voteId = 0;
    
    /**
     * Passing a null chType with a nonzero bbsId opens the single-post mode; passing a category
     * loads that category's list.
     */
    public static void openVoteList(Activity context, ChType chType, int bbsId){
        Intent intent = new Intent(context, VoteOrMarkListActivity.class);
        intent.putExtra(KEY_BBS_TYPE, chType);
        intent.putExtra(KEY_BBS_VOTE_ITEM, bbsId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        // Views must be injected before initView, which touches the injected fields straight away.
        ButterKnife.inject(this);
        initView();
    }
    /**
     * 初始化控件
     */
    private void initView(){
        backImage.setVisibility(View.VISIBLE);
        // A missing extra yields 0, which skips the detail request at the end of initView.
        voteId = getIntent().getIntExtra(KEY_BBS_VOTE_ITEM, 0);
        
        chType = (ChType)getIntent().getSerializableExtra(KEY_BBS_TYPE);

        user = SessionManager.getInstance().getUser();
        // Both branches show the create icon and hide the delete icon. The delete icon only
        // appears in setData, when a loaded post belongs to the user read here.
        if(user == null){
            img_title_home_right.setVisibility(View.GONE);
            img_title_home_right1.setVisibility(View.VISIBLE);
            img_title_home_right1.setImageResource(R.drawable.add_community);
            
        }else if(chType != null){
            img_title_home_right.setVisibility(View.GONE);
            img_title_home_right1.setVisibility(View.VISIBLE);
            img_title_home_right1.setImageResource(R.drawable.add_community);
        }
        
        // Pulling stays disabled until a page response sets a mode. BOTH is set only after items
        // have been appended, so onPullUpToRefresh always finds voteList non-empty.
        voteListView.setMode(Mode.DISABLED);
        voteListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads the first page; max_id 0 makes the success handler clear voteList before
                // adding.
                getVoteScore(chType, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The id of the last loaded post becomes the max_id cursor. For example, if the
                // last item has id 812, the next request is sent with max_id 812.
                int max_id = voteList.get(voteList.size()-1).getId();
                getVoteScore(chType, max_id);
            }
        });
        
        // Category 3 gets the vote title and 4 gets the score title; any other id leaves the title
        // unset. In single-post mode, setData picks the title from the post's catid instead.
        if(chType!=null&&chType.getId()!=0){
            switch(chType.getId()){
            case 3:
                vote3();
                break;
            case 4:
                vote4();
                break;
            }
        }
        
        //获取投票的列表
        voteAdapter = new VoteOrMarkAdapter(this);
        voteListView.setAdapter(voteAdapter);
        
        voteAdapter.setOnVoteClickImage(new VoteImageInteractionListner() {
            @Override
            public void setOnVoteClickImage(int position, ArrayList<String> urls, int type) {
                // Opens the full-size image viewer at the tapped image among that post's urls.
                LargeImageActivity.laucher(VoteOrMarkListActivity.this, position, urls);
            }
            
            @Override
            public void setOnMarkClickImage(VoteListItem listItem, MarkStan stan, int position, int mainPosition) {
                // Without a login this redirects to the login screen. Otherwise a post not yet
                // voted on submits a vote for the tapped option, while a post already voted on
                // opens its detail, using mainPosition as the index into voteList.
                if(!SessionManager.getInstance().isLogin()){
                    LoginManager.getInst().jumpToLogin(VoteOrMarkListActivity.this);
                }else{
                    if(!listItem.isCheck()){
                        bbsVote(listItem, stan);
                    }else{
                        VoteBBSDetailActivity.openBBSVoteDetail(VoteOrMarkListActivity.this, voteList.get(mainPosition).getId(), listItem.getVotes());
                    }
                }
                
            }
            @Override
            public void setOnCilckUserFace(int position) {
                // The poster's profile opens only when the post is not anonymous, that is, when
                // anonymous equals 0.
                if(voteList.get(position).getAnonymous()==0){
                 UserFace(voteList.get(position).getMemberid());
                }
            }
            @Override
            public void setOnReportUserBBS(int position) {
                String title="";
                String content="";
                String url="";
                String imageUrl="";
                // The share text and link depend on catid 3 or 4; any other category shares empty
                // strings. The image is the url of the post's first image, when it has one.
                if(voteList.get(position).getCatid()==3){
                    title = "";
                    content = "选择综合症在求救，我在Cute晒娃吧，一键投票解决问题！来做个了断吧^_^";
                    url = Constant.SHARE_VOTE_URL + voteList.get(position).getId();
                }else if(voteList.get(position).getCatid()==4){
                    title = "";
                    content = "臣妾纠结了，我在Cute晒娃吧参与打分互动，这个究竟应该打几分？";
                    url = Constant.SHARE_VOTE_URL + voteList.get(position).getId();
                }
                if(voteList.get(position).getImages().size()>0){
                    imageUrl= ((CourseItem) voteList.get(position).getImages().get(0)).getUrl();
                }
                VoteShareActivity.openVoteShare(VoteOrMarkListActivity.this,title, content,url, imageUrl);
            }
            @Override
            public void setOnBBSVoteDetail(int position) {
                VoteBBSDetailActivity.openBBSVoteDetail(VoteOrMarkListActivity.this, voteList.get(position).getId(), voteList.get(position).getVotes());
            }
        });
        
        // A category takes precedence over a post id. With neither, the list stays empty and
        // pulling stays disabled.
        if(chType!=null){
            getVoteScore(chType,0);
        }else{
            if(voteId != 0){
                getBBsDateil();
                
            }
        }
    }
    
    /**
     * 当有用户点进来的时候，需要得到所属分类
     */
    private void getChtypeList(final VoteListItem listItem){
        // Fetches all categories and keeps in chType the one whose id equals the post's catid, so
        // createClick1 can open CreateVoteActivity with it. If no id matches, or the code is not
        // 200, chType keeps its previous value; if several match, the last one wins.
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if(response.getCode().equals("200")){
                    ArrayList<ChType> chList = (ArrayList<ChType>)response.getEntityList("data", new ChType());
                    for(ChType ch:chList){
                        if(ch.getId() == listItem.getCatid()){
                            chType = ch;
                        }
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                if(!isConnect(getApplication())){
                 
                }
            }
        };
        mHttpClient.get(this, Constant.UPDATE_CHTYPELIST_URL_V300, params, callBack);
    }
    
    private void vote3() {
        // Sets the title text shared by category-3 posts.
        centerTextView.setText(getString(R.string.vote_title));
    }
    
    private void vote4() {
        centerTextView.setText(getString(R.string.score_title));
        
    }
    /**
     * 删除一条BBS信息
     */
    @OnClick(R.id.img_title_home_right)
    void createClick(){
        // Deleting requires a login and removes the post identified by voteId. The icon that
        // triggers it is made visible only by setData, for the post's owner.
        if(!SessionManager.getInstance().isLogin()){
            LoginManager.getInst().jumpToLogin(this);
        }else{
            deleteBBS();
        }
    }
    /**
     * 创建一条BBS信息
     */
    @OnClick(R.id.img_title_home_right1)
    void createClick1(){
        if(!SessionManager.getInstance().isLogin()){
            LoginManager.getInst().jumpToLogin(this);
        }else{
            // In single-post mode chType may still be null here if the category lookup has not yet
            // returned.
            CreateVoteActivity.openCreateVote(this, chType);
        }
    }
    /**
     * 返回
     */
    @OnClick(R.id.img_title_home_left)
    void backImage(){
        finish();
        // Called right after finish, this removes the exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 查看用户信息
     * @param id
     */
    private void UserFace(int id) {
        Intent intent = new Intent(this, FriendsDetailActivity.class);
        // Hands the poster's member id to the profile screen under this extra key.
        intent.putExtra("PhotoDetailMemberId", id);
        startActivity(intent);
    }

    /**
     * 获取BBS中的最新列表信息
     * 
     */
    private void getVoteScore(final ChType chType, final int max_id) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        // Page size 21 is also the threshold the success handler uses to decide whether more pages
        // exist.
        params.put("pagesize", 21);
        params.put("max_id", max_id);
        params.put("catid", chType.getId());
        mHttpClient.get(VoteOrMarkListActivity.this, Constant.BBS_LIST_VOTE_V300, params, new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                voteListView.onRefreshComplete();
                // Clearing happens only for the first page, and before the response code is
                // checked, so later pages append to what is already loaded.
                if (max_id == 0) {
                    voteList.clear();
                }
                if (response.getCode().equals("200")) {
                    ArrayList<VoteListItem> lists = (ArrayList<VoteListItem>) response.getEntityList("data", new VoteListItem());
                    if (lists != null && lists.size() > 0) {
                        voteList.addAll(lists);
                        setColorNum(voteList);
                        voteAdapter.setList(voteList);
                        voteAdapter.notifyDataSetChanged();
                        // A short page is treated as the last one. For example, 15 items leave
                        // only pull-down enabled, while a full 21 enables pulling from both ends.
                        if (lists.size() < 21) {
                            voteListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            voteListView.setMode(Mode.BOTH);
                        }
                    } else {
                        // An empty result with nothing loaded hides the list and shows the no-data view instead.
                        voteListView.setMode(Mode.PULL_FROM_START);
                        // The no-data view replaces the list only when nothing at all has been
                        // loaded.
                        if (voteList.isEmpty()) {
                            voteListView.setVisibility(View.GONE);
                            notData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (voteListView != null) {
                        voteListView.setMode(Mode.PULL_FROM_START);
                    }
                    voteListView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // On failure only the refresh indicator stops; the list and the pull mode stay as
                // they were.
                voteListView.onRefreshComplete();
            }
        });
    }
    
    /**
     * Used only inside setColorCount as the colour picked for the current option.
     */
    int colorNum = 0;
    /**
     * 设置投票颜色区块
     * @param arrayList
     */
    private void setColorNum(ArrayList<VoteListItem> arrayList){
        // A post becomes checked when any of its options has check 1, and that flag is then copied
        // to every option. The post flag is only ever set true here, never cleared.
        for(int i = 0 ; i < arrayList.size(); i++){
            VoteListItem listItem = arrayList.get(i);
            ArrayList<MarkStan> markStans = listItem.getVotes();
            for(MarkStan mark :markStans){
                if(mark.getCheck() == 1){
                    listItem.setIsCheck(true);
                }
            }
            
            for(MarkStan mark :markStans){
                if(listItem.isCheck()){
                    mark.setIsCheck(true);
                }else{
                    mark.setIsCheck(false);
                }
            }
            setColorCount(markStans);
        }
        
    }
    /**
     * 设置颜色值
     */
    private void setColorCount(ArrayList<MarkStan> markStans){
        // Math.random() is in [0,1), so 1 + r*4 falls in [1,5) and the cast gives 1 to 4. One
        // value is drawn per post and shared by its checked options.
        int colorNumNotClick = (int)(1+Math.random()*(4-1+1));
        for(MarkStan markStan : markStans){
            
            if(markStan.isCheck()){
                // Checked options get the post's drawn colour, while unchecked options get 0.
                colorNum = colorNumNotClick;
            }else{
                colorNum = 0;
            }
            markStan.setColorNum(colorNum);
            
            // Every option's ratio becomes the total vote count of the whole post. For example,
            // counts 3, 5 and 2 give each option a ratio of 10, and no votes give 0.
            if(clickNum(markStans) != 0){
                markStan.setRatio(clickNum(markStans));
            }else{
                markStan.setRatio(0);
            }
            
        }
    }
    /**
     * 总票数
     * @param markStans
     * @return
     */
    private int clickNum(ArrayList<MarkStan> markStans){
        // Sums getCount over the options; an empty list gives 0.
        int totalNum = 0;
        for(int i=0;i<markStans.size();i++){
            MarkStan markStan = markStans.get(i);
            totalNum += markStan.getCount();
        }
        
        return totalNum;
    }
    /**
     * 监听投票事件
     */
    private void bbsVote(final VoteListItem voteListItem ,final MarkStan markStan) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        // lid is the post id and vid is the chosen option id.
        params.put("lid", voteListItem.getId());
        params.put("vid", markStan.getId());
        mHttpClient.get(VoteOrMarkListActivity.this, Constant.BBS_VOTE_V300, params, new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if(response.getCode().equals("200")){
                    // Runs only after the server accepts the vote. The option is then marked with
                    // check 1 and its count raised by one, and setColorNum reruns over the whole
                    // list so the post and all its options become checked and the ratios include
                    // the new vote.
                    homeGuideData(VoteOrMarkListActivity.this, false,true,false,voteListItem.getId());
                    markStan.setCheck(1);
                    markStan.setCount(markStan.getCount()+1);
                    setColorNum(voteList);
                    // The post's review count is raised locally to match the new vote before the
                    // adapter redraws.
                    voteListItem.setReviewscount(voteListItem.getReviewscount()+1);
                    voteAdapter.notifyDataSetChanged();
                }else{
                    // The server's message is shown when the vote is rejected.
                    APPUtils.showToast(VoteOrMarkListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(VoteOrMarkListActivity.this, "投票失败");
            }
        });
    }
    
    /**
     * Shows one string as a toast on code 200 and a different one otherwise; failures are ignored.
     */
    private class RuleToastCallBack extends RequestCallBack {

    	final VoteOrMarkListActivity activity;
    	RuleToastCallBack(VoteOrMarkListActivity a){
    		activity = a;
    	}
    	
		@Override
		public void onSuccess(int statusCode, Header[] headers,JsonUtils response) {
			if ("200".equals(response.getCode())) {
				APPUtils.showToast(activity, activity.getString(R.string.integral_rule));
			} else {
				APPUtils.showToast(activity, activity.getString(R.string.input_password_less_sex));
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response,Throwable error) {
			
		}

	}
    
    
    private void getBBsDateil() {
        // Loads the single post identified by voteId. Any success clears voteList first, and only
        // the first returned item drives the category lookup, the title and the title-bar icons. A
        // failure leaves the screen unchanged, and pulling stays disabled in this mode.
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("id", voteId);
        mHttpClient.get(this, Constant.BBS_DETAIL_V300, params, new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                voteList.clear();
                if(response.getCode().equals("200")){
                    ArrayList<VoteListItem> item = (ArrayList<VoteListItem>) response.getEntityList("data", new VoteListItem());
                    if (item != null && item.size() > 0) {
                        getChtypeList(item.get(0));
                        voteList.addAll(item);
                        setColorNum(voteList); 
                        voteAdapter.setList(voteList);
                        voteAdapter.notifyDataSetChanged();
                        // The list is filled and the adapter notified before setData adjusts the
                        // title and the icons.
                        setData(item.get(0));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        });

    }
    
    private void setData(VoteListItem listItem) {
        // Catid 3 or 4 chooses the title; any other catid leaves it unchanged.
        switch (listItem.getCatid()) {
        case 3:
            vote3();
            break;
        case 4:
            vote4();
            break;
        }
        //判断是否显示删除Bar
        if (user != null && user.getUserId() == listItem.getMemberid()) {
            img_title_home_right.setVisibility(View.VISIBLE);
            img_title_home_right1.setVisibility(View.GONE);
            img_title_home_right.setImageResource(R.drawable.delete_bbs);
        } else {
            img_title_home_right.setVisibility(View.GONE);
            img_title_home_right1.setVisibility(View.VISIBLE);
            img_title_home_right1.setImageResource(R.drawable.add_community);
        }
    }
    
    /**
     * 删除一条BBS信息
     */
    private void deleteBBS(){
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        // Deletes the post identified by voteId, the id extra the screen was opened with.
        params.put("id", voteId);
        mHttpClient.get(this, Constant.BBS_DETELE_V300, params, new RequestCallBack() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if(response.getCode().equals("200")){
                    Intent intent = new Intent();
                    // Broadcasts the deletion under this action and extra, so that registered
                    // receivers can react, then closes the screen.
                    intent.setAction("com.cute.bbs");
                    intent.putExtra("KeyReceiverDeleteBBS", "DeleteBBS");
                    sendBroadcast(intent);
                    finish();
                    APPUtils.showToast(VoteOrMarkListActivity.this, "删除成功");
                }else{
                    APPUtils.showToast(VoteOrMarkListActivity.this, "删除失败");
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(VoteOrMarkListActivity.this, "删除失败");
            }
        });
        
        
    }
}
