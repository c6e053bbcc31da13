/*
 * Shows the account-binding screen: onCreate inflates its layout, sets up the title bar so its
 * left image works as a back button, and shows a toast as soon as the screen opens.
 */
package com.telteza.app.ui.profile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_title_left;
	private TextView txt_title_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_binding);
		
		initView();
		
		APPUtils.showToast(this, "服务器没有给相应接口，此部分待开发！");
	}
	
	/**
	 * Only sets up the title bar for now; onCreate must call it after setContentView, because
	 * findViewById looks up views in that layout.
	 */
	private void initView(){
		initTop();
		
	}
	
	private void initTop(){
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setOnClickListener(this);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(getString(R.string.zt_account_binding));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;

		default:
			break;
		}
	}

}
