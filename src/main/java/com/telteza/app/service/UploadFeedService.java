/*
 * Bound service that uploads a feed photo to Qiniu storage in two chained steps: first a
 * compressed small image, then a compressed share image. When the share image of the last photo is
 * stored, it broadcasts publish success, brings MainActivity forward on tab 1, deletes matching
 * cache files and shares to WeChat timeline, QZone or Weibo as the caller's flags ask. Clients
 * bind, take the instance from UploadFeedBinder and call upLoad. upLoad stores the calling
 * activity in a field, and the later steps read it to show toasts, start shares and finish it.
 * shareContent fills shareTitle, shareImage and picId before any share method reads them.
 */
package com.telteza.app.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.util.ImageViewUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBAsyncHttpClient;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.utils.APPUtils;
import com.project.utils.BitmapUtils;
import com.project.utils.JsonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.NewTokenItem;
import com.telteza.app.entity.TokenItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.camera.ui.PhotoSubmitActivity;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadFeedService extends Service {

	private final static String TAG = "UploadFeedService";

	/**
	 * Action of the publish-success broadcast, also passed to MainActivity as the "type" extra.
	 */
	public final static String BROADCAST_ACTION_PUBLISH_SUCCESS = "broadcast_action_publish_success";

	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	private TokenItem tokenItem;
	private StatusesAPI mStatusesAPI;
	private IWXAPI api;
	private Tencent mTencent;
	private Activity activity;

	private String shareTitle;
	private String shareImage;
	private String picId;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but all of them hand back this same service instance.
		return new UploadFeedBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Asks the server for a Qiniu upload token with act GetUploadToken and the member id; only a
	 * response whose code is "success" overwrites the tokenItem field.
	 */
	public void feedUpload(final File smallFile, final File shareFile, final HashMap<String, String> hashMap) {
		RequestParams requestParams = new BBRequestParams();
		requestParams.put("act", "GetUploadToken");
		// Assumes a logged-in session user, since its id is read right away.
		User user = SessionManager.getInstance().getUser();
		requestParams.put("memberid", user.getUserId());
		RequestCallBack requestCallBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				Log.d(TAG, "onSuccess" + statusCode);
				if ("success".equals(response.getCode())) {
					tokenItem = response.getEntity(new TokenItem());

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
				Log.d(TAG, "onFailure" + statusCode);
			}
		};

		mHttpClient.get(this, Constant.QINIU_TOKEN, requestParams, requestCallBack);
	}

	/**
	 * wechar, qzon and sina are share flags that count as selected only when equal to 1, 2 and 3;
	 * postNumber is the zero-based index of this photo in EffectUtil's photo list.
	 */
	public void upLoad(final Activity context, final NewTokenItem newTokenItem, final TokenItem tokenItem, File smallFile, final File shareFile,
			final HashMap<String, String> hashMap, int postNumber, final int wechar, final int qzon, final int sina, final String picId,
			IWeiboShareAPI mWeiboShareAPI, WeiboAuth mWeiboAuth, PhotoSubmitActivity.AuthListener authListener, ImageView v) {
		UploadManager uploadManager = new UploadManager();
		// The whole compressed image is held in memory as bytes before the upload starts.
		byte[] smallByte = ImageViewUtil.getCompressedImage(smallFile.getAbsolutePath());

		// Uploads under the token's filename using its token; the options pass hashMap as custom
		// upload parameters and turn on the CRC check, and the share upload starts only from this
		// success callback.
		uploadManager.put(smallByte, tokenItem.getFilename(), tokenItem.getToken(), new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				if (info != null && info.isOK()) {
					// The activity field is set only here, so every later step depends on this
					// first upload having succeeded.
					activity = context;
					upLoadShare(newTokenItem, shareFile, postNumber, wechar, qzon, sina, picId, mWeiboShareAPI, mWeiboAuth, authListener, v);
				} else {
					Log.e(TAG, "upload failed: " + info);
					APPUtils.showToast(context, getString(R.string.publish_fail));
				}
			}
		}, new UploadOptions(hashMap, null, true, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				// Maps upload progress 0..1 onto 10..90, so percent 0.5 gives 10 + 40 = 50.
				int percentage = (int) (10 + 80 * percent);

				Log.d(TAG, "percentage" + percentage);
			}
		}, null));

	}

	private void upLoadShare(final NewTokenItem newTokenItem, final File shareFile, final int postNumber, final int wechar, final int qzon,
			final int sina, final String picId, IWeiboShareAPI mWeiboShareAPI, WeiboAuth mWeiboAuth, PhotoSubmitActivity.AuthListener authListener,
			final ImageView v) {
		UploadManager uploadManager = new UploadManager();
		// The share image goes under the share filename and share token from newTokenItem, not
		// from tokenItem.
		byte[] shareByte = ImageViewUtil.getCompressedImage(shareFile.getAbsolutePath());
		uploadManager.put(shareByte, newTokenItem.getSharefilename(), newTokenItem.getSharetoken(), new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				if (info != null && info.isOK()) {
					// 最后一张图片上传完成后才发布并分享
					if (postNumber == EffectUtil.getInst().getPhotoItemList().size() - 1) {
						// With three photos the list size is 3, so only the call for postNumber 2
						// publishes and shares; earlier photos just finish their uploads.
						publishFinish(activity, newTokenItem);
						shareContent(wechar, qzon, sina, newTokenItem, picId, mWeiboShareAPI, mWeiboAuth, authListener, v);
						// When no share is selected, the activity is finished here; the WeChat and
						// Weibo paths finish it themselves.
						if (wechar != 1 && qzon != 2 && sina != 3) {
							activity.finish();
						}
					}
				} else {
					Log.e(TAG, "upload failed: " + info);
					// Reports the failure on the activity stored by upLoad.
					APPUtils.showToast(activity, getString(R.string.publish_fail));
				}
			}
		}, new UploadOptions(null, null, true, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				int percentage = (int) (10 + 80 * percent);
			}
		}, null));
	}

	/**
	 * Sends the broadcast before starting MainActivity, then deletes this feed's cached files from
	 * both cache directories.
	 */
	private void publishFinish(Activity context, NewTokenItem newTokenItem) {
		// 发布成功
		Intent broadcast = new Intent();
		broadcast.setAction(BROADCAST_ACTION_PUBLISH_SUCCESS);
		sendBroadcast(broadcast);
		Intent mIntent = new Intent(context, MainActivity.class);
		mIntent.putExtra("tab", 1);
		mIntent.putExtra("type", BROADCAST_ACTION_PUBLISH_SUCCESS);
		// CLEAR_TOP closes any activities above an existing MainActivity so it comes back with tab
		// 1 selected.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(mIntent);
		clearCache(newTokenItem);
		clearCache2(newTokenItem);
	}

	/**
	 * Deletes every file in the app cache directory whose name contains the main file name; it is
	 * a substring match, so other names that contain it are deleted as well.
	 */
	private void clearCache(final NewTokenItem newTokenItem) {
		File cacheDir = getApplicationContext().getCacheDir();
		File[] flist = cacheDir.listFiles(new FileFilter() {

			public boolean accept(File pathname) {
				return pathname.getName().contains(newTokenItem.getMain_file());
			}

		});
		for (int i = 0; i < flist.length; i++) {
			flist[i].delete();
		}
	}

	private void clearCache2(final NewTokenItem newTokenItem) {
		// Same deletion, run on ClientApp's base cache directory.
		File cacheDir = ((ClientApp) getApplicationContext()).getBaseCacheDir();
		File[] flist = cacheDir.listFiles(new FileFilter() {

			public boolean accept(File pathname) {
				return pathname.getName().contains(newTokenItem.getMain_file());
			}

		});
		for (int i = 0; i < flist.length; i++) {
			flist[i].delete();
		}
	}

	private void shareContent(int wechar, int qzon, int sina, NewTokenItem newTokenItem, String picId, IWeiboShareAPI mWeiboShareAPI,
			WeiboAuth mWeiboAuth, PhotoSubmitActivity.AuthListener authListener, ImageView v) {
		User user = SessionManager.getInstance().getUser();
		// The title wraps the user's nickname between two string resources.
		shareTitle = getString(R.string.share_title1) + user.getUserNickname() + getString(R.string.share_title2);
		// Points at the share image that was just uploaded: the share host followed by the share
		// filename.
		shareImage = newTokenItem.getShare_host() + newTokenItem.getSharefilename();
		this.picId = picId;
		// The WeChat and QQ clients are created again on every share.
		initSDK();

		// The WeChat share waits for this image to load into v, because shareWeChat takes its
		// thumbnail from v's drawable; if loading fails or is cancelled, nothing is sent to
		// WeChat.
		ImageLoader.getInstance().displayImage(newTokenItem.getShare_host() + newTokenItem.getSharefilename(), v,
				DisplayImageOptionsUtils.buildDefaultOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (wechar == 1) {
							shareWeChat(v);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// The QZone and Weibo shares start at once and do not wait for the image load.
		if (qzon == 2) {
			shareQZone();
		}
		if (sina == 3) {
			shareSina(mWeiboShareAPI, mWeiboAuth, authListener);
		}

	}

	private void initSDK() {
		// 微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// QQ
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	/**
	 * Sends a webpage card to the WeChat timeline, with the post's link and the image shown in v
	 * as its thumbnail.
	 */
	private void shareWeChat(ImageView v) {
		// 微信分享
		APPUtils.showToast(this, getString(R.string.share_wechat_loading));
		((ClientApp) getApplication()).setOnWeiXinResponseListener((ClientApp.OnWeiXinResponseListener) activity);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.app.example/itemview.html?id=" + picId;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		// Expects v to hold a BitmapDrawable, which the completed image load supplies.
		BitmapDrawable bmpDrawable = (BitmapDrawable) v.getDrawable();
		msg.thumbData = BitmapUtils.getBitmapBytes(bmpDrawable.getBitmap(), false);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each request's transaction id distinct.
		req.transaction = "web" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		activity.finish();
	}

	private void shareQZone() {
		// QQ空间分享
		Bundle params = new Bundle();
		params.putInt("req_type", 1);// 分享的类型
		params.putString("title", shareTitle);// 标题
		params.putString("targetUrl", "http://share.app.example/itemview.html?id=" + picId);// 内容地址
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(shareImage);
		params.putStringArrayList("imageUrl", imageUrls);// 分享的图片
		params.putInt("cflag", 0x01);// 分享额外选项
		// Only completion is handled; errors and cancels reach the empty methods of
		// BaseUiListener.
		mTencent.shareToQzone(activity, params, new BaseUiListener() {

			@Override
			protected void doComplete(JSONObject values) {
				APPUtils.showToast(activity, "SDKQQAgentPref");
			}
		});
	}

	/**
	 * Adapter for QQ callbacks: onComplete casts the response to JSONObject and passes it to
	 * doComplete, which subclasses override, and any other response type would throw
	 * ClassCastException.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * A valid saved token posts right away; otherwise no post is made here, and authorization runs
	 * through the installed Weibo app or the web flow, with the result going to authListener.
	 */
	private void shareSina(IWeiboShareAPI mWeiboShareAPI, WeiboAuth mWeiboAuth, PhotoSubmitActivity.AuthListener authListener) {
		Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (mAccessToken.isSessionValid()) {
			sendToSina(mAccessToken);
		} else {
			if (mWeiboShareAPI.isWeiboAppInstalled()) {
				mWeiboShareAPI.registerApp();
				SsoHandler mSsoHandler = new SsoHandler(activity, mWeiboAuth);
				mSsoHandler.authorize(authListener);
			} else {
				mWeiboAuth.anthorize(authListener);
			}
		}
	}

	/**
	 * Public so it can be called with a token that authorization returns later; it finishes the
	 * activity first, then posts the text and image URL without coordinates.
	 */
	public void sendToSina(Oauth2AccessToken mAccessToken) {
		// 微博分享
		activity.finish();
		APPUtils.showToast(this, getString(R.string.share_sina_loading));
		mStatusesAPI = new StatusesAPI(mAccessToken);
		String content = shareTitle + " http://share.app.example/itemview.html?id=" + picId;
		mStatusesAPI.uploadUrlText(content, shareImage, "", "0.0", "0.0", new RequestListener() {
			@Override
			public void onComplete(String response) {
				// An empty response shows no toast at all.
				if (!TextUtils.isEmpty(response)) {
					// 发布成功时返回的微博数据以 created_at 开头
					if (response.startsWith("{\"created_at\"")) {
						APPUtils.showToast(getApplication(), getString(R.string.share_sina_success));
					} else {
						APPUtils.showToast(getApplication(), getString(R.string.share_sina_fail));
					}
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				// Finishes the activity again; this path is reached only after sendToSina has
				// already finished it once.
				APPUtils.showToast(getApplication(), getString(R.string.share_sina_fail) + "," + getString(R.string.image_not_found));
				activity.finish();
			}
		});
	}

	/**
	 * Returned by onBind so a bound client can call the service's public methods directly.
	 */
	public class UploadFeedBinder extends Binder {
		public UploadFeedService getService() {
			return UploadFeedService.this;
		}
	}
}
