/*
 * Runs the login screen: phone login with a password, sign-up with an SMS verification code, and
 * login through QQ, Weibo or WeChat. Each path ends in a request to the member login or register
 * endpoint. A "200" reply goes to loginSuccess, which saves the user, posts it on the EventBus,
 * broadcasts a refresh and closes the screen. A phone login answered with "300" slides in the code
 * panel and starts a 60-second countdown, and typing a 6-digit code then registers at once. Social
 * logins fetch a profile first and pass it to loginWithSocialSDK with bind type 1 (QQ), 2 (Weibo)
 * or 3 (WeChat). Phone login uses type 0.
 */
package com.telteza.app.ui.account;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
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
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyLoginActivity extends BaseActivity implements ClientApp.OnWeiXinResponseListener {
    /**
     * Tag used when logging the raw Weibo profile response.
     */
    private static final String TAG = "LoginActivity";
    /**
     * Static, so a single instance is shared by every SkyLoginActivity in the process. initQQ
     * creates it only while it is still null.
     */
    public static Tencent mTencent;

    @InjectView(R.id.bg_image)
    ImageView bgImage;

    /**
     * Target of the 700 ms shake played when login or registration is rejected. The phone-login
     * button makes it visible.
     */
    @InjectView(R.id.login_area)
    View loginArea;
    /**
     * loginArea1 and loginArea2 are the two panels that animation() slides and fades against each
     * other. Only one of them is visible once an animation ends.
     */
    @InjectView(R.id.login_area1)
    LinearLayout loginArea1;
    @InjectView(R.id.login_area2)
    LinearLayout loginArea2;
    @InjectView(R.id.new_wechat_login)
    ImageButton wechatLogin;
    @InjectView(R.id.new_qq_login)
    ImageButton qqLogin;
    @InjectView(R.id.new_sina_login)
    ImageButton sinaLogin;
    @InjectView(R.id.new_phone_login)
    ImageButton phoneLogin;
    @InjectView(R.id.login_btn1)
    TextView loginBtn1;
    @InjectView(R.id.login_btn2)
    TextView loginBtn2;
    @InjectView(R.id.invite_code)
    TextView codeTv;
    @InjectView(R.id.et_phone)
    EditText mEtPhone;
    @InjectView(R.id.et_password)
    EditText mEtPassword;

    /**
     * Tapping this asks for an SMS code. The countdown disables it and shows the remaining
     * seconds.
     */
    @InjectView(R.id.tv_code_time)
    TextView codeTime;
    @InjectView(R.id.et_code)
    EditText mEtCode;
    @InjectView(R.id.tv_tag)
    TextView tvTag;
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_forgetPassword)
    TextView tvForget;


    /**
     * Created on first use by addRequest, loginWithSocialSDK and the WeChat calls. The phone-code
     * and register requests go through mHttpClient instead.
     */
    private BBAsyncHttpClient asyncHttpClient;
    //新浪平台
    private WeiboAuth mWeiboAuth;
    /**
     * Read back from AccessTokenKeeper in initSina, and replaced by the parsed token after each
     * Weibo authorisation.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Non-null only after the Weibo app path in sinaLogin. onActivityResult forwards results to
     * it.
     */
    private SsoHandler mSsoHandler;
    //新浪用户信息
    private UsersAPI mUsersAPI;
    private IWXAPI iwxapi;
    private UserInfo mInfo;
    /**
     * QQ login listener: after the base class shows its toast, it passes the auth JSON on to
     * initOpenidAndToken.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            NBLog.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };

    private IWeiboShareAPI sinaApi;

    /**
     * Stays empty unless the invite dialog is confirmed. It is sent as invitation_code by both
     * register and loginWithSocialSDK.
     */
    private String inviteCode = "";

    private CountDownTimer timer;
    /**
     * True from the first tick until onFinish. countTime checks it so a running countdown is not
     * restarted.
     */
    private boolean isCount = false;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sky);
        // Injection must come before initView, which reads the injected fields straight away.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(this);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Stops the countdown so onTick and onFinish do not touch views after the activity is
            // gone. timer is null only if initView never ran.
            timer.cancel();
        }
        ((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        // All three SDK entry points are set up here rather than in onCreate. qqLogin,
        // weixin_login and sinaLogin depend on the objects created here.
        super.onAttachedToWindow();
        initQQ();
        initWeChat();
        initSina();
    }

    private void initView() {
        // The background is the blurred bitmap held by the application object.
        bgImage.setImageBitmap(ClientApp.getApp().getBlurBitmap());
        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone-login button only reveals the phone form, its tag and the
                // forgotten-password link. It sends no request.
                tvTag.setVisibility(View.VISIBLE);
                loginArea.setVisibility(View.VISIBLE);
                tvForget.setVisibility(View.VISIBLE);
            }
        });

        loginBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        loginBtn1.setOnClickListener(loginClick1);

        // The dialog and its EditText are built once. The text typed earlier is still there when
        // the dialog is shown again.
        final EditText editText = new EditText(this);
        final Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("请输入邀请码:")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A confirmed empty entry still overwrites inviteCode, which then shows as
                        // "邀请码:" with nothing after it.
                        inviteCode = editText.getText().toString();
                        codeTv.setText("邀请码:" + inviteCode);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        codeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerMember();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animation(true);
            }
        });

        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SkyLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Only edits to the password field re-colour loginBtn1. It turns white when both password
        // and phone are non-empty, and dim otherwise. Editing only the phone does not update the
        // colour.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtils.isNotEmpty(mEtPassword.getText().toString())
                        && StringUtils.isNotEmpty(mEtPhone.getText()
                        .toString())) {
                    loginBtn1.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    loginBtn1.setTextColor(getResources().getColor(
                            R.color.text_color_dark_white));

                }

            }

        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Registration fires whenever an edit leaves exactly 6 characters. Typing the
                // sixth digit sends Register2 without a button press. Replacing one digit of a
                // 6-digit code sends it again.
                if (StringUtils.isNotEmpty(mEtCode.getText().toString())) {
                    if (mEtCode.getText().toString().length() == 6) {
                        //静默注册
                        register();
                    }
                    loginBtn2.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    loginBtn2.setTextColor(getResources().getColor(
                            R.color.text_color_dark_white));

                }

            }

        });

        // 60-second countdown with one tick per second, started by countTime after a code request
        // or a "300" login reply.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCount = true;
                codeTime.setEnabled(false);
                // Integer division turns milliseconds into whole seconds. For example, 45300 ms
                // left shows "(45)".
                codeTime.setText("(" + millisUntilFinished / 1000 + ")秒后重新获取");
            }

            @Override
            public void onFinish() {
                isCount = false;
                codeTime.setEnabled(true);
                codeTime.setText(R.string.zt_huoqu_yanzhengma);
            }

        };


    }

    /**
     * Starts the countdown only when none is running, so repeated code requests do not reset it.
     */
    private void countTime() {
        if (!isCount) {
            timer.start();
        }
    }

    /**
     * 验证码
     */
    private void handlerMember() {

        // Requests an SMS code for the trimmed phone number. Any successful HTTP response starts
        // the countdown, whatever code it carries. A failure does nothing.
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetMobileMeg");
        params.put("mobile", mEtPhone.getText().toString().trim());
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JsonUtils response) {
                countTime();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

            }
        };

        if (null != callBack) {
            mHttpClient.get(this, Constant.REGISTER_CODE_URL_V300, params,
                    callBack);
        }

    }


    //登录
    View.OnClickListener loginClick1 = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Checks run in order: empty phone, empty password, phone format. Only the first
            // problem found is shown.
            final String phone = mEtPhone.getText().toString().trim();
            final String password = mEtPassword.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                APPUtils.showToast(SkyLoginActivity.this, getString(R.string.please_input_phone));
            } else if (TextUtils.isEmpty(password)) {
                APPUtils.showToast(SkyLoginActivity.this, getString(R.string.please_input_password));
            } else if (!StringUtils.isMobileNo(phone)) {
                APPUtils.showToast(SkyLoginActivity.this, "请输入正确的手机号哦~");
            } else {
                RequestParams params = RequestParamsUtils.buildRequestParams(SkyLoginActivity.this);
                params.put("act", "Login");
                params.put("no", phone);
                // The password is sent as its MD5 hash. The plain text is kept for the User's req
                // fields on success.
                params.put("password", StringUtils.md5(password));
                params.put("from", 0);
                params.put("channel", "0");
                // Drops any memberid that the shared builder may have added, so the login request
                // carries none.
                params.remove("memberid");

                RequestCallBack callBack = new RequestCallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The login button stays disabled from start until success, failure or
                        // cancel, which blocks duplicate submissions.
                        view.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                        view.setEnabled(true);
                        // "200" logs in with type 0. "300" switches to the code panel and starts
                        // the countdown so the user can register. Any other code shakes the form
                        // and shows a wrong-credentials message.
                        if ("200".equals(response.getCode())) {
                            User user = response.getEntity("data", new User());
                            user.setReqNo(phone);
                            user.setReqPassword(password);
                            loginSuccess(user, 0);
                        } else if ("300".equals(response.getCode())) {
                            APPUtils.showToast(SkyLoginActivity.this, "请注意查收验证码哦~输入即可注册");
                            animation(false);
                            countTime();
                        } else {
                            YoYo.with(Techniques.Shake).duration(700).playOn(loginArea);
                            APPUtils.showToast(SkyLoginActivity.this, getString(R.string.username_pwd_error));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        view.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        view.setEnabled(true);
                    }
                };
                // Posted to the member login URL on asyncHttpClient.
                addRequest(callBack, params);
            }
        }
    };


    /**
     * 登录成功
     */
    private void loginSuccess(User user, int loginType) {
        // A null user does nothing. The screen stays open and no event or broadcast is sent.
        if (user != null) {
            user.setReqLoginType(loginType);
            ((ClientApp) getApplication()).saveLoginUser(user);
            EventBus.getDefault().post(user);
            APPUtils.showToast(SkyLoginActivity.this, "登录成功");
            // The check also records this user id. Only the first login on this device for a given
            // user opens the expert-recommended screen.
            boolean isShow = checkShowRecommended(user.getUserId());
            //新登陆后刷新本地缓存的坑
            Intent intent = new Intent();
            // The broadcast is sent on every successful login, whether or not the recommended
            // screen opens.
            intent.setAction("com.cute.bbs");
            intent.putExtra("KeyReceiverDeleteBBS", "LoginCute_NO.1");
            sendBroadcast(intent);
            if (!isShow) {
                Intent intent11 = new Intent(SkyLoginActivity.this, ExpertRecommendedActivity.class);
                startActivity(intent11);

            }
            finish();
        }
    }


    /**
     * 是否显示专家推荐
     */

    private boolean checkShowRecommended(int userId) {

        // Stores ids as a comma-terminated list under "recommendedUser". With "12,34,", id 34
        // returns true and the list is unchanged. Id 56 makes it "12,34,56," and returns false. An
        // empty store becomes "56,".
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(SkyLoginActivity.this);
        boolean isShow = false;
        String regularEx = ",";
        String str = "";
        String valueString = sharedPreferences.getString("recommendedUser", "");
        if (!TextUtils.isEmpty(valueString)) {
            String[] values = valueString.split(regularEx);
            for (String value : values) {
                if (String.valueOf(userId).equals(value)) {
                    isShow = true;
                }
            }
            str = valueString;
            if (!isShow) {
                str = str + String.valueOf(userId) + regularEx;
            }
        } else {
            str = String.valueOf(userId) + regularEx;
        }

        // Written back on every call, even when the string has not changed. commit writes
        // synchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("recommendedUser", str);
        editor.commit();
        return isShow;
    }

    /**
     * 注册
     */
    private void register() {
        // Sends the phone number, the typed code, a default nickname, the MD5 of the password
        // field and the invite code. It is called from loginBtn2 and when the code field reaches 6
        // characters.
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "Register2");
        params.put("no", mEtPhone.getText().toString().trim());
        params.put("vcode", mEtCode.getText().toString().trim());
        params.put("nickname", getName(mEtPhone.getText().toString().trim()));
        params.put("password",
                StringUtils.md5(mEtPassword.getText().toString().trim()));
        params.put("channel", "0");
        params.put("invitation_code", inviteCode);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JsonUtils response) {
                // Only "200" logs in. Any other code shakes the form. A network failure is silent.
                if ("200".equals(response.getCode())) {
                    User user = response.getEntity("data", new User());
                    loginSuccess(user, 0);
                } else {
                    YoYo.with(Techniques.Shake).duration(700).playOn(loginArea);
                    APPUtils.showToast(SkyLoginActivity.this, getString(R.string.register_fail));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
            }
        };
        if (null != callBack) {
            params.remove("memberid");
            mHttpClient.post(this, Constant.REFISTER_URL_V300, params, callBack);
        }

    }

    /**
     * 默认用户名
     */
    private String getName(String str) {
        // An 11-character value drops its first 4 characters: "13812345678" becomes "2345678". An
        // empty value gives "". Any other length is returned unchanged.
        if (StringUtils.isNotEmpty(str)) {
            if (str.length() == 11) {
                return str.substring(4);
            }
        } else {
            return "";
        }
        return str;
    }

    /**
     * 动画
     */
    private void animation(final boolean back) {
        // loginBtn1's left offset inside its parent is the slide distance. If it is 40 px, going
        // forward moves loginArea1 from 0 to -40 while loginArea2 moves from 40 to 0.
        int distance = loginBtn1.getLeft();
        ObjectAnimator translate1;
        ObjectAnimator alpha1;
        ObjectAnimator translate2;
        ObjectAnimator alpha2;
        if (back) {
            translate1 = ObjectAnimator.ofFloat(loginArea1, "translationX", -distance, 0);
            alpha1 = ObjectAnimator.ofFloat(loginArea1, "alpha", 0f, 1f);
            translate2 = ObjectAnimator.ofFloat(loginArea2, "translationX", 0, distance);
            alpha2 = ObjectAnimator.ofFloat(loginArea2, "alpha", 1f, 0f);
        } else {
            translate1 = ObjectAnimator.ofFloat(loginArea1, "translationX", 0, -distance);
            alpha1 = ObjectAnimator.ofFloat(loginArea1, "alpha", 1f, 0f);
            translate2 = ObjectAnimator.ofFloat(loginArea2, "translationX", distance, 0);
            alpha2 = ObjectAnimator.ofFloat(loginArea2, "alpha", 0f, 1f);
        }

        AnimatorSet animSet = new AnimatorSet();
        // All four animators run together for 600 ms: one panel slides out and fades while the
        // other slides in and appears.
        animSet.play(translate1).with(alpha1).with(translate2).with(alpha2);

        animSet.setDuration(600);

        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Visibility is settled only when the animation ends. Going back hides the code panel
            // and the back link, and going forward shows them.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (back) {
                    loginArea1.setVisibility(View.VISIBLE);
                    loginArea2.setVisibility(View.GONE);
                    tvBack.setVisibility(View.GONE);
                } else {
                    loginArea1.setVisibility(View.GONE);
                    loginArea2.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });

        animSet.start();
        // Both panels are made visible right after the start so the incoming panel can be seen
        // while it animates. The end listener then hides the outgoing one.
        loginArea2.setVisibility(View.VISIBLE);
        loginArea1.setVisibility(View.VISIBLE);
    }

    /**
     * 微信登录
     */
    private void initWeChat() {
        // Creates the WeChat API handle and registers the app id with it. weixin_login uses this
        // handle.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }


    /**
     * Called from the layout's click attribute. The auth reply does not come back here but through
     * onWeiXinResponse, via the listener set in onResume.
     */
    public void weixin_login(View view) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    /**
     * 新浪登录
     */
    private void initSina() {
        // The redirect URL and the scope list are passed to the web authorisation flow that
        // sinaLogin uses.
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
    }


    public void sinaLogin(View v) {
        // With the Weibo app installed, single sign-on runs through it and its result returns in
        // onActivityResult. Otherwise the web authorisation flow runs. Both report to
        // AuthListener.
        sinaApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        if (sinaApi.isWeiboAppInstalled()) {
            sinaApi.registerApp();
            mSsoHandler = new SsoHandler(this, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        } else {
            mWeiboAuth.anthorize(new AuthListener());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the SSO handler. This does nothing before the SSO path has
        // been used.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Handles the Weibo authorisation result. A valid token is saved, packed into access_info and
     * used to fetch the profile. An invalid one shows the failure toast with any returned code
     * attached.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(SkyLoginActivity.this, mAccessToken);
                APPUtils.showToast(SkyLoginActivity.this, getString(R.string.weibosdk_demo_toast_auth_success));
                // access_info stays "" if building the JSON fails, and the profile request goes
                // ahead anyway.
                JSONObject jsonObject = new JSONObject();
                String access_info = "";
                try {
                    jsonObject.put("expires_time", mAccessToken.getExpiresTime() + "");
                    jsonObject.put("access_token", mAccessToken.getToken() + "");
                    jsonObject.put("uid", mAccessToken.getUid() + "");
                    jsonObject.put("refresh_token", mAccessToken.getRefreshToken() + "");
                    access_info = jsonObject.toString();
                } catch (JSONException e) {
                }
                getSinaWeiBoUserInfo(access_info);
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                APPUtils.showToast(SkyLoginActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(SkyLoginActivity.this, getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    private void getSinaWeiBoUserInfo(final String access_info) {
        // Reads back the token that AuthListener has just saved. mUsersAPI is built only on the
        // first call and then reused.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mUsersAPI == null) {
            mUsersAPI = new UsersAPI(mAccessToken);
        }
        // The uid is parsed as a long. A uid that is not numeric throws here, before the request
        // is sent.
        final long uid = Long.parseLong(mAccessToken.getUid());
        mUsersAPI.show(uid, new RequestListener() {
            @Override
            public void onComplete(String response) {
                NBLog.d(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    // 调用 User#parse 将JSON串解析成User对象
                    com.sina.weibo.sdk.openapi.models.User user = com.sina.weibo.sdk.openapi.models.User.parse(response);
                    if (user != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The numeric uid is added into the profile JSON before it is passed
                            // on as the Weibo login's response.
                            jsonObject.put("uid", uid);
                            response = jsonObject.toString();
                        } catch (JSONException e) {
                        }
                        // Bind type 2 marks a Weibo login on the server and in the saved user.
                        loginWithSocialSDK(2, response, access_info);
                    } else {
                        APPUtils.showToast(SkyLoginActivity.this, getString(R.string.weibosdk_demo_get_user_info_fail));
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                APPUtils.showToast(SkyLoginActivity.this, getString(R.string.weibosdk_demo_get_user_info_fail));
            }
        });
    }


    /**
     * 第三方平台登录
     */
    private void loginWithSocialSDK(final int bind_type, String response, String access_info) {
        // Fills no, nickname, sex, province, city and pic from the platform's JSON. If any needed
        // key is missing, it shows the platform's error toast and returns without sending a
        // request.
        if (!TextUtils.isEmpty(response)) {
            String no, city, province, nickname, pic;
            int sex;
            if (asyncHttpClient == null) {
                asyncHttpClient = new BBAsyncHttpClient();
            }
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "Login");
            params.put("from", bind_type);
            if (bind_type == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(access_info);
                    // For QQ the id comes from access_info, which is why initOpenidAndToken adds
                    // the "openId" key there.
                    no = jsonObject.getString("openId");
                    JSONObject infoobject = new JSONObject(response);
                    nickname = infoobject.getString("nickname");
                    // sex is 0 when gender equals the zt_nan string and 1 otherwise. Weibo maps
                    // "m" to 0, and WeChat maps sex 1 to 0.
                    sex = infoobject.getString("gender").equals(getString(R.string.zt_nan)) ? 0 : 1;
                    province = infoobject.getString("province");
                    city = infoobject.getString("city");
                    pic = infoobject.getString("figureurl_qq_2");

                } catch (JSONException e1) {
                    APPUtils.showToast(SkyLoginActivity.this, getString(R.string.tencent_qq_sdk_getinfo_fail));
                    return;
                }

            } else if (bind_type == 2) {
                try {
                    JSONObject infoobject = new JSONObject(response);
                    no = infoobject.getString("id");
                    nickname = infoobject.getString("screen_name");
                    sex = infoobject.getString("gender").equals("m") ? 0 : 1;
                    String location = infoobject.getString("location");
                    // A location is split on spaces: "Guangdong Shenzhen" gives province
                    // "Guangdong" and city "Shenzhen". A value with no space becomes the province
                    // with an empty city.
                    if (location.contains(" ")) {
                        String[] arrays = location.split(" ");
                        if (arrays.length >= 2) {
                            province = arrays[0];
                            city = arrays[1];
                        } else if (arrays.length == 1) {
                            province = arrays[0];
                            city = "";
                        } else {
                            province = location;
                            city = "";
                        }
                    } else {
                        province = location;
                        city = "";
                    }
                    pic = infoobject.getString("profile_image_url");
                } catch (JSONException e1) {
                    APPUtils.showToast(SkyLoginActivity.this, getString(R.string.weibosdk_demo_toast_obtain_userinfo_failed));
                    return;
                }
            } else {
                // Any other bind type is read as a WeChat user-info reply, keyed by unionid.
                try {
                    JSONObject infoobject = new JSONObject(response);
                    no = infoobject.getString("unionid");
                    nickname = infoobject.getString("nickname");
                    province = infoobject.getString("province");
                    city = infoobject.getString("city");
                    pic = infoobject.getString("headimgurl");
                    sex = infoobject.getInt("sex") == 1 ? 0 : 1;
                } catch (JSONException e1) {
                    APPUtils.showToast(SkyLoginActivity.this, getString(R.string.wechat_obtain_userinfo_fail));
                    return;
                }

            }
            params.put("no", no);
            // Social logins send an empty password. The platform id goes in "no" instead of a
            // phone number.
            params.put("password", "");
            params.put("nickname", nickname);
            params.put("province", province);
            params.put("city", city);
            params.put("sex", sex);
            params.put("pic", pic);
            params.put("invitation_code", inviteCode);
            params.remove("memberid");
            // Reads unique_id from the "user_info" preferences, treating a missing value as "",
            // before deciding whether to force channel "0".
            String uniqueID = getSharedPreferences("user_info", 0)
                    .getString("unique_id", "").toString().trim();
            if (TextUtils.equals(uniqueID, "-2147483648") || TextUtils.isEmpty(uniqueID)) {
                // 设备唯一标识为空或无效时使用默认渠道
                params.put("channel", "0");
            }
            // Final copies are needed because the anonymous callback below captures them.
            final String finalNo = no;
            final String finalCity = city;
            final String finalProvince = province;
            final String finalNiclName = nickname;
            final int finalSex = sex;
            final String finalPic = pic;
            RequestCallBack callBack = new RequestCallBack() {
                // Each request's callback keeps its own progress dialog, shown on start and
                // dismissed on success or failure.
                ProgressDialog dialog = null;

                @Override
                public void onStart() {
                    super.onStart();
                    dialog = new ProgressDialog(SkyLoginActivity.this);
                    dialog.setMessage(getString(R.string.login_loading));
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Only "200" continues. The user gets the submitted profile values as req
                    // fields and is logged in with this bind type. Other codes only close the
                    // dialog.
                    if ("200".equals(response.getCode())) {
                        User user = response.getEntity("data", new User());
                        user.setReqNo(finalNo);
                        user.setReqCity(finalCity);
                        user.setReqProvince(finalProvince);
                        user.setReqNickname(finalNiclName);
                        user.setReqSex(finalSex);
                        user.setReqPic(finalPic);
                        if (user != null) {
                            loginSuccess(user, bind_type);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            };
            addRequest(callBack, params);
        }
    }

    /**
     * 腾讯平台
     */
    private void initQQ() {
        // The instance is created once and kept in the static field for later activities.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }


    public void qqLogin(View v) {
        // The QQ auth result arrives in loginListener. This call only starts the flow and logs a
        // timestamp.
        mTencent.login(this, "all", loginListener);
        NBLog.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
    }

    /**
     * Logs in only when token, expiry and openid are all non-empty. Any exception, such as a
     * missing key, is swallowed and nothing happens.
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
                // The openid is copied under "openId", the key that the QQ branch of
                // loginWithSocialSDK reads.
                jsonObject.put("openId", openId);
                getQQUserInfo(jsonObject.toString());
            }
        } catch (Exception e) {
        }
    }

    private void getQQUserInfo(final String access_info) {
        // The profile is fetched only when the session set up by initOpenidAndToken is valid.
        // Errors and cancels are ignored.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject) response;
                    loginWithSocialSDK(1, json.toString(), access_info);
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
     * Every request that goes through here is posted to the member login URL, whatever its "act"
     * value.
     */
    private void addRequest(RequestCallBack callBack, RequestParams params) {
        if (null != callBack) {
            if (asyncHttpClient == null) {
                asyncHttpClient = new BBAsyncHttpClient();
            }
            asyncHttpClient.post(this, Constant.MEMBER_LOGIN_URL_V300, params, callBack);
        }
    }

    /**
     * Called from the layout's click attribute. It closes the screen without logging in.
     */
    public void back(View view) {
        finish();
    }


    @Override
    public void onWeiXinResponse(BaseResp resp) {
        if (resp != null) {
            // Only a successful reply of type 1 is cast to SendAuth.Resp. Its code is then
            // exchanged for a token.
            if (resp.errCode == 0 && resp.getType() == 1) {
                String code = ((SendAuth.Resp) resp).code;
                getWXAcessToken(code);
            }
        }
    }

    private void getWXAcessToken(String code) {
        if (asyncHttpClient == null) {
            asyncHttpClient = new BBAsyncHttpClient();
        }
        // Exchanges the auth code for an access token using the app id, the secret and grant_type
        // authorization_code.
        final String url = Constant.WEIXIN_API + "/sns/oauth2/access_token";
        BBRequestParams params = new BBRequestParams();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        asyncHttpClient.get(this, url, params, new RequestCallBack() {
            ProgressDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = new ProgressDialog(SkyLoginActivity.this);
                dialog.setMessage(getString(R.string.login_loading));
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The unionid from the token reply is passed on as the openid of the user-info
                // request. The profile is fetched only when both it and the token are non-empty.
                String openid = response.getString("unionid");
                String token = response.getString("access_token");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid)) {
                    getWeiXinUserInfo(token, openid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void getWeiXinUserInfo(String token, String user_id) {
        if (asyncHttpClient == null) {
            asyncHttpClient = new BBAsyncHttpClient();
        }
        // Fetches the WeChat profile. The whole raw reply is passed to loginWithSocialSDK as bind
        // type 3, with no access_info.
        final String url = Constant.WEIXIN_API + "/sns/userinfo";
        BBRequestParams params = new BBRequestParams();
        params.put("openid", user_id);
        params.put("access_token", token);
        asyncHttpClient.get(this, url, params, new RequestCallBack() {
            ProgressDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = new ProgressDialog(SkyLoginActivity.this);
                dialog.setMessage(getString(R.string.login_loading));
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String res = response.getOrign().toString();
                loginWithSocialSDK(3, res, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }


    /**
     * Shared QQ listener. It shows a toast for success, error or cancel, and on success hands the
     * auth JSON to doComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(final Object response) {
            APPUtils.showToast(SkyLoginActivity.this,
                    getString(R.string.tencent_qq_sdk_oauth_success));
            doComplete((JSONObject) response);
        }

        /**
         * Does nothing by default. loginListener overrides it to continue the QQ login.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            APPUtils.showToast(SkyLoginActivity.this,
                    getString(R.string.tencent_qq_sdk_oauth_fail));
        }

        @Override
        public void onCancel() {
            APPUtils.showToast(SkyLoginActivity.this,
                    getString(R.string.tencent_qq_sdk_oauth_cancel));
        }
    }
}
