/*
 * Shows a paged list of members returned by the server's "GetAttentionList" action for the member
 * id passed in the "guanZhuMID" extra, and lets the user toggle attention on any listed member.
 * onCreate reads the extra, and initView creates the HTTP client and adapter and loads the first
 * page with getNew. The pull-to-refresh gestures call getNew to reload or loadMore to append, and
 * both write to the shared mlist shown by the adapter. Row actions come back through YongHuGuanZhu
 * into focusUser, which posts "AddAttention" and flips the item's cancel flag after a "success"
 * reply.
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
import com.telteza.app.entity.User;
import com.telteza.app.entity.YongHuGZ;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.home.adapter.YongHuGuanZhuAdapter;
import com.telteza.app.ui.home.adapter.YongHuGuanZhuAdapter.YongHuGuanZhuListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class YongHuGuanZhuActivity extends ParentActivity implements OnRefreshListener2<ListView>, YongHuGuanZhuListener {
	
	private PullToRefreshListView zijiguanzhu_listView;
	private ImageView img_title_left;
	private TextView not_data,txt_title_center;
	
	private YongHuGuanZhuAdapter adapter;
	/**
	 * This client is created in initView, so it must exist before getNew posts its first request.
	 */
	private BBAsyncHttpClient mHttpClient;
	/**
	 * mlist is shared with the adapter. It is cleared by getNew and extended by loadMore, and its
	 * last element's id feeds the paging cursor.
	 */
	private ArrayList<YongHuGZ> mlist=new ArrayList<YongHuGZ>();
	/**
	 * guanZhuMID is the member whose list is shown, where 0 means the extra was absent; max_id is
	 * the cursor last sent by loadMore.
	 */
	private int max_id,guanZhuMID = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zijiguanzhu_listview);
		// An absent extra gives 0 and calls finish(), but initView below still runs in this call.
		guanZhuMID = getIntent().getIntExtra("guanZhuMID", 0);
		if (guanZhuMID == 0) {
			finish();
		}
		initView();
	}
	
	private void initView(){
		mHttpClient=new BBAsyncHttpClient();
		// The activity passes itself as the adapter's listener, so row presses reach
		// YongHuGuanZhu.
		adapter=new YongHuGuanZhuAdapter(this,this);
		not_data = (TextView)findViewById(R.id.not_data);
		zijiguanzhu_listView = (PullToRefreshListView)findViewById(R.id.zijiguanzhu_listView);
		zijiguanzhu_listView.setOnRefreshListener(this);
		zijiguanzhu_listView.setAdapter(adapter);
		initTop();
		getNew();
	}
	
	private void initTop(){
		img_title_left=(ImageView)findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		// The back arrow uses its own anonymous listener, which is why this class does not
		// implement OnClickListener.
		img_title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_title_center=(TextView)findViewById(R.id.txt_title_center);
		// Comparing with the signed-in session user's id picks one of two title strings.
		if(guanZhuMID==SessionManager.getInstance().getUser().getId()){
			txt_title_center.setText(R.string.woguanzhu);
		}else{
			txt_title_center.setText(R.string.yonghuguanzhu);
		}
		txt_title_center.setVisibility(View.VISIBLE);
	}
	
	private void getNew(){
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetAttentionList");
		params.put("memberid", guanZhuMID);
		params.put("mymemberid", SessionManager.getInstance().getUser().getId());
		// A fresh load always starts at cursor 0 with a page size of 21.
		params.put("max_id", 0);
		params.put("pagesize", 21);
		
		RequestCallBack callBack = new RequestCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// The refresh indicator stops before the reply is inspected, whatever its code.
				zijiguanzhu_listView.onRefreshComplete();
				// Existing rows are discarded as soon as any reply arrives. If the code is not
				// "success", the list stays empty and the not_data view replaces it.
				mlist.clear();
				adapter.notifyDataSetChanged();
				if("success".equals(response.getCode())){
					ArrayList<YongHuGZ> list = (ArrayList<YongHuGZ>) response.getEntityList("list", new YongHuGZ());
					if(list!=null && list.size() > 0){
						mlist.addAll(list);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						// Only a page of exactly 21 rows allows pulling up for more. For example,
						// 21 rows gives Mode.BOTH, while 8 rows gives PULL_FROM_START.
						if (list.size() == 21) {
							zijiguanzhu_listView.setMode(Mode.BOTH);
						} else {
							zijiguanzhu_listView.setMode(Mode.PULL_FROM_START);
						}
					}else {
						zijiguanzhu_listView.setMode(Mode.PULL_FROM_START);
					}
				}else {
					not_data.setVisibility(View.VISIBLE);
					zijiguanzhu_listView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				zijiguanzhu_listView.onRefreshComplete();
			}
		};
		mHttpClient.post(this, Constant.CUTE_URL, params, callBack);	
	}
	
	private void loadMore() {
		// Without a loaded row there is no last id to use as the cursor, so no request is made.
		if (mlist != null && mlist.size() > 0) {
			// Example: if the last row has id 55, then 55 is sent as max_id and the reply's rows
			// are appended after it.
			max_id = mlist.get(mlist.size() - 1).getId();
			
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "GetAttentionList");
			params.put("memberid", guanZhuMID);
			params.put("mymemberid", SessionManager.getInstance().getUser().getId());
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,JsonUtils response) {
					zijiguanzhu_listView.onRefreshComplete();
					if ("success".equals(response.getCode())) {
						ArrayList<YongHuGZ> list = (ArrayList<YongHuGZ>) response.getEntityList("list", new YongHuGZ());
						if (list != null) {
							// A non-null page is appended, even an empty one. Because it is
							// shorter than 21, pull-up is then turned off.
							mlist.addAll(list);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();
							
							if (list.size() == 21) {
								zijiguanzhu_listView.setMode(Mode.BOTH);
							} else {
								zijiguanzhu_listView.setMode(Mode.PULL_FROM_START);
							}
						}else {
							zijiguanzhu_listView.setMode(Mode.PULL_FROM_START);
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String response, Throwable error) {
					zijiguanzhu_listView.onRefreshComplete();
				}
			};
			mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
		}
	}
	
	private void focusUser(final YongHuGZ yongHuGZ, final int position) {
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			// Selecting the user's own entry only shows a toast and sends nothing.
			if (yongHuGZ.getAttMemberId() == user.getId()) {
				APPUtils.showToast(this, getString(R.string.not_addAttention));
			} else {
				RequestParams params = RequestParamsUtils.buildRequestParams(this);
				params.put("act", "AddAttention");
				params.put("memberid", user.getId());
				params.put("attentionmemberid", yongHuGZ.getAttMemberId());
				// add/cancel
				if(yongHuGZ.isCancel()) {
					params.put("state", "add");
				}else {
					params.put("state", "cancel");
				}
				
				RequestCallBack calBack = new RequestCallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JsonUtils response) {
						if (response.getCode().equals("success")) {
							// The cancel flag flips only on a "success" reply, followed by a
							// redraw. A failed request changes nothing.
							if(yongHuGZ.isCancel()) {
								yongHuGZ.setCancel(false);
								APPUtils.showToast(YongHuGuanZhuActivity.this,getString(R.string.guanzhuchenggong));
							}else {
								yongHuGZ.setCancel(true);
								APPUtils.showToast(YongHuGuanZhuActivity.this,getString(R.string.quxiaoguanzhu));
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String response, Throwable error) {
					}
					
				};        
				mHttpClient.post(YongHuGuanZhuActivity.this, Constant.CUTE_URL,params, calBack);
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down reloads from the first page.
		getNew();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up appends the page after the last loaded id.
		loadMore();
	}

	
	@Override
	public void YongHuGuanZhu(YongHuGZ yongHuGZ, int position) {
		// The position argument is passed through, but focusUser only uses the item itself.
		focusUser(yongHuGZ, position);
	}

}
