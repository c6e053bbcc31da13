/*
 * Lets the user caption a pending image, choose which networks to share it to, and publish it.
 * onCreate reads the image paths, tags and location from the launching intent, decodes a thumbnail
 * and wires three share icons whose view tags ("share" or "gray") hold the user's choices. next
 * sends a logged-out user to login; a logged-in user goes to upLoad, which hands the files and
 * metadata to the app's upload service and shows a modal dialog. The service's "BRAODCAST_UPLOAD"
 * broadcast closes that dialog and calls publishFinish, which passes the share choices to
 * MainActivity, deletes cached temp images and finishes.
 */
package com.telteza.app.ui.imagehandler;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.User;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.account.LoginOrRegisterActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 发布图片
 * 
 */
public class PublishActivity extends BaseActivity implements DialogInterface.OnCancelListener {

    /**
     * publishFinish broadcasts this action and also passes it to MainActivity as the "type" extra.
     */
    public final static String BROADCAST_ACTION_PUBLISH_SUCCESS = "broadcast_action_publish_success";
    private static final String TAG = "PublishActivity";

    private EditText et_content;
    private ImageView imageView, iv_share_wechat, iv_share_qzone, iv_share_sina;

    private TextView txt_box_number, txt_box_total;
    private ProgressDialog progressDialog;
    private String pending_tmp_path;
    /**
     * Decoded in initView and recycled in onDestroy; it is the only bitmap this activity holds.
     */
    private Bitmap mThuBitmap;

    private WeiboAuth mWeiboAuth;
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * Hashtag text from the intent: share_tags goes into the share title, share_tagsQQ into the
     * "tags_qzone" extra.
     */
    private String share_tags = "", share_tagsQQ = "";
    /**
     * 封面路径
     */
    private String share_img_local = "";
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    /**
     * Only the oldNext success callback changes picId and picUrl, so the upLoad path passes the
     * defaults "0" and "" to MainActivity.
     */
    private String picId = "0";
    private String picUrl = "";
    private String mArea;
    private Double mLatitude;
    private Double mLongitude;

    private String tag_list;
    /**
     * Set either from the oldNext response or by feedReceiver, which joins a base URL and the
     * broadcast's "shareimage" extra.
     */
    private String shareimage = "";
    /**
     * Caption length limit: seeWordNumber colours the counter once it is exceeded, and both upload
     * paths refuse a longer caption.
     */
    private int total = 50;
    /**
     * Created lazily and only in oldNext; onCancel cancels its requests.
     */
    private BBAsyncHttpClient asyncHttpClient;
    /**
     * Shown by upLoad and dismissed by feedReceiver; it is separate from progressDialog, which
     * only carries the cancel listener.
     */
    private ProgressDialog dialog = null;
    private int number;
    /**
     * Starts empty and is replaced by a PicList event; its getLableid value is sent as
     * "x:categoryId".
     */
    private PicList mPicList = new PicList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the first layout already has no status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sticky registration delivers the last sticky event of each subscribed type at once, so a
        // PicList posted before this screen opened still reaches mPicList.
        EventBus.getDefault().registerSticky(this);
        // A missing extra yields 0, not null, because the double overload takes a default.
        mLatitude = getIntent().getDoubleExtra("latitude", 0);
        mLongitude = getIntent().getDoubleExtra("longitude", 0);
        mArea = getIntent().getStringExtra("area");
        tag_list = getIntent().getStringExtra("tag_list");
        share_img_local = getIntent().getStringExtra("share_img_local");
        share_tags = getIntent().getStringExtra("share_tags");
        share_tagsQQ = getIntent().getStringExtra("share_tagsQQ");
        pending_tmp_path = getIntent().getStringExtra("pending_tmp_path");
        // finish() only schedules closing, so the rest of onCreate still runs with this empty
        // path.
        if (TextUtils.isEmpty(pending_tmp_path)) {
            Toast.makeText(this, getString(R.string.pending_image_fail),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        setContentView(R.layout.activity_publish);
        progressDialog = new ProgressDialog(this);
        progressDialog.setOnCancelListener(this);
        // initView must run before initSDK, because initSDK sets the tag and image of
        // iv_share_sina.
        initView();
        initSDK();
        registBroadcast();
    }

    /**
     * Listens for the upload service's completion broadcast; onDestroy unregisters it.
     */
    private void registBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BRAODCAST_UPLOAD");
        this.registerReceiver(feedReceiver, intentFilter);
    }

