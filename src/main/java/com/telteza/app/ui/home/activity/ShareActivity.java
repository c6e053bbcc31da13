/*
 * Shows a share sheet for one photo and sends each button to a target: Weibo, WeChat moments or
 * chat, QQ Zone or QQ friends, or a complaint request to the app's server. onCreate reads the
 * photo id, title, image address and tag lists from the launching Intent and builds two tag
 * strings. It then creates the SDK clients before wiring the buttons, so every share method can
 * rely on those fields. Weibo posting first checks a stored OAuth token; when that token is not
 * valid, it authorizes through SSO or a web dialog, and the result comes back through
 * onActivityResult and AuthListener before sendToSina runs. WeChat results arrive through the
 * application object, which holds this activity as its listener from the send until a response or
 * onDestroy clears it.
 */
package com.telteza.app.ui.home.activity;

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
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.entity.ztEntity.PicS;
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

public class ShareActivity extends BaseActivity implements View.OnClickListener, ClientApp.OnWeiXinResponseListener,
        IWeiboHandler.Response {
   
    /**
     * Buttons found in initView; each view id is matched in onClick.
     */
    private ImageView jubao, kongjian, xinna, weixin, weixin_friend, img_qq_friend;
    private Bitmap bitmap;
    /**
     * Photo id from the Intent, 0 when the extra is absent; it goes into every shared link and
     * into the complaint request.
     */
    private int mPhotoID;
    private String mSharePicUrl;
    private String mShareTitle;
    private TextView quxiao;
    /**
     * Intent extra keys that callers use to fill the fields read in onCreate.
     */
    public static final String SHARE_PICURL = "share_photoURL";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_PICSAY = "share_photSay";
    public static final String SHARE_PICID = "share_photoID";
    public static final String SHARE_TAGS = "share_tags";
    public static final String SHARE_IMAGE = "shareImage";
    private IWeiboShareAPI mWeiboShareAPI;
    private WeiboAuth mWeiboAuth;
    public static final String SHARE_TYPE = "SHARE_TYPE";
    private Tencent mTencent;
    private StatusesAPI mStatusesAPI;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private IWXAPI api;
    private int type;
    protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
    private String mShareTags = "";// 带#号的标签，用于QQ和微信分享
    private String mShareTagsForSina = "";// 新浪微博话题格式的标签 #标签#
    private String mShareImage = "";// 分享用的图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);

        // getStringExtra returns null for a missing extra, so an absent SHARE_IMAGE replaces the
        // "" default of mShareImage with null.
        mPhotoID = getIntent().getIntExtra(SHARE_PICID, 0);
        mSharePicUrl = getIntent().getStringExtra(SHARE_PICURL);
        mShareTitle = getIntent().getStringExtra(SHARE_TITLE);
        mShareImage = getIntent().getStringExtra(SHARE_IMAGE);
        type = getIntent().getIntExtra(SHARE_TYPE, 0);
        // The tag extra must be an ArrayList of PicS; any other serializable type fails at this
        // cast.
        @SuppressWarnings("unchecked")
        ArrayList<PicS> shareTags = (ArrayList<PicS>) getIntent().getSerializableExtra(SHARE_TAGS);
        // Flattens the marks of every PicS in order. Marks "sea" and "sky" give mShareTags "#sea
        // #sky " and mShareTagsForSina "#sea# #sky# ", each with a trailing space.
        if (shareTags != null) {
            for (int i = 0; i < shareTags.size(); i++) {
                for (PicMarkList picMarkList : shareTags.get(i).getMarkList()) {
                    mShareTags += "#" + picMarkList.getMark() + " ";
                    mShareTagsForSina += "#" + picMarkList.getMark() + "# ";
                }
            }
        }
        // The SDK clients are created before initView wires the click listeners, so no share
        // handler can run without its client.
        initSDK();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session is tracked through this onResume call and the matching onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // Creates the WeChat, QQ and Weibo clients with their app keys; WeiboAuth also takes the
        // OAuth redirect address and the list of requested scopes.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        mTencent = Tencent.createInstance("QQ_APP_ID", this);
        mWeiboAuth = new WeiboAuth(this, "WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "all,email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ShareActivity.this, "WEIBO_APP_KEY");
    }

    /**
     * 初始化view
     */
    private void initView() {
        jubao = (ImageView) findViewById(R.id.jubao);
        jubao.setOnClickListener(this);
        kongjian = (ImageView) findViewById(R.id.kongjian);
        kongjian.setOnClickListener(this);
        xinna = (ImageView) findViewById(R.id.xinna);
        xinna.setOnClickListener(this);
        weixin = (ImageView) findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        quxiao = (TextView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        weixin_friend = (ImageView) findViewById(R.id.weixin_friend);
        weixin_friend.setOnClickListener(this);
        img_qq_friend = (ImageView) findViewById(R.id.img_qq_friend);
        img_qq_friend.setOnClickListener(this);
    }

    /**
     * Builds the common request parameters, adds the complaint action and photo id, and sends them
     * with a GET. A response code of "200" shows the success toast; any other code shows the
     * repeat-complaint toast.
     */
    private void juBao() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "ComplainPicture");// ComplainPicture 投诉接口
        params.put("picId", mPhotoID);
        RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils responseJson) {
                if ("200".equals(responseJson.getCode())) {
                    APPUtils.showToast(ShareActivity.this, getString(R.string.jubao_success));
                } else {
                    APPUtils.showToast(ShareActivity.this, getString(R.string.jubao_chongfu));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        };
        mHttpClient.get(this, Constant.COMMPLAIN_PICTURE_URL_V300, params, requestCallBack);
    }

    /**
     * Asks for confirmation first; only the positive button sends the complaint, and the negative
     * button just dismisses the dialog.
     */
    private void jubaoYH() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.shifoujubao);
        builder.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                juBao();
            }
        });
        builder.setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // The QZone and QQ friend branches close the page right after starting the share. The
        // WeChat branches close it from the background thread after sending, and the Weibo branch
        // closes it inside sendToSina.
        switch (v.getId()) {
         // 新浪微博分享
            case R.id.xinna:
                MobclickAgent.onEvent(this, "share_weibo");
                shareSina();
                break;
         // 微信朋友圈
            case R.id.weixin:
                MobclickAgent.onEvent(this, "share_weixin");
                // The argument becomes the WeChat scene: 1 posts to moments (timeline), 0 sends to
                // a chat (session).
                shareWeChat(1);
                break;
         // 微信好友
            case R.id.weixin_friend:
                shareWeChat(0);
                break;
          // qq空间
            case R.id.kongjian:
                MobclickAgent.onEvent(this, "share_qzone");
                shareQZone();
                finish();// 发起分享后关闭页面
                break;
          // qq好友
            case R.id.img_qq_friend:
                shareQQFriends();
                finish();// 发起分享后关闭页面
                break;
          // 举报图片
            case R.id.jubao:
                jubaoYH();
                break;
          // 取消分享
            case R.id.quxiao:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博客户端返回的分享结果，回调 onResponse
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

   //新浪微博分享
    private void shareSina() {
        // Reads the token saved by an earlier authorization; a valid one posts at once with no
        // login step.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
            sendToSina();
        } else {
            // With the Weibo app installed, authorization goes through SSO and its result returns
            // via onActivityResult; without it, a web authorization dialog is used and mSsoHandler
            // stays null.
            if (mWeiboShareAPI.isWeiboAppInstalled()) {
                mWeiboShareAPI.registerApp();
                mSsoHandler = new SsoHandler(this, mWeiboAuth);
                mSsoHandler.authorize(new AuthListener());
            } else {
                mWeiboAuth.anthorize(new AuthListener());
            }
        }
    }

    /**
     * Receives the outcome of either authorization path. A valid token is saved, so later shares
     * skip authorization, and then the post is sent. An invalid token shows a failure toast, with
     * the returned code appended when there is one.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(ShareActivity.this, mAccessToken);
                APPUtils.showToast(ShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                sendToSina();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message += "\nObtained the code: " + code;
                }
                APPUtils.showToast(ShareActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(ShareActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            APPUtils.showToast(ShareActivity.this, "Auth exception : " + e.getMessage());
        }
    }

    /**
     * The page closes before the upload starts, and the result toasts run from the callback. With
     * title "Beach", Sina tags "#sea# " and id 42, the text is the title, a space, the tags and a
     * space, then the item link ending in id=42.
     */
    private void sendToSina() {
        finish();
        APPUtils.showToast(ShareActivity.this, getString(R.string.share_sina_loading));
        mStatusesAPI = new StatusesAPI(mAccessToken);
        String text = mShareTitle + " " + mShareTagsForSina
                + " http://share.photos.example/itemview.html?id=" + mPhotoID;
        // Posts the text with the image address and coordinates "0.0". The post counts as a
        // success only when the response JSON begins with a created_at key.
        mStatusesAPI.uploadUrlText(text, mShareImage, "", "0.0", "0.0", new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty response shows no toast at all.
                if (!TextUtils.isEmpty(response)) {
                    if (response.startsWith("{\"created_at\"")) {
                        APPUtils.showToast(ShareActivity.this, getString(R.string.share_sina_success));
                    } else {
                        APPUtils.showToast(ShareActivity.this, getString(R.string.share_sina_fail));
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                APPUtils.showToast(ShareActivity.this,
                        getString(R.string.share_sina_fail) + "," + getString(R.string.image_not_found));
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mSsoHandler is set only on the SSO path; it needs this callback to finish authorization
        // and then calls AuthListener.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // 接收微博客户端返回的分享结果
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0, 1 and 2 map to success, cancel and failure toasts; any other code is ignored.
        switch (baseResponse.errCode) {
            case 0:
                APPUtils.showToast(ShareActivity.this, getString(R.string.weibosdk_demo_toast_share_success));
                break;
            case 1:
                APPUtils.showToast(ShareActivity.this, getString(R.string.weibosdk_demo_toast_share_canceled));
                break;
            case 2:
                APPUtils.showToast(ShareActivity.this, getString(R.string.weibosdk_demo_toast_share_failed));
                break;
            default:
                break;
        }
    }

    /**
     * The callbacks do nothing by default; onComplete casts the SDK response to JSONObject and
     * hands it to doComplete, which subclasses override.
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
     * Sends a link share (req_type 1) to a QQ contact: the title, the '#' tags as the summary, the
     * item link, a list holding the single image address, and the app name.
     */
    private void shareQQFriends() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareTags);
        params.putString("targetUrl", "http://share.photos.example/itemview.html?id=" + mPhotoID);
        final ArrayList<String> shareImageUris = new ArrayList<String>();
        shareImageUris.add(mShareImage);
        params.putStringArrayList("imageUrl", shareImageUris);
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Uses the same fields as shareQQFriends, without appName and with cflag set to 1, and
     * overrides doComplete to show a toast.
     */
    private void shareQZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareTags);
        params.putString("targetUrl", "http://share.photos.example/itemview.html?id=" + mPhotoID);
        final ArrayList<String> shareImageUris = new ArrayList<String>();
        shareImageUris.add(mShareImage);
        params.putStringArrayList("imageUrl", shareImageUris);
        params.putInt("cflag", 1);
        mTencent.shareToQzone(this, params, new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
                APPUtils.showToast(ShareActivity.this, "SDKQQAgentPref");
            }
        });
    }

    @Override
    public void onWeiXinResponse(BaseResp resp) {
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
        // Only errCode 0 shows the success toast, but every response closes the page.
        if (resp.errCode == 0) {
            APPUtils.showToast(ShareActivity.this, getString(R.string.share_weichat_success));
        }
        finish();
    }

    /**
     * state selects the loading toast and is also passed on as the WeChat scene.
     */
    private void shareWeChat(final int state) {
        if (state == 0) {
            APPUtils.showToast(this, getString(R.string.share_wechat_loading2));
        } else {
            APPUtils.showToast(this, getString(R.string.share_wechat_loading));
        }
        // Runs on a worker thread because loadImageSync blocks while the image downloads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((ClientApp) getApplication()).setOnWeiXinResponseListener(ShareActivity.this);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://share.photos.example/itemview.html?id=" + mPhotoID;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = mShareTitle + " " + mShareTags;
                msg.description = mShareTitle + " " + mShareTags;
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(mShareImage);
                // When the image cannot be loaded, nothing is sent and the page stays open; the
                // listener stays registered until a response arrives or onDestroy clears it.
                if (null == bitmap)
                    return;
                // The downloaded image becomes the thumbnail bytes of the message.
                msg.thumbData = BitmapUtils.getBitmapBytes(bitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time makes each transaction tag distinct between calls.
                req.transaction = "web" + System.currentTimeMillis();
                req.message = msg;
                req.scene = state;

                api.sendReq(req);
                finish();
            }
        }).start();
    }
}
