/*
 * First step of a password reset. The user enters a mobile number and taps next; the number is
 * checked, and a dialog confirms where the code will be sent before the request goes out. On a 200
 * reply it opens ForgetPasswordActivity2 with the number as the mobile extra and closes itself;
 * any other reply shows the server message. setData fills mobile, which the dialog and sendCode
 * then read, so setData must run before either.
 */
package com.telteza.app.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import org.apache.http.Header;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText phonenumber;		//手机号
	private ImageView img_title_left;	//返回按钮
	private TextView txt_title_center;	//中间标题
	private TextView txt_title_right;	//右边提示文字
	private String mobile;				//手机号码
	/**
	 * Code requests from sendCode go through this client.
	 */
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wjmm);
		initView();
	}
	
	private void initView() {
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		txt_title_center = (TextView)findViewById(R.id.txt_title_center);
		txt_title_right = (TextView) findViewById(R.id.txt_title_right);
		
		initTop();
	}
	
	private void initTop() {
		// Looks the title views up again, so initTop works whether or not initView already found
		// them; it also hooks both buttons to onClick.
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		
		txt_title_center = (TextView)findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.chongzhimima);
		
		txt_title_right = (TextView) findViewById(R.id.txt_title_right);
		txt_title_right.setVisibility(View.VISIBLE);
		txt_title_right.setText(R.string.xiayibu);
		txt_title_right.setOnClickListener(this);
	}
	
	private void setData() {
		mobile = phonenumber.getText().toString().trim();
	}
	/**
	 * @Method: yanZheng
	 * @Description: 发送验证码弹窗
	 */
	private void yanZheng() {
		// Refreshes mobile so that the dialog and the later request use the current field text.
		setData();
		final Dialog dialog = new Dialog(this, R.style.AlertDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_wjmm, null);
		dialog.setContentView(view);
		TextView mobileTextView = (TextView)view.findViewById(R.id.phonenumber);
		mobileTextView.setText("我们将发送验证码到这个号码:\n         +86 " + mobile);
		TextView quxiao = (TextView)view.findViewById(R.id.quxiaofasong);
		TextView queding = (TextView)view.findViewById(R.id.quedingfasong);
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the code is requested.
				dialog.dismiss();
				sendCode();
			}
		});
		dialog.show();
	}
	/**
	 * @Method: sendCode
	 * @Description: 获取验证码
	 */
	public void sendCode() {
		// mobile holds the value read when the dialog opened, not the field's current text.
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetMobileCode");
		params.put("mobile", mobile);
		RequestCallBack callBack = new RequestCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// Moves to the next step only when the code was sent; otherwise the server's message
				// shows. The number is read again from the field.
				if (!"200".equals(response.getCode())) {
					APPUtils.showToast(ForgetPasswordActivity.this, response.getMsg());
					return;
				}
				Intent intent = new Intent(ForgetPasswordActivity.this,ForgetPasswordActivity2.class);
				intent.putExtra("mobile", phonenumber.getText().toString().trim());
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				APPUtils.showToast(ForgetPasswordActivity.this, "获取验证码失败");
			}
		};
		mHttpClient.get(this,Constant.MEMBER_PWDCODE_URL_V300,params, callBack);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.txt_title_right:
			setData();
			// The pattern accepts exactly 11 digits starting with 1: 12345678901 passes, while a
			// 10-digit number or one starting with 0 is refused.
			String mobileRegex = "^[1][0-9]{10}$";
			// Empty input is checked first so that it gets its own message rather than the format
			// error.
			if (TextUtils.isEmpty(mobile)) {
				APPUtils.showToast(ForgetPasswordActivity.this, getString(R.string.zt_tal_not_null));
			} else if (!mobile.matches(mobileRegex)) {
				APPUtils.showToast(ForgetPasswordActivity.this, getString(R.string.zt_tal_cuowu));
			} else {
				yanZheng();
			}
			break;

		default:
			break;
		}
	}
}
