/*
 * Shows a share sheet for a vote post and sends its title, text, link and image to Weibo, WeChat,
 * QQ friends or Qzone, or files a report about the post. The four values come from the launching
 * intent, and an empty image URL falls back to Constant.SHARE_ICON_URL. Weibo sharing reuses a
 * stored token when it is valid; otherwise it authorizes by SSO or on the web, and AuthListener
 * saves the token and posts. WeChat results come back through a listener on ClientApp, which this
 * activity sets before sending and clears on response and in onDestroy. Each share path uses the
 * SDK clients that initSDK builds in onCreate.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.BitmapUtils;
import com.project.utils.JsonUtils;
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
import com.telteza.app.finals.Constant;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements three callbacks. View clicks come from the share buttons, WeChat results are relayed
 * by ClientApp, and Weibo share results arrive through handleWeiboResponse in onNewIntent.
 */
public class VoteShareActivity extends BaseActivity implements View.OnClickListener, ClientApp.OnWeiXinResponseListener, IWeiboHandler.Response {
    /**
     * Intent extra keys; openVoteShare writes them and onCreate reads them back under the same
     * names.
     */
    public static final String SHARE_TITLE = "Vote_SHARE_TITLE";
    public static final String SHARE_CONTNET = "Vote_SHARE_CONTNET";
    public static final String SHARE_URL = "Vote_SHARE_URL";
    public static final String SHARE_IMAGE_URL = "Vote_SHARE_IMAGE_URL";

    private ImageView jubao, img_qq_friend;
    private TextView quxiao;
    private ImageView xinna, kongjian,weixin,weixin_friend;//微信  徽博
    private String mShareContent;
    private String mShareTitle;
    private String mShareUrl;

    /**
     * Used only by juBao to send the report request.
     */
    protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

    /**
     * Stays empty only until onCreate, which overwrites it with the extra or with modeImageUrl.
     */
    private String mShareImageUrl = "";
    private String modeImageUrl = Constant.SHARE_ICON_URL;



