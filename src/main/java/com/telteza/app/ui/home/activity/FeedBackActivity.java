/*
 * Lets the user type feedback and submit it. The submit button trims the text and sends it in a
 * GET request together with the system version. A progress dialog shows while the request runs. A
 * response code of 200 shows a toast and closes the screen.
 */
package com.telteza.app.ui.home.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_title_left;
	private TextView txt_title_center;
	private EditText yjfk_shuru;
	private ImageView yjfk_tijiao;
	private String  content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijianfankui_top);
		initView();
	}
	
	private void initView(){
		yjfk_shuru = (EditText) findViewById(R.id.yjfk_shuru);
		// Clicks on the input reach onClick but match no case.
		yjfk_shuru.setOnClickListener(this);
		yjfk_shuru.setHint(getString(R.string.user_deedback_hint));
		yjfk_tijiao = (ImageView) findViewById(R.id.yjfk_tijiao);
		yjfk_tijiao.setOnClickListener(this);
		
		initTop();
	}


	private void initTop(){
		img_title_left = (ImageView)findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center = (TextView)findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.yijianfankui);
		
	}
	
	/**
	 * Trims the input. Empty text is still sent.
	 */
	private void setData(){
		content = yjfk_shuru.getText().toString().trim();
	}



	private void tiJiao(){
		setData();
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("ios", APPUtils.getSystemVersion());
		params.put("model", "suggest");
		params.put("feedback", content);
		mHttpClient.get(this, Constant.SAVE_FEEDBACK_URL_V300, params, new RequestCallBack() {
			
			// Created in onStart and dismissed on success or failure. It belongs to this one
			// request.
			ProgressDialog dialog = null;
			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				dissmissDialog();
			}
			
			// Dismisses only a dialog that exists and is showing, then drops it so a second call
			// does nothing.
			public void dissmissDialog() {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				dialog = new ProgressDialog(FeedBackActivity.this);
				dialog.setMessage(getString(R.string.uploading));
				dialog.show();
			}
			
			@Override
			public void onSuccess(int code, Header[] headers, JsonUtils info) {
				dissmissDialog();
				// Any other code closes the dialog but leaves the screen open with no message.
				if ("200".equals(info.getCode())) {
					APPUtils.showToast(FeedBackActivity.this, getString(R.string.tijiaosucess));
					FeedBackActivity.this.finish();
				}
			}
		});
	}




	@Override
	public void onClick(View v) {
		// The back icon closes the screen. The submit icon sends the feedback.
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.yjfk_tijiao:
			tiJiao();
			break;
		default:
			break;
		}
	}
	
}
