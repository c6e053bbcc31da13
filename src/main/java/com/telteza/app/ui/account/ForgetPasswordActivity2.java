/*
 * Second step of a password reset: the screen takes the mobile number from the launching Intent,
 * lets the user request a verification code and type a new password, then posts both to the
 * server. Tapping the code label sends the code request and starts a 60-second countdown that
 * disables the label. Tapping the right title button runs setData to read the fields, checks them
 * in onClick, and calls setPassWord, which sends the MD5 hash of the password. The mobile, code
 * and password fields are shared by both requests. The timer is cancelled in onDestroy so no tick
 * touches the views after the screen is gone.
 */
package com.telteza.app.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import org.apache.http.Header;

/**
 * 设置密码
 */
public class ForgetPasswordActivity2 extends BaseActivity implements android.view.View.OnClickListener {

	// 头标题***
	private ImageView img_title_left;
	private TextView txt_title_center, txt_title_right;
	private EditText shezhimima, yanzhengma;
	private TextView yanzhengtime;
	/**
	 * mobile is read once from the Intent extra; code and password are read again from the inputs
	 * by setData before each use.
	 */
	private String mobile, password, code;
	private CharSequence temp;
	/**
	 * Holds the running countdown so a repeat tap or onDestroy can cancel it; it stays null until
	 * the first code request.
	 */
	private CountDownTimer timer;

	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wjmm2);
		// The caller must put the number under the "mobile" key; both the code request and the
		// reset request read it from this field.
		mobile = getIntent().getStringExtra("mobile");
		initView();
		initTop();

	}

	@Override
	public void onDestroy() {
		// Cancelling stops further onTick and onFinish calls that would otherwise update
		// yanzhengtime after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 初始化显示控件
	 */
	private void initView() {
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_right = (TextView) findViewById(R.id.txt_title_right);
		shezhimima = (EditText) findViewById(R.id.shezhimima);
		yanzhengtime = (TextView) findViewById(R.id.yanzhengtime);
		yanzhengtime.setOnClickListener(this);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		initTop();
		shezhimima.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				temp = s;
			}
		});
	}

	/**
	 * Shows the back arrow and the title, and turns the right title text into the "next" button;
	 * both clickable views are routed to onClick.
	 */
	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.chongzhimima);
		txt_title_right.setVisibility(View.VISIBLE);
		txt_title_right.setText(R.string.xiayibu);
		txt_title_right.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void handlerMember() {
		// Sends a GET with act "GetMobileMeg" and the mobile number; the reply is not inspected,
		// so the countdown that onClick starts runs whether or not the request succeeds.
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetMobileMeg");
		params.put("mobile", mobile);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JsonUtils jsonUtils) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		};
		if (callBack != null) {
			mHttpClient.get(this, Constant.MEMBER_PWDCODE_URL_V300, params, callBack);
		}
	}


	private void setData() {
		// Both values are trimmed, so a password made only of spaces becomes empty and is rejected
		// by onClick's checks.
		code = yanzhengma.getText().toString().trim();
		password = shezhimima.getText().toString().trim();
		// Only the code gets a toast here; onClick stops silently on an empty code because this
		// toast has already been shown.
		if (TextUtils.isEmpty(code)) {
			APPUtils.showToast(this, getString(R.string.zt_yanzheng_not_null));
		}
	}

	private void setPassWord() {
		// Reads the inputs again so the request carries the current text.
		setData();
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "ModfiyPassword");
		params.put("no", mobile);
		// Only the MD5 hash of the password is sent; the code goes as "vcode" and the mobile
		// number as "no".
		params.put("password", StringUtils.md5(password));
		params.put("vcode", code);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
				String code = jsonUtils.getCode();
				// Success depends on the "200" code in the response body, not on the HTTP status;
				// any other code shows the failure toast and leaves the screen open.
				if ("200".equals(code)) {
					finish();
					APPUtils.showToast(ForgetPasswordActivity2.this, getString(R.string.chongzhi_success));
				} else {
					APPUtils.showToast(ForgetPasswordActivity2.this, getString(R.string.chongzhi_fail));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Network or HTTP errors show the same failure message as a rejected code.
				APPUtils.showToast(ForgetPasswordActivity2.this, getString(R.string.chongzhi_fail));
			}
		};
		mHttpClient.post(this, Constant.MODFIY_PASSWORD_URL_v300, params, callBack);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.img_title_left:// 返回
				finish();
				break;
			case R.id.txt_title_right:// 下一步
				// Checks run in order: empty code, empty password, then length, and the first
				// failure stops with break. Example: code "1234" with password "abc" has length 3,
				// which is less than 6, so the length toast shows and no request is sent.
				setData();
				if (TextUtils.isEmpty(code)) {
					break;
				}
				if (TextUtils.isEmpty(password)) {
					APPUtils.showToast(this, getString(R.string.zt_pass_not_null));
					break;
				}
				if (password.length() < 6) {
					APPUtils.showToast(getApplication(), getString(R.string.input_password_less_sex));
					break;
				}
				setPassWord();
				break;
			case R.id.yanzhengtime:// 验证码获取
				// The request is sent before the timer starts, and its result is not awaited.
				handlerMember();
				// Cancelling the previous timer leaves only one countdown driving the label.
				if (timer != null) {
					timer.cancel();
				}
				// Runs 60000 ms in 1000 ms ticks, and the label shows whole seconds left. For
				// example, 59500 ms remaining shows 59 because integer division drops the
				// fraction.
				timer = new CountDownTimer(60000, 1000) {
					// 计数过程
					public void onTick(long millisUntilFinished) {
						yanzhengtime.setEnabled(false);
						yanzhengtime.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
					}

					// 计时结束
					public void onFinish() {
						// Re-enables the label and restores the request text once the minute has
						// passed.
						yanzhengtime.setEnabled(true);
						yanzhengtime.setText(R.string.zt_huoqu_yanzhengma);
					}
				}.start();

				break;
			default:
				break;
		}
	}
}
