/*
 * Runs a registration screen that reads mobile, nickname, password and code fields, checks them,
 * and posts a "Register2" request to Constant.CUTE_URL; a "success" reply saves the returned User
 * and opens MainActivity on a cleared task. QQ, Weibo and WeChat sign-in flows each get a token,
 * fetch the user's profile, and meet in loginWithSocialSDK, which maps the profile to shared
 * fields and sends a "Login" request ending in loginSuccess. The inviteCode field, set through a
 * dialog opened from codeTv, goes into both kinds of request. WeChat results come back through
 * ClientApp's listener, which is set in onResume and cleared in onDestroy. Weibo SSO results come
 * back through onActivityResult.
 */
package com.telteza.app.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.EncryptUtils;
import com.project.utils.JsonUtils;
import com.project.utils.NBLog;
import com.project.utils.StringUtils;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.MainActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen with phone and third-party login
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,ClientApp.OnWeiXinResponseListener {
	private ImageView img_title_left;
	private ImageView img_title_center;
	private EditText et_tal_num_zc;
	private EditText et_nicheng_zc;
	private EditText et_password_zc;
	private EditText et_yanzheng_zc;
	private TextView txt_huoqu_yanzheng;  //Get the verification code
	private TextView txt_zhanghao_yes;    //Is there a cell phone account?
	private TextView img_zuce_but;   //Registered button
	/**
	 * Snapshot of the form, refreshed by setData before every check or request; between calls
	 * these may not match what is on screen.
	 */
	private String mobile;
	private String niCheng;
	private String password;
	/**
	 * Holds StringUtils.md5 of the trimmed password; register sends only this value as "password".
	 */
	private String password_md5;
	private String yanzhengma;
	/**
	 * Package-private so the generated RegisterActivity$$ViewInjector in the same package can
	 * assign it during ButterKnife.inject.
	 */
	@InjectView(R.id.invite_code)
	TextView codeTv;

	/**
	 * Static, so one instance outlives this activity; initQQ creates it only while it is still
	 * null.
	 */
	public static Tencent mTencent;
	private UserInfo mInfo;
	
	private IWeiboShareAPI sinaApi;
	
	/**
	 * Loaded from AccessTokenKeeper in initSina, replaced in AuthListener.onComplete, and read
	 * again in getSinaWeiBoUserInfo.
	 */
	private Oauth2AccessToken mAccessToken;
	private UsersAPI mUsersAPI;
	private WeiboAuth mWeiboAuth;
	/**
	 * Set only on the installed-client path of sinaLogin; onActivityResult forwards results only
	 * while it is non-null.
	 */
	private SsoHandler mSsoHandler;

	private IWXAPI iwxapi; // wechat open api
	
	/**
	 * Sent as the "type" parameter of the Login request and used to pick the parsing branch in
	 * loginWithSocialSDK; any value other than 1 or 2 takes the WeChat branch.
	 */
	private static final int BIND_TYPE_QQ = 1;
	private static final int BIND_TYPE_SINA = 2;
	private static final int BIND_TYPE_WECHAT = 3;

	/**
	 * Created lazily by whichever social-login method runs first and reused afterwards; the phone
	 * registration uses the inherited mHttpClient instead.
	 */
	private BBAsyncHttpClient asyncHttpClient;
	
	private static final String TAG = "RegisterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must run before initView, which sets a click listener on codeTv; codeTv is still null
		// until injection.
		ButterKnife.inject(this);
		initQQ();
		initWeiXin();
		initSina();
		initView();
	}

	/**
	 * The invite dialog and its EditText are built once here and reused on each tap, so earlier
	 * input is still there when the dialog reopens.
	 */
	private void initView() {
		et_tal_num_zc = (EditText) findViewById(R.id.et_tal_num_zc);
		// The numeric keyboard matches the digits-only pattern that onClick and zhuCeBut check
		// later.
		et_tal_num_zc.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_nicheng_zc = (EditText) findViewById(R.id.et_nicheng_zc);
		et_password_zc = (EditText) findViewById(R.id.et_password_zc);
		et_yanzheng_zc = (EditText) findViewById(R.id.et_yanzheng_zc);
		et_yanzheng_zc.setInputType(InputType.TYPE_CLASS_NUMBER);
		txt_huoqu_yanzheng = (TextView) findViewById(R.id.txt_huoqu_yanzheng);
		txt_zhanghao_yes = (TextView) findViewById(R.id.txt_zhanghao_yes);
		img_zuce_but = (TextView) findViewById(R.id.img_zuce_but);

		txt_huoqu_yanzheng.setOnClickListener(this);
		img_zuce_but.setOnClickListener(this);
		txt_zhanghao_yes.setOnClickListener(this);
		initTop();
		final EditText editText=new EditText(this);
		final Dialog dialog= new AlertDialog.Builder(this).setTitle("请输入邀请码:")
				.setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirmed text, even if empty, replaces inviteCode for later
						// requests; the cancel button leaves the previous value as it was.
						inviteCode=editText.getText().toString();
						codeTv.setText("邀请码:"+inviteCode);
					}
				})
				.setNegativeButton("取消",null)
				.create();
		codeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.show();
			}
		});
	}

	/**
	 * Shows the back arrow and title image in the shared header; a tap on the arrow reaches
	 * onClick, which calls finish.
	 */
	private void initTop() {
		
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);

		img_title_center = (ImageView) findViewById(R.id.img_title_center);
		img_title_center.setVisibility(View.VISIBLE);
		img_title_center.setImageDrawable(getResources().getDrawable(R.drawable.cute_title));
	}

	/**
	 * Listener, dealt with according to the id button
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_title_left:
				finish();
				break;
			case R.id.txt_huoqu_yanzheng:
				setData();
				// Accepts exactly 11 digits with a leading 1: "13800000000" passes, while
				// "1380000000" (10 digits) and "23800000000" fail.
				String verify = "^[1][0-9]{10}$";
				if (TextUtils.isEmpty(mobile)) {
					APPUtils.showToast(this,this.getString(R.string.zt_tal_not_null));
				}else if(!mobile.matches(verify)){
					APPUtils.showToast(this,this.getString(R.string.zt_tal_cuowu));
				}else{

					// The countdown below starts as soon as the request is queued and does not
					// wait for the server's reply.
					handlerMember();
					// Start a timer
					CountDownTimer btnTimer = new CountDownTimer(60 * 1000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Disabling the label on each tick blocks repeat code requests until
							// onFinish turns it back on.
							txt_huoqu_yanzheng.setEnabled(false);
							txt_huoqu_yanzheng.setText("(" + millisUntilFinished / 1000 + ")");
						}

						@Override
						public void onFinish() {
							txt_huoqu_yanzheng.setEnabled(true);
							txt_huoqu_yanzheng.setText(R.string.zt_huoqu_yanzhengma);
						}
					};
					btnTimer.start();
				}
				break;
			case R.id.img_zuce_but:
				zhuCeBut();
				break;
			case R.id.txt_zhanghao_yes:
				//Jump to the login interface
				Intent intent=new Intent(this,PhoneLoginActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Requests a verification code for the entered mobile number
	 */
	private void handlerMember() {
		// Reloads the fields so the number sent matches the screen even when this method is
		// reached some other way.
		setData();
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetMobileMeg");
		params.put("mobile", mobile);
		RequestCallBack callBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
			}
		};
		if (callBack != null) {
			this.mHttpClient.get(this, Constant.CUTE_URL, params, callBack);
		}
	}

	/**
	 * Register Button Click
	 */
	private void zhuCeBut() {
		setData();
		String verify = "^[1][0-9]{10}$";
		if (TextUtils.isEmpty(mobile)) {
			APPUtils.showToast(this,this.getString(R.string.zt_tal_not_null));
		}else if(!mobile.matches(verify)){
			APPUtils.showToast(this,this.getString(R.string.zt_tal_cuowu));
		}else if(TextUtils.isEmpty(niCheng)){
			APPUtils.showToast(this,this.getString(R.string.zt_nicheng_not_null));
		}else if(TextUtils.isEmpty(password)){
			APPUtils.showToast(this,this.getString(R.string.zt_pass_not_null));
		}else if(TextUtils.isEmpty(yanzhengma)){
			APPUtils.showToast(this,this.getString(R.string.zt_yanzheng_not_null));
		}else{
			register();
		}
	}

	/**
	 * Every value is trimmed, so input made only of spaces counts as empty in zhuCeBut. The hash
	 * is recomputed on every call, even for an empty password.
	 */
	private void setData() {
		mobile = et_tal_num_zc.getText().toString().trim();
		niCheng = et_nicheng_zc.getText().toString().trim();
		password = et_password_zc.getText().toString().trim();
		// Hash the password
		password_md5 = StringUtils.md5(password);
		yanzhengma = et_yanzheng_zc.getText().toString().trim();
	}

	/**
	 * Starts empty, so requests carry an empty invitation_code unless the dialog has been
	 * confirmed.
	 */
	private String inviteCode = "";
	/**
	 * Reloads the form, then sends the number as "no", the code as "vcode", the nickname, the
	 * hashed password, ch=0 and the invite code.
	 */
	private void register() {
		setData();
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "Register2");
		params.put("no", mobile);
		params.put("vcode", yanzhengma);
		params.put("nickname", niCheng);
		params.put("password", password_md5);
		params.put("ch", "0");
		//add invite_code
		params.put("invitation_code",inviteCode);

		RequestCallBack callBack = new RequestCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// Only the code "success" leads to registerSuccess; any other code shows
				// register_fail.
				String code = response.getCode();
				if("success".equals(code)){
					User user = response.getEntity(new User());
					registerSuccess(user);
				}else{
					APPUtils.showToast(RegisterActivity.this, getString(R.string.register_fail));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				
			}
		};
		if (callBack != null) {
			// Any memberid entry is dropped before the Authorization value is computed from
			// params.toString(), so it is neither signed nor sent.
			params.remove("memberid");
			// Requires SessionManager to hold a user, because its id goes into the signature.
			this.mHttpClient.addHeader("Authorization", EncryptUtils.getAuthorization(params.toString(),SessionManager.getInstance().getUser().getId() + ""));
			// The User-Agent takes the form "Cute <version>_<uniqueId>_<userKey>", built from the
			// app version, ClientApp's unique id and a key derived from that id; both headers are
			// set on the client before the post.
			this.mHttpClient.addHeader("User-Agent", "Cute " + APPUtils.getAppVersionInfo(this, 1) + "_" + ClientApp.getApp().getUniqueId() + "_"+ EncryptUtils.getUserKey(ClientApp.getApp().getUniqueId() + ""));
			this.mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
		}
	}
	
	/**
	 * Ends a social login: a null user is ignored; otherwise the user is saved and MainActivity
	 * opens on a fresh task.
	 */
	private void loginSuccess(User user){
		if(user != null){
			ClientApp app = (ClientApp) getApplication();
			app.saveLoginUser(user);
			
			Intent intent = new Intent(this,MainActivity.class);
			// NEW_TASK together with CLEAR_TASK removes this screen and every earlier one, so Back
			// cannot return to registration.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		ClientApp app = (ClientApp) getApplication();
		app.setOnWeiXinResponseListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ClientApp app = (ClientApp) getApplication();
		app.setOnWeiXinResponseListener(null);
	}
	
	
	
	/**************wechat login start *************/
	private void initWeiXin() {
		iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");// register the app id with WeChat
	}

	/**
	 * Sending wechat authorization login request
	 */
	public void weixinLogin(View v) {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		iwxapi.sendReq(req);
	}

	/**************wechat login end *************/
	
	
	/**************Sina weibo login start *************/

	private void initSina() {
		// Create WeiboAuth object
		mWeiboAuth = new WeiboAuth(this,"YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html","all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// A token saved by an earlier authorization is loaded at startup; getSinaWeiBoUserInfo
		// reads it again before use.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
	}

	/**
	 * Uses SSO through the installed client when there is one, otherwise web authorization; both
	 * paths report to a new AuthListener.
	 */
	public void sinaLogin(View view) {
		// create weibo desktop application interface, which provides methods to third party call to weibo client weibo SDK
		 sinaApi = WeiboShareSDK.createWeiboAPI(this,"YOUR_SINA_APP_KEY");
		if(sinaApi.isWeiboAppInstalled()){
			sinaApi.registerApp(); // Register the app key with the weibo client
			// Kept in a field so onActivityResult can pass the client's result back to it.
			mSsoHandler = new SsoHandler(RegisterActivity.this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener());
		}else{
			mWeiboAuth.anthorize(new AuthListener());
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Obtain user access token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// Save the token locally, then request user information
				AccessTokenKeeper.writeAccessToken(RegisterActivity.this, mAccessToken);
				APPUtils.showToast(RegisterActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
				// Packs expiry, token, uid and refresh token into a JSON string; if put throws,
				// access_info stays "".
				JSONObject jsonObject = new JSONObject();
				String access_info = "";
				try {
					jsonObject.put("expires_time", mAccessToken.getExpiresTime() + "");
					jsonObject.put("access_token", mAccessToken.getToken() + "");
					jsonObject.put("uid", mAccessToken.getUid() + "");
					jsonObject.put("refresh_token", mAccessToken.getRefreshToken() + "");
					access_info = jsonObject.toString();
				} catch (JSONException e1) {
				}
				getSinaWeiBoUserInfo(access_info);
			} else {
				// Authorization failed; show the returned code, if any
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				APPUtils.showToast(RegisterActivity.this, message);
			}
		}

		@Override
		public void onCancel() {
			APPUtils.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.weibosdk_demo_toast_auth_canceled));
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	/**************Sina weibo login end *************/
	
	
	/**************QQ login start *************/

	public void qqLogin(View view) { 
		// Requests every scope ("all"); the result goes to loginListener, and the timestamp is
		// only logged.
		mTencent.login(this, "all", loginListener); 
		NBLog.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());  
	} 
	
	
	/**
	 * Overrides the doComplete hook so a successful QQ login hands its token JSON to
	 * initOpenidAndToken.
	 */
	IUiListener loginListener = new BaseUiListener() { 
	    @Override 
	    protected void doComplete(JSONObject values) { 
	    	NBLog.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime()); 
	        initOpenidAndToken(values); 
	    } 
	}; 
	
	/***
	 * QQ management landing interface callback
	 * 
	 */
	private class BaseUiListener implements IUiListener { 

	    @Override 
	    public void onComplete(Object response) { 
	        APPUtils.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.tencent_qq_sdk_oauth_success)); 
	        doComplete((JSONObject)response); 
	    } 

	    protected void doComplete(JSONObject values) { 

	    } 

	    @Override 
	    public void onError(UiError e) { 
	    	APPUtils.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.tencent_qq_sdk_oauth_fail)); 
	    } 

	    
	    @Override 
	    public void onCancel() { 
	    	APPUtils.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.tencent_qq_sdk_oauth_cancel)); 
	    } 
	} 
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        // Sina weibo calls back the authorization Login
        if (mSsoHandler != null) {
		   // Only the Weibo SSO result is forwarded here.
		   mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		} 
    } 
	
	private void initQQ(){
		// The static field keeps the first instance, so later screens reuse it rather than
		// creating another.
		if(mTencent == null){
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
	}
	
	/**
	 * getString throws when access_token, expires_in or openid is missing, and the catch then
	 * drops the login without a message; all three must also be non-empty.
	 */
	private void initOpenidAndToken(JSONObject jsonObject) { 
	    try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
		    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) 
		            && !TextUtils.isEmpty(openId)) { 
		        mTencent.setAccessToken(token, expires); 
		        mTencent.setOpenId(openId);
		        
		        // Copies openid under the key "openId"; the QQ branch of loginWithSocialSDK reads
		        // that key from access_info as the account number.
		        jsonObject.put("openId", openId);
		        getQQUserInfo(jsonObject.toString());
		    } 
		} catch (Exception e) {
		}
	}

	/**
	 * 获取QQ用户信息
	 * @param access_info
	 */
	private void getQQUserInfo(final String access_info){
		// Goes ahead only when the session set by initOpenidAndToken is valid; the profile JSON
		// and access_info go to loginWithSocialSDK as BIND_TYPE_QQ, and errors or cancels are
		// ignored.
		if(mTencent != null && mTencent.isSessionValid()){
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}
				@Override
				public void onComplete(Object response) {
					JSONObject json = (JSONObject)response;
					loginWithSocialSDK(RegisterActivity.BIND_TYPE_QQ,json.toString(),access_info);
				}
				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	
	/**
	 * Third Party Change landing interface
	 * 
	 * @param bind_type bonding type
	 * @param response User Information return value
	 * @param access_info return value
	 */
	private void loginWithSocialSDK(final int bind_type,final String response,String access_info){
		// An empty profile string returns at once and sends nothing.
		if(!TextUtils.isEmpty(response)){
			if( asyncHttpClient == null ){
				asyncHttpClient = new BBAsyncHttpClient();
			}
			RequestCallBack callBack = new RequestCallBack(){
				// The dialog is created in onStart and dismissed on success or failure, so it
				// never shows before the request starts.
				ProgressDialog dialog = null;

				@Override
				public void onStart() {
					super.onStart();
					dialog = new ProgressDialog(RegisterActivity.this);
					dialog.setMessage(RegisterActivity.this.getString(R.string.login_loading));
					dialog.show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
					String code = response.getCode();
					if("success".equals(code)){
						User user = response.getEntity(new User());
						if(user != null){
							loginSuccess(user);
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
				
				@Override
				public void onCancel() {
					super.onCancel();
				}
			};
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "Login");
			params.put("type", bind_type);
			
			String no = "";
			String nickname = "";
			// sex is sent as 0 or 1: QQ gives 0 when gender equals zt_nan, Weibo gives 0 for "m",
			// WeChat gives 0 when sex is 1, and every other value gives 1.
			int sex = 0;
			String province = "";
			String city = "";
			String pic = "";
			if(bind_type == BIND_TYPE_QQ){
				try {
					// A missing key throws JSONException, which shows the platform's toast and
					// returns before any request is sent.
					no = new JSONObject(access_info).getString("openId");
					JSONObject infoObject = new JSONObject(response);
					nickname = infoObject.getString("nickname");
					sex = infoObject.getString("gender").equals(this.getString(R.string.zt_nan)) ? 0 : 1;
					province = infoObject.getString("province");
					city = infoObject.getString("city");
					pic = infoObject.getString("figureurl_qq_2");
				} catch (JSONException e) {
					APPUtils.showToast(this, this.getString(R.string.tencent_qq_sdk_getinfo_fail));
					return;
				}
				
			}else if(bind_type == BIND_TYPE_SINA){
				try {
					JSONObject infoObject = new JSONObject(response);
					no = infoObject.getString("id");
					nickname = infoObject.getString("screen_name");
					sex = infoObject.getString("gender").equals("m") ? 0 : 1;
					// Splits on a space: "Guangdong Shenzhen" gives province Guangdong and city
					// Shenzhen, "A B C" keeps A and B, and "Beijing" becomes the province with an
					// empty city. A lone " " splits to length 0, so the province stays " ".
					String location = infoObject.getString("location");
					if(location.contains(" ")){
						String[] arrays = location.split(" ");
						if(arrays.length >= 2){
							province = arrays[0];
							city = arrays[1];
						}else if(arrays.length == 1){
							province = arrays[0];
							city = "";
						}else{
							province = location;
							city = "";
						}
					}else{
						province = location;
						city = "";
					}
					pic = infoObject.getString("profile_image_url");
				} catch (JSONException e) {
					APPUtils.showToast(this, this.getString(R.string.weibosdk_demo_toast_obtain_userinfo_failed));
					return;
				}
				
			}else{
				// The WeChat branch reads only the profile JSON; the access_info argument is not
				// used here and is null on this path.
				try {
					JSONObject infoObject = new JSONObject(response);
					no = infoObject.getString("openid");
					nickname = infoObject.getString("nickname");
					province = infoObject.getString("province");
					city = infoObject.getString("city");
					pic = infoObject.getString("headimgurl");
					sex = infoObject.getInt("sex") == 1 ? 0 : 1;
				} catch (JSONException e) {
					APPUtils.showToast(this, this.getString(R.string.wechat_obtain_userinfo_fail));
					return;
				}
			}
			
			params.put("no", no);
			params.put("nickname", nickname);
			params.put("sex", sex);
			params.put("province", province);
			params.put("city", city);
			params.put("pic", pic);
			//add invite_code
			params.put("invitation_code",inviteCode);
			
			// unique_id defaults to 0 when absent, so ch=0 is added only when no value has been
			// stored.
			SharedPreferences sp=getSharedPreferences("user_info", Context.MODE_PRIVATE);
			int uniqueId= sp.getInt("unique_id",0);
			if(uniqueId==0){
				params.put("ch", "0");
			}
			addRequest(callBack, params);
			
		}
	}
	/**
	 * Signs the request and sets the same User-Agent format as register, but sends a GET on
	 * asyncHttpClient; this too requires a session user.
	 */
	private void addRequest(RequestCallBack callBack, RequestParams params){
		if(callBack != null){
			if(asyncHttpClient == null){
				asyncHttpClient = new BBAsyncHttpClient();
			}
			asyncHttpClient.addHeader("Authorization", EncryptUtils.getAuthorization(params.toString(),SessionManager.getInstance().getUser().getId() + ""));
			asyncHttpClient.addHeader("User-Agent", "Cute " + APPUtils.getAppVersionInfo(this, 1) + "_" + ClientApp.getApp().getUniqueId() + "_"+ EncryptUtils.getUserKey(ClientApp.getApp().getUniqueId() + ""));
			asyncHttpClient.get(this, Constant.CUTE_URL, params, callBack);
		}
	}
	
	/**
	 * Saves the user, clears the WeChat listener before leaving, then opens MainActivity on a
	 * fresh task; a null user does nothing.
	 */
	private void registerSuccess(User user){
		if(user != null){
			ClientApp app = (ClientApp) getApplication();
			app.saveLoginUser(user);

			app.setOnWeiXinResponseListener(null);

			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Get sina weibo user information
	 * 
	 * @param access_info access_info json string
	 */
	private void getSinaWeiBoUserInfo(final String access_info){
		//get user info from weibo sdk
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (mUsersAPI == null) {
			// Built once with the token current at that time; later calls reuse it.
			mUsersAPI = new UsersAPI(mAccessToken);
		}
		// Long.parseLong throws NumberFormatException if the stored uid is missing or not numeric.
		final long uid = Long.parseLong(mAccessToken.getUid());
		mUsersAPI.show(uid, new RequestListener() {
			
			@Override
			public void onComplete(String response) {
				NBLog.d(TAG,response);
				if (!TextUtils.isEmpty(response)) {
		            // Get the User Object
		            com.sina.weibo.sdk.openapi.models.User user = com.sina.weibo.sdk.openapi.models.User.parse(response);
		            if (user != null) {
		            	try {
							JSONObject jsonObject = new JSONObject(response);
							jsonObject.put("uid",uid);
							response = jsonObject.toString();
						} catch (JSONException e) {
						}
		            	loginWithSocialSDK(RegisterActivity.BIND_TYPE_SINA,response,access_info);
		            } else {
		            	APPUtils.showToast(RegisterActivity.this, getString(R.string.weibosdk_demo_get_user_info_fail));
		            }
		        }
			}
			
			@Override
			public void onWeiboException(WeiboException e) {
				APPUtils.showToast(RegisterActivity.this, getString(R.string.weibosdk_demo_get_user_info_fail));
			}
		});
	}
	
	/**
	 * onWeiXinResponse
	 */
	@Override
	public void onWeiXinResponse(BaseResp resp) {
		if(resp != null){
			// Only a successful reply of the authorize-login type goes on to the token exchange;
			// every other reply is ignored.
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				if(resp.getType() == 1){ //authorize login
					String code = ((SendAuth.Resp) resp).code;
					getWXAcessToken(code);
				}
			}
		}
	}
	
	/**
	 * Trades the authorization code for a token at WEIXIN_API/sns/oauth2/access_token and shows a
	 * progress dialog while waiting.
	 */
	private void getWXAcessToken(String code){
		if(asyncHttpClient == null){
			asyncHttpClient = new BBAsyncHttpClient();
		}
		BBRequestParams params = new BBRequestParams();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		params.put("secret", "YOUR_WECHAT_APP_SECRET");
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		asyncHttpClient.get(this, Constant.WEIXIN_API + "/sns/oauth2/access_token", params, new RequestCallBack(){
			ProgressDialog dialog = null;

			@Override
			public void onStart() {
				super.onStart();
				dialog = new ProgressDialog(RegisterActivity.this);
				dialog.setMessage(RegisterActivity.this.getString(R.string.login_loading));
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				// The "unionid" field is read and passed on as the openid; both it and the token
				// must be non-empty before the profile is requested.
				String openid = response.getString("unionid");
				String token = response.getString("access_token");
				if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid)){
					getWeiXinUserInfo(token, openid);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * wechat gets user information
	 * @param token
	 * @param openid
	 */
	private void getWeiXinUserInfo(String token,String openid){
		if(asyncHttpClient == null){
			asyncHttpClient = new BBAsyncHttpClient();
		}
		BBRequestParams params = new BBRequestParams();
		params.put("openid", openid);
		params.put("access_token", token);
		
		asyncHttpClient.get(this, Constant.WEIXIN_API + "/sns/userinfo", params, new RequestCallBack(){
			ProgressDialog dialog = null;

			@Override
			public void onStart() {
				super.onStart();
				dialog = new ProgressDialog(RegisterActivity.this);
				dialog.setMessage(RegisterActivity.this.getString(R.string.login_loading));
				dialog.show();
			}

			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final JsonUtils response) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				String res = response.getOrign().toString();
				loginWithSocialSDK(RegisterActivity.BIND_TYPE_WECHAT,res,null);
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String response, final Throwable error) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
}
