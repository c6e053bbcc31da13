/*
 * Shows a share panel and sends the URL, title and text passed in the launching Intent to Weibo,
 * WeChat (chat or timeline) or QQ. onCreate reads the extras, initSDK builds one client per
 * service and initView wires the buttons, so every click in onClick finds its client ready. For
 * Weibo, shareSina uses a stored token if it is still valid; otherwise it authorizes through the
 * Weibo app (its result comes back through onActivityResult) or through a web login, and
 * AuthListener saves the new token and then posts. For WeChat, this activity registers itself on
 * ClientApp to receive the result, and clears that registration in onWeiXinResponse and onDestroy.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.request.BBAsyncHttpClient;
import com.project.utils.APPUtils;
import com.project.utils.BitmapUtils;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Implements the three callback interfaces so the activity itself receives button clicks, WeChat
 * results forwarded by ClientApp, and Weibo share results delivered through handleWeiboResponse in
 * onNewIntent.
 */
public class SkyShareActivity extends BaseActivity implements View.OnClickListener, ClientApp.OnWeiXinResponseListener,IWeiboHandler.Response{

	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	private ImageView kongjian,weixin,weixin_friend,xinna;
	private LinearLayout linear2;
	private TextView quxiao,txtqq;
	/**
	 * Filled once in onCreate from the extras stored under the three key constants below; every
	 * share path reads these fields.
	 */
	private String mShareUrl,mShareContent,mShareTitle;
	/**
	 * Callers must put their extras under exactly these key strings, because onCreate reads them
	 * with the same constants.
	 */
	public static final String SHARE_URL = "SHARE_URL";
	public static final String SHARE_CONTNET = "SHARE_CONTNET";
	public static final String SHARE_TITLE = "SHARE_TITLE";
	/**
	 * WeChat client created in initSDK and used only by shareWeChat to send the request.
	 */
	private IWXAPI api;
	private int type;
	private Tencent mTencent;
	//新浪微博
	/** 微博认证实例 */
	private WeiboAuth mWeiboAuth;
	/**
	 * Null until shareSina takes the Weibo app path; onActivityResult checks this to decide
	 * whether to forward a result.
	 */
	private SsoHandler mSsoHandler;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
	private Oauth2AccessToken mAccessToken;
	/** 用于获取微博信息流等操作的API */
	private StatusesAPI mStatusesAPI;
	/** 微博分享接口实例*/
	private IWeiboShareAPI  mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiang);
		mShareUrl = getIntent().getStringExtra(SHARE_URL);
		mShareTitle = getIntent().getStringExtra(SHARE_TITLE);
		mShareContent = getIntent().getStringExtra(SHARE_CONTNET);
		// initSDK runs before initView so that every SDK client exists before any button can be
		// clicked.
		initSDK();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initSDK(){
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// 创建微博实例
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		//  创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	}

	private void initView() {
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear2.setVisibility(View.GONE);
		quxiao = (TextView) findViewById(R.id.quxiao);
		quxiao.setOnClickListener(this);
		xinna = (ImageView) findViewById(R.id.xinna);
		xinna.setOnClickListener(this);
		weixin = (ImageView) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		weixin_friend = (ImageView) findViewById(R.id.weixin_friend);
		weixin_friend.setOnClickListener(this);
		kongjian = (ImageView) findViewById(R.id.kongjian);
		// The button with id kongjian shows the QQ icon and the QQ label set just below, and
		// onClick sends it to shareQQFriends.
		kongjian.setImageResource(R.drawable.share_qq_new);
		kongjian.setOnClickListener(this);
		txtqq = (TextView) findViewById(R.id.txtqq);
		txtqq.setText(getString(R.string.qq));
	}
	
	@Override
	public void onClick(View v) {
		// weixin passes 1 to shareWeChat (timeline) and weixin_friend passes 0 (chat); xinna goes
		// to Weibo and kongjian to QQ.
		switch (v.getId()) {
		case R.id.xinna:
			MobclickAgent.onEvent(SkyShareActivity.this, "share_weibo");
			shareSina();
			break;
		case R.id.weixin:
			MobclickAgent.onEvent(SkyShareActivity.this, "share_weixin");
			shareWeChat(1);
			break;
		case R.id.weixin_friend:
			shareWeChat(0);
			break;
		case R.id.kongjian:
			MobclickAgent.onEvent(SkyShareActivity.this, "share_qzone");
			shareQQFriends();
			// Closes the panel as soon as the QQ share request has been handed to the SDK.
			SkyShareActivity.this.finish();
			break;
		case R.id.quxiao:
			SkyShareActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

	private void shareSina()
	{	
		//读取保存在本地的 Token
		mAccessToken = AccessTokenKeeper.readAccessToken(SkyShareActivity.this);
		// A valid stored token posts right away; without one the user must authorize first, and
		// AuthListener then calls sendToSina.
		if (mAccessToken.isSessionValid()) { //如果可用
			sendToSina(); //直接分享
		} else if (mWeiboShareAPI.isWeiboAppInstalled()) { //如果安装微博
			// 注册到新浪
			mWeiboShareAPI.registerApp();
			// Kept in a field so that onActivityResult can pass the Weibo app's reply to
			// authorizeCallBack, which then calls AuthListener.
			mSsoHandler = new SsoHandler(SkyShareActivity.this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener());
		} else {//如果未安装微博
			// With no Weibo app installed, authorization goes through WeiboAuth instead (method
			// name as the SDK spells it).
			mWeiboAuth.anthorize(new AuthListener());
		}
	}

	private void sendToSina() {//分享微博
		// The panel closes before the upload starts, so the outcome is reported only by the toasts
		// in the listener below.
		finish();
		APPUtils.showToast(SkyShareActivity.this,getString(R.string.share_sina_loading));

		mStatusesAPI = new StatusesAPI(mAccessToken);
		RequestListener requestListener = new RequestListener(){
			@Override
			public void onComplete(String response) {
				if (!TextUtils.isEmpty(response)) {
					// Success is recognized only when the reply text begins with a JSON object
					// whose first key is created_at. Any other non-empty reply shows the failure
					// toast, and an empty reply shows nothing.
					if (response.startsWith("{\"created_at\"")) {
						APPUtils.showToast(SkyShareActivity.this, getString(R.string.share_sina_success));
					} else {
						APPUtils.showToast(SkyShareActivity.this, getString(R.string.share_sina_fail));
					}
				}
			}
			@Override
			public void onWeiboException(WeiboException e) {
				APPUtils.showToast(SkyShareActivity.this,getString(R.string.share_sina_fail)+","+getString(R.string.image_not_found));
				SkyShareActivity.this.finish();
			}
		};
		// Title and URL are joined with no separator; for example, title "News" and URL "u" give
		// "Newsu".
		String text = mShareTitle + mShareUrl;
		// A bundled drawable is decoded on each share and uploaded as the image attached to the
		// post.
		Bitmap logo_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cute_tell_sina);;
		mStatusesAPI.upload(text, logo_bitmap, "0.0", "0.0", requestListener);
	}

    /**
     * Serves both the Weibo app authorization and the web authorization, so both paths store the
     * token and post in the same way.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid token is saved, and the saved token lets the next shareSina post
            // without asking the user again.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(SkyShareActivity.this, mAccessToken);
                APPUtils.showToast(SkyShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                sendToSina();
            } else {
                // When no valid token came back, any code returned in the bundle is added to the
                // failure message so the user can see it.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(SkyShareActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
        	APPUtils.showToast(SkyShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	APPUtils.showToast(SkyShareActivity.this, "Auth exception : " + e.getMessage());
        }
    }

	@Override
	public void onDestroy() {  
		((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-null only after the Weibo app path has run; otherwise results are passed to the base
		// class alone.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
	    // errCode 0 shows the success toast, 1 the canceled toast and 2 the failed toast; any
	    // other value shows nothing.
	    switch (baseResp.errCode) {
		case 0:
			APPUtils.showToast(SkyShareActivity.this, getString(R.string.weibosdk_demo_toast_share_success));
			break;
		case 1:
			APPUtils.showToast(SkyShareActivity.this, getString(R.string.weibosdk_demo_toast_share_canceled));
			break;
		case 2:
			APPUtils.showToast(SkyShareActivity.this, getString(R.string.weibosdk_demo_toast_share_failed));
			break;
	    }
	}

	/**
	 * QQ好友分享
	 */
	private void shareQQFriends() {
		// Title, summary and target URL come from the Intent extras, and the app name comes from
		// resources. BaseUiListener ignores every outcome, so the user gets no feedback from this
		// share.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mShareTitle);
		params.putString("summary",  mShareContent);
		params.putString("targetUrl",  mShareUrl);
		params.putString("appName",  getString(R.string.app_name));
		mTencent.shareToQQ(SkyShareActivity.this, params, new BaseUiListener());
	}

	/**
	 * QQ空间分享
	 */
	private void shareQZone() {
		// Builds the same fields as the QQ friend share plus cflag, and posts through
		// shareToQzone; a completed share shows a fixed toast.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mShareTitle);
		params.putString("summary",  mShareContent);
		params.putString("targetUrl",  mShareUrl);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(SkyShareActivity.this, params, new BaseUiListener(){
			@Override
			protected void doComplete(JSONObject values) {
				APPUtils.showToast(SkyShareActivity.this, "SDKQQAgentPref");
			}
		});
	}

	@Override
	public void onWeiXinResponse(BaseResp resp) {
		((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
		if(resp.errCode == 0){
			APPUtils.showToast(this, getString(R.string.share_weichat_success));
		}
		finish();
	}
	
	private void shareWeChat(int weichat){
		// The listener is registered before sendReq so that ClientApp has a target when WeChat
		// replies.
		APPUtils.showToast(SkyShareActivity.this, getString(R.string.share_wechat_loading));
		((ClientApp) getApplication()).setOnWeiXinResponseListener(this);
		// 初始化一个WXWebpageObject对象
		WXWebpageObject localWXWebpage = new WXWebpageObject();
		localWXWebpage.webpageUrl = mShareUrl;
		//用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(localWXWebpage);
		// Flag 0 (chat) uses the share title as the title; any other flag uses the share text as
		// both title and description.
		if(weichat == 0){
			msg.title = mShareTitle;
			msg.description = mShareContent;
		} else {
			msg.title = mShareContent;
			msg.description = mShareContent;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launchers);;
		// The thumbnail is the launcher icon converted to bytes by BitmapUtils.getBitmapBytes.
		msg.thumbData = BitmapUtils.getBitmapBytes(120, bitmap, false);
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "web" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
		req.message = msg;
		// Only flag 1 selects the timeline scene; every other value goes to a chat.
		req.scene =  weichat == 1 ?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;//1 发送到朋友圈，0 发送给好友
		// 发送请求
		api.sendReq(req);
		finish();
	}

	/**
	 * Routes a QQ completion to doComplete after casting the response to JSONObject. Subclasses
	 * override doComplete, as shareQZone does; errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values){
		}
		@Override
		public void onError(UiError e) {
		}
		@Override
		public void onCancel() {
		}
	}
}
