/*
 * Runs the about screen. After the layout is set, ButterKnife fills the four annotated TextViews.
 * initView then shows the app version, sets up the title bar and wires each row to open another
 * screen: password change, usage help, the user agreement with a web address passed as an extra,
 * and feedback. The left title image closes the screen.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.ForgetPasswordActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_title_left;
	private TextView txt_title_center;
	@InjectView(R.id.change_password)TextView changePassword;
	@InjectView(R.id.play_cute)TextView playCute;
	@InjectView(R.id.agreement)TextView agreement;
	@InjectView(R.id.feedback)TextView feedback;
	private TextView banbenhao;
	/**
	 * Intent extra keys; this class only puts KEY_WEB_URL.
	 */
	public static final String KEY_WEB_TITLE = "WebTitle";
	public static final String KEY_WEB_URL = "webUrl";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyuwomen);
		// Injection must come after setContentView and before initView, because initView sets
		// listeners on the injected fields, which would still be null otherwise.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		banbenhao = (TextView) findViewById(R.id.banbenhao);
		banbenhao.setText("当前版本: " + " V"+ APPUtils.getAppVersionInfo(this, 1));
		
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		initTop();
		
		changePassword.setOnClickListener(new View.OnClickListener() {//修改密码
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this,ForgetPasswordActivity.class));
			}
		});
		
		playCute.setOnClickListener(new View.OnClickListener() {//使用帮助
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this, CuteHelpActivity.class));
			}
		});
		
		agreement.setOnClickListener(new View.OnClickListener() {//用户协议
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, UserAgreementActivity.class);
				// The agreement page address goes under KEY_WEB_URL; no KEY_WEB_TITLE extra is
				// set.
				intent.putExtra(AboutActivity.KEY_WEB_URL, "http://www.app.example/reglaw.html");
				startActivity(intent);
			}
		});
		
		feedback.setOnClickListener(new View.OnClickListener() {//意见反馈
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this,FeedBackActivity.class));
			}
		});
	}

	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhuijian));
		// The back image is handled by the activity's own onClick below.
		img_title_left.setOnClickListener(this);

		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.aboutus);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is routed here, since every row has its own listener.
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		}
	}

}
