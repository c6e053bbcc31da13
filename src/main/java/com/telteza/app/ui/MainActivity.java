/*
 * Main screen: it hosts five bottom tabs and drives the app's background work. onCreate builds the
 * tabs, asks the server whether a newer version exists, refreshes the stored user, replays a saved
 * login, shows Guide2Activity once, sets the push alias and fetches the activity list. A
 * successful activity list response starts a loop on handler that polls the notice endpoint every
 * 65 s; each notice shows a banner for 5 s, and tapping the banner opens the matching activity or
 * content screen. mList, mActivityList, handler and updateCurrentTime are shared between these
 * steps, and EventBus events can restart or stop the loop. The update path runs from the config
 * response to a dialog, then an APK download, a signature check and the system installer.
 */
package com.telteza.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.HomeGuide;
import com.telteza.app.entity.ztEntity.NoticeActivity;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.community.activity.ImageTextDetailActivity;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.community.fragment.SkyChatFragment;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.discovery.WebViewActivity;
import com.telteza.app.ui.guide.Guide2Activity;
import com.telteza.app.ui.guide.Guide3Activity;
import com.telteza.app.ui.home.HomeFragment;
import com.telteza.app.ui.home.SkyDiscoveryFragment;
import com.telteza.app.ui.home.SkyMessageFragment;
import com.telteza.app.ui.home.SkyNewUserFragment;
import com.telteza.app.ui.home.activity.HomeGuideActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

