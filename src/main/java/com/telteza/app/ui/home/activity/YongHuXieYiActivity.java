/*
 * Shows a fixed agreement web page in a WebView, under a title bar whose back arrow closes the
 * activity.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.ParentActivity;

public class YongHuXieYiActivity extends ParentActivity implements OnClickListener {

	private ImageView img_title_left;
	private TextView txt_title_center;
	private WebView webView;
	private static final String url = "http://www.agreement-host.example/reglaw.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghuxieyi_webview);
		webView = (WebView)findViewById(R.id.yhxy_webview);
		// The page load starts before the title bar is set up. The address is a constant, so no
		// intent data is read.
		webView.loadUrl(url);
		initview();
	}
	
	private void initview() {
		img_title_left = (ImageView)findViewById(R.id.img_title_left);
		txt_title_center = (TextView)findViewById(R.id.txt_title_center);
		// initTop relies on the two views just looked up, so it has to run after them.
		initTop();
	}
	
	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.yonghuxieyi);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, so it is the only case handled.
		switch(v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		}
	}

}
