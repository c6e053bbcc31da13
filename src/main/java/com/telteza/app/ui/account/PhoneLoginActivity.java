/*
 * Signs a user in by phone number and password or through QQ, Sina Weibo or WeChat authorization,
 * and every path ends in a POST to the app's own server through addRequest, then in loginSuccess
 * on a "success" code. Each social path is a chain of asynchronous callbacks: the SDK authorizes,
 * the activity fetches the provider's user profile, and loginWithSocialSDK maps that profile onto
 * common request fields. WeChat results come back through onWeiXinResponse, which depends on
 * onResume registering this activity with the application. The HTTP client is created lazily by
 * whichever method needs it first and is then shared by the server and WeChat requests, and
 * onDestroy cancels what is still pending. An invite code typed into the dialog is kept in
 * inviteCode and sent with social logins only.
 */
package com.telteza.app.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.sina.weibo.sdk.openapi.models.User;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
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

public class PhoneLoginActivity extends BaseActivity implements ClientApp.OnWeiXinResponseListener{
	
    private static final String TAG = "LoginActivity";
    /**
     * Login type codes sent as the type parameter to the server; phone login sends 0 instead.
     */
    private static final int BIND_TYPE_QQ = 1;
    private static final int BIND_TYPE_SINA = 2;
    private static final int BIND_TYPE_WECHAT = 3;

    private IWeiboShareAPI sinaApi;
    private IWXAPI iwxapi; // 微信
    /** QQ */
    public static Tencent mTencent;
    private UserInfo mInfo;
    //Sina Auth Info
    private WeiboAuth 		mWeiboAuth;
	/**
	 * Weibo token, loaded from the stored copy in initSina and replaced by AuthListener after a
	 * successful authorization.
	 */
	private Oauth2AccessToken mAccessToken;
	/**
	 * Set only on the SSO path of sinaLogin; onActivityResult forwards results to it when present.
	 */
	private SsoHandler mSsoHandler;
	private UsersAPI mUsersAPI;
	/**
	 * Created lazily by the first method that sends a request and reused afterwards.
	 */
	private BBAsyncHttpClient asyncHttpClient;
	private EditText mEtPhone;
	private EditText mEtPassword;
	
