/*
 * Shows an about screen with a title, the installed app version, and a back arrow that closes it.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.ui.ParentActivity;

public class GuanYuWoMenActivity extends ParentActivity implements View.OnClickListener {
	private ImageView img_title_left;
	private TextView txt_title_center;//顶部标题
	private TextView banbenhao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyuwomen);
		initView();
	}
	private void initView() {
		banbenhao = (TextView) findViewById(R.id.banbenhao);
		String appVersionInfo = APPUtils.getAppVersionInfo(this, 1);
		// The version text comes from APPUtils.getAppVersionInfo and is shown with a "V" prefix.
		banbenhao.setText("软件版本:  V"+appVersionInfo);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		initTop();
	}
	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.aboutus);
	}
	@Override
	public void onClick(View v) {
		// The back arrow is the only view registered here, so every other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
