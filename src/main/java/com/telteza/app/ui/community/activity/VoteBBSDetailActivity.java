/*
 * Shows the voters of one vote, grouped by the option they chose. The caller passes the vote id
 * and the vote's option list as MarkStan objects. onCreate reads both extras before initView sets
 * up the adapter and sends a single request for that id. dataFilter groups the returned
 * VoteBBSItem entries under each option in option order. The screen then shows either the
 * non-empty groups or the empty label.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.MarkStan;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.community.Entity.VoteBBSItem;
import com.telteza.app.ui.community.Entity.VoteBBSItems;
import com.telteza.app.ui.community.adapter.VoteBBSDetailAdapder;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class VoteBBSDetailActivity extends BaseActivity {
	
	public static final String INTNET_KEY_VOTE_ID = "intentKeyVoteId";
	public static final String INTNET_KEY_MARK = "intentKeyMarkStans";
	
	@InjectView(R.id.img_title_home_left) ImageView backImage;
	@InjectView(R.id.txt_title_home_center) TextView centerTextView;
	@InjectView(R.id.bbsListView) PullToRefreshListView bbsListView;
	@InjectView(R.id.notData) TextView notData;
	
	VoteBBSDetailAdapder bbsDetailAdapder;
	/**
	 * Stays 0 when the intent carries no id extra.
	 */
	int voteId = 0;
	ArrayList<MarkStan> mList = new ArrayList<MarkStan>();
	
	
	public static void openBBSVoteDetail(Activity activity,int id,ArrayList<MarkStan> markStans){
		Intent intent = new Intent(activity,VoteBBSDetailActivity.class);
		intent.putExtra(INTNET_KEY_VOTE_ID, id);
		intent.putExtra(INTNET_KEY_MARK, markStans);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_bbs);
		ButterKnife.inject(this);
		voteId = getIntent().getIntExtra(INTNET_KEY_VOTE_ID, 0);
		// Replaces the empty default list with the caller's options; dataFilter reads its size.
		mList = (ArrayList<MarkStan>) getIntent().getSerializableExtra(INTNET_KEY_MARK);
		initView();
	}

	private void initView() {
		backImage.setVisibility(View.VISIBLE);
		bbsDetailAdapder = new VoteBBSDetailAdapder(this);
		// Pulling is off, so the list is loaded only once, when the screen is created.
		bbsListView.setMode(PullToRefreshBase.Mode.DISABLED);
		bbsListView.setAdapter(bbsDetailAdapder);
		// An avatar tap in any row opens that voter's profile.
		bbsDetailAdapder.setOnUserFaceClick(new VoteBBSDetailAdapder.OnUserFaceClick() {
			@Override
			public void setOnCilckUserFace(VoteBBSItem item) {
				VoteBBSDetailActivity.this.UserFace(item.getMemberid());
			}
		});
		getData();
	}
	
	private void UserFace(int userId) {
		Intent intent = new Intent(this, FriendsDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", userId);
		startActivity(intent);
	}
	
	@OnClick(R.id.img_title_home_left)
	void backImage(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	private void getData(){
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("id",voteId);
		mHttpClient.get(this,Constant.BBS_GET_ITEMS_V300, params, new RequestCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if(response.getCode().equals("200")){
					ArrayList<VoteBBSItem> list = (ArrayList<VoteBBSItem>) response.getEntityList("data", new VoteBBSItem());
					// A non-200 code or a failure leaves the list unchanged and hides nothing.
					if(list != null && list.size() > 0){
						dataFilter(list);
					}else{
						notData.setVisibility(View.VISIBLE);
						bbsListView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
			}
		});
	}
	
	/**
	 * Example: with options A, B and C, and items whose item text is A, C, A, the result is group
	 * A with two entries and group C with one. B is dropped because it is empty. Items whose text
	 * matches no option are not shown.
	 */
	private void dataFilter(ArrayList<VoteBBSItem> list){
		ArrayList<VoteBBSItems> vidList = new ArrayList<VoteBBSItems>();
		vidList.clear();
		if(mList.size() > 0){
			for(int j=0;j<mList.size();j++){
				MarkStan vname = mList.get(j);
				ArrayList<VoteBBSItem> voteList = new ArrayList<VoteBBSItem>();
				if(list.size() > 0){
					for(int i=0;i<list.size();i++){
						// Options are matched by equal item text, so an item joins every option
						// that has the same text.
						if(vname.getItem().equals(list.get(i).getItem())){
							voteList.add(list.get(i));
						}
					}
				}
				if(voteList.size() > 0 && voteList != null){
					VoteBBSItems bbsItems = new VoteBBSItems();
					bbsItems.setVoteName(vname.getItem());
					bbsItems.setList(voteList);
					vidList.add(bbsItems);
				}
			}
			// When no option matched any item, the empty label replaces the list.
			if(vidList.size() > 0 && vidList != null){
				notData.setVisibility(View.GONE);
				bbsListView.setVisibility(View.VISIBLE);
				bbsDetailAdapder.setList(vidList);
				bbsDetailAdapder.notifyDataSetChanged();
			}else{
				notData.setVisibility(View.VISIBLE);
				bbsListView.setVisibility(View.GONE);
			}
		}else{
			// With no options at all, the empty label is shown whatever the server returned.
			notData.setVisibility(View.VISIBLE);
			bbsListView.setVisibility(View.GONE);
		}
	}
}
