/*
 * Shows a web page in a WebView under a title bar that has a back button. The URL and a fallback
 * title come from the "webUrl" and "WebTitle" extras. Two fixed URLs get titles from string
 * resources; any other URL shows the passed title.
 */
package com.telteza.app.ui.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView img_title_left;
	private TextView txt_title_center; //标题
	private WebView webView;
	/**
	 * onCreate replaces this empty default with the webUrl extra, and initTop calls equals on the
	 * result, so callers must always supply that extra.
	 */
	private String url="";
	String mMarkName="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghuxieyi_webview);
		url=getIntent().getStringExtra("webUrl");
		mMarkName=getIntent().getStringExtra("WebTitle");
		
		initview();
	}
	
	private void initview(){
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		webView = (WebView) findViewById(R.id.yhxy_webview);
		// JavaScript is turned on for the loaded page, and EventWebViewClient keeps links opening
		// inside this view.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new EventWebViewClient());
		webView.loadUrl(url);
		initTop();
	}
	
	private void initTop(){
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		
		txt_title_center.setVisibility(View.VISIBLE);
		// The URL must match character for character; any difference in scheme, host or suffix
		// falls through to the WebTitle extra.
		if(url.equals("http://www.app.example/reglaw.html")){
			txt_title_center.setText(R.string.yonghuxieyi);
		}
		else if(url.equals("http://app.example/integral.html")){
			txt_title_center.setText(R.string.integral_rule);
		}else{
			txt_title_center.setText(mMarkName);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			UserAgreementActivity.this.finish();
			// Passing 0 for both animations closes the screen without a transition.
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}
	
	private class EventWebViewClient extends WebViewClient{      
        @Override      
        public boolean shouldOverrideUrlLoading(WebView view, String url) {      
			Uri uri = Uri.parse(url);
			if ("".equals(uri.getHost())) {

			}
			// Returning false lets the WebView load each clicked link itself, instead of handing
			// it to another app.
			return false;  
        }      
    }  
	
}
