/*
 * Lets the signed-in user share an invitation link that carries their invitation code by WeChat
 * chat or timeline, Weibo, QQ, SMS or a QR-code dialog. onCreate builds the link and share text,
 * using gift wording when the intent's KeyShareType is 306. It then binds the buttons and creates
 * the SDK clients that onClick's share methods use. Results arrive later: WeChat's through the
 * application-wide listener this activity registers, Weibo's through AuthListener, the upload
 * listener or onResponse. Successful WeChat and Weibo results call shareSuccess, which in gift
 * mode returns result code 709 to the caller and closes.
 */
package com.telteza.app.ui.profile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.telteza.app.SessionManager;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.score.OrderPayActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class CuteTellFriendActivity extends BaseActivity implements View.OnClickListener, ClientApp.OnWeiXinResponseListener, IWeiboHandler.Response {

    /**
     * Fixed headline used as the WeChat chat title and the QQ title; the timeline share does not
     * use it.
     */
    private static final String SHARE_TITLE = "3000万潮妈晒娃抢夺豪礼 场面失控";
    /**
     * Share body, filled once in onCreate with wording chosen by shareType; WeChat, QQ and SMS
     * send it.
     */
    private String SHARE_CONTENT;
    private ImageView txt_shareWXFriend, txt_shareWBFriend, txt_shareCircleFriend,txt_QQFriend,txt_smsFriend,txt_QRcodeFriend;
    private TextView txt_cancelCilck;
    /**
     * Invitation link ending in the current user's invitation code; every link share and the Weibo
     * status text use it.
     */
    private String shareUrl;
    /**
     * Weibo token, read from AccessTokenKeeper or parsed after authorization; sendToSina builds
     * StatusesAPI from whatever value it holds at that moment.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Set only on the SSO path of shareSina; onActivityResult forwards results to it only when it
     * is non-null.
     */
    private SsoHandler mSsoHandler;
    private StatusesAPI mStatusesAPI;
    private WeiboAuth mWeiboAuth;
    private IWeiboShareAPI mWeiboShareAPI;
    private Tencent mTencent;
    private IWXAPI api;
    @InjectView(R.id.txt_title)
    TextView txtTitle;
    GiftRecordItem giftItem = null;
    private int shareType = 0;//0:正常分享 306:礼物分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cute_tell_friend);
        ButterKnife.inject(this);
        // Assumes a signed-in user. The code is read again for the share text and the header, so
        // all three show the same code.
        shareUrl = "http://share.example/activity.html?invitecode=" + SessionManager.getInstance().getUser().getInvitationCode();
        // KeyShareType defaults to 0 when absent; only 306 changes behavior here and in
        // shareSuccess.
        shareType = getIntent().getIntExtra("KeyShareType", 0);
        giftItem = (GiftRecordItem) getIntent().getSerializableExtra("KeyShareGood");
        // Gift mode needs a KeyShareGood extra, because giftItem.getName() is read here without a
        // check.
        if (shareType == 306) {
            SHARE_CONTENT = "Wow！我在 “辣妈的礼物”活动领取了" + giftItem.getName() + "参与就送，再不来就要结束啦！";
        } else {
            SHARE_CONTENT = "用邀请码：" + SessionManager.getInstance().getUser().getInvitationCode() + "注册潮童拍拍，快来给我的宝宝做后援团，百万好礼随便拿！";
        }
        // Clicks cannot be delivered before onCreate returns, so the SDK clients exist by the time
        // any share runs.
        initView();
        initSDK();
    }

    /**
     * Creates the WeChat, QQ and Weibo clients the share methods call. The Weibo auth object
     * carries the redirect URL and permission scope that both authorization paths use.
     */
    private void initSDK() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    }

    private void initView() {
        txt_shareWXFriend = (ImageView) findViewById(R.id.txt_shareWXFriend);
        txt_shareWXFriend.setOnClickListener(this);
        txt_shareWBFriend = (ImageView) findViewById(R.id.txt_shareWBFriend);
        txt_shareWBFriend.setOnClickListener(this);
        txt_shareCircleFriend = (ImageView) findViewById(R.id.txt_shareCircleFriend);
        txt_shareCircleFriend.setOnClickListener(this);
        txt_cancelCilck = (TextView) findViewById(R.id.txt_cancelCilck);
        txt_cancelCilck.setOnClickListener(this);
        txt_QQFriend = (ImageView) findViewById(R.id.txt_shareQQ);
        txt_smsFriend = (ImageView) findViewById(R.id.txt_sms);
        txt_QRcodeFriend = (ImageView) findViewById(R.id.txt_shareQRcode);
        txt_QQFriend.setOnClickListener(this);
        txt_smsFriend.setOnClickListener(this);
        txt_QRcodeFriend.setOnClickListener(this);
        // The header shows the invitation code so the user can also pass it on by hand.
        txtTitle.setText("分享拿好礼:(邀请码:" + SessionManager.getInstance().getUser().getInvitationCode() + ")");
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one channel. The two WeChat buttons differ only in scene, and
        // shareWeChat picks the message layout from the scene.
        switch (v.getId()) {
            case R.id.txt_cancelCilck:
                finish();
                break;
            case R.id.txt_shareCircleFriend:
                shareWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.txt_shareQQ:
                shareQQ();

                break;
            case R.id.txt_shareWBFriend:
                shareSina();
                break;
            case R.id.txt_shareWXFriend:
                shareWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.txt_sms:
                smsInvite();
                break;
            case R.id.txt_shareQRcode:
                showQRcode();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-off dialog around a bundled QR image padded by 20dp on each side. The caption
     * repeats the invitation code, and tapping the caption dismisses the dialog.
     */
    private void showQRcode() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog_layout = layoutInflater.inflate(R.layout.chartlet_show_layout, null);
        ImageView imageView = (ImageView) dialog_layout.findViewById(R.id.imageView);
        imageView.setPadding(ClientApp.getApp().dp2px(20), ClientApp.getApp().dp2px(20), ClientApp.getApp().dp2px(20), ClientApp.getApp().dp2px(20));
        TextView tv_use = (TextView) dialog_layout.findViewById(R.id.tv_use);
        dialog.setContentView(dialog_layout);
        tv_use.setTextSize(12);
        tv_use.setText("扫描二维码即可下载哦~\n输入邀请码:" + SessionManager.getInstance().getUser().getInvitationCode() + "拿百万好礼~");
        imageView.setImageResource(R.drawable.share_qrcode_img);
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //礼物分享成功
    private void shareSuccess() {
        // Only gift mode reacts: it hands result code 709 back to the activity that started this
        // one and closes. In normal mode this does nothing.
        if (shareType == 306) {
            Intent intent = new Intent(CuteTellFriendActivity.this, OrderPayActivity.class);
            setResult(709, intent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent that the Weibo client brings back to the share API, which reports the
        // outcome through onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Registering on the application comes first so that the WeChat result, which arrives later
     * through ClientApp, reaches onWeiXinResponse.
     */
    private void shareWeChat(final int reqType) {
        APPUtils.showToast(this, getString(R.string.share_wechat_loading2));
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(this);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Chat sharing passes WXSceneSession, which the SDK defines as 0, and gets the fixed
        // headline plus the body. Any other scene, such as the timeline, uses the body as both
        // title and description.
        if (reqType == 0) {
            msg.title = SHARE_TITLE;
            msg.description = SHARE_CONTENT;
        } else {
            msg.title = SHARE_CONTENT;
            msg.description = SHARE_CONTENT;
        }
        // The launcher icon becomes the link thumbnail after BitmapUtils turns it into the byte
        // array the message carries.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launchers);
        msg.thumbData = BitmapUtils.getBitmapBytes(120, bitmap, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction string.
        req.transaction = "web" + System.currentTimeMillis();
        req.message = msg;
        req.scene = reqType;

        // Returns at once; the outcome comes back through onWeiXinResponse.
        api.sendReq(req);
    }

    private void shareSina() {
        // There are three paths. A stored valid token posts right away. Otherwise SSO runs through
        // the installed Weibo app, and failing that, web authorization runs. Both auth paths end
        // in AuthListener, which saves the token and then posts.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
            sendToSina();
        }else if (mWeiboShareAPI.isWeiboAppInstalled()) {

            mWeiboShareAPI.registerApp();
            mSsoHandler = new SsoHandler(this, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        } else {
            mWeiboAuth.anthorize(new AuthListener());
        }
    }

    @Override
    public void onDestroy(){
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
        super.onDestroy();
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，保存 Token 并分享到微博。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Saving the token here lets the next shareSina call take its first branch and post
            // without authorizing again.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(CuteTellFriendActivity.this, mAccessToken);
                APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                sendToSina();
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                // The code line is appended only when the bundle held a non-empty code.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(CuteTellFriendActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            APPUtils.showToast(CuteTellFriendActivity.this, "Auth exception : " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0:成功 1:取消 2:失败
        switch (baseResp.errCode) {
            // Only codes 0, 1 and 2 get a toast; any other code is ignored. On success
            // shareSuccess runs before the toast, so in gift mode the activity is already
            // finishing.
            case 0:
                shareSuccess();
                APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.weibosdk_demo_toast_share_success));
                break;
            case 1:
                APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.weibosdk_demo_toast_share_canceled));
                break;
            case 2:
                APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.weibosdk_demo_toast_share_failed));
                break;
        }
    }


    /**
     * 发一条带图片的微博分享
     */
    private void sendToSina() {
        // The activity is closed before the upload starts; the listener below still uses this
        // instance for toasts and shareSuccess.
        this.finish();
        APPUtils.showToast(this, getString(R.string.share_sina_loading));
        mStatusesAPI = new StatusesAPI(mAccessToken);
        // The status text is a fixed sentence ending in shareUrl, separate from SHARE_CONTENT, so
        // gift mode posts the same text as normal mode.
        String status = "我在用@Cute潮童拍拍 晒出孩子的品质生活！真的蛮好玩哒～下载地址>>" + shareUrl;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cute_tell_sina);
        mStatusesAPI.upload(status, bitmap, "0.0", "0.0", new RequestListener() {

            @Override
            public void onComplete(String response) {
                // Success is judged by the body starting with a created_at field. An empty body
                // shows nothing, and any other body shows the failure toast.
                if (!TextUtils.isEmpty(response)) {
                    if (response.startsWith("{\"created_at\"")) {
                        shareSuccess();
                        APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.share_sina_success));
                    } else {
                        APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.share_sina_fail));
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                // Every exception shows the failure text with the image-not-found text appended,
                // then finish is called again.
                APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.share_sina_fail) + "," + getString(R.string.image_not_found));
                finish();
            }
        }
        );
    }

    @Override
    public void onWeiXinResponse(BaseResp resp) {
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
        // Only ERR_OK counts as success. A cancel or error closes the screen with no toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            shareSuccess();
            APPUtils.showToast(CuteTellFriendActivity.this, getString(R.string.share_weichat_success));
        }
        finish();
    }

    /**
     * 分享到qq
     */
    private void shareQQ() {
        // Hands the title, summary and link to QQ. With a null listener no result comes back, so
        // shareSuccess never runs for QQ.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", SHARE_TITLE);
        params.putString("summary", SHARE_CONTENT);
        params.putString("targetUrl", shareUrl);
        params.putInt("cflag", 1);
        mTencent.shareToQQ(CuteTellFriendActivity.this, params, null);
    }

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

    //打开短信界面发送邀请
    public void smsInvite() {
        // smsto: with no number opens the SMS composer with the body filled in and leaves the
        // choice of recipient to the user.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", SHARE_CONTENT);
        startActivity(intent);
    }



}