@SuppressLint({ "InflateParams", "ResourceAsColor", "InlinedApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "MainActivity";

	private FragmentTabHost mTabHost;
	// REQUEST_CROP is matched as a request code in onActivityResult, while REQUEST_CROP_RETRY is
	// compared against the result code.
	public static final int REQUEST_CROP = 9;
	public static final int REQUEST_CROP_RETRY = 17;
	public static final int REQUEST_CROP_FINISH = 16;
	/** 判断是否有新手引导2 */
	public static final int REQUEST_SHOW_GUID2 = 48;
	/** 判断是否有新手引导1 */
	public static final int REQUEST_SHOW_GUID1 = 49;
	/** 判断是否有新手引导3 */
	public static final int REQUEST_SHOW_GUID3 = 51;
	/** 用来显示Fragment的组件 */
	private Class fragmentArray[] = { HomeFragment.class,
			SkyChatFragment.class, SkyDiscoveryFragment.class,
			SkyMessageFragment.class, SkyNewUserFragment.class };
	/** 各个Tab的图标 */
	private int[] iconArray = { R.drawable.bottom_icon_selector_home,
			R.drawable.bottom_icon_selector_camera,
			R.drawable.bottom_icon_selector_discovery,
			R.drawable.bottom_icon_selector_message,
			R.drawable.bottom_iconselector_profile };
	/** 各个Tab的标签 */
	private int bottomTxtArray[] = { R.string.home, R.string.chat,
			R.string.discovery, R.string.title_dynamic, R.string.my };

	// Time of the last back press that showed the exit toast; starting at 0 makes the first press
	// always show it.
	private long exitTime = 0;

	// One client instance serves every request made by this activity.
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking is paired: onPageStart here matches onPageEnd in onPause under
		// the same page name.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registration lets the onEventMainThread overloads receive User and String events;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);

		setupTabView();
		clientUpdate();
		((ClientApp) getApplication()).uploadDeviceInfo(null);
		getMyUserInfo();
		User user = SessionManager.getInstance().getUser();
		// A stored login is replayed only when a login type was recorded for the user.
		if (user != null) {
			if (user.getReqLoginType() != null)
				loginData(user);
		}
		// checkShowGuide2 stores true as it reads, so it returns false only on its first call and
		// Guide2Activity appears once while the preference persists.
		boolean result = checkShowGuide2();
		if (!result) {
			Intent intent = new Intent(MainActivity.this, Guide2Activity.class);
			startActivityForResult(intent, REQUEST_SHOW_GUID2);
			overridePendingTransition(0, 0);
		}
		setJpushAlias();
		// The notice polling does not start here; it starts only when this request succeeds.
		getActivityListV2();
	}

	// Holds the notices from the latest poll (one per page is requested); the banner click reads
	// its first element at click time.
	private ArrayList<NoticeActivity> mList = new ArrayList<NoticeActivity>();
	private View hint_layout;
	private TextView txt_log_but;
	// What code for handler messages that trigger a notice poll.
	private static final int UPDATE_MY_TV = 1;

	/**
	 * 向服务器获取最新的运营活动提示，显示5秒
	 */
	private void noticeActivity() {
		RequestParams params = new RequestParams();
		params.put("max_id", 0);
		params.put("pagesize", 1);
		mHttpClient.get(this, Constant.ACTIVITY_NOTICE_V300, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// mList is cleared before the code check, so a non-200 response also
						// empties it, and the banner click then does nothing.
						mList.clear();
						if (response.getCode().equals("200")) {
							ArrayList<NoticeActivity> list = (ArrayList) response.getEntityList(
									"data", new NoticeActivity());
							if (list != null && list.size() > 0) {
								mList.addAll(list);
								hint_layout.setVisibility(View.VISIBLE);
								txt_log_but.setText(list.get(0).getRemark());
								// Shows the banner with the first notice's remark and hides it
								// after 5000 ms; onTick is empty because only the finish matters.
								CountDownTimer timer = new CountDownTimer(5000,
										1000) {
									public void onTick(long millisUntilFinished) {

									}

									public void onFinish() {
										hint_layout.setVisibility(View.GONE);
									}
								};
								timer.start();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {

					}
				});
	}

	// Created with the activity on the main thread, so its messages and posted runnables run
	// there; every UPDATE_MY_TV message whose obj is 1 triggers one notice poll.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MY_TV:
				// msg.obj must be an Integer; the polling runnable always sends 1.
				int time = (Integer) msg.obj;
				if (time == 1) {
					noticeActivity();
				}
				break;
			}
		}
	};
	Message message = null;
	// Used as a Runnable as well as a thread: start() runs it once on a new thread, then it
	// reposts itself to handler, so later runs happen on handler's thread; removeCallbacks with
	// this reference is what stops the cycle.
	private Thread updateCurrentTime = null;

	/**
	 * 每隔65秒拉取一次活动提示，并设置提示的点击跳转
	 */
	private void timeShowHint(final ArrayList<ActivityItem> activityList) {
		hint_layout = findViewById(R.id.hint_layout);
		txt_log_but = (TextView) findViewById(R.id.txt_log_but);
		// Drops the pending repost of the previous runnable before replacing it, so calling this
		// again (for example after NoticeSettingSuccess) does not leave two polling loops.
		handler.removeCallbacks(updateCurrentTime);
		updateCurrentTime = new Thread() {
			@Override
			public void run() {
				message = handler.obtainMessage(UPDATE_MY_TV, 1);
				handler.sendMessage(message);
				// The first poll is immediate and each later one comes 65000 ms after the previous
				// run.
				handler.postDelayed(this, 65000);
			}
		};
		updateCurrentTime.start();
		// activityList is the mActivityList instance, which each activity list response clears and
		// refills, so the click sees current data in both lists.
		txt_log_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mList.isEmpty()) {
					clickHint(mList.get(0), activityList);
				}
			}
		});
	}

	// A notice whose contentid is 0 points to an activity, found by id in activityList (last match
	// wins); any other contentid opens a content detail chosen by catid, and an unlisted catid
	// does nothing.
	private void clickHint(NoticeActivity noticeActivity,
			ArrayList<ActivityItem> activityList) {
		if (noticeActivity != null) {
			if (noticeActivity.getContentid() == 0) {
				ActivityItem activityItem = null;
				for (ActivityItem item : activityList) {
					if (item.getId() == noticeActivity.getActivityid()) {
						activityItem = item;
					}
				}
				if (activityItem != null) {
					// Type 1 always opens ActivityDetailActivity here, whatever the catid, and
					// type 2 opens the URL in a web view.
					if (activityItem.getType() == 1) {
						Intent mIntent = new Intent(this,
								ActivityDetailActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ACTIVITY_MODEL", activityItem);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					} else if (activityItem.getType() == 2) {
						WebViewActivity.startWebViewActivity(this,
								activityItem.getName(), activityItem.getUrl());
					}
				}
			} else {
				// Cases 1 and 2 open the same image-text screen and cases 3 and 4 open the same
				// vote list; each gets only the content id.
				switch (noticeActivity.getCatid()) {
				case 1:// 图文
					ImageTextDetailActivity.openImageTextDetail(this,
							noticeActivity.getContentid());
					break;
				case 2:// 图集
					ImageTextDetailActivity.openImageTextDetail(this,
							noticeActivity.getContentid());
					break;
				case 3:// 视频
					VoteOrMarkListActivity.openVoteList(this, null,
							noticeActivity.getContentid());
					break;
				case 4:// 语音
					VoteOrMarkListActivity.openVoteList(this, null,
							noticeActivity.getContentid());
					break;
				case 5:// 问答
					ReplyDetailActivity.openReplyDetail(this,
							noticeActivity.getContentid());
					break;
				}
			}
		}
	}

	// EventBus calls this on the main thread when a User is posted, so the push alias follows the
	// logged-in user.
	public void onEventMainThread(User user) {
		if (user != null)
		{
			setJpushAlias();
		}
	}

	// msg1 must not be null, since equals is called on it; a notice setting change restarts or
	// stops polling according to the notice preference, which defaults to true.
	public void onEventMainThread(final String msg1) {
		if (msg1.equals("broadcast_action_publish_success")) {
			homeGuideData(this, false, false, true, 0);
		} else if (msg1.equals("NoticeSettingSuccess")) {
			boolean notice = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("notice", true);
			if (notice) {
				getActivityListV2();
			} else {
				// Only the pending repost is removed; a banner timer that has already started
				// still runs to its end.
				handler.removeCallbacks(updateCurrentTime);
			}
		}
	}

	// The tag set always holds "android" and the alias is the user id as text; nothing is sent
	// when no user is logged in, and the callback ignores the result.
	private void setJpushAlias() {
		User user = SessionManager.getInstance().getUser();
		HashSet<String> tags = new HashSet<String>();
		tags.add("android");
		if (user != null) {
			JPushInterface.setAliasAndTags(this, user.getUserId() + "", tags,
					new TagAliasCallback() {

						@Override
						public void gotResult(int responseCode, String alias,
								Set<String> tagSet) {
						}
					});
		}
	}

	// Keyed by tab label in insertion order, so iterating it follows the tab order.
	private Map<String, TabHost.TabSpec> tabSpecList = new LinkedHashMap<String, TabHost.TabSpec>();

	private void setupTabView() {
		/** 底部菜单设置 */
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// setup must run before addTab; realtabcontent is the container that receives each tab's
		// fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		int count = fragmentArray.length;

		// fragmentArray, iconArray and bottomTxtArray are parallel: index i of each describes one
		// tab, and the loop runs over fragmentArray's length, so all three need the same length
		// and order.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
					getString(bottomTxtArray[i])).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);

			tabSpecList.put(getString(bottomTxtArray[i]), tabSpec);
		}
	}

	/**
	 * 创建底部Tab的视图
	 * 
	 * @param index
	 * @return
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav,
				null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

		TextView textView = (TextView) view.findViewById(R.id.textView);

		imageView.setImageResource(iconArray[index]);
		// The tag is the tab index as a string, e.g. "1" for the second tab.
		imageView.setTag("" + index);

		textView.setText(getString(bottomTxtArray[index]));
		// With a click listener of its own, the icon handles its own taps, so this handler also
		// switches the tab after showing Guide3Activity on the first tap.
		if (index == 1) {

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					boolean guide3 = checkShowGuide3();
					if (!guide3) {
						Intent intent = new Intent(MainActivity.this,
								Guide3Activity.class);
						startActivityForResult(intent, REQUEST_SHOW_GUID3);
						overridePendingTransition(0, 0);
					}
					mTabHost.setCurrentTab(1);
				}
			});
		}
		if (index == 0) {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					boolean isBoolean = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this)
							.getBoolean("GuideHomeKey", false);

					// The home guide opens only when GuideHomeKey is true and a logged-in user's
					// id is above 55600; in every case the tab then switches to 0.
					if (isBoolean && SessionManager.getInstance().getUser() != null
							&& SessionManager.getInstance().getUser().getUserId() > 55600) {
						HomeGuideActivity.openHomeGuide(MainActivity.this,
								SessionManager.getInstance().getUser()
										.getUserId(), true, 0);
					}
					mTabHost.setCurrentTab(0);
				}
			});
		}

		return view;
	}

	// Returns the stored flag and then stores true with a synchronous commit, so the first call
	// returns false and every later call returns true.
	private boolean checkShowGuide2() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		boolean guide2 = sharedPreferences.getBoolean("guide2", false);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("guide2", true);
		editor.commit();
		return guide2;
	}

	// Same read-then-set pattern as checkShowGuide2, using the "guide3" key.
	private boolean checkShowGuide3() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		boolean guide3 = sharedPreferences.getBoolean("guide3", false);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("guide3", true);
		editor.commit();
		return guide3;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		handler.removeCallbacks(updateCurrentTime);
		handler.removeMessages(UPDATE_MY_TV);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CROP:

			if (resultCode == REQUEST_CROP_RETRY) {
				onClick(null);
			}
			break;
		case REQUEST_SHOW_GUID2:
			if (resultCode == 48) {
				onClick(null);
			}
			break;
		case REQUEST_SHOW_GUID1:
			// data must not be null here, since getIntExtra is called on it; a tab above 4 falls
			// back to 0, tab 2 goes to onClick without switching, and setCurrentTab failures are
			// swallowed.
			if (resultCode == 49) {
				int tab = data.getIntExtra("tab", 0);
				if (tab > 4)
					tab = 0;
				if (tab == 2) {
					onClick(null);
					return;
				}
				try {
					mTabHost.setCurrentTab(tab);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;

		}
	}

	// Holds the "history" entries followed by the "list" entries from the last successful activity
	// list response; the banner click searches it.
	private ArrayList<ActivityItem> mActivityList = new ArrayList<ActivityItem>();

	/**
	 * 向服务器V3 获取活动列表
	 */
	private void getActivityListV2() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("max_id", 0);
		params.put("pagesize", 99);
		mHttpClient.get(this, Constant.ACTIVITY_URL_V300, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// Cleared before the code check, so a non-200 response leaves it empty and
						// does not start or stop polling.
						mActivityList.clear();
						if (response.getCode().equals("200")) {
							ArrayList<ActivityItem> list = (ArrayList) response
									.getEntityList("data", "history",
											new ActivityItem());
							// Both getEntityList calls are expected to return non-null lists,
							// since size() is called on them directly.
							if (list.size() > 0) {
								mActivityList.addAll(list);
							}
							ArrayList<ActivityItem> activityItem = (ArrayList) response
									.getEntityList("data", "list",
											new ActivityItem());
							if (activityItem.size() > 0) {
								mActivityList.addAll(activityItem);
							}
							boolean notice = PreferenceManager
									.getDefaultSharedPreferences(
											MainActivity.this).getBoolean(
											"notice", true);
							// Polling starts only when the notice preference is on (default true);
							// otherwise a running loop is stopped.
							if (notice) {
								timeShowHint(mActivityList);
							} else {
								handler.removeCallbacks(updateCurrentTime);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit: a press at 10000 ms shows the toast, and a
			// second one at 11500 ms gives 1500, which is not above 2000, so the activity finishes
			// and the process ends.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				APPUtils.showToast(this,
						getString(R.string.onclickis_exit));
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	// Asks the config endpoint for the current version; this endpoint reports success as
	// "success", not "200", and the dialog appears only when hasNewVersion reports the server
	// version as newer than the local one.
	private void clientUpdate() {
		final String localVersionName = APPUtils.getAppVersionInfo(this, 1);

		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetSystemConfig");
		params.put("deviceType", "android");
		RequestCallBack callBack = new RequestCallBack() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				if ("success".equals(response.getCode())) {
					final String version = response.getString("systemVersion");
					final String appDescription = response
							.getString("appDescription");
					final String appUrl = response.getString("appUrl");
					if (APPUtils.hasNewVersion(localVersionName, version)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MainActivity.this);
						builder.setTitle(R.string.version_update2)
								.setMessage(appDescription)
								.setPositiveButton(R.string.update,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The download starts only from the positive button;
												// the negative button just closes the dialog.
												downloadAPK(appUrl, version);
											}
										});

						builder.setNegativeButton(R.string.not_update,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});

						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable throwable) {

			}
		};
		mHttpClient.get(this, Constant.XITONG_URL, params, callBack);
	}

	private void downloadAPK(String appUrl, final String version_name) {
		// An empty URL does nothing; otherwise the APK goes to the cache dir as "cute_" plus the
		// version plus ".apk", and an older file with that name is deleted first.
		if (!TextUtils.isEmpty(appUrl)) {
			File localFileDir = ((ClientApp) getApplication()).getBaseCacheDir();
			final File file = new File(localFileDir, "cute_" + version_name
					+ ".apk");
			if (file.exists()) {
				file.delete();
			}

			mHttpClient.get(appUrl, new FileAsyncHttpResponseHandler(file) {
				private ProgressDialog progressDialog;

				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog is created when the download starts and cannot be
					// cancelled by the user.
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, File localFile) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					APPUtils.showToast(MainActivity.this, getString(R.string.downlaod_fail));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, File localFile) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (localFile.exists()) {
						// A file signed with certificates other than the installed app's is
						// deleted and reported as a failed download, and is never passed to the
						// installer.
						if (!hasSameSignature(localFile)) {
							localFile.delete();
							APPUtils.showToast(MainActivity.this, getString(R.string.downlaod_fail));
							return;
						}
						// Hands the file to the system package installer by its absolute path and
						// the APK MIME type.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(
								Uri.parse("file://" + localFile.getAbsolutePath()),
								"application/vnd.android.package-archive");
						startActivity(i);
					}
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Float math avoids integer division: 2500000 of 10000000 bytes gives 25, and
					// an unknown total of 0 or less gives 0.
					int progress = totalSize > 0 ? (int) (((float) bytesWritten / (float) totalSize) * (float) 100) : 0;
					if (progressDialog.isShowing()) {
						progressDialog.setProgress(progress);
						if (progress >= 100) {
							progressDialog.dismiss();
						}
					} else {
						// If the dialog is not showing, it is shown again with the current
						// progress.
						progressDialog.show();
						progressDialog.setProgress(progress);
					}
				}
			});
		}
	}

	// Returns true only when both the archive and the installed package report signatures and
	// Arrays.equals finds the same certificates in the same order; an unreadable archive or a
	// missing package gives false.
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return own.signatures != null
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Fetches the logged-in user's profile and stores it through saveLoginUser; it does nothing
	// when no user is logged in.
	private void getMyUserInfo() {
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "PersonCenterInfor");
			params.put("othermemberid", user.getUserId());
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					if (response.getCode().equals("200")) {
						User othersUser = response
								.getEntity("data", new User());
						if (othersUser != null) {
							((ClientApp) getApplication())
									.saveLoginUser(othersUser);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable throwable) {

				}
			};
			mHttpClient.get(this, Constant.USER_INFO_URL_V300, params, callBack);
		}
	}

	private void loginData(User user) {
		int bind_type = user.getReqLoginType();
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "Login");
		// Type 0 sends the number and the MD5 of the password; types 1 to 3 send profile fields
		// with an empty password; any other type sends only act and from.
		params.put("from", bind_type);
		if (bind_type == 0) {
			params.put("no", user.getReqNo());
			params.put("password", StringUtils.md5(user.getReqPassword()));
		} else if (bind_type == 1 || bind_type == 2 || bind_type == 3) {
			params.put("no", user.getReqNo());
			params.put("password", "");
			params.put("nickname", user.getReqNickname());
			params.put("province", user.getReqProvince());
			params.put("city", user.getReqCity());
			params.put("sex", user.getReqSex());
			params.put("pic", user.getReqPic());
			params.put("invitation_code", "");
			params.put("channel", "0");
		}
		// memberid is removed from the common parameters before posting, and the response is not
		// acted on.
		params.remove("memberid");
		mHttpClient.post(this, Constant.CUTE_URL, params, new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				if ("success".equals(response.getCode())) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable throwable) {

			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public String getJsonGuideData(HomeGuide guide) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(guide);
		return jsonString;
	}
}
