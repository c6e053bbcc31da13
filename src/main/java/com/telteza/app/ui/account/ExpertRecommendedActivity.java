/*
 * Shows a non-refreshing list of recommended users that can be followed or unfollowed, with a
 * title button that closes the screen. On create it injects its views, sets up the adapter,
 * records the GuideHomeKey flag and loads the list. Follow taps come back from the adapter through
 * actionGuanZhu, which checks login and passes the chosen entry to focusUser for a server toggle.
 */
package com.telteza.app.ui.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.RecommendedUser;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.adapter.ExpertRecommendedAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class ExpertRecommendedActivity extends BaseActivity implements ExpertRecommendedAdapter.OnExpertRecommendGuanZhuListener{
 
	@InjectView(R.id.zijiguanzhu_listView)
	PullToRefreshListView zijiguanzhu_listView;
	
	@InjectView(R.id.txt_title_home_center)
	TextView txt_title_home_center;
	
	@InjectView(R.id.txt_title_home_right)
	TextView txt_title_home_right;
	 
	ExpertRecommendedAdapter adapter;
	
	/**
	 * Holds the entries the adapter shows; actionGuanZhu indexes it by list position, so it must
	 * stay in step with the adapter.
	 */
	ArrayList<RecommendedUser> mList=new ArrayList<RecommendedUser>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_expert);
		// Injection must happen before initView, which uses the injected views.
		ButterKnife.inject(this);
		initView();
	}
	
	private void initView(){
		txt_title_home_center.setText("达人推荐");
		txt_title_home_right.setVisibility(View.VISIBLE);
		txt_title_home_right.setText("完成");
		adapter=new ExpertRecommendedAdapter(ExpertRecommendedActivity.this, this);
		zijiguanzhu_listView.setAdapter(adapter);
		zijiguanzhu_listView.setMode(PullToRefreshBase.Mode.DISABLED);
		expertRecommended();
	}
	
	/**
	 * Sets GuideHomeKey to true each time the list is requested, before the server answers and
	 * whatever it answers.
	 */
	private void intentReceiver(){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("GuideHomeKey", true);
		editor.commit();
	}
	
	@OnClick(R.id.txt_title_home_right)
	void back(){
		finish();
	}
	private void expertRecommended(){
		intentReceiver();
		RequestParams  params =RequestParamsUtils.buildRequestParams(this);
 		mHttpClient.get(this, Constant.MEMBER_MASTER_V300, params ,
				new RequestCallBack(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) { 
						// On a 200 reply mList is emptied, but the adapter is handed the list and
						// redrawn only when data holds entries.
						if(response.getCode().equals("200")){
							mList.clear();
							ArrayList<RecommendedUser> list=(ArrayList<RecommendedUser>)response.getEntityList("data", new RecommendedUser());
							if(list!=null && list.size()>0){
								mList.addAll(list);
								adapter.setList(mList);
								adapter.notifyDataSetChanged();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						APPUtils.showToast(ExpertRecommendedActivity.this, "加载失败，请稍后重试");
 					}
				});
	}
	
	/**
	 * @Method: focusUser
	 * @Description: 关注/取消
	 */
	private void focusUser(final RecommendedUser recommendedUser) {
		final User user = SessionManager.getInstance().getUser();
		if (user != null) {
			// Following oneself is refused with a toast; when there is no user, nothing is sent.
			if (recommendedUser.getUserId() == user.getUserId()) {
				APPUtils.showToast(ExpertRecommendedActivity.this, getString(R.string.not_addAttention));
			} else {
				RequestParams params = RequestParamsUtils
						.buildRequestParams(this);
				params.put("act", "AddAttention");
				params.put("attid", recommendedUser.getUserId());
				// The request asks to cancel when isAttent is 1 and to add otherwise; for example,
				// isAttent 1 sends state cancel, and a success then sets it to 0.
				if (recommendedUser.getIsAttent()==1) {
					params.put("state", "cancel");
				} else {
					params.put("state", "add");
				}
				RequestCallBack callBack = new RequestCallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if (response.getCode().equals("200")) {
							// The flag is flipped on the same object taken from mList, so
							// notifyDataSetChanged shows the new state; a failed request changes
							// nothing.
							if (recommendedUser.getIsAttent()==0)  {
								// 关注
								recommendedUser.setIsAttent(1);
							} else {
								// 取消关注
								recommendedUser.setIsAttent(0);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}
				};
				
				mHttpClient.get(ExpertRecommendedActivity.this,
						Constant.ATTENTION_URL_V300, params, callBack);
			}
		}

	}
	@Override
	public void actionGuanZhu(int position) {
		if(!SessionManager.getInstance().isLogin()){
			LoginManager.getInst().jumpToLogin(ExpertRecommendedActivity.this);
		}else{
			// position must be a valid index into mList.
			RecommendedUser recommendedUser =mList.get(position);
			focusUser(recommendedUser);
		}
	}
 
 
}
