/*
 * Shows a web page inside the app, with the title and URL passed in as Intent extras by
 * startWebViewActivity. onCreate reads the extras, turns on zoom, JavaScript and automatic image
 * loading, and starts the load. It then attaches a chrome client that drives the progress bar and
 * a view client that swaps to the error layout when a load fails. The reload button swaps back.
 * The title bar's left button and the hardware back key follow the same rule: step back through
 * the page history, but finish the activity when there is no history or the current URL contains
 * sjwo.htm. The right title button opens SkyShareActivity with the title and URL.
 */
package com.telteza.app.ui.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telteza.app.R;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.activity.SkyShareActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * startWebViewActivity writes the extras under these keys and onCreate reads them back, so
	 * both sides must use the same keys.
	 */
	public static final String KEY_TITLE = "title";

	public static final String KEY_URL = "url";

	/** 标题 **/
	private String titleStr;
	/** 连接 地址 **/
	private String httpurl;
	/** 标题Bar **/
	private CommonTitleBar titleBar;
	/** 进度条 **/
	private ProgressBar progressbar;
	private WebView webView;
	private LinearLayout webviewLayout ;
	private LinearLayout errorLayout;
	private Button reloadButton;
	/**
	 * 开启浏览器方法
	 * 
	 * @param mContext
	 * @param title
	 * @param httpurl
	 */
	public static void startWebViewActivity(Context mContext, String title,
			String httpurl) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, httpurl);
		mContext.startActivity(intent);
	}

	/**
	 * The annotations silence the lint warnings about enabling JavaScript.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void enableJS(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras are kept in fields because initTitleBar and the share button read them after
		// onCreate returns.
		titleStr = getIntent().getStringExtra(KEY_TITLE);
		httpurl = getIntent().getStringExtra(KEY_URL);

		setContentView(R.layout.activity_webview);

		titleBar = (CommonTitleBar) findViewById(R.id.title_layout);
		progressbar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.simple_webview);
		WebSettings webSettings = webView.getSettings();
		
		webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
		errorLayout =  (LinearLayout) findViewById(R.id.errorPage);
		reloadButton = (Button) findViewById(R.id.reLoad);
		
		
		
		// 打开支持页面放大缩小
		webSettings.setSupportZoom(true);
		
		// 支持JS
		enableJS(webSettings);
		// 自动加载图片
		webSettings.setLoadsImagesAutomatically(true);

		webView.loadUrl(httpurl);

		WebChromeClient wvcc = new WebChromeClient() {
			// 显示网页加载进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar is shown with the current value, so 40 shows the bar at 40. At
				// 100 it is hidden until the next load reports progress again.
				if (newProgress < 100) {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				} else {
					progressbar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		};

		webView.setWebChromeClient(wvcc);
		// 设置webview 监听事件
		webView.setWebViewClient(new WebViewClient() {

			// 加载出错时候加载提示页面
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The load is stopped and the drawn content cleared before the error layout covers
				// the WebView. The WebView stays in the layout, so the reload button can still
				// reuse it.
				view.stopLoading();
				view.clearView();
				showErrorPage();
			}
		});
		reloadButton.setOnClickListener(this);
		initTitleBar();
	}

	/**
	 * 设置标题
	 */
	protected void initTitleBar() {
		titleBar.setLeftBtnOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					if (webView.getUrl().contains("sjwo.htm")) {
						finish();
					} else {
						webView.goBack();
					}
				} else {
					finish();
				}
			}
		});
		// Titles longer than 12 characters are cut to their first 12 characters followed by "...".
		// Titles of 12 characters or fewer are shown whole.
		titleBar.setTitleTxt(titleStr.length() > 12 ? titleStr.substring(0, 12)
				+ "..." : titleStr);
		titleBar.setRightTxtBtn("分享");
		titleBar.setRightBtnOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WebViewActivity.this,SkyShareActivity.class);
				intent.putExtra("SHARE_TITLE", titleStr);
				intent.putExtra("SHARE_URL", httpurl);
				// The share text is a fixed sentence with the page title inserted between the two
				// # signs.
				intent.putExtra("SHARE_CONTNET", "我在Cute晒娃吧参加#"+titleStr+"#活动，奖品太给力了，快来帮我点赞吧！");
				startActivity(intent);
				// Called right after startActivity, so the activity_open animation applies to the
				// share screen and this screen gets no exit animation.
				overridePendingTransition(R.anim.activity_open, 0);
			}
		});
	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in every branch by returning true, so the system does not also
		// run its default back handling. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				// 当前链接包含sjwo.htm时关闭Activity，否则返回上一页面。
				if (webView.getUrl().contains("sjwo.htm")) {
					finish();
				} else {
					webView.goBack();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View reLodbtn) {
		// Reload is requested before the page layout is shown again. If the reload also fails,
		// onReceivedError brings the error layout back.
		if (reLodbtn == reloadButton) {  
			webView.reload();
			switchWebViewFromError();
		}

	}
	
	
	
	/**
	 * showErrorPage and switchWebViewFromError always set the two layouts to opposite
	 * visibilities, so only one of them is visible at a time.
	 */
	public void showErrorPage(){
		webviewLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	public void switchWebViewFromError(){
		webviewLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

}
