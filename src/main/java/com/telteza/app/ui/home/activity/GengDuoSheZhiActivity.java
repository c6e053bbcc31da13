/*
 * Settings screen. On creation it measures the disk cache directory and shows its formatted size,
 * and labels the push row from the "jpushEnable" preference. Each row is wired to onClick, which
 * either opens another screen or starts one of three flows. Clear cache deletes the directory
 * after confirmation and measures it again. Logout posts "PersonExit" and, on success, clears the
 * push alias and the stored login, then restarts at the login screen. The update check reads the
 * system config, compares versions and can download an APK, which is opened for install only if
 * its package name and signing certificates match the running app.
 */
package com.telteza.app.ui.home.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.FileUtils;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.account.LoginOrRegisterActivity;
import com.telteza.app.ui.account.WjmmActivity;
import com.telteza.app.ui.profile.ProfileFragment;
import com.telteza.app.ui.profile.activity.AccountBindingActivity;
import com.telteza.app.ui.profile.activity.BeingPushedActivity;
import com.telteza.app.ui.profile.activity.CuteTellFriendActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

public class GengDuoSheZhiActivity extends ParentActivity implements
		View.OnClickListener,  RequestListener{
	private ImageView img_title_left;
	private TextView txt_title_center;
	private LinearLayout qlhc;
	private TextView hcdx;
	private TextView tv_jpush;//关闭或打开推送
	private TextView jianchabb;
	private TextView txt_modify_password;
	private TextView wozanguode;
	private TextView yijianfk;
	private TextView txt_account_binding;
	private TextView txt_tell_friend;
	private TextView wccute;
	private TextView yhxy;
	private TextView guanyucute;
	private TextView tuichudenglu;
	/**
	 * The disk cache directory, built from SessionManager's path. clearCache deletes it, and the
	 * clear-cache confirmation rebuilds it before measuring again.
	 */
	private File file;
	/**
	 * Only feeds the formatted size label, as the int cast of getDirSize's result.
	 */
	private int cacheSize;
	private LinearLayout ll_jpush;
	private ProfileFragment profileFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_genduoshezhi);
		file = new File(SessionManager.getInstance().getDiskCachePath());// 获取缓存大小
		cacheSize = (int) FileUtils.getDirSize(file);

		initview();
	}

	private void initview() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Defaults to true when the preference has never been written, so a fresh install shows
		// the "open" label.
		boolean jpushOpen = sp.getBoolean("jpushEnable", true);
		sp.edit();
		profileFragment = new ProfileFragment();
		ll_jpush = (LinearLayout) findViewById(R.id.ll_jpush);
		tuichudenglu = (TextView) findViewById(R.id.tuichudenglu);
		tuichudenglu.setOnClickListener(this);
		tv_jpush = (TextView) findViewById(R.id.tv_jpush);
		
		jianchabb = (TextView) findViewById(R.id.jianchabb);
		jianchabb.setOnClickListener(this);
		wozanguode = (TextView) findViewById(R.id.wozanguode);
		wozanguode.setOnClickListener(this);
		yijianfk = (TextView) findViewById(R.id.yijianfk);
		yijianfk.setOnClickListener(this);
		qlhc = (LinearLayout) findViewById(R.id.qlhc);
		qlhc.setOnClickListener(this);
		hcdx = (TextView) findViewById(R.id.hcdx);
		hcdx.setText(FileUtils.formatFileSize(cacheSize));
		txt_modify_password = (TextView) findViewById(R.id.txt_modify_password);
		txt_modify_password.setOnClickListener(this);
		txt_account_binding = (TextView) findViewById(R.id.txt_account_binding);
		txt_account_binding.setOnClickListener(this);
		txt_tell_friend = (TextView) findViewById(R.id.txt_tell_friend);
		txt_tell_friend.setOnClickListener(this);
		wccute = (TextView) findViewById(R.id.wccute);
		wccute.setOnClickListener(this);
		yhxy = (TextView) findViewById(R.id.yhxy);
		yhxy.setOnClickListener(this);
		guanyucute = (TextView) findViewById(R.id.guanyucute);
		guanyucute.setOnClickListener(this);

		// This row has its own listener instead of going through onClick. Its label is set only in
		// initview, so a change made on the next screen shows here only once this activity is
		// created again.
		ll_jpush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),BeingPushedActivity.class);
				startActivity(intent);
			}
		});
		if (jpushOpen) {
			tv_jpush.setText(getString(R.string.open));
		} else {
			tv_jpush.setText(getString(R.string.close));
		}

		initTop();
	}

	

	private void initTop() {
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.genduoshezhi);
	}

	@Override
	public void onClick(View v) {
		// Every view registered with this as its listener, including the back arrow from initTop,
		// is routed here by id.
		switch (v.getId()) {
		case R.id.img_title_left:// 顶部返回
			this.finish();
			break;
		case R.id.wozanguode:// 我的赞过的
			Intent intent9 = new Intent(this, WoZanGuoActivity.class);
			// Passes the logged-in user's id under the "wozanguoId" extra.
			intent9.putExtra("wozanguoId", SessionManager.getInstance().getUser().getId());
			startActivity(intent9);
			break;
		case R.id.txt_modify_password:// 修改密码
			Intent intent = new Intent(getApplication(), WjmmActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_account_binding:// 账号绑定
			Intent intent2 = new Intent(getApplication(),AccountBindingActivity.class);
			startActivity(intent2);
			break;
		case R.id.qlhc:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.shifouqingli);
			builder.setPositiveButton(R.string.queding,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					// Deletion runs before the re-measure, so the label shows the size left
					// afterwards. The field is rebuilt from the session path first.
					clearCache();
					APPUtils.showToast(GengDuoSheZhiActivity.this, getString(R.string.qinglisucess));
					file = new File(SessionManager.getInstance().getDiskCachePath());
					cacheSize = (int) FileUtils.getDirSize(file);
					hcdx.setText(FileUtils.formatFileSize(cacheSize));
				}
			});
			builder.setNegativeButton(R.string.quxiao,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.wccute:
			Intent wancheng = new Intent(this, WanZhuanCuteActivity.class);
			startActivity(wancheng);
			break;
		case R.id.jianchabb:
			clientUpdate();
			break;
		case R.id.yijianfk:
			Intent fanKui = new Intent(this, YiJianFanKuiActivity.class);
			startActivity(fanKui);
			break;
		case R.id.txt_tell_friend:
			Intent intent3 = new Intent(getApplication(),CuteTellFriendActivity.class);
			startActivity(intent3);
			break;
		case R.id.yhxy:
			Intent yhxyintetn = new Intent(this, YongHuXieYiActivity.class);
			startActivity(yhxyintetn);
			break;
		case R.id.guanyucute:
			Intent intetnguanyu = new Intent(this, GuanYuWoMenActivity.class);
			startActivity(intetnguanyu);
			break;
		case R.id.tuichudenglu:// 退出
			exit();
			break;
		default:
			break;
		}
	}


	/**
	 * Does nothing when the directory is missing. The base cache dir that holds downloaded APKs is
	 * not deleted here.
	 */
	public void clearCache() {// 清除缓存
		if (file != null && file.exists()) {
			FileUtils.deleteFile(file);
			File baseCacheDir = ((ClientApp) getApplication()).getBaseCacheDir();
		}
	}

	// 退出提示框
	private void exit() {
		// Only the button labelled R.string.confirm, placed in the negative slot, starts
		// personExit; the other button just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.tuichudenglu);
		builder.setNegativeButton(getString(R.string.confirm), // 确定按钮
				new DialogInterface.OnClickListener() {// 退出确定按钮点击事件
					@Override
					public void onClick(DialogInterface dialog, int which) {
						personExit();
					}
				});
		builder.setPositiveButton(getString(R.string.quxiao), // 取消按钮
				new DialogInterface.OnClickListener() {// 取消点击事件
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void personExit() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		User user = SessionManager.getInstance().getUser();
		// With no session user no request is sent and the dialog simply closes.
		if (user != null) {
			params.put("memberid", user.getId());
			params.put("act", "PersonExit");
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					// On success the order is: clear the push alias, show the toast, clear the
					// login and start the login screen, then finish this activity.
					if (response.getCode().equals("success")) {
						clearJpushAlias();
						APPUtils.showToast(GengDuoSheZhiActivity.this,
								getString(R.string.logout_success));
						resetApp();
						finish();
					} else {
						APPUtils.showToast(GengDuoSheZhiActivity.this,
								getString(R.string.logout_fail));
					}
				}
				
				// A network failure shows nothing, and the user stays logged in.
				@Override
				public void onFailure(int statusCode, Header[] headers, String response,
						Throwable error) {
				}
			};
			mHttpClient.post(this, Constant.CUTE_URL, params, callBack);
		}
	}
	/**
	 * 清除极光别名
	 */
	private void clearJpushAlias() {
		// The callback ignores its result, so logout goes on whether or not the alias change
		// succeeds.
		JPushInterface.setAlias(this,"",new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {
					}
				});
	}

	// 版本更新
	private void clientUpdate() {
		// Captured as final so the response callback can compare it with the server's
		// "systemVersion".
		final String localVersionName = APPUtils.getAppVersionInfo(this, 1);// 获取本地版本号
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetSystemConfig");
		params.put("deviceType", "android");
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// A non-success code shows nothing at all.
				if ("success".equals(response.getCode())) {
					final String version = response.getString("systemVersion");
					String appDescription = response.getString("appDescription");// 系统描述
					final String appUrl = response.getString("appUrl");// 下载网址
					boolean hasNewVersion = APPUtils.hasNewVersion(localVersionName, version);// 判断版本号
					if (hasNewVersion) {
						AlertDialog.Builder builder = new AlertDialog.Builder(GengDuoSheZhiActivity.this);
						AlertDialog alertDialog = builder
								.setTitle(R.string.version_update2)
								.setMessage(appDescription)
								.setPositiveButton(R.string.update,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												downloadAPK(appUrl, version);// 更新下载
											}
										}).setNegativeButton(R.string.not_update, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										}).create();
						// A touch outside does not close the dialog, but the back key still can,
						// because setCancelable is never called.
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.show();
					} else {
						APPUtils.showToast(GengDuoSheZhiActivity.this, "已经是最新版本");
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				APPUtils.showToast(GengDuoSheZhiActivity.this, "检查更新失败");
			}
		};
		mHttpClient.get(this, Constant.XITONG_URL, params, callBack);
	}

	/**
	 * A null or empty URL does nothing.
	 */
	private void downloadAPK(String appUrl, final String version_name) {
		if (!TextUtils.isEmpty(appUrl)) {
			File baseCacheDir = ((ClientApp) getApplication()).getBaseCacheDir();
			// For example, version "2.1" gives cute_2.1.apk in the base cache dir. An existing
			// file of that name is deleted first, so no earlier download is reused. This local
			// file shadows the cache-directory field.
			final File file = new File(baseCacheDir, "cute_" + version_name+ ".apk");
			if (file.exists()) {
				file.delete();
			}
			mHttpClient.get(appUrl, new FileAsyncHttpResponseHandler(file) {
			
				private ProgressDialog progressDialog;

				@Override
				public void onStart() {// 开始下载
					super.onStart();
					// The dialog is created here, and the failure, success and progress callbacks
					// all use it, so they rely on onStart running first.
					progressDialog = new ProgressDialog(GengDuoSheZhiActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, File file) {// 下载失败
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					APPUtils.showToast(GengDuoSheZhiActivity.this, getString(R.string.downlaod_fail));
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						File file) {// 下载成功
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Signature check comes before install: a file whose signer or package differs
					// is deleted and reported as a failed download.
					if (file.exists() && !hasSameSigner(file)) {
						file.delete();
						APPUtils.showToast(GengDuoSheZhiActivity.this, getString(R.string.downlaod_fail));
						return;
					}
					if (file.exists()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://"
								+ file.getAbsolutePath()),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}

				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Example: 512000 of 2048000 bytes gives 0.25 × 100 = 25. A total of 0 or less
					// gives 0, so there is no division by zero.
					int count = totalSize > 0 ? (int) ((float) bytesWritten / (float) totalSize * 100) : 0;
					if (progressDialog.isShowing()) {

						progressDialog.setProgress(count);
						if (count >= 100) {
							progressDialog.dismiss();
						}
					} else {
						// If the dialog is not showing, for example after an earlier event reached
						// 100 and dismissed it, it is shown again with the new value.
						progressDialog.show();
						progressDialog.setProgress(count);
					}
				}
			});
		}
	}

	/**
	 * Returns true only if the archive parses, has at least one signature, has this app's package
	 * name, and its signature set equals the installed one. Comparing as sets ignores order and
	 * duplicates. A lookup failure returns false.
	 */
	private boolean hasSameSigner(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& new HashSet<Object>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Required by RequestListener; both callbacks are left empty and do nothing.
	 */
	@Override
	public void onWeiboException(WeiboException e) {

	}
	@Override
	public void onComplete(String s) {

	}
	/**
	 * Clears the stored login through ClientApp, then starts the login screen with NEW_TASK and
	 * CLEAR_TASK, so the existing back stack is removed.
	 */
	public void resetApp() {
		//清除登录信息
		SessionManager.getInstance().getUser();
		((ClientApp) getApplication()).clearLoginUser();
		Intent intent = new Intent(this, LoginOrRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
