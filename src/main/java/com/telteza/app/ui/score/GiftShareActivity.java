/*
 * Lets a user share a received gift to WeChat Moments or to Weibo, and once a share is reported as
 * done, returns result code 13 to the caller and closes. onCreate reads the gift from the
 * launching intent, builds the share text and the invite link, binds the views, then creates the
 * SDK clients. A WeChat share registers this activity with the application as its response
 * listener. That listener is cleared when the response arrives or when the activity is destroyed.
 * A Weibo share reuses a stored token while it is still valid; otherwise it runs authorization
 * through SSO or the web flow and posts once a valid token comes back.
 */
package com.telteza.app.ui.score;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.project.utils.APPUtils;
import com.project.utils.BitmapUtils;
import com.sina.weibo.AccessTokenKeeper;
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
import com.telteza.app.SessionManager;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class GiftShareActivity extends BaseActivity implements ClientApp.OnWeiXinResponseListener{
	
	/**
	 * Built per gift in onCreate; used as the WeChat description (and as the Moments title) and as
	 * the start of the Weibo status text.
	 */
	private String SHARE_CONTENT ;
	private final static String SHARE_TITLE = "3000万潮妈晒娃抢夺豪礼 场面失控" ;
	/**
	 * Link carrying the current user's invitation code; it is the WeChat webpage URL and is
	 * appended after the share text on Weibo.
	 */
	private String shareUrl;
	
	private IWXAPI api;
	private Tencent mTencent;
	
	private GiftRecordItem giftItem;
	
	@InjectView(R.id.txt_title_center) TextView txt_title_center;
	
	@InjectView(R.id.img_title_left) ImageView img_title_left;
	@InjectView(R.id.iv_share_wechat) ImageView shareWechat;
	@InjectView(R.id.iv_share_sina) ImageView shareSina;
	
	/** 认证后的 AccessToken */
    private Oauth2AccessToken mAccessToken;
    private WeiboAuth mWeiboAuth;
    /** 微博分享接口实例 */
    private IWeiboShareAPI mWeiboShareAPI; 
    private SsoHandler mSsoHandler;
    private StatusesAPI mStatusesAPI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_share);
		
		// The caller has to supply a GiftRecordItem under "GIFT_MODEL": its name is read on the
		// next line and its picture URL later in sendToSina.
		giftItem = (GiftRecordItem) getIntent().getSerializableExtra("GIFT_MODEL");
		SHARE_CONTENT = "我在Cute晒娃吧免费领取了"+giftItem.getName()+"，注册即有豪礼，你也快来吧~";
		// Needs a logged-in session, because the user from SessionManager supplies the invitation
		// code.
		shareUrl = "http://share.giftapp.example/index.html?invitecode="+SessionManager.getInstance().getUser().getInvitationCode();
		
		// Injection must run before initView, which calls methods on the injected title and share
		// views.
		ButterKnife.inject(this);
		initView();
		initSDK();

	}
	
	/**
	 * Clears the application-wide WeChat listener so the application no longer holds this activity
	 * as its listener.
	 */
	@Override
	public void onDestroy() {
		((ClientApp)getApplication()).setOnWeiXinResponseListener(null);
		super.onDestroy();
	}

	/**
	 * Must run before any share click, since shareWeChat and shareSina use api, mWeiboAuth and
	 * mWeiboShareAPI directly.
	 */
	private void initSDK(){
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		
	}

	private void initView() {
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText("礼品分享");
		
		img_title_left.setVisibility(View.VISIBLE);
		
		// The WeChat icon always shares to Moments (the timeline scene), so shareWeChat takes its
		// else branch.
		shareWechat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareWeChat(SendMessageToWX.Req.WXSceneTimeline);
			}
		});
		
		shareSina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareSina();
			}
		});

		
	}
	
	/**
	 * Hands the caller result code 13 with this intent, then closes. It is reached from a Weibo
	 * post whose response looks like a created status, or from a WeChat response with errCode 0.
	 */
	private void shareSuccess(){
		Intent i = new Intent(this,GiftOrderActivity.class);
		setResult(13,i);
		finish();
	}
	
	/**
	 * reqType picks the WeChat scene: WXSceneSession gets the fixed title plus the gift text, and
	 * any other scene gets the gift text in both fields. The application listener is registered
	 * before sending because the outcome arrives later through onWeiXinResponse, not as a return
	 * value of sendReq.
	 */
	private void shareWeChat(int reqType){
		APPUtils.showToast(GiftShareActivity.this, getString(R.string.share_wechat_loading2));
		
		((ClientApp)getApplication()).setOnWeiXinResponseListener(this);
		 WXWebpageObject webpage = new WXWebpageObject();
	     webpage.webpageUrl = shareUrl;
	     WXMediaMessage msg = new WXMediaMessage(webpage);
	     if(reqType==SendMessageToWX.Req.WXSceneSession){
	    	 msg.title = SHARE_TITLE;
		     msg.description = SHARE_CONTENT;
	     }else{
	    	 // 朋友圈只显示标题，用分享内容作标题
	    	 msg.title = SHARE_CONTENT;
		     msg.description = SHARE_CONTENT;
	     }
	     Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launchers);
	     byte[] bitmapBytes=BitmapUtils.getBitmapBytes(120, thumb, false);
	     msg.thumbData = bitmapBytes;
	     
	     SendMessageToWX.Req req = new SendMessageToWX.Req();
	     // Appending the current time in milliseconds gives each request its own transaction tag,
	     // such as "web" followed by that millisecond count.
	     req.transaction = "web"+System.currentTimeMillis();
	     req.message = msg;
	     req.scene = reqType;
	     api.sendReq(req);
		
	}
	
	@OnClick(R.id.img_title_left)
	void back(){
		finish();
	}
	
	/**
	 * A stored token that is still valid skips authorization; otherwise AuthListener posts after a
	 * successful login. With the Weibo app installed, SSO is used and its result comes back
	 * through onActivityResult, which is why mSsoHandler is kept in a field. Without the app, the
	 * web authorization flow is used instead.
	 */
	private void shareSina() {
    	mAccessToken = AccessTokenKeeper.readAccessToken(this);
    	if (mAccessToken.isSessionValid()) {
    		sendToSina();
        	
        } else {
        	
        	if (mWeiboShareAPI.isWeiboAppInstalled()) {
        		mWeiboShareAPI.registerApp();  
        		mSsoHandler = new SsoHandler(GiftShareActivity.this, mWeiboAuth);
        		mSsoHandler.authorize(new AuthListener());
        	}else{
        			
        		mWeiboAuth.anthorize(new AuthListener());
           }

        }
    }
	
	/**
	 * Posts the gift text followed by the link, together with the gift picture URL, through
	 * StatusesAPI with mAccessToken, which must already be valid at this point.
	 */
	private void sendToSina(){
		APPUtils.showToast(GiftShareActivity.this, getString(R.string.share_sina_loading));
		mStatusesAPI = new StatusesAPI(mAccessToken);
    	String status = SHARE_CONTENT+shareUrl;
    	mStatusesAPI.uploadUrlText(status, giftItem.getPic_url(), null, "0.0", "0.0", new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				 // The activity closes without setting the success result, so the caller receives
				 // a cancelled result.
				 APPUtils.showToast(GiftShareActivity.this, getString(R.string.share_sina_fail)+","+getString(R.string.image_not_found));
				 finish();
			}
			
			@Override
			public void onComplete(String response) {
				// An empty response is ignored. A body that begins with a created_at JSON key
				// counts as a posted status; anything else only shows the failure toast and keeps
				// the screen open.
				if(!TextUtils.isEmpty(response)){
	        		if(response.startsWith("{\"created_at\"")){
		        		APPUtils.showToast(GiftShareActivity.this, getString(R.string.share_sina_success));
		        		shareSuccess();
	        		}else{
	        			APPUtils.showToast(GiftShareActivity.this, getString(R.string.share_sina_fail));
	        		}
	        	}
			}
		});
		
	}
    
    /**
     * Receives the result of either authorization flow. On a valid token it saves the token
     * through AccessTokenKeeper, so later shares skip login, and then posts.
     */
    class AuthListener implements WeiboAuthListener {
    	
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(GiftShareActivity.this, mAccessToken);
                APPUtils.showToast(GiftShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                sendToSina();
                
            } else {
                // When the parsed token is invalid, any returned code is appended to the failure
                // toast.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(GiftShareActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(GiftShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            APPUtils.showToast(GiftShareActivity.this, "Auth exception : " +e.getMessage());
        }
    }

	/**
	 * Called by the application when WeChat replies. It unregisters first, so each registration
	 * handles one response. Only errCode 0 counts as success; any other code leaves the screen
	 * open with no message.
	 */
	@Override
	public void onWeiXinResponse(BaseResp resp) {
		((ClientApp)getApplication()).setOnWeiXinResponseListener(null);
		if(resp.errCode==0){
			APPUtils.showToast(GiftShareActivity.this, getString(R.string.share_weichat_success));
			shareSuccess();
		}
		
	}
	
	/**
	 * Passes results to the SSO handler only when a Weibo SSO login was started; otherwise only
	 * the base handling runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