    /**
     * The Sina icon starts enabled ("share") when a stored token is still valid, and gray
     * otherwise, so its tag is never null after onCreate.
     */
    private void initSDK() {
        // The redirect URL and scope list are used by the web authorization flow started from the
        // Sina icon.
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
            sendToSinaEnable();
        } else {
            iv_share_sina.setTag("gray");
            iv_share_sina.setImageDrawable(getResources().getDrawable(
                    R.drawable.share_sina_gray));
        }
    }

    // 返回
    public void back(View v) {
        // Leaves without uploading; the cached temp images stay on disk, since only publishFinish
        // clears them.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called as a pair on every screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle() frees the pixel memory at once instead of waiting for garbage collection; the
        // null check keeps a second destroy from touching it.
        if (mThuBitmap != null && !mThuBitmap.isRecycled()) {
            mThuBitmap.recycle();
            mThuBitmap = null;
        }
        // Pairs with registBroadcast and registerSticky in onCreate, so the receiver and
        // subscriber do not outlive the activity.
        this.unregisterReceiver(feedReceiver);
        EventBus.getDefault().unregister(this);
    };

    /**
     * Any non-null User event starts upLoad directly, without the login check that next makes.
     */
    public void onEventMainThread(User user) {
        if (user != null) {
            upLoad();
        }
    }

    public void onEventMainThread(PicList picList) {
        this.mPicList = picList;
    }

    /**
     * Deletes every file in the app cache directory whose name contains "tmp_image", for example
     * tmp_image_1.jpg.
     */
    private void clearCache() {
        File file = this.getApplicationContext().getCacheDir();
        File[] flist = file.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.getName().contains("tmp_image");
            }
        });
        for (int i = 0; i < flist.length; i++)
            flist[i].delete();
    }

    /**
     * Same filter as clearCache, but applied to the base cache directory exposed by ClientApp.
     */
    private void clearCache2() {
        File file = ((ClientApp) this.getApplicationContext())
                .getBaseCacheDir();
        File[] flist = file.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.getName().contains("tmp_image");
            }
        });
        for (int i = 0; i < flist.length; i++)
            flist[i].delete();
    }

    /**
     * Counter update: a 51-character caption sets number to 51, which is above total (50), so the
     * counter takes the warning colour; 50 or fewer shows it in black.
     */
    private void seeWordNumber(CharSequence temp) {
        number = temp.length();
        txt_box_number.setText("" + number);
        if (number > total)
            txt_box_number.setTextColor(0xFFFD4B76);
        else
            txt_box_number.setTextColor(0xFF000000);
    }

    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        imageView = (ImageView) findViewById(R.id.imageView);
        iv_share_wechat = (ImageView) findViewById(R.id.iv_share_wechat);
        iv_share_qzone = (ImageView) findViewById(R.id.iv_share_qzone);
        iv_share_sina = (ImageView) findViewById(R.id.iv_share_sina);
        txt_box_number = (TextView) findViewById(R.id.txt_box_number);
        txt_box_total = (TextView) findViewById(R.id.txt_box_total);

        // Two-pass decode: the first pass reads only the image size and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pending_tmp_path, options);
        // Sample size is the image width divided by the view width in pixels. For example, 3000 /
        // 720 truncates to 4, and the decoder rounds that down to a power of two. A result of 0 or
        // 1 decodes at full size.
        options.inSampleSize = options.outWidth
                / imageView.getLayoutParams().width;
        options.inJustDecodeBounds = false;
        mThuBitmap = BitmapFactory.decodeFile(pending_tmp_path, options);
        imageView.setImageBitmap(mThuBitmap);

        // Toggle: with no tag yet, the first tap only sets "share" and keeps the current icon;
        // after that, taps switch between "gray" and "share" and swap the drawable.
        iv_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) iv_share_wechat.getTag();
                if (TextUtils.isEmpty(tag)) {
                    iv_share_wechat.setTag("share");
                } else {
                    if (tag.equals("gray")) {
                        iv_share_wechat.setTag("share");
                        iv_share_wechat.setImageDrawable(getResources()
                                .getDrawable(R.drawable.share_wechat));
                    } else {
                        iv_share_wechat.setTag("gray");
                        iv_share_wechat
                                .setImageDrawable(getResources().getDrawable(
                                        R.drawable.share_wechat_gray));
                    }
                }
            }
        });
        // Same toggle as the WeChat icon, applied to the QZone icon and its drawables.
        iv_share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) iv_share_qzone.getTag();
                if (TextUtils.isEmpty(tag)) {
                    iv_share_qzone.setTag("share");
                } else {
                    if (tag.equals("gray")) {
                        iv_share_qzone.setTag("share");
                        iv_share_qzone.setImageDrawable(getResources()
                                .getDrawable(R.drawable.share_qzone));
                    } else {
                        iv_share_qzone.setTag("gray");
                        iv_share_qzone
                                .setImageDrawable(getResources().getDrawable(
                                        R.drawable.share_qzone_gray));
                    }
                }
            }
        });
        // Turning Sina off only grays the icon. Turning it on needs a valid token: a stored token
        // enables it at once; otherwise authorization runs, and AuthListener enables the icon on
        // success.
        iv_share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) iv_share_sina.getTag();
                if (tag.equals("share")) {
                    iv_share_sina.setTag("gray");
                    iv_share_sina
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.share_sina_gray));
                } else {
                    // The token is read again because it may have been saved or expired since
                    // onCreate.
                    mAccessToken = AccessTokenKeeper
                            .readAccessToken(PublishActivity.this);
                   
                    if (mAccessToken.isSessionValid()) {
                        sendToSinaEnable();
                    } else {
                        if (mWeiboShareAPI.isWeiboAppInstalled()) {
                            mWeiboShareAPI.registerApp();
                            // Kept in a field so onActivityResult can forward the Weibo app's
                            // result to it.
                            mSsoHandler = new SsoHandler(PublishActivity.this,
                                    mWeiboAuth);
                            mSsoHandler.authorize(new AuthListener());
                        } else {
                            // Without the Weibo app installed, authorization falls back to the web
                            // flow set up in initSDK.
                            mWeiboAuth.anthorize(new AuthListener());
                        }
                    }
                }
            }
        });
        // All three callbacks recount; beforeTextChanged sees the old text, so the final count
        // comes from the later callbacks.
        et_content.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                seeWordNumber(s);
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                seeWordNumber(s);
            }

            public void afterTextChanged(Editable s) {
                seeWordNumber(s);
            }
        });

    }

    /**
     * Marks Sina as chosen; publishFinish reads this tag to set the "share_sina" extra.
     */
    private void sendToSinaEnable() {
        iv_share_sina.setTag("share");
        iv_share_sina.setImageDrawable(getResources().getDrawable(
                R.drawable.share_sina));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            // SSO authorization returns through this activity's result; without this forwarding,
            // AuthListener would never be called after the Weibo app closes.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void next(View v) {
        // Not logged in: go to login and do not upload here. Logged in: upload now.
        SessionManager sessionManager = SessionManager.getInstance();
        if (!sessionManager.isLogin()) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            upLoad();
        }
    }

    private void upLoad() {
        // Hides the soft keyboard first so the progress dialog is not covered.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String picremark = et_content.getText().toString();
        if (TextUtils.isEmpty(picremark)) {
            picremark = "";
        }
        // Caption too long: show a toast and upload nothing.
        if (picremark.length() > total) {
            APPUtils.showToast(getApplication(),
                    getString(R.string.zt_share_number));
        } else {
            File file = new File(pending_tmp_path);
            // A missing image or share cover closes the screen without uploading.
            if (!file.exists()) {
                finish();
                return;
            }
            File shareFile = new File(share_img_local);
            if (!shareFile.exists()) {
                finish();
                return;
            }
            SessionManager sessionManager = SessionManager.getInstance();
            User user = sessionManager.getUser();
            HashMap<String, String> data = new HashMap<String, String>();
            // Metadata uses "x:"-prefixed keys with fixed sizes. A null tag_list is sent as the
            // text "null", because string concatenation turns null into "null".
            data.put("x:picWidth", "750");
            data.put("x:picHeight", "750");
            data.put("x:memberid", user.getId() + "");
            data.put("x:labellist", tag_list + "");
            data.put("x:picmark", picremark + "");
            data.put("x:tietuid", "");
            data.put("x:picsize", 1500 + "");
            data.put("x:categoryId", mPicList.getLableid() + "");
            // Upload runs in the app's upload service; this method does not wait for it, and
            // completion arrives through feedReceiver.
            ClientApp.getApp().getUploadService()
                    .feedUpload(file, shareFile, data);
            // Stored in the field, not a local, so feedReceiver can dismiss it; outside touches
            // cannot close it.
            dialog = new ProgressDialog(PublishActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.uploading));
            dialog.show();
        }
    }

    /**
     * Older path that both starts feedUpload and posts to an HTTP endpoint, finishing from the
     * HTTP callback. After the missing-file checks it calls finish() without returning, so the
     * code below still runs.
     */
    @Deprecated
    public void oldNext(View v) {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String picremark = et_content.getText().toString();
        if (TextUtils.isEmpty(picremark)) {
            picremark = "";
        }
        if (picremark.length() > total) {
            APPUtils.showToast(getApplication(),
                    getString(R.string.zt_share_number));
        } else {
            File file = new File(pending_tmp_path);
            if (!file.exists()) {
                finish();
            }
            File shareFile = new File(share_img_local);
            if (!shareFile.exists()) {
                finish();
            }
            SessionManager sessionManager = SessionManager.getInstance();
            if (!sessionManager.isLogin()) {
                Intent intent = new Intent(PublishActivity.this,
                        LoginOrRegisterActivity.class);
                intent.putExtra("intent_from_activity_key", 1);
                startActivity(intent);
            } else {
                User user = sessionManager.getUser();
                if (asyncHttpClient == null) {
                    asyncHttpClient = new BBAsyncHttpClient();
                }
                // Connect, socket and response timeouts are all 60 * 1000 = 60000 ms, with up to 3
                // retries.
                asyncHttpClient.setConnectTimeout(60 * 1000);// 连接超时
                asyncHttpClient.setTimeout(60 * 1000);// 超时
                asyncHttpClient.setResponseTimeout(60 * 1000);// 响应超时
                asyncHttpClient.setMaxRetriesAndTimeout(3, 60 * 1000);
                // Request parameters come from RequestParamsUtils for this context.
                RequestParams params = RequestParamsUtils
                        .buildRequestParams(this);
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("x:picWidth", "750");
                data.put("x:picHeight", "750");
                data.put("x:memberid", user.getId() + "");
                data.put("x:labellist", tag_list + "");
                data.put("x:picmark", picremark + "");
                data.put("x:tietuid", "");
                data.put("x:picsize", 1500 + "");
                ClientApp.getApp().getUploadService()
                        .feedUpload(file, shareFile, data);

                asyncHttpClient.post(PublishActivity.this,
                        "http://api.photoapp.example/Handler_Picture.ashx", params,
                        new RequestCallBack() {
                            // This dialog belongs to the callback and hides the activity's dialog
                            // field, so feedReceiver never dismisses it.
                            ProgressDialog dialog = null;

                            public void dissmissDialog() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = new ProgressDialog(PublishActivity.this);
                                dialog.setMessage(PublishActivity.this.getString(R.string.uploading));
                                dialog.show();
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                    Header[] headers, JsonUtils response) {
                                dissmissDialog();
                                // One analytics event for each share target whose icon is tagged
                                // "share".
                                if (iv_share_sina.getTag().equals("share")) {
                                    MobclickAgent.onEvent(PublishActivity.this,
                                            "sync_weibo");
                                }
                                if (iv_share_qzone.getTag().equals("share")) {
                                    MobclickAgent.onEvent(PublishActivity.this,
                                            "sync_qzone");
                                }
                                if ("share".equals(iv_share_wechat.getTag())) {
                                    MobclickAgent.onEvent(PublishActivity.this,
                                            "sync_weixin");
                                }
                                // Only the code "success" reads id, picname and shareimage and
                                // moves on; any other code shows the failure toast and stays on
                                // this screen.
                                if ("success".equals(response.getCode())) {
                                    APPUtils.showToast(
                                            PublishActivity.this,
                                            PublishActivity.this
                                                    .getString(R.string.publish_success));
                                    picId = response.getString("id");
                                    picUrl = response.getString("picname");
                                    shareimage = response
                                            .getString("shareimage");
                                    publishFinish();
                                } else {
                                    APPUtils.showToast(
                                            PublishActivity.this,
                                            PublishActivity.this
                                                    .getString(R.string.publish_fail));
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                    Header[] headers, String response,
                                    Throwable error) {
                                dissmissDialog();
                                APPUtils.showToast(
                                        PublishActivity.this,
                                        PublishActivity.this
                                                .getString(R.string.publish_fail));
                            }

                            @Override
                            public void onProgress(int bytesWritten,
                                    int totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                            }
                        });
            }
        }
    }

    private void publishFinish() {
        // Broadcast first, so listeners hear of the new picture before MainActivity is brought
        // forward.
        sendBroadcast(new Intent(BROADCAST_ACTION_PUBLISH_SUCCESS));
        Intent intent = new Intent(PublishActivity.this, MainActivity.class);
        intent.putExtra("tab", 1);
        intent.putExtra("type", BROADCAST_ACTION_PUBLISH_SUCCESS);
        intent.putExtra("picId", picId);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("share_img_local", share_img_local);
        intent.putExtra("shareimage", shareimage);
        // Share title: share_tags between a fixed prefix and suffix; a null share_tags shows as
        // "null".
        String title = "晒出孩子的品质生活" + (share_tags)
                + "（@PhotoApp  下载：http://www.photoapp.example）";
        intent.putExtra("title", title);
        intent.putExtra("tags_qzone", share_tagsQQ);
        String iv_share_sina_tag = (String) iv_share_sina.getTag();
        String iv_share_weixin_tag = (String) iv_share_wechat.getTag();
        String iv_share_qzone_tag = (String) iv_share_qzone.getTag();
        // The Sina tag is always set by initSDK, so equals is called on it directly; the WeChat
        // and QZone tags stay null until first tapped, and "share".equals(null) gives false.
        intent.putExtra("share_sina", iv_share_sina_tag.equals("share"));
        intent.putExtra("share_weixin", "share".equals(iv_share_weixin_tag));
        intent.putExtra("share_qzone", "share".equals(iv_share_qzone_tag));
        // CLEAR_TOP closes any activities above an existing MainActivity, so finishing here
        // returns to it, not to earlier publish screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        // Temp images are deleted only after the intent has been built and started, and before
        // this activity closes.
        clearCache();
        clearCache2();
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling progressDialog cancels every request this client sent with this activity as
        // context, interrupting any that are running.
        asyncHttpClient.cancelRequests(this, true);
    }

    /**
     * Shared by the SSO and web authorization flows; both report here.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mAccessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken
                    .parseAccessToken(values);
            // A valid token is saved through AccessTokenKeeper, so the next initSDK starts with
            // Sina enabled.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(PublishActivity.this,
                        mAccessToken);
                APPUtils.showToast(PublishActivity.this,
                        getString(R.string.weibosdk_demo_toast_auth_success));
                sendToSinaEnable();
            } else {
                // On failure the toast adds the "code" value from the result bundle when one is
                // present.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(PublishActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling leaves the Sina tag as it was, so the icon stays gray.
            APPUtils.showToast(PublishActivity.this,
                    getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            APPUtils.showToast(PublishActivity.this,
                    "Auth exception : " + e.getMessage());
        }

    }

    /**
     * Completion signal from the upload service: it closes upLoad's dialog, builds the share image
     * URL from the broadcast's "shareimage" extra, and hands off to publishFinish.
     */
    private BroadcastReceiver feedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BRAODCAST_UPLOAD")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Posts the Integer 0 to any subscribers of Integer events.
                EventBus.getDefault().post(0);
                shareimage = "http://img3.photoapp.example/"
                        + intent.getStringExtra("shareimage");
                publishFinish();
                return;
            }
        }
    };

}
