/*
 * Settings screen whose action signs the user out. It ends any valid Weibo and Tencent sessions,
 * clears the login held by ClientApp, then opens the login-or-register screen in a fresh task so
 * the earlier screens are gone.
 */
package com.telteza.app.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginOrRegisterActivity;
import com.tencent.tauth.Tencent;

public class SettingActivity extends BaseActivity implements RequestListener {
	

	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {    
	   super.onCreate(savedInstanceState);  
	   
	   setContentView(R.layout.activity_setting);  
	   
	}
	
	public void back(View view){
		finish();
	}


	public void next(View view) {
    	resetApp();
	}
	
	/**
	 * Third-party logouts run first, each only while its session is still valid. The Weibo call is
	 * asynchronous and reports back to this activity, but the local login is cleared without
	 * waiting for it.
	 */
	public void resetApp(){
		
		SessionManager.getInstance().getUser();
		
		//调用新浪微博注销接口

		Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		if (mAccessToken.isSessionValid()) {
			LogoutAPI mLogoutAPI = new LogoutAPI(AccessTokenKeeper.readAccessToken(getApplicationContext()));
		    mLogoutAPI.logout(this);
	    }
		
		//调用腾讯开放平台注销接口
		Tencent mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",getApplicationContext());

		if(mTencent.isSessionValid()){
			mTencent.logout(getApplication());
		}
		
		((ClientApp)getApplication()).clearLoginUser();
        Intent intent = new Intent(this, LoginOrRegisterActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so Back from the login
        // screen cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);  
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}

	/**
	 * Result of the Weibo logout started in resetApp; the response and any error are ignored.
	 */
	@Override
	public void onComplete(String response) {
	}

	@Override
	public void onWeiboException(WeiboException e) {
		
	}

}
