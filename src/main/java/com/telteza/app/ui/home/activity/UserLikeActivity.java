/*
 * Shows the list of members that a given member follows, and lets the viewer follow or unfollow
 * each one. The member id comes from the launching intent. getNew loads the first page, and
 * loadMore appends the next page, using the id of the last loaded entry as the cursor. Both are
 * driven by the pull-to-refresh callbacks. Rows are drawn by FollowerAdapter, which shares this
 * activity's list and sends button taps back through actionGuanZhu. actionGuanZhu then sends the
 * follow request in focusUser, or sends the viewer to login if they are not signed in.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.FenSi;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.adapter.FollowerAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class UserLikeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> , FollowerAdapter.GuanZhuListener{
	private PullToRefreshListView zijiguanzhu_listView;
	/**
	 * Id of the member whose follow list is shown; it is sent as "othermemberid" on every page
	 * request.
	 */
	private int guanZhuMID=0;
	/**
	 * Paging cursor: the id of the last entry currently in mlist, sent as "max_id" so the server
	 * returns entries after it.
	 */
	private int max_id;
	/**
	 * The same instance is handed to the adapter through setMlist, so clearing or appending here
	 * changes what the list shows once notifyDataSetChanged is called.
	 */
	private ArrayList<FenSi> mlist=new ArrayList<FenSi>();
	private BBAsyncHttpClient mHttpClient=new BBAsyncHttpClient();
	private TextView not_data;
	private FollowerAdapter adapter;
	private ImageView img_title_left;
	private TextView txt_title_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zijiguanzhu_listview);
		guanZhuMID=getIntent().getIntExtra("guanZhuMID", 0);
		  // A missing extra defaults to 0, and that ends the activity.
		  if(guanZhuMID==0)
		        this.finish();
		initView();
	}
	private void initView(){
		 adapter=new FollowerAdapter(this,this);
		not_data=(TextView) findViewById(R.id.not_data);
		zijiguanzhu_listView=(PullToRefreshListView) findViewById(R.id.zijiguanzhu_listView);
		zijiguanzhu_listView.setOnRefreshListener(this);
	    zijiguanzhu_listView.setAdapter(adapter);
		initTop();
		getNew();
	}
	private void initTop(){
		   img_title_left=(ImageView) findViewById(R.id.img_title_left);
		   img_title_left.setVisibility(View.VISIBLE);
		   img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		   img_title_left.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					UserLikeActivity.this.finish();
				}
		   });
		   txt_title_center=(TextView) findViewById(R.id.txt_title_center);
		   // The title says "my follows" only when the shown member is the logged-in user; with no
		   // session user, or another member's id, it uses the generic title.
		   if(SessionManager.getInstance().getUser()!=null&&guanZhuMID==SessionManager.getInstance().getUser().getUserId())
		         txt_title_center.setText(R.string.woguanzhu);
		   else
			   txt_title_center.setText(R.string.yonghuguanzhu);
		   txt_title_center.setVisibility(View.VISIBLE);
	}
	private void getNew() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetAttentionList");
		params.put("othermemberid", guanZhuMID);
		// A max_id of 0 asks for the first page; 21 is the page size that the mode checks below
		// compare against.
		params.put("max_id", 0);
		params.put("pagesize", 21);
		 RequestCallBack callBack=new RequestCallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				zijiguanzhu_listView.onRefreshComplete();
				// The list is emptied before the response code is checked, so a refresh that
				// returns a non-200 code also leaves the list empty.
				mlist.clear();
				adapter.notifyDataSetChanged();
				if("200".equals(response.getCode())){
					ArrayList<FenSi> list= (ArrayList<FenSi>) response.getEntityList("data", new FenSi());
					boolean isSucess=(list!=null)&(list.size()>0);
					if(isSucess){
						mlist.addAll(list);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						// A full page of 21 means more may exist, so pull-up (load more) is
						// enabled with BOTH. A page of 15, for example, switches to
						// PULL_FROM_START, which turns off further loading.
						if(list.size()==21)
						        zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.BOTH);
						else
							 zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
					    zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}else{
					// Any non-200 code hides the list and shows the empty-data text instead.
					not_data.setVisibility(View.VISIBLE);
					zijiguanzhu_listView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On network failure only the refresh indicator is stopped; the list that is
				// already shown is kept.
				zijiguanzhu_listView.onRefreshComplete();
			}
		};
		mHttpClient.get(this, Constant.ATTENTION_LIST_URL_V300, params, callBack);
	}
	
	private void loadMore(){
		// With nothing loaded there is no cursor, so no request is made.
		if(mlist!=null&&mlist.size()>0){
		  // Taking the last entry's id makes the next page continue after what is already shown.
		  max_id=mlist.get(mlist.size()-1).getId();
		 RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "GetAttentionList");
			params.put("othermemberid", guanZhuMID);
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			 RequestCallBack callBack=new RequestCallBack(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					zijiguanzhu_listView.onRefreshComplete();
					if("200".equals(response.getCode())){
						ArrayList<FenSi> list= (ArrayList<FenSi>) response.getEntityList("data", new FenSi());
						// Unlike the first page, an empty non-null page is still appended; with 0
						// items it switches to PULL_FROM_START because 0 is not 21.
						if(list!=null){
							mlist.addAll(list);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();
							if(list.size()==21)
							        zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.BOTH);
							else
								 zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
						    zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					zijiguanzhu_listView.onRefreshComplete();
				}
			};
			mHttpClient.get(this, Constant.ATTENTION_LIST_URL_V300, params, callBack);
		}
	 }
	
	
	private void focusUser(final FenSi yongHuGZ,final int position) {
		final User user = SessionManager.getInstance().getUser();
		if (user == null) {
			return;
		}
		// A user cannot follow themselves, so the request is skipped and a toast is shown.
		if (yongHuGZ.getUser().getUserId() == user.getUserId()) {
			APPUtils.showToast(this, getString(R.string.not_addAttention));
			return;
		}
		RequestParams params = RequestParamsUtils
				.buildRequestParams(this);
		params.put("act", "AddAttention");
		params.put("attid", yongHuGZ.getUser().getUserId());
		// The entry's isCancel flag chooses the action: true sends "cancel", false sends "add".
		params.put("state", yongHuGZ.isCancel() ? "cancel" : "add");
		RequestCallBack callBack=new RequestCallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils j) {
				if(j.getCode().equals("200")){
					// The flag is flipped only after a 200 response, and the adapter then redraws
					// the button icon from it; failures leave the flag and icon unchanged.
					if(yongHuGZ.isCancel()){
						yongHuGZ.setIsCancel(false);
					}else{
						yongHuGZ.setIsCancel(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		};
		mHttpClient.get(this, Constant.ATTENTION_URL_V300, params, callBack);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNew();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}


	@Override
	public void actionGuanZhu(FenSi fenSi,int position) {
		  // A tap from a guest opens the login flow instead of sending any request.
		  if(!SessionManager.getInstance().isLogin())
			  LoginManager.getInst().jumpToLogin(this);
		  else
			  focusUser(fenSi, position);
	}
}
