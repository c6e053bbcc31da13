/*
 * Shows a settings screen: it binds labels and tap handlers, then displays the notice setting, the
 * app version, the disk cache size and the signed-in user's score. Taps go to other screens or
 * actions. The cache size is measured on a worker thread and posted back through mHandler; that
 * thread also stores the directory in file, which clearCache later deletes before the size is
 * re-measured. The score is requested in onCreate and again in every onResume. The update check
 * compares the server's version with the installed one, can download the APK into the app cache
 * directory and hands it to the installer; logout clears the push alias and the login user, then
 * restarts MainActivity in a fresh task.
 */
package com.telteza.app.ui.home.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.profile.activity.BeingPushedActivity;
import com.telteza.app.ui.profile.activity.CuteTellFriendActivity;
import com.telteza.app.ui.score.AddressListActivity;
import com.telteza.app.ui.score.GiftListActivity;
import com.telteza.app.ui.score.ScoreRecordActivity;

import java.io.File;
import java.util.Set;

import org.apache.http.Header;

/**
 *
 * 更多设置
 */
@SuppressWarnings("ALL")
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	/**更多设置的控件**/
	private LinearLayout ll_jpush;
	/**
	 * In onClick, txt_account_binding opens AddressListActivity and txt_modify_password opens
	 * GiftListActivity; both require login.
	 */
	private TextView txt_account_binding, txt_modify_password;/**收货地址，我的礼品**/
	/**
	 * scoreNum shows the score reported by the server and is hidden while logged out; hcdx shows
	 * the formatted cache size; wozanguode opens ScoreRecordActivity.
	 */
	private TextView tuichudenglu, txt_voersion_name, hcdx, jianchabb, wozanguode, scoreNum;/**退出登录，当前版本,缓存大小,检查版本,积分记录以及分数**/
	private TextView txt_tell_friend/**告诉朋友**/,txt_my_praise_pic;/**我赞过图**/
	private LinearLayout qlhc, guanyucute;/**清理缓存，关于我们**/
	private TextView tv_jpush;
	private ImageView img_title_left;
	private TextView txt_title_center;
	/***缓存目录***/
	private File file;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from loadCache's
	 * worker update views on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Last measured cache size in bytes, written by the worker in loadCache and again by the
	 * clear-cache confirm handler.
	 */
	private int cacheSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_genduoshezhi);
		// initview must run before loadCache, since the worker's posted runnable writes to hcdx.
		initview();
		loadCache();
	}
	/***缓存大小***/
	private void loadCache() {
		// The directory size is summed off the main thread because walking the cache tree can be
		// slow; only the final setText is posted back.
		new Thread() {
			public void run() {
				// Also fills file, which clearCache needs; until this line runs, file is null and
				// clearing does nothing.
				file = new File(SessionManager.getInstance().getDiskCachePath());
				cacheSize = (int) FileUtils.getDirSize(file);
				mHandler.post(new Runnable() {
					public void run() {
						hcdx.setText(FileUtils.formatFileSize(cacheSize));
					}
				});
			}

		}.start();
	}
	/**
	 *更多设置初始化
	 */
	private void initview() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The notice state defaults to true when the key has never been saved, so the label reads
        // open on first launch.
        boolean jpushOpen = sp.getBoolean("notice", true);
        sp.edit();
		scoreNum = (TextView) findViewById(R.id.setting_score_num);

		ll_jpush= (LinearLayout) findViewById(R.id.ll_jpush);
		tuichudenglu = (TextView) findViewById(R.id.tuichudenglu);//退出登录
		txt_my_praise_pic = (TextView) findViewById(R.id.txt_my_praise_pic);
		txt_my_praise_pic.setOnClickListener(this);
		// Logout is hidden for guests; the listener below is still attached, but a gone view
		// cannot be tapped.
		if(!SessionManager.getInstance().isLogin()) {
			tuichudenglu.setVisibility(View.GONE);
		}
		tuichudenglu.setOnClickListener(this);
		tv_jpush= (TextView) findViewById(R.id.tv_jpush);
		jianchabb = (TextView) findViewById(R.id.jianchabb);// 检查版本
		jianchabb.setOnClickListener(this);
		wozanguode = (TextView) findViewById(R.id.wozanguode);// 积分记录
		wozanguode.setOnClickListener(this);
		qlhc = (LinearLayout) findViewById(R.id.qlhc);// 清理缓存
		qlhc.setOnClickListener(this);
		hcdx = (TextView) findViewById(R.id.hcdx);// 缓存大小
		txt_modify_password = (TextView) findViewById(R.id.txt_modify_password);// 我的礼品
		txt_voersion_name= (TextView) findViewById(R.id.txt_voersion_name);// 版本号
		txt_modify_password.setOnClickListener(this);
		txt_account_binding = (TextView) findViewById(R.id.txt_account_binding);// 收货地址
		txt_account_binding.setOnClickListener(this);
		txt_tell_friend= (TextView) findViewById(R.id.txt_tell_friend);
		txt_tell_friend.setOnClickListener(this);
		guanyucute = (LinearLayout) findViewById(R.id.guanyucute);// 关于cute
		guanyucute.setOnClickListener(this);

		// The push row only opens BeingPushedActivity; the open or close label below is read once,
		// because initview runs only from onCreate.
		ll_jpush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplication(),BeingPushedActivity.class);
				startActivity(intent);
			}
		});

		if(jpushOpen) {
			tv_jpush.setText(getString(R.string.open));
		}else {
			tv_jpush.setText(getString(R.string.close));
		}

		// Uses the same APPUtils.getAppVersionInfo call with argument 1 that clientUpdate compares
		// against the server version.
		txt_voersion_name.setText("当前版本:  V"+ APPUtils.getAppVersionInfo(this,1));
		initTop();
		// Fetched here and again in onResume, so the first display sends two score requests.
		othersUserInformation();
	}
	/***进入页面重新拿积分***/
	private void othersUserInformation(){
		// Without a stored user no request is made and the score label keeps its layout default.
		final User user=SessionManager.getInstance().getUser();
		if (user == null) {
			return;
		}
		RequestParams params= RequestParamsUtils.buildRequestParams(MoreSettingActivity.this);
		params.put("act","PersonCenterInfor");
		// The user's own id is sent as othermemberid, so the reply describes that user.
		params.put("othermemberid",user.getUserId());
		mHttpClient.get(MoreSettingActivity.this, Constant.USER_INFO_URL_V300, params, new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// The code is compared as the string 200; any other code, or a failure, leaves the
				// label unchanged.
				if(response.getCode().equals("200")){
					User othersUser = response.getEntity("data",new User());
					if(othersUser!=null){
						// Login is checked again when the reply arrives, so the score is shown
						// only to a logged-in user.
						if(!SessionManager.getInstance().isLogin()){
							scoreNum.setVisibility(View.GONE);
						}else {
							scoreNum.setVisibility(View.VISIBLE);
							scoreNum.setText(othersUser.getUserIntegral() + "");
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the score each time the screen comes back to the front.
		othersUserInformation();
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
	public void onClick(final View v) {
		// The score, gift, address and liked-picture entries need login: without it they open the
		// login flow and return without starting the target screen.
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.wozanguode:// 积分记录
			if (!SessionManager.getInstance().isLogin()) {
				LoginManager.getInst().jumpToLogin(MoreSettingActivity.this);
				return;
			} else {
				startActivity(new Intent(MoreSettingActivity.this,
						ScoreRecordActivity.class));
			}
			break;
		case R.id.txt_modify_password:// 我的礼品
			if (!SessionManager.getInstance().isLogin()) {
				LoginManager.getInst().jumpToLogin(MoreSettingActivity.this);
				return;
			} else {
				startActivity(new Intent(MoreSettingActivity.this,
						GiftListActivity.class));
			}
			break;
		case R.id.txt_account_binding:// 收货地址
			if (!SessionManager.getInstance().isLogin()) {
				LoginManager.getInst().jumpToLogin(MoreSettingActivity.this);
				return;
			} else {
				startActivity(new Intent(MoreSettingActivity.this,
						AddressListActivity.class));
			}
			break;
		case R.id.qlhc:// 清理缓存
			// Clearing runs only after confirmation; cancel just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.shifouqingli);
			builder.setPositiveButton(R.string.queding,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletion and the re-measure below run synchronously on the UI
							// thread, unlike loadCache, and the toast is shown before the size is
							// recomputed.
							clearCache();
							APPUtils.showToast(MoreSettingActivity.this,
									getString(R.string.qinglisucess));
							// file is rebuilt from the session path, so the displayed size
							// reflects whatever remains after deletion.
							file = new File(SessionManager.getInstance()
									.getDiskCachePath());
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
		case R.id.jianchabb:// 检查版本
			clientUpdate();
			break;
		case R.id.txt_tell_friend:
			Intent intent_tell=new Intent(getApplication(),CuteTellFriendActivity.class);
			startActivity(intent_tell);
			break;
			case R.id.txt_my_praise_pic:
				if (!SessionManager.getInstance().isLogin()) {
					LoginManager.getInst().jumpToLogin(MoreSettingActivity.this);
					return;
				} else {
					startActivity(new Intent(MoreSettingActivity.this,
							MyPraisePicActivity.class));
				}
			break;
		case R.id.guanyucute:// 关于cute
			Intent intent=new Intent(this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.tuichudenglu:
			exit();
			break;
		}
	}

	/**
	 * 清理缓存
	 */
	public void clearCache() {
		// Does nothing while file is null, which is the case before loadCache's worker has set it,
		// or when the directory does not exist.
		if (file != null && file.exists()) {
			FileUtils.deleteFile(file);
			((ClientApp) getApplication()).getBaseCacheDir();
		}
	}

	/***
	 * 退出
	 */
	private void exit() {
		// The confirm label is bound to the negative button and calls personExit; the cancel label
		// sits on the positive button and only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.tuichudenglu);
		builder.setNegativeButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						personExit();
					}
				});
		builder.setPositiveButton(getString(R.string.quxiao),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Both RequestListener callbacks are empty, so anything delivered to them is dropped.
	 */
	@Override
	public void onComplete(final String s) {

	}

	@Override
	public void onWeiboException(final WeiboException e) {

	}

	/**
	 * Clears the push alias, then clears the login user and restarts MainActivity, then finishes
	 * this screen.
	 */
	private void personExit() {
		clearJpushAlias();
		resetApp();
		finish();
	}

	private void clearJpushAlias() {
		// Sends an empty alias and null tags to JPush; the callback ignores the outcome, so a
		// failed call is neither retried nor reported.
		JPushInterface.setAliasAndTags(this,"",null,new TagAliasCallback() {
			@Override
			public void gotResult(final int i, final String s, final Set<String> set) {

			}
		});
	}

	private void clientUpdate() {
		// Read before the request so the reply can be compared with the installed version name.
		final String localVersionName = APPUtils.getAppVersionInfo(this,1);
		RequestParams params = RequestParamsUtils
				.buildRequestParams(MoreSettingActivity.this);
		params.put("act", "GetSystemConfig");
		params.put("deviceType", "android");
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(final int statusCode, final Header[] headers,final JsonUtils response) {
				// This endpoint signals success with the string success, not the 200 used by the
				// score request; any other code gives no feedback.
				if ("success".equals(response.getCode())) {
					// version and appUrl are final so the update button's listener can pass them
					// to downloadAPK.
					final String version =  response.getString("systemVersion");
					String appDescription = response.getString("appDescription");
					final String appUrl = response.getString("appUrl");
					if (!APPUtils.hasNewVersion(localVersionName, version)) {
						// 已是最新版本
						APPUtils.showToast(MoreSettingActivity.this, "已经是最新版本");
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MoreSettingActivity.this);
						builder.setTitle(R.string.version_update2)
								.setMessage(appDescription)
								// 更新
								.setPositiveButton(R.string.update,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												downloadAPK(appUrl, version);
											}
										});
						builder.setNegativeButton(
								R.string.not_update,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
						AlertDialog dialog = builder.create();
						// Touches outside do not close the dialog; only the buttons do, and
						// not-update does nothing beyond closing it.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}

				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers,final String response,final Throwable error) {
				// Only transport or server failures reach here and show a toast.
				APPUtils.showToast(MoreSettingActivity.this, "检查更新失败");
			}
		};
		mHttpClient.get(MoreSettingActivity.this, Constant.XITONG_URL,
				params, callBack);
	}

	private void downloadAPK(final String appUrl, final String version_name) {
		// An empty or null appUrl skips the download without any message.
		if (!TextUtils.isEmpty(appUrl)) {
			File localFileDir = ((ClientApp) getApplication()).getBaseCacheDir();
			// Saved as cute_ plus the version plus .apk in the app cache directory; for version
			// 2.1 the file is cute_2.1.apk.
			final File file = new File(localFileDir, "cute_"+version_name+".apk");
			// Any earlier copy with the same name is removed, so the new download starts from an
			// empty file.
			if(file.exists()){
				file.delete();
			}
			mHttpClient.get(appUrl, new FileAsyncHttpResponseHandler(file) {
				// Created in onStart; the failure, success and progress callbacks rely on onStart
				// having run first.
				private ProgressDialog progressDialog;

				@Override
				public void onStart() {
					super.onStart();
					progressDialog = new ProgressDialog(MoreSettingActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					progressDialog.show();

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, File file) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					APPUtils.showToast(MoreSettingActivity.this,
							getString(R.string.downlaod_fail));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
                                      File file) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (file.exists()) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						// A file URI with the APK MIME type hands the downloaded package to the
						// system installer.
						i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
						startActivity(i);
					}

				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Percent of bytes written: 512 of 2048 gives (512/2048)*100 = 25; a zero or
					// unknown totalSize shows 0.
					int progress = totalSize > 0 ? (int) (((float) bytesWritten / totalSize) * 100) : 0;
					if (progressDialog.isShowing()) {
						progressDialog.setProgress(progress);
						// The dialog closes at 100 percent, before onSuccess runs; if a later
						// progress call arrives while it is hidden, the else branch shows it
						// again.
						if (progress >= 100) {
							progressDialog.dismiss();
						}
					} else {
						progressDialog.show();
						progressDialog.setProgress(progress);
					}
				}
			});
		}

	}

	public void resetApp() {
		// 重置ClientApp
		ClientApp mClientApp = (ClientApp) getApplication();
		mClientApp.clearLoginUser();

		// 返回MainActivity
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity in the current task, so the back stack
		// then holds only the new MainActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

}