    /**
     * Passes all four values through unchanged, nulls included; onCreate substitutes a default for
     * the image URL only.
     */
    public static void openVoteShare(Activity activity, String shareTitle,
                                  String shareContent, String shareUrl, String shareImageUrl) {
        Intent intent = new Intent(activity, VoteShareActivity.class);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_CONTNET, shareContent);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(SHARE_IMAGE_URL, shareImageUrl);
        activity.startActivity(intent);
    }

    /**
     * 微信的api
     */
    private IWXAPI api;

    /**
     * qq的api
     */
    private Tencent mTencent;

    /**
     * 分享到sina的api
     */
    private WeiboAuth mWeiboAuth;
    /** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private IWeiboShareAPI  mWeiboShareAPI;
    private StatusesAPI mStatusesAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);
        mShareTitle = getIntent().getStringExtra(SHARE_TITLE);
        mShareUrl = getIntent().getStringExtra(SHARE_URL);
        mShareContent = getIntent().getStringExtra(SHARE_CONTNET);
        mShareImageUrl = getIntent().getStringExtra(SHARE_IMAGE_URL);
        // TextUtils.isEmpty is true for both null and "", so a missing extra also gets the default
        // icon.
        if (TextUtils.isEmpty(mShareImageUrl)) {
            mShareImageUrl = modeImageUrl;
        }
        initSDK();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; every onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Builds the WeChat, Tencent and Weibo clients that the click handlers use later. The Weibo
     * scope string lists the permissions requested when a user authorizes.
     */
    private void initSDK() {
        //初始化微信信息
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //初始化腾讯信息
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
        //徽博的api
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // This client serves the installed-app check and registerApp in shareSina, and
        // handleWeiboResponse in onNewIntent.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

    }


    /**
     * Every button is wired to this activity's onClick, which dispatches on the view id.
     */
    private void initView() {
        jubao = (ImageView) findViewById(R.id.jubao);//举报
        jubao.setOnClickListener(this);
        kongjian = (ImageView) findViewById(R.id.kongjian);//空间
        kongjian.setOnClickListener(this);
        xinna = (ImageView) findViewById(R.id.xinna);//新浪
        xinna.setOnClickListener(this);
        weixin = (ImageView) findViewById(R.id.weixin);//微信
        weixin.setOnClickListener(this);
        quxiao = (TextView) findViewById(R.id.quxiao);//取消
        quxiao.setOnClickListener(this);
        weixin_friend = (ImageView) findViewById(R.id.weixin_friend);
        weixin_friend.setOnClickListener(this);

        img_qq_friend = (ImageView) findViewById(R.id.img_qq_friend);
        img_qq_friend.setOnClickListener(this);

    }

    private void juBao() {
        RequestParams params = RequestParamsUtils
                .buildRequestParams(this);
        // On top of the shared params built by RequestParamsUtils, the request names the post by
        // the id that ends its share URL.
        params.put("act", "ComplainPicture");
        // The id is whatever follows the last slash: ".../vote/123" gives "123". A URL without a
        // slash gives lastIndexOf -1, plus 1 is 0, so the whole URL is sent.
        params.put("id", mShareUrl.substring(mShareUrl.lastIndexOf('/') + 1));
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JsonUtils response) {
                // The code is compared as the string "200"; every other code shows the
                // already-reported toast.
                if ("200".equals(response.getCode())) {
                    //举报成功
                    APPUtils.showToast(VoteShareActivity.this, getString(R.string.jubao_success));
                } else {
                    //已经举报过
                    APPUtils.showToast(VoteShareActivity.this,
                            getString(R.string.jubao_chongfu));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String response, Throwable error) {
            }
        };
        // The request goes to Constant.COMMPLAIN_PICTURE_URL_V300 with the params built above. The
        // result reaches the user only as one of the two toasts in onSuccess.
        mHttpClient.get(this, Constant.COMMPLAIN_PICTURE_URL_V300, params,
                callBack);
    }

    /**
     * Asks for confirmation first; only the positive button calls juBao, and the negative button
     * just closes the dialog.
     */
    private void jubaoYH() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.shifoujubao);
        builder.setPositiveButton(R.string.queding,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        juBao();
                    }
                });
        builder.setNegativeButton(R.string.quxiao,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The Weibo and WeChat branches leave the activity open because their own paths call
        // finish later. Qzone and QQ finish as soon as the request is handed to the Tencent SDK.
        switch (v.getId()) {
            // 分享到新浪微博
            case R.id.xinna:
                MobclickAgent.onEvent(this, "share_weibo");
                shareSina();
                break;
            // 分享到徽信
            case R.id.weixin:
                MobclickAgent.onEvent(this, "share_weixin");
                // The argument becomes req.scene in the WeChat SDK, where 1 is the timeline scene
                // and 0 the chat session scene used by weixin_friend.
                shareWeChat(1);
                break;
            case R.id.weixin_friend:
                shareWeChat(0);
                break;
            // 分享到空间
            case R.id.kongjian:
                MobclickAgent.onEvent(this, "share_qzone");
                shareQZone();
                finish();
                break;
            // 分享给QQ好友
            case R.id.img_qq_friend:
                shareQQFriends();
                finish();
                break;
            case R.id.jubao://举报
                // Reporting goes through the confirmation dialog rather than calling juBao
                // directly.
                jubaoYH();
                break;
            case R.id.quxiao:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse(BaseResponse)}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * Takes one of three paths. A valid stored token posts at once; otherwise the installed Weibo
     * client is used through SSO, or failing that the web authorization. Both authorization routes
     * report to AuthListener, which posts on success.
     */
    private void shareSina(){
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
            sendToSina();
        } else if (mWeiboShareAPI.isWeiboAppInstalled()) {  //微博客户端是否已经安装
            mWeiboShareAPI.registerApp();  //重新注册应用到微博客户端
            // Kept in a field because onActivityResult must forward the SSO result to it; without
            // that, the authorization would never complete.
            mSsoHandler = new SsoHandler(VoteShareActivity.this, mWeiboAuth);
            //使用mSsoHandler，当微博客户端安装时，则使用客户端，否则使用web
            mSsoHandler.authorize(new AuthListener());
        } else  {
            // Web authorization needs no activity result, so mSsoHandler stays null on this path.
            mWeiboAuth.anthorize(new AuthListener());
        }

    }


    private void sendToSina() {
        // The activity finishes before the upload starts; the listener below still shows its
        // toasts through this activity.
        finish();
        APPUtils.showToast(this, getString(R.string.share_sina_loading));
        mStatusesAPI = new StatusesAPI(mAccessToken);
        // Content and URL are joined with nothing between them to form the post text.
        String status = mShareContent + mShareUrl;

        // Posts the text with the image found at mShareImageUrl; the remaining arguments are fixed
        // values.
        mStatusesAPI.uploadUrlText(status, mShareImageUrl, "", "0.0", "0.0", new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Success means the JSON reply begins with a created_at field. Any other
                    // non-empty reply shows the failure toast, and an empty reply shows nothing.
                    if (response.startsWith("{\"created_at\"")) {
                        APPUtils.showToast(VoteShareActivity.this, getString(R.string.share_sina_success));
                    } else {
                        APPUtils.showToast(VoteShareActivity.this, getString(R.string.share_sina_fail));
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                APPUtils.showToast(VoteShareActivity.this, getString(R.string.share_sina_fail) + ","
                        + getString(R.string.image_not_found));
                finish();
            }
        });
    }


    /**
     * Clearing the listener stops ClientApp from keeping a reference to this activity after it is
     * destroyed and calling into it.
     */
    @Override
    public void onDestroy() {
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);

        super.onDestroy();
    }



    /**
     * 微博SSO授权的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mSsoHandler is set only by the SSO branch of shareSina, so the Weibo SDK sees results
        // only when that branch ran.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 授权认证监听器
     */
    class AuthListener implements WeiboAuthListener {
        /**
         * Shared by the SSO and web authorization routes. On a valid token it saves it so the next
         * shareSina can skip authorization, then posts.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(VoteShareActivity.this, mAccessToken);
                APPUtils.showToast(VoteShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                //分享到sina微博
                sendToSina();
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                // The code is appended only when present: a code "X" gives the failure text, a
                // newline, and "Obtained the code: X".
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(VoteShareActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(VoteShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is shown as is; nothing is retried.
            APPUtils.showToast(VoteShareActivity.this, "Auth exception : " + e.getMessage());
        }
    }





    /**
     * Reached only through handleWeiboResponse in onNewIntent, after the Weibo client returns to
     * this activity.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
            // 0: 成功, 1: 取消, 2: 失败
            switch (baseResp.errCode) {
                case 0:
                    APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_share_success));
                    break;
                case 1:
                    APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_share_canceled));
                    break;
                case 2:
                    APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_share_failed));
                    break;
                // Any other code shows no toast.
                default:
                    break;
            }

    }


    /**
     * 分享给QQ好友
     */
    private void shareQQFriends() {
        // mTencent.shareToQQ reads these bundle keys. The image goes in as a one-element list, and
        // appName is sent only in this method.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareContent);
        params.putString("targetUrl", mShareUrl);
        params.putString("appName",
                getString(R.string.app_name));

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(mShareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * 分享到QQ空间
     */
    private void shareQZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareContent);
        params.putString("targetUrl", mShareUrl);
        // cflag is set only for Qzone; the other keys match shareQQFriends apart from appName.
        params.putInt("cflag", 1);

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(mShareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);


        // Overrides doComplete to show a toast on completion. The QQ-friend share uses the plain
        // BaseUiListener, which shows nothing.
        mTencent.shareToQzone(this, params, new BaseUiListener() {

            @Override
            protected void doComplete(JSONObject values) {
                APPUtils.showToast(VoteShareActivity.this, "SDKQQAgentPref");
            }
        });
    }


    /**
     * onComplete casts the SDK response to JSONObject and hands it to doComplete, which subclasses
     * override. Errors and cancellations are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }


    /**
     * Unregisters first, so a later WeChat response does not reach this instance. It shows a toast
     * only for errCode 0, and finishes in every case.
     */
    @Override
    public void onWeiXinResponse(BaseResp resp) {
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
        if (resp.errCode == 0) {
            APPUtils.showToast(this,
                    getString(R.string.share_weichat_success));
        }
        finish();
    }

    /**
     * The thumbnail is loaded on a new thread because ImageLoader.loadImageSync blocks until the
     * image is fetched.
     */
    private void shareWeChat(final int reqType) {
        //如果是好友会话 提示文字或图表
        if (reqType == 0) {
            APPUtils.showToast(this,
                    getString(R.string.share_wechat_loading2));
        }
        else {
            //如果是朋友圈 提示文字或图表
            APPUtils.showToast(this,
                    getString(R.string.share_wechat_loading));
        }
        //在子线程中加载缩略图后发送
        new Thread(new Runnable() {

            @Override
            public void run() {

                // 用于分享的监听
                ((ClientApp) getApplication()).setOnWeiXinResponseListener(VoteShareActivity.this);

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mShareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // The message title carries the share content; mShareTitle is not used on this
                // path.
                msg.title = mShareContent;

                Bitmap thumbBmp = ImageLoader.getInstance().loadImageSync(mShareImageUrl);
                // The request is sent and the activity finished only when a thumbnail loaded. On
                // null nothing is sent, the activity stays open, and the listener stays
                // registered.
                if (thumbBmp != null) {
                    msg.thumbData = BitmapUtils
                            .getBitmapBytes(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // "web" followed by the current time in milliseconds, which makes the
                    // transaction tag distinct for each send.
                    req.transaction = "web" + System.currentTimeMillis();
                    req.message = msg;
                    // The reqType chosen in onClick picks the destination: 0 for a chat, 1 for the
                    // timeline.
                    req.scene = reqType;
                    api.sendReq(req);
                    VoteShareActivity.this.finish();
                }
            }
        }).start();
    }



}
