/*
 * Change-password screen: initView binds three password fields, a forget-password link and a save
 * button, and initTop makes the title bar's left image a back button. onClick sends the link to
 * ForgetPasswordActivity, the save button to getData, and the back image to finish.
 */
package com.telteza.app.ui.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.ForgetPasswordActivity;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_title_left;
	private TextView txt_title_center;
	private EditText edit_old_password;
	private EditText edit_new_password;
	private EditText edit_confirm_password;
	private TextView txt_forget_password;
	private TextView txt_save_but;
	
	private String mOldPassword;
	private String mNewPassword;
	private String mConfirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		initView();
	}
	
	private void initView(){
		edit_old_password = (EditText) findViewById(R.id.edit_old_password);
		edit_new_password = (EditText) findViewById(R.id.edit_new_password);
		edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
		txt_forget_password = (TextView) findViewById(R.id.txt_forget_password);
		txt_forget_password.setOnClickListener(this);
		txt_save_but = (TextView) findViewById(R.id.txt_save_but);
		txt_save_but.setOnClickListener(this);
		
		initTop();
	}
	
	private void initTop(){
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setOnClickListener(this);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(getString(R.string.zt_modify_password));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_forget_password:
			// Starts ForgetPasswordActivity without finishing this activity, so pressing back from
			// there returns to this screen.
			Intent intent = new Intent(getApplication(), ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_save_but:  //保存
			getData();
			break;
		case R.id.img_title_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads all three fields again each time save is tapped. The check uses String.equals, so it
	 * is exact and case-sensitive: "abc" against "abc " counts as different and shows the
	 * input_not_agree toast. Two empty fields count as equal and raise no toast.
	 */
	private void getData(){
		mOldPassword = edit_old_password.getText().toString();
		mNewPassword = edit_new_password.getText().toString();
		mConfirmPassword = edit_confirm_password.getText().toString();
		if(!mNewPassword.equals(mConfirmPassword)){
			APPUtils.showToast(getApplication(), getString(R.string.input_not_agree));
		}
	}

}
