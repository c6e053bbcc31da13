/*
 * Shows the signed-in user's timeline of picture entries in a pull-to-refresh list, fetched from
 * the server five entries at a time. onCreate binds the views, sets up the title bar and the list,
 * then requests the first page. Pulling down reloads the first page and replaces mPCList, while
 * pulling up sends the id of the last picture already shown and appends what comes back. Both
 * requests share mPCList, which the adapter displays, and each reply decides whether pull-up stays
 * enabled.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.PersonalCenter;
import com.telteza.app.entity.PersonalCenterPicList;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.profile.adapter.MyFocusAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class UserPhotoListActivity extends BaseActivity {

	@InjectView(R.id.img_title_left)	ImageView img_title_left;
	@InjectView(R.id.txt_title_center)	TextView txt_title_center;
	@InjectView(R.id.img_title_right)	ImageView img_title_right;
	@InjectView(R.id.txt_title_right)   TextView txt_title_right;

	@InjectView(R.id.gridView)			PullToRefreshListView listView;
	
	private OthersUser  mOthersUser;
	private MyFocusAdapter adapter;
    private int max_id;

	private ArrayList<PersonalCenter> mPCList=new ArrayList<PersonalCenter>();
	private ArrayList<PersonalCenterPicList> mPCPlist =new ArrayList<PersonalCenterPicList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		// Injection must follow setContentView and come before initTop and initView, because both
		// use the bound fields.
		ButterKnife.inject(this);
		initTop();
		initView();
		personalCenterPic();
	}

	private void initTop(){
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText("我的照片");
		img_title_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				finish();
			}
		});
	}

	private void initView() {
		listView =(PullToRefreshListView)findViewById(R.id.gridView);

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}

		});

		adapter = new MyFocusAdapter(UserPhotoListActivity.this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// A tapped picture opens PhotoDetailActivity with its id under the PhotoDetail key, the
		// same key CollectionAdapter uses.
		adapter.setOnMylistImgClickListener(new MyFocusAdapter.OnMylistImgClickListener() {
			@Override
			public void onMylistImgClickListener(int PicID) {
				Intent intent =new Intent(UserPhotoListActivity.this,PhotoDetailActivity.class);
				intent.putExtra("PhotoDetail",PicID);
				startActivity(intent);
			}
		});

		// OnRefreshListener2 keeps the two gestures apart: pulling down reloads from the start,
		// and pulling up loads the next page.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				personalCenterPic();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingPersonalCenterPic();
			}
		});
	}

	/**
	 * Requests the first page with both since_id and max_id sent as 0, unlike the pull-up request,
	 * which sends a picture id as max_id. Nothing is sent when no user is signed in.
	 */
	private void personalCenterPic(){
		User user = SessionManager.getInstance().getUser();
		if(user!=null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "PersonCenter");
			params.put("memberid",user.getId());
			params.put("since_id", 0);
			params.put("max_id", 0);
			params.put("pagesize", 5);

			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					// The refresh indicator is stopped before anything else, so it ends whatever
					// the reply holds.
					listView.onRefreshComplete();
					// The old entries are dropped before the reply code is checked, so this
					// request replaces the list rather than extending it.
					mPCList.clear();
					if (response.getCode().equalsIgnoreCase("success")) {
						ArrayList<PersonalCenter> list = (ArrayList<PersonalCenter>)response.getEntityList("timelist", new PersonalCenter());
						if (list != null && list.size() >= 0) {
							mPCList.addAll(list);
							adapter.setList(mPCList);
							adapter.notifyDataSetChanged();
							// A page shorter than the page size of 5 turns pull-up off. For
							// example, 3 entries leave only pull-down, while a full page of 5 also
							// enables pull-up for the next request.
							if (list.size() < 5){
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else{
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}else{
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					// A failed request only stops the indicator; the list and the pull mode stay
					// as they were.
					listView.onRefreshComplete();
				}
			};
			mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
		}
	}
	private void loadingPersonalCenterPic(){
		// Loads the next page, starting after the last picture of the last entry
		User user = SessionManager.getInstance().getUser();
		if (user != null && mPCList != null && mPCList.size() >0) {
			// The cursor comes from the picture list of the last entry shown. If that list ends
			// with a picture of id 35, then 35 is sent as max_id.
			mPCPlist =mPCList.get(mPCList.size() - 1).getPiclist();
			if(mPCPlist!=null && mPCPlist.size()>0) {
				max_id = mPCPlist.get(mPCPlist.size() - 1).getId();
				RequestParams params = RequestParamsUtils.buildRequestParams(this);
				params.put("act", "PersonCenter");
				params.put("memberid", user.getId());
				params.put("since_id", 0);
				params.put("max_id", max_id);
				params.put("pagesize", 5);
				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						listView.onRefreshComplete();
						if (response.getCode().equalsIgnoreCase("success")) {
							ArrayList<PersonalCenter> list = (ArrayList<PersonalCenter>) response.getEntityList("timelist", new PersonalCenter());
							if (list != null && list.size() >= 0) {
								// Unlike the first-page request, the new entries are added after
								// the ones already shown.
								mPCList.addAll(list);
								adapter.setList(mPCList);
								adapter.notifyDataSetChanged();
								if (list.size() < 5){
									listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else{
									listView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}else{
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						listView.onRefreshComplete();
					}
				};
				mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
			} else {
				// When the last entry has no pictures there is no cursor, so the pull is ended
				// without sending a request.
				listView.onRefreshComplete();
			}
		}
	}
}
