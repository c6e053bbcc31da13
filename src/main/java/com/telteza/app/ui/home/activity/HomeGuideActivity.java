/*
 * Shows the new-user task screen, either the guide panel or a hint panel, above three task
 * counters kept per user in preferences. openHomeGuide packs the member id, show flag and guide id
 * into the intent, and onCreate reads them back after binding the views. initView then picks the
 * panel, requests the task bonus only when the hint panel is shown, and loads and shows the
 * counters. The close icon and the gift button both end the screen.
 */
package com.telteza.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.HomeGuide;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.score.GiftListActivity;

import org.apache.http.Header;

/**
 * 新手引导界面
 */
public class HomeGuideActivity extends BaseActivity {
	@InjectView(R.id.parise_num_txt)
	TextView parise_num_txt;
	@InjectView(R.id.shai_num_txt)
	TextView shai_num_txt;
	@InjectView(R.id.chat_num_txt)
	TextView chat_num_txt;
	@InjectView(R.id.shut_img)
	ImageView shut_img;
	@InjectView(R.id.home_guide)
	View home_guide;
	@InjectView(R.id.home_hint)
	View home_hint;
	@InjectView(R.id.go_gift_btn)
	TextView go_gift_btn;
	public static final String KEY_SHOW_GUIDE = "isShowGuide";// 是否显示
	public static final String KEY_HOME_USERID = "intentHomeGuideUserId";
	public static final String KEY_GUIDE_ID = "GuideId";
	/**
	 * These defaults are overwritten in onCreate from the intent extras.
	 */
	boolean isShow = true;
	HomeGuide guideHome = null;
	int memberId = 0;
	int mGuideId = 0;
	User user = null;
	String strData = "";

	public static void openHomeGuide(Activity activity, int memberId, boolean showGuide, int guideId) {
		Intent intent = new Intent(activity, HomeGuideActivity.class);
		intent.putExtra(KEY_HOME_USERID, memberId);
		intent.putExtra(KEY_SHOW_GUIDE, showGuide);
		intent.putExtra(KEY_GUIDE_ID, guideId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_guide);
		ButterKnife.inject(this);
		// Without the extra, the flag is false, so the hint panel shows and the bonus request is
		// sent.
		isShow = getIntent().getBooleanExtra(KEY_SHOW_GUIDE, false);
		memberId = getIntent().getIntExtra(KEY_HOME_USERID, 0);
		mGuideId = getIntent().getIntExtra(KEY_GUIDE_ID, 0);
		initView();
	}

	private void initView() {
		intentReceiver();
		if (isShow) {
			home_guide.setVisibility(View.VISIBLE);
			home_hint.setVisibility(View.GONE);
		} else {
			home_guide.setVisibility(View.GONE);
			home_hint.setVisibility(View.VISIBLE);
			getBonusPoints(mGuideId);
		}
		user = SessionManager.getInstance().getUser();
		getData();
	}

	private void intentReceiver() {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = setting.edit();
		// Clears "GuideHomeKey" in the default preferences; commit writes it before initView
		// continues.
		editor.putBoolean("GuideHomeKey", false);
		editor.commit();
	}

	@OnClick(R.id.shut_img)
	void shut() {
		finish();
	}

	@OnClick(R.id.go_gift_btn)
	void getGift() {
		if (!SessionManager.getInstance().isLogin()) {
			LoginManager.getInst().jumpToLogin(this);
		} else {
			GiftListActivity.openGiftList(this, user);
		}
		// finish runs on both branches, so the guide closes whether the user goes to login or to
		// the gift list.
		finish();
	}

	// 得到数据
	private void getData() {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
		// The key is per user; for example, user id 42 reads "HOME_GUIDE_42". The empty default
		// marks that no record has been saved yet.
		strData = setting.getString("HOME_GUIDE_" + SessionManager.getInstance().getUser().getUserId(), "");
		HomeGuide guideData = new HomeGuide();
		// With no saved record, all counters start at 0 under the intent's member id, and
		// getJsonGuideData turns them into the string that is stored below.
		if (TextUtils.isEmpty(strData)) {
			guideData.setMemberId(memberId);
			guideData.setPariseNum(0);
			guideData.setShaiNum(0);
			guideData.setChatNum(0);
			guideData.setCompleteNum(0);
			strData = getJsonGuideData(guideData);
			guideHome = guideData;
		} else {
			Gson gson = new Gson();
			HomeGuide property2 = gson.fromJson(strData, HomeGuide.class);
			guideHome = property2;
		}
		// On a first visit this saves the zero record, so later visits take the Gson branch; on
		// later visits it writes back the same string.
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("HOME_GUIDE_" + SessionManager.getInstance().getUser().getUserId(), strData);
		editor.commit();
		setView();
	}

	private void setView() {
		// Each counter has a target (25, 1 and 10). Below its target it shows progress in the app
		// colour, for example "12/25"; at or above it, it shows the completed label in grey.
		if (guideHome.getPariseNum() >= 25) {
			parise_num_txt.setText("已完成");
			parise_num_txt.setTextColor(getResources().getColor(R.color.gray_light2));
		} else {
			parise_num_txt.setText(guideHome.getPariseNum() + "/25");
			parise_num_txt.setTextColor(getResources().getColor(R.color.app_base_color));
		}
		if (guideHome.getShaiNum() >= 1) {
			shai_num_txt.setText("已完成");
			shai_num_txt.setTextColor(getResources().getColor(R.color.gray_light2));
		} else {
			shai_num_txt.setText(guideHome.getShaiNum() + "/1");
			shai_num_txt.setTextColor(getResources().getColor(R.color.app_base_color));
		}
		if (guideHome.getChatNum() >= 10) {
			chat_num_txt.setText("已完成");
			chat_num_txt.setTextColor(getResources().getColor(R.color.gray_light2));
		} else {
			chat_num_txt.setText(guideHome.getChatNum() + "/10");
			chat_num_txt.setTextColor(getResources().getColor(R.color.app_base_color));
		}
	}

	/**
	 * 完成任务，得到积分
	 */
	private void getBonusPoints(final int taskId) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("taskid", taskId);
		mHttpClient.get(this, Constant.MEMBER_TASK_V300, params, new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// Only code "200" sends the "com.cute.bbs" broadcast and adds 80 to the in-memory
				// user's points; other codes and failures change nothing.
				if (response.getCode().equals("200")) {
					Intent intent = new Intent();
					intent.setAction("com.cute.bbs");
					intent.putExtra("KeyReceiverDeleteBBS", "LoginCute_NO.1");
					sendBroadcast(intent);
					user.setUserIntegral(user.getUserIntegral() + 80);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

			}
		});
	}
}
