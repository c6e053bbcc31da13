/*
 * Shows a paged list of a member's fans in a pull-to-refresh list, either the full fan list
 * (FANS_TYPE 0) or new-fan notices (FANS_TYPE 1), and lets the user follow or unfollow a listed
 * fan. Pull-down reloads from max_id 0, and pull-up sends the id of the last loaded fan as max_id.
 * Pages hold 21 items, and only a full page turns pull-up on. mlist is shared by both loaders and
 * handed to the adapter. A follow tap goes through actionGuanZhu to the login screen or to
 * focusUser, which flips the fan's cancel flag after a "200" reply.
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

/**
 * 用户粉丝列表
 */
public class UserFansActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, FollowerAdapter.GuanZhuListener,View.OnClickListener {


	private ImageView fsgz,img_title_left;
	private TextView txt_title_center;
	private FollowerAdapter adapter;
	private PullToRefreshListView fensi_listview;
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	private ArrayList<FenSi> mlist = new ArrayList<FenSi>();
	/**
	 * Paging cursor, recomputed on each pull-up as the id of the last fan in mlist.
	 */
	private int max_id;
	/**
	 * Whose fans are listed; a missing or zero extra makes onCreate close the activity.
	 */
	private int targetMId=0;
	/**
	 * 0 selects getNew and 1 selects getFanSNotice, both on first load and on refresh; any other
	 * value loads nothing.
	 */
	private int isNew=0;   //是否是新的粉丝 1是 
	private TextView not_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fensi_listview);
		targetMId = getIntent().getIntExtra("targetMId", 0);
		isNew=getIntent().getIntExtra("FANS_TYPE", 0);
		if(targetMId == 0){
			this.finish();
		}
		initView();
		
		
	}

	public void initView() {
		fsgz = (ImageView) findViewById(R.id.fsgz);
		adapter = new FollowerAdapter(this, this);
		not_data=(TextView) findViewById(R.id.not_data);
		fensi_listview = (PullToRefreshListView) findViewById(R.id.fensi_listView);
		fensi_listview.setOnRefreshListener(this);
		fensi_listview.setAdapter(adapter);
		if(isNew==0){
			getNew(0);
		}else if(isNew==1){
			getFanSNotice(0);
		}
		initTop();
	}
	
	private void initTop(){
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		User currentUser = SessionManager.getInstance().getUser();
		// Your own list gets the "my fans" or "new fans" title; another member's list gets the
		// generic title.
		if(currentUser != null && targetMId == currentUser.getUserId()){
			if(isNew==1){
				txt_title_center.setText(getString(R.string.news_fens));
			}else{
				txt_title_center.setText(R.string.wofensi);			}
		}else{
			txt_title_center.setText(R.string.yonghufensi);
		}
		
	}

	/**
	 * 获取粉丝
	 */
	private void getNew(final int max_id) {
		final RequestParams params = RequestParamsUtils
				.buildRequestParams(this);
		params.put("act", "GetFanList");
		params.put("othermemberid", targetMId);
		params.put("max_id", max_id);
		// Must stay equal to the 21 compared below, because a full page is the only signal that
		// more pages may exist.
		params.put("pagesize", 21);
		final RequestCallBack callBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils jsonUtils) {
				// max_id 0 means first page, so pull-down replaces the list while pull-up appends
				// to it.
				if (max_id == 0) {
					mlist.clear();
				}
				fensi_listview.onRefreshComplete();
				String code = jsonUtils.getCode();
				if ("200".equals(code)) {
					@SuppressWarnings("unchecked")
					ArrayList<FenSi> datas = (ArrayList<FenSi>) jsonUtils
							.getEntityList("data", new FenSi());
					if (datas != null && datas.size() > 0) {
						mlist.addAll(datas);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						// For example, 21 fans returned enables both directions so pull-up can
						// fetch more; 15 returned means the last page, so only pull-down stays on.
						if (datas.size() == 21)
							fensi_listview.setMode(PullToRefreshBase.Mode.BOTH);
						else
							fensi_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						fensi_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					// A non-"200" code hides the list and shows the empty hint, while a "200"
					// reply with no fans keeps the list and only turns pull-up off.
					not_data.setVisibility(View.VISIBLE);
					not_data.setHint("暂时没有新的粉丝");
					fensi_listview.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable e) {
				fensi_listview.onRefreshComplete();
			}

		};

		mHttpClient.get(this, Constant.FANLIST_URL_V300, params, callBack);
	}
	
	/**
	 * 获取新粉丝
	 */
	private void getFanSNotice(final int getMaxId) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		// The same value is sent as both max_id and since_id; it is 0 on first load and the last
		// fan's id on pull-up.
		params.put("max_id", getMaxId);
		params.put("since_id", getMaxId);
		params.put("pagesize", 21);

		mHttpClient.get(this, Constant.GET_FANS_URL_V300, params,
				new RequestCallBack() {
			
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils jsonUtils) {
						
						fensi_listview.onRefreshComplete();
						// Cleared on every successful reply, so each response, including a pull-up
						// page, replaces the list contents.
						mlist.clear();
						String code = jsonUtils.getCode();
						/* 如果有新的粉丝 */
						if (code.equals("200")) {
							@SuppressWarnings("unchecked")
							ArrayList<FenSi> datas = (ArrayList<FenSi>) jsonUtils
									.getEntityList("data", new FenSi());
							if (datas != null && datas.size() > 0) {
								mlist.addAll(datas);
								adapter.setMlist(mlist);
								adapter.notifyDataSetChanged();
								if (datas.size() == 21)
									fensi_listview.setMode(PullToRefreshBase.Mode.BOTH);
								else
									fensi_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								// Unlike getNew, an empty "200" reply here hides the list and
								// shows the empty hint.
								not_data.setVisibility(View.VISIBLE);
								fensi_listview.setVisibility(View.GONE);
							}
						} else {
							not_data.setVisibility(View.VISIBLE);
							fensi_listview.setVisibility(View.GONE);
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable e) {
						fensi_listview.onRefreshComplete();
					}
				});
	}
	/**
	 * 关注或取消关注用户
	 */
	private void focusUser(final FenSi fenSi) {
		User user = SessionManager.getInstance().getUser();
		if (user == null)
			return;
		// Following yourself is refused with a toast and no request.
		if (fenSi.getUser().getUserId() == user.getUserId()) {
			APPUtils.showToast(this, getString(R.string.not_addAttention));
			return;
		}
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "AddAttention");
		params.put("attid", fenSi.getUser().getUserId());
		// A fan already marked as cancel sends "cancel", any other sends "add"; after a "200"
		// reply the flag flips, so the next tap sends the opposite state.
		params.put("state", fenSi.isCancel() ? "cancel" : "add");
		RequestCallBack callBack = new RequestCallBack() {

			/**
			 * 关注或取消关注成功
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils jsonUtils) {
				String code = jsonUtils.getCode();
				if (code.equals("200")) {
					if (fenSi.isCancel())
						fenSi.setIsCancel(false);
					else
						fenSi.setIsCancel((true));
					// Redraws the rows so the follow button shows the flipped flag.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody,
					Throwable e) {
			}

		};
		mHttpClient.get(this, Constant.ATTENTION_URL_V300, params, callBack);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isNew ==0){
			getNew(0);
		}else if(isNew==1){
			getFanSNotice(0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up does nothing on an empty list; otherwise, for example, a last fan with id 350
		// requests the page after id 350.
		if (mlist != null && mlist.size() > 0) {
			max_id = mlist.get(mlist.size() - 1).getId();
			if(isNew ==0){
		    	getNew(max_id);
			}else if(isNew==1){
				getFanSNotice(max_id);
			}
		}
	}

	/**
	 * 关注回调
	 */
	@Override
	public void actionGuanZhu(FenSi fenSi, int position) {
		// Users who are not logged in are sent to the login screen and no follow request is made.
		if (!SessionManager.getInstance().isLogin()) {
			LoginManager.getInst().jumpToLogin(this);
		} else {
			focusUser(fenSi);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			UserFansActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
