/*
 * Shows a paged list of members returned by the server's "GetFanList" action for the member id
 * passed in the "targetMId" intent extra, and lets the user toggle an attention relation with any
 * listed member. onCreate reads the extra, and initView wires the pull-to-refresh list and adapter
 * and then loads the first page through getNew. Pulling down calls getNew again and pulling up
 * calls loadMore; both fill the shared mlist that the adapter displays. Each row calls back
 * through actionGuanZhu into focusUser, which posts "AddAttention" and flips the row's cancel flag
 * once the server answers "success".
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.home.adapter.FenSiAdapter;
import com.telteza.app.ui.home.adapter.FenSiAdapter.GuanZhuListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class YongHuFenSiActivity extends ParentActivity implements OnRefreshListener2<ListView>, GuanZhuListener, OnClickListener {
	
	private ImageView fsgz,img_title_left;
	private PullToRefreshListView fensi_listview;
	private TextView not_data,txt_title_center;
	
	/**
	 * The list requests and the attention toggles all go through this one client.
	 */
	private BBAsyncHttpClient mHttpClient=new BBAsyncHttpClient();
	private FenSiAdapter adapter;
	/**
	 * This is the backing list handed to the adapter. getNew replaces its contents and loadMore
	 * appends to it, so the id of its last element is always the paging cursor.
	 */
	private ArrayList<FenSi> mlist=new ArrayList<FenSi>();
	/**
	 * max_id keeps the cursor last sent by loadMore; targetMId is the member whose list is shown,
	 * and 0 means the extra was missing.
	 */
	private int max_id,targetMId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fensi_listview);
		// A missing extra gives 0, which calls finish(); initView still runs afterwards within
		// this same call.
		targetMId = getIntent().getIntExtra("targetMId", 0);
		if (targetMId == 0) {
			finish();
		}
		initView();
	}

	public void initView(){
		fsgz=(ImageView)findViewById(R.id.fsgz);
		// The activity is its own GuanZhuListener, so row button presses arrive in actionGuanZhu.
		adapter=new FenSiAdapter(this, this);
		not_data = (TextView)findViewById(R.id.not_data);
		fensi_listview = (PullToRefreshListView)findViewById(R.id.fensi_listView);
		fensi_listview.setOnRefreshListener(this);
		fensi_listview.setAdapter(adapter);
		initTop();
		
		getNew();
	}
	
	private void initTop(){
		img_title_left=(ImageView)findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		
		txt_title_center=(TextView)findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		// The title is chosen by comparing the shown member with the signed-in session user's id.
		if(targetMId==SessionManager.getInstance().getUser().getId()){
			txt_title_center.setText(R.string.wofensi);
		}else{
			txt_title_center.setText(R.string.yonghufensi);
		}
	} 
	
	private void getNew() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetFanList");
		params.put("memberid", targetMId);
		params.put("mymemberid", SessionManager.getInstance().getUser().getId());
		// The first page always starts from cursor 0 and asks for 21 rows.
		params.put("max_id", 0);
		params.put("pagesize", 21);
		
		RequestCallBack callBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// The spinner is stopped first, so it also stops when the reply code is not
				// "success".
				fensi_listview.onRefreshComplete();
				// The old rows are dropped as soon as a reply arrives, before its code is checked.
				// A non-success reply therefore leaves an empty list and swaps it for the not_data
				// view.
				mlist.clear();
				adapter.setMlist(mlist);
				adapter.notifyDataSetChanged();
				if ("success".equals(response.getCode())) {
					ArrayList<FenSi> list = (ArrayList<FenSi>) response.getEntityList("list", new FenSi());
					if (list != null && list.size() > 0) {
						mlist.addAll(list);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						
						// Only a full page of 21 enables pull-up (Mode.BOTH). For example, 21 rows
						// gives BOTH, while 15 rows or an empty list gives pull-down only.
						if (list.size() == 21) {
							fensi_listview.setMode(Mode.BOTH);
						} else {
							fensi_listview.setMode(Mode.PULL_FROM_START);
						}
					} else {
						fensi_listview.setMode(Mode.PULL_FROM_START);
					}
				}else {
					not_data.setVisibility(View.VISIBLE);
					fensi_listview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				fensi_listview.onRefreshComplete();
			}
		};
		mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
	}
	
	private void loadMore() {
		// Paging needs a last id as its cursor, so nothing is requested while the list is empty.
		if (mlist != null && mlist.size() > 0) {
			// Example: with rows whose ids run 90 down to 70, the last id, 70, is sent as max_id
			// for the next page.
			max_id = mlist.get(mlist.size() - 1).getId();
			
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "GetFanList");
			params.put("memberid", targetMId);
			params.put("mymemberid", SessionManager.getInstance().getUser().getId());
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,JsonUtils response) {
					fensi_listview.onRefreshComplete();
					if ("success".equals(response.getCode())) {
						ArrayList<FenSi> list = (ArrayList<FenSi>) response.getEntityList("list", new FenSi());
						if (list != null) {
							// New rows are appended, not replaced. An empty page adds nothing and,
							// being shorter than 21, turns pull-up off.
							mlist.addAll(list);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();
							if (list.size() == 21) {
								fensi_listview.setMode(Mode.BOTH);
							} else {
								fensi_listview.setMode(Mode.PULL_FROM_START);
							}
						}else {
							fensi_listview.setMode(Mode.PULL_FROM_START);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,String response, Throwable error) {
					fensi_listview.onRefreshComplete();
				}
			};
			mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
		}
	}

	private void focusUser(final FenSi fenSi, final int position) {
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			// Acting on one's own entry is refused with a toast, and no request is sent.
			if (fenSi.getFanMemberId() == user.getId()) {
				APPUtils.showToast(this, getString(R.string.not_addAttention));
			} else {
				RequestParams params = RequestParamsUtils.buildRequestParams(this);
				params.put("act", "AddAttention");
				params.put("memberid", user.getId());
				params.put("Attentionmemberid", fenSi.getFanMemberId());
				
				// add/cancel
				if(fenSi.isCancel()) {
					params.put("State", "add");
				}else {
					params.put("State", "cancel");
				}
				
				RequestCallBack calBack = new RequestCallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JsonUtils response) {
						if (response.getCode().equals("success")) {
							// The flag is flipped only after a "success" reply, and then the
							// adapter redraws the row. Failures leave the row as it was.
							if(fenSi.isCancel()) {
								fenSi.setCancel(false);
								APPUtils.showToast(YongHuFenSiActivity.this,getString(R.string.guanzhuchenggong));
							}else {
								fenSi.setCancel(true);
								APPUtils.showToast(YongHuFenSiActivity.this,getString(R.string.quxiaoguanzhu));
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String response, Throwable error) {
					}
				};
				mHttpClient.post(YongHuFenSiActivity.this, Constant.CUTE_URL,params, calBack);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from the first page and replaces the list.
		getNew();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up fetches the page after the last loaded id.
		loadMore();
	}

	@Override
	public void actionGuanZhu(FenSi fenSi, int position) {
		// position is passed along, but focusUser works only from the FenSi object.
		focusUser(fenSi, position);
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back arrow registers this listener, so it is the only case handled.
		switch(v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		}
	}
}