	private ImageView login_fanhui;
	private TextView login_img_but;
	private TextView wjmm;
	/**
	 * Stays empty until the invite dialog is confirmed; sent as invitation_code with social
	 * logins, not with phone login.
	 */
	private String inviteCode="";
	/**
	 * Filled by ButterKnife.inject in onCreate, so it is usable only after that call.
	 */
	@InjectView(R.id.invite_code)
	TextView codeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run after setContentView, because the injector looks codeTv up in the inflated
		// layout, and before initPhoneLogin, which sets a click listener on codeTv.
		ButterKnife.inject(this);
		initQQ();
		initWeChat();
		initSina();
		initPhoneLogin();
	}
	
	@Override
	protected void onResume(){
		// Registering on every resume makes this activity the application's WeChat response
		// listener, so a WeChat authorization result arrives in onWeiXinResponse.
		super.onResume();
		((ClientApp)getApplication()).setOnWeiXinResponseListener(this);
	}

	
	private void initPhoneLogin() {
		wjmm = (TextView) findViewById(R.id.wjmm);
		wjmm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneLoginActivity.this,ForgetPasswordActivity.class);
				startActivity(intent);
				
			}
		});
		mEtPhone = (EditText)findViewById(R.id.et_phone);
		mEtPassword = (EditText)findViewById(R.id.et_password);
		login_fanhui = (ImageView) findViewById(R.id.login_fanhui);
		login_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneLoginActivity.this.finish();
			}
		});

		login_img_but = (TextView) findViewById(R.id.login_img_but);
		login_img_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(v);
			}
		});
		// The dialog and its EditText are built once and reused, so the field keeps the last typed
		// text between openings; confirming overwrites inviteCode, even with an empty string,
		// while cancelling leaves it unchanged.
		final EditText editText=new EditText(this);
		final Dialog dialog= new AlertDialog.Builder(this).setTitle("请输入邀请码:").setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				inviteCode=editText.getText().toString();
				codeTv.setText("邀请码:"+inviteCode);
			}
		}).setNegativeButton("取消",null)
				.create();
		codeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels, with interruption, the requests this activity started on the shared client.
		if (asyncHttpClient != null)
			asyncHttpClient.cancelRequests(this, true);
	}
	
	private void initWeChat() {
		// Registered once here, before weixin_login sends requests through it.
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * 微信登录
	 */
	public void weixin_login(View view) {
		// Only starts authorization; the result arrives later in onWeiXinResponse. The user-info
		// scope is what getWeiXinUserInfo needs further on.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		iwxapi.sendReq(req);
	}
	
	
	private void initSina() {
		// This auth object serves both the SSO and the web flow in sinaLogin.
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Picks up any token saved earlier by AuthListener.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
	}
	
	public void sinaLogin(View view) {
		// Uses single sign-on through the installed Weibo app when present and falls back to web
		// authorization otherwise; both report to a fresh AuthListener.
		sinaApi = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
		if (sinaApi.isWeiboAppInstalled()) {
			sinaApi.registerApp();
			mSsoHandler = new SsoHandler(this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener());
		} else {
			mWeiboAuth.anthorize(new AuthListener());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mSsoHandler is non-null only after an SSO sinaLogin; passing the result on lets it
		// finish authorization and call AuthListener.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 获取新浪微博的用户信息
	 */
	private void getSinaWeiBoUserInfo(final String access_info) {
		// Re-reads the token AuthListener has just stored, so the uid below comes from it.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (mUsersAPI == null) mUsersAPI = new UsersAPI(mAccessToken);
		// The token's uid must parse as a long, or parseLong throws NumberFormatException.
		final long uid = Long.parseLong(mAccessToken.getUid());
		 mUsersAPI.show(uid, new RequestListener() {
			 @Override
			 public void onComplete(String response) {
				 NBLog.d(TAG, response);
				 // An empty response stops the flow silently; one that User.parse rejects stops it
				 // with a toast.
				 if (!TextUtils.isEmpty(response)) {
					 User user = User.parse(response);
	                 if(user != null){
	                	 try{
		                	 // The numeric uid is added to the raw profile JSON before forwarding;
		                	 // if that rewrite fails, the original response is sent unchanged.
		                	 JSONObject jsonObject = new JSONObject(response);
		                	 jsonObject.put("uid", uid);
		                	 response = jsonObject.toString();
		                 }catch(JSONException e){}
	                	 loginWithSocialSDK(BIND_TYPE_SINA,response,access_info);
	                 }else{
	                	 APPUtils.showToast(PhoneLoginActivity.this, PhoneLoginActivity.this.getString(R.string.weibosdk_demo_get_user_info_fail));
	                 }
				 }
			 }

			 @Override
			 public void onWeiboException(WeiboException e) {
				 APPUtils.showToast(PhoneLoginActivity.this, PhoneLoginActivity.this.getString(R.string.weibosdk_demo_get_user_info_fail));
			 }
		 });
	}
	
	/**
	 * Common last step of the three social flows: turns a provider profile into the server's login
	 * fields and posts them. An empty response sends nothing, and bind_type picks the parser, with
	 * any value other than QQ or Sina parsed as WeChat.
	 */
	private void loginWithSocialSDK(final int bind_type,String response,final String access_info) {
		if(!TextUtils.isEmpty(response)){
        	if (asyncHttpClient == null) asyncHttpClient = new BBAsyncHttpClient();
        	// The reply leads to loginSuccess only for a "success" code with a parsed user; any
        	// other code just closes the progress dialog.
        	RequestCallBack callBack = new RequestCallBack() {
				ProgressDialog dialog = null;

				@Override
				public void onStart() {
					super.onStart();
					dialog=new ProgressDialog(PhoneLoginActivity.this);
					dialog.setMessage(getString(R.string.login_loading));
					dialog.show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
					}
					if ("success".equals(response.getCode())) {
						com.telteza.app.entity.User user = response
								.getEntity(new com.telteza.app.entity.User());
						if(user!=null){
							  loginSuccess(user);
						}
						
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
					}
				}
				
				@Override
				public void onCancel() {
					super.onCancel();
				}
			};
			// Starts from the shared base parameters, then adds the login action and the provider
			// code.
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "Login");
			params.put("type", bind_type);
			String no="";
			String nickname="";
			int sex=0;
			String pic="";
			String province="";
			String city="";
			// The QQ id comes from the openId key that initOpenidAndToken copied into access_info,
			// not from the profile. A missing key throws JSONException, which shows a toast and
			// aborts before anything is sent.
			if(bind_type==BIND_TYPE_QQ){
				try{
					JSONObject jsonObject = new JSONObject(access_info);
					no = jsonObject.getString("openId");
					JSONObject infoObject = new JSONObject(response);
					nickname = infoObject.getString("nickname");
					String gender = infoObject.getString("gender");
					// Gender is compared with a localized string resource: a match gives 0,
					// anything else 1.
					if(gender.equals(getString(R.string.zt_nan))){
						sex = 0;
					}else{
						sex = 1;
					}
					province = infoObject.getString("province");
					city = infoObject.getString("city");
					pic = infoObject.getString("figureurl_qq_2");
				}catch(JSONException e){
					APPUtils.showToast(this, getString(R.string.tencent_qq_sdk_getinfo_fail));
					return;
				}
			}else if(bind_type == BIND_TYPE_SINA){
				try{
					JSONObject infoObject = new JSONObject(response);
					no = infoObject.getString("id");
					nickname = infoObject.getString("screen_name");
					String gender = infoObject.getString("gender");
					// Gender "m" gives 0; "f" or any other value gives 1.
					if(gender.equals("m")){
						sex = 0;
					}else{
						sex = 1;
					}
					// Location is split on spaces: "A B" gives province A and city B, "A B C"
					// drops C, and " " splits to an empty array, so the whole string becomes the
					// province.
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
				}catch(JSONException e){
					APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_obtain_userinfo_failed));
					return;
				}
			}else{
				// The unionid serves as the account id for WeChat.
				try{
					JSONObject infoObject = new JSONObject(response);
					no = infoObject.getString("unionid");
					nickname = infoObject.getString("nickname");
					province = infoObject.getString("province");
					city = infoObject.getString("city");
					pic = infoObject.getString("headimgurl");
					// WeChat sex 1 maps to 0, while 2, 0 or any other value maps to 1, so all
					// three providers share one encoding.
					int gender = infoObject.getInt("sex");
					if(gender == 1){
						sex = 0;
					}else{
						sex = 1;
					}
				}catch(JSONException e){
					APPUtils.showToast(this, getString(R.string.wechat_obtain_userinfo_fail));
					return;
				}
			}
			params.put("no", no);
			params.put("nickname", nickname);
			params.put("sex", sex);
			params.put("province", province);
			params.put("city", city);
			params.put("pic", pic);
			// Empty when the invite dialog was never confirmed.
			params.put("invitation_code", inviteCode);
			// A stored unique_id of 0, including a preference never written, adds ch=0 to the
			// request.
			int uid = getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("unique_id", 0);
			if(uid == 0){
				params.put("ch", "0");
			}
			addRequest(callBack,params);
        }
	}
	
	/**
	 * 初始化QQ
	 */
	private void initQQ(){
		// mTencent is static, so it is created once and reused by later instances of this
		// activity.
		if (mTencent == null) {
        	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
	}
	
	/**
	 * QQ登录
	 * @param view
	 */
	public void qqLogin(View view) {
		// The outcome goes to loginListener; token handling continues in initOpenidAndToken.
		mTencent.login(this, "all", loginListener);
        NBLog.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
	}
	
	/**
	 * QQ授权后回调
	 */
	IUiListener loginListener = new BaseUiListener() {
        // Overrides the empty doComplete hook so a successful QQ authorization continues to token
        // setup.
        @Override
        protected void doComplete(JSONObject values) {
            NBLog.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };
    
    /**
     * 授权监听器
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Each outcome shows a toast; only completion goes further, passing the response cast to
         * JSONObject to doComplete, which does nothing unless overridden as loginListener does.
         */
        @Override
        public void onComplete(Object response) {
        	APPUtils.showToast(PhoneLoginActivity.this,getString(R.string.tencent_qq_sdk_oauth_success));
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            APPUtils.showToast(PhoneLoginActivity.this,getString(R.string.tencent_qq_sdk_oauth_fail));
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(PhoneLoginActivity.this,getString(R.string.tencent_qq_sdk_oauth_cancel));
        }

    }
    
    
    /**
     * Goes on only when token, expiry and openid are all non-empty; a missing key throws and the
     * catch ends the QQ flow silently. The openid is copied under the key openId, which
     * loginWithSocialSDK reads.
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
                jsonObject.put("openId", openId);
                getQQUserInfo(jsonObject.toString());
            }
        } catch(Exception e) {
        }
    }
    
    /**
     * 获取QQ的用户基本信息
     * @param access_info 授权信息的json串
     */
    private void getQQUserInfo(final String access_info){
    	// Needs the session set by initOpenidAndToken; without a valid session nothing is
    	// requested, and errors or a cancel on the profile request are ignored.
    	if(mTencent != null && mTencent.isSessionValid()){
    		IUiListener listener = new IUiListener() {
    			@Override
    			public void onError(UiError e) {
    			}

    			@Override
    			public void onComplete(final Object response) {
    				JSONObject json = (JSONObject)response;
    				loginWithSocialSDK(BIND_TYPE_QQ,json.toString(),access_info);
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
     * Phone and password are trimmed and checked in that order, with a toast for the first empty
     * one; the password is sent only as its MD5 hash, so surrounding spaces never reach the
     * server.
     */
    public void login(final View view) {
    	String phone = mEtPhone.getText().toString().trim();
    	String password = mEtPassword.getText().toString().trim();
    	if(TextUtils.isEmpty(phone)){
    		APPUtils.showToast(this, getString(R.string.please_input_phone));
    	}else if(TextUtils.isEmpty(password)){
    		APPUtils.showToast(this, getString(R.string.please_input_password));
    	}else{
    		RequestCallBack callBack = new RequestCallBack() {

    			@Override
    			public void onStart() {
    				super.onStart();
    				// Disabling the button while the request runs blocks a second submission;
    				// success, failure and cancel each re-enable it.
    				view.setEnabled(false);
    			}
    			
    			@Override
    			public void onSuccess(int statusCode, Header[] headers,
    					JsonUtils response) {
    				view.setEnabled(true);
    				if ("success".equals(response.getCode())) {
    					com.telteza.app.entity.User user = response.getEntity(new com.telteza.app.entity.User());
    					// 登陆成功并显示登陆后界面  
    					loginSuccess(user);
    				}else{
    					// Any code other than success is shown as the wrong-credentials toast.
    					APPUtils.showToast(PhoneLoginActivity.this, getString(R.string.username_pwd_error));
    				}
    			}
    			
    			@Override
    			public void onFailure(int statusCode, Header[] headers,
    					String response, Throwable error) {
    				view.setEnabled(true);
    			}
    			
    			@Override
    			public void onCancel() {
    				super.onCancel();
    				view.setEnabled(true);
    			}
    			
    		};
    		RequestParams params = RequestParamsUtils.buildRequestParams(this);
    		params.put("act", "Login");
    		params.put("no",phone);
    		params.put("password",StringUtils.md5(password));
    		// Type 0 marks phone login, beside the social codes 1 to 3.
    		params.put("type",0);
    		addRequest(callBack,params);
    	}
	}
    
    /**
     * Sends nothing when callBack is null. Before each post the shared client gets an
     * Authorization header computed from the serialized params and the session user's id, and a
     * User-Agent built from the app version, the application's unique id and a key derived from
     * that id.
     */
    private void addRequest(RequestCallBack callBack,
   		 RequestParams params) {
   	 if (callBack != null) {
   		 if (asyncHttpClient == null)
   			 asyncHttpClient = new BBAsyncHttpClient();
   		 asyncHttpClient.addHeader("Authorization", EncryptUtils
   				 .getAuthorization(params.toString(), "" + SessionManager.getInstance().getUser().getId()));
   		 asyncHttpClient.addHeader("User-Agent", "Cute "
   				 + APPUtils.getAppVersionInfo(this, 1) + "_"
   				 + ClientApp.getApp().getUniqueId() + "_"
   				 + EncryptUtils.getUserKey(""+ClientApp.getApp().getUniqueId()));
   		 asyncHttpClient.post(this, Constant.CUTE_URL, params,
   				 callBack);
   	 }
    }
       
    /**
     * A null user is ignored; otherwise the user is saved on the application and MainActivity
     * starts in a new, cleared task, so this screen leaves the back stack.
     */
    private void loginSuccess(com.telteza.app.entity.User user){
		if(user != null){
			// 登陆成功后
			((ClientApp)getApplication()).saveLoginUser(user);
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
    }
    
    /**
     * 返回，关闭当前界面
     */
    public void back(View view){
    	// Same effect as the back image wired in initPhoneLogin.
    	this.finish();
    }


	@Override
	public void onWeiXinResponse(BaseResp resp) {
		// 只处理成功的授权（SendAuth，类型为1）回调
		if(resp != null && resp.errCode == 0 && resp.getType() == 1){
			// Failed, cancelled and non-auth responses are dropped without feedback; a valid code
			// is exchanged for a token next.
			String code = ((SendAuth.Resp)resp).code; 
			getWXAcessToken(code);
		}
	}
	
	/**
	 * 获取微信授权的acesstoken
	 * @param code
	 * void
	 */
	private void  getWXAcessToken(String code){
		if(asyncHttpClient == null){
			asyncHttpClient = new BBAsyncHttpClient();
		}
		// Exchanges the authorization code at WeChat's access_token endpoint with the app id and
		// secret.
		BBRequestParams params = new BBRequestParams();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		params.put("secret", "YOUR_WECHAT_APP_SECRET");
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		asyncHttpClient.get(this,Constant.WEIXIN_API + "/sns/oauth2/access_token",params,new RequestCallBack(){

			ProgressDialog dialog=null;
			@Override
			public void onStart() {
				super.onStart();
				dialog=new ProgressDialog(PhoneLoginActivity.this);
				dialog.setMessage(getString(R.string.login_loading));
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				// Both unionid and access_token must be non-empty to continue, and the unionid is
				// sent as the openid parameter of the profile request; otherwise the flow ends
				// once the dialog closes.
				String openid = response.getString("unionid");
				String token = response.getString("access_token");
				if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid)){
					getWeiXinUserInfo(token,openid);
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
			
		});
	}
	
	/**
	 * 获取微信用户信息
	 * @param token
	 * @param openid
	 * void
	 */
	private void getWeiXinUserInfo(String token, String openid){
		if(asyncHttpClient == null){
			asyncHttpClient = new BBAsyncHttpClient();
		}
		BBRequestParams params = new BBRequestParams();
		params.put("openid", openid);
		params.put("access_token", token);
		asyncHttpClient.get(this,Constant.WEIXIN_API + "/sns/userinfo",params,new RequestCallBack(){
			ProgressDialog dialog=null;
			@Override
			public void onStart() {
				super.onStart();
				dialog=new ProgressDialog(PhoneLoginActivity.this);
				dialog.setMessage(getString(R.string.login_loading));
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				// The whole raw profile JSON is forwarded; WeChat has no separate access info, so
				// null is passed.
				String res = response.getOrign().toString();
				loginWithSocialSDK(BIND_TYPE_WECHAT,res,null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
			
		});
	}

    /**
     * Serves both the SSO and the web Weibo flow. A valid token is saved, then packed into
     * access_info JSON as strings before the profile fetch; an invalid one shows a failure toast,
     * with any returned code appended.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
        	mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(PhoneLoginActivity.this,
                        mAccessToken);
                APPUtils.showToast(PhoneLoginActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                JSONObject jsonObject = new JSONObject();
                String access_info = "";
                try{
                	jsonObject.put("expires_time", mAccessToken.getExpiresTime()+"");
                	jsonObject.put("access_token", mAccessToken.getToken()+"");
                	jsonObject.put("uid", mAccessToken.getUid()+"");
                	jsonObject.put("refresh_token", mAccessToken.getRefreshToken()+"");
                	access_info = jsonObject.toString();
                }catch(JSONException e){}
                getSinaWeiBoUserInfo(access_info);
                
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(PhoneLoginActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
        	APPUtils.showToast(PhoneLoginActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        /**
         * Authorization exceptions are ignored, with no toast.
         */
        @Override
        public void onWeiboException(WeiboException e) {
        }
    }
}
