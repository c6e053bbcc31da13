/*
 * Collects a phone number and a password typed twice, checks them, and posts them in a multipart
 * request with the profile fields and picture file from the User extra in the launching Intent.
 * The back and next methods are click handlers that take a View. next builds the request on a
 * lazily created HTTP client, and its callbacks re-enable the top-right button and show the server
 * message. On a success code the screen returns to the login or register screen and finishes, and
 * onDestroy then deletes the local picture file.
 */
package com.telteza.app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 设置手机号密码
 */
public class SetPasswordActivity extends BaseActivity {

	private Button tv_top_right;
	private TextView tv_top_mid;
	private EditText et_phone, et_password, et_password_ag;
	private BBAsyncHttpClient asyncHttpClient;

	/**
	 * Profile gathered before this screen: the file at its getPic() path is uploaded and later
	 * deleted, and its other fields fill the request.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The user extra is required; without it the activity finishes.
		user = (User) getIntent().getSerializableExtra("user");
		if(user==null) finish();
		setContentView(R.layout.activity_set_phone_password);
		initView();

	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		tv_top_right = (Button) findViewById(R.id.tv_top_right);
		tv_top_mid = (TextView) findViewById(R.id.tv_top_mid);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_ag = (EditText) findViewById(R.id.et_password_ag);
		tv_top_mid.setText(getString(R.string.set_phone_and_password));
	}

	/**
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 下一步
	 * @param v
	 */
	public void next(View v) {
			// All three inputs are trimmed before checking, so text made only of spaces counts as
			// empty and surrounding spaces are never sent. The checks run in order (phone,
			// password, repeat), and the first one that fails shows its toast and stops.
			String phone_str=et_phone.getText().toString().trim();
			if(TextUtils.isEmpty(phone_str)){
				APPUtils.showToast(this, getString(R.string.please_input_phone));
				return;
			}else{
				String password_str=et_password.getText().toString().trim();
                   if(TextUtils.isEmpty(password_str)){
                	   APPUtils.showToast(this, getString(R.string.please_input_password));
                	   return;
                   }else{
                	   String password_ag_str=et_password_ag.getText().toString().trim();
                	   if(TextUtils.isEmpty(password_ag_str)){
                		   APPUtils.showToast(this, getString(R.string.please_input_password));
                		   return;
                	   }else if(!password_str.equals(password_ag_str)){
                		   APPUtils.showToast(this, getString(R.string.please_input_password_correct));
                		   return;
                	   }else{
                		   // Created on the first valid submit and reused for later taps.
                		   if (asyncHttpClient == null) {
               			    asyncHttpClient = new BBAsyncHttpClient();
               			   }
               			   RequestParams params = RequestParamsUtils.buildRequestParams(this);
               		      // params.put with a File throws FileNotFoundException when the picture
               		      // is missing; the screen then closes with no message and nothing is
               		      // sent.
               		      File file = new File(user.getPic());
               			     try {
                				params.put("user_face", file);
               				    } catch (FileNotFoundException e) {
               					finish();
               					return;
               				   }
               			 
               			     params.put("act", "xxxx");
               	    	     params.put("user_name",phone_str);
               	    	     params.put("password", password_str);
               	    	     params.put("nick_name", user.getName());
               	    	     params.put("sex", user.getSex());
               	    	     params.put("summary", user.getRemark());
               	    	     // The phone key gets user.getId(), while the typed number goes under
               	    	     // user_name.
               	    	     params.put("phone",user.getId());
               	    	     asyncHttpClient.post(this, "xxx", params, new RequestCallBack() {
								
               	    	     @Override
                			public void onStart() {
                				super.onStart();
                				// The top-right button stays disabled from the start of the
                				// request until one of the callbacks below re-enables it.
                				SetPasswordActivity.this.tv_top_right.setEnabled(false);

                			}

               	    	     @Override
               				public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
               				    SetPasswordActivity.this.tv_top_right.setEnabled(true);
               					// The server message is shown whatever the code is; only the code
               					// "success" moves on.
               					APPUtils.showToast(SetPasswordActivity.this, jsonUtils.getMsg());
               				   if ("success".equals(jsonUtils.getCode())) {
               				   Intent intent = new Intent(SetPasswordActivity.this,LoginOrRegisterActivity.class);
               				   intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
               				   // CLEAR_TOP closes any activities stacked above an existing login
               				   // or register screen. finish() then removes this screen, so
               				   // onDestroy deletes the picture.
               				   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               				   startActivity(intent);
               				   finish();
               				    }
               				}

               	    	   @Override
               				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
               	    	       SetPasswordActivity.this.tv_top_right.setEnabled(true);
               				   APPUtils.showToast(SetPasswordActivity.this, getString(R.string.register_fail));
               				}
						});
               	    	     
                	   }
                }
			}
	
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The picture file is deleted when this screen is left for good, whether registration
		// succeeded or not; a screen recreated after rotation still needs it.
		if (isFinishing() && user != null && !TextUtils.isEmpty(user.getPic())) {
			File file = new File(user.getPic());
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
