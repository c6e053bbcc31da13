/*
 * Screen for reviewing the photos held by EffectUtil, placing up to five tags on each, choosing a
 * visibility flag and share targets, and then publishing. Tags are stored in each PhotoItem's tag
 * list. Switching photos in the thumbnail strip first copies the overlay's labels into the current
 * item, then redraws the chosen item from its list. Tag text comes back through onActivityResult
 * from editor screens started with request codes 9090, 8080, 7070 and 6060. Publishing is a chain
 * of callbacks: getToken fetches upload tokens, savePic registers the post and gets its id, and
 * upLoad sends every image with its encoded tags. An optional homeView composite is then uploaded,
 * and publishFinish returns to MainActivity while shareContent posts to each selected target.
 */
package com.telteza.app.ui.camera.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edmodo.cropper.util.ImageViewUtil;
import com.imagezoom.ImageViewTouch;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomHomeIVview;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.BitmapUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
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
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.camera.CameraBaseActivity;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.PhotoEntity.PicId;
import com.telteza.app.ui.camera.ui.adapter.SkyPhotoAdapter;
import com.telteza.app.ui.camera.ui.customview.LabelSelector;
import com.telteza.app.ui.camera.ui.customview.LabelView;
import com.telteza.app.ui.camera.ui.customview.MyHighlightView;
import com.telteza.app.ui.camera.ui.customview.MyImageViewDrawableOverlay;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.camera.util.OnItemClickListener;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PhotoSubmitActivity extends CameraBaseActivity implements
		ClientApp.OnWeiXinResponseListener, IWeiboHandler.Response {

	@InjectView(R.id.photoRecyclerView)
	RecyclerView mRecyclerView;
	@InjectView(R.id.photoShow)
	ImageView photoImg;

	@InjectView(R.id.back_btn)
	TextView backBtn;
	@InjectView(R.id.next_btn)
	TextView nextBtn;

	@InjectView(R.id.label_selector)
	LabelSelector labelSelector;

	@InjectView(R.id.feed_content)
	EditText photoDesc;

	@InjectView(R.id.drawable_overlay)
	MyImageViewDrawableOverlay drawableOverlay;
	@InjectView(R.id.drawing_view_container)
	ViewGroup drawArea;
	@InjectView(R.id.iv_authority)
	ImageView ivAuthority;

	/**
	 * Visibility value that savePic sends as "authority". Only 0 and 1 are used; showAuthority
	 * toggles between them and shows the authority_n or authority_s icon to match.
	 */
	int authority = 0;
	/**
	 * Index of the highlighted thumbnail. It starts at 0 because initPhoto first shows
	 * photoList.get(0).
	 */
	private int clickPosition = 0;

	@InjectView(R.id.home_view)
	CustomHomeIVview homeView;

	@InjectView(R.id.share_wechat)
	ImageView shareWechat;
	@InjectView(R.id.share_qzone)
	ImageView shareQzone;
	@InjectView(R.id.share_sina)
	ImageView shareSina;
	/**
	 * Each share toggle uses its own pair of values for unselected and selected: -1/1, -2/2 and
	 * -3/3. shareContent and publishFinish test only the positive values.
	 */
	private int wechatStatus = -1;
	private int qzoneStatus = -2;
	private int sinaStatus = -3;
	private SkyPhotoAdapter mAdapter;

	private static final String TAG = "PhotoSubmitActivity";

	private PhotoItem currentPhotoItem;
	/**
	 * Replaced whenever a PicList event arrives, including a sticky one posted before onCreate
	 * registered with EventBus.
	 */
	private PicList mPicList = new PicList();
	/**
	 * Number of images whose upload progress reached 100 percent, shown as the first number in the
	 * progress dialog. Upload progress threads increment it while holding a lock on the activity.
	 */
	int uplodeNum = 0;
	/**
	 * Set back to zero at the start of each publish round and compared with photoList.size() to
	 * detect the final successful upload.
	 */
	int uploadedNum = 0;// 已上传成功的图片数量
	/**
	 * Filled once in initPhoto from EffectUtil. Its items carry the tag lists and end image paths
	 * that the upload reads.
	 */
	private List<PhotoItem> photoList;

	private LocationManager locationManager;

	private IWXAPI api;

	private ProgressDialog dialog;
	private Tencent mTencent;
	private StatusesAPI mStatusesAPI;
	/**
	 * picId, shareImage and shareTitle are set together in shareContent before any share method
	 * runs, and the share methods build their messages from them.
	 */
	private String picId;
	private String shareImage;
	private String shareTitle;

	private static final String SHARE_URL = "http://share.photoapp.example/itemview.html?id=";
	
	private WeiboAuth mWeiboAuth;
	private IWeiboShareAPI mWeiboShareAPI;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	//上传成功
	public static final String BROADCAST_ACTION_PUBLISH_SUCCESS = "broadcast_action_publish_success";

	private ArrayList<String> imageUrlList = new ArrayList<String>();

	public static final String SUBMIT_IMAGE_ACTIVITY_ID = "SubmitImageActivityId";
	// 接收传值
	private int activityId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_publish);
		// Registering as sticky delivers a PicList posted before this screen opened straight to
		// onEventMainThread.
		EventBus.getDefault().registerSticky(this);
		// Must follow setContentView so the layout's views exist. initPhoto and initEvent run
		// after it because they use the injected fields.
		ButterKnife.inject(this);
		activityId = getIntent().getIntExtra(SUBMIT_IMAGE_ACTIVITY_ID, 0);
		initPhoto();
		initEvent();
		registerBroadcast();
		intSDK();
	}

	//注册广播
	private BroadcastReceiver feedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On the upload broadcast, closes any progress dialog and posts the integer 0 on
			// EventBus for other subscribers. No handler in this class takes an Integer event.
			if (intent.getAction().equals("BRAODCAST_UPLOAD")) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				EventBus.getDefault().post(0);
			}
		}
	};

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("BRAODCAST_UPLOAD");
		// Registers against this activity's context. onDestroy unregisters it, and onRestart
		// unregisters and registers again, so each registration is paired with one unregister.
		registerReceiver(feedReceiver, filter);
	}

	
	/**
	 * Sets up Weibo authorization and the share API and loads any stored access token. This lets
	 * shareSina check the token on the first tap of its toggle.
	 */
	private void intSDK() {
		// 创建微博实例
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"all,email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// AuthListener.onComplete replaces this token after a successful authorization.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	}

	@OnClick(R.id.share_wechat)
	void shareWechat() {
		wechatStatus();
	}

	/**
	 * Flips between -1 and 1 and swaps the icon to match. The value only decides whether
	 * shareContent sends to WeChat after publishing.
	 */
	private void wechatStatus() {
		if (wechatStatus == -1) {
			wechatStatus = 1;
			shareWechat.setImageDrawable(getResources().getDrawable(
					R.drawable.share_wechat_pressed));
		} else {
			wechatStatus = -1;
			shareWechat.setImageDrawable(getResources().getDrawable(
					R.drawable.share_wechat_normal));
		}
	}

	@OnClick(R.id.share_qzone)
	void shareQzone() {
		qzoneStatus();
	}

	/**
	 * Same toggle for Qzone, flipping between -2 and 2.
	 */
	private void qzoneStatus() {
		if (qzoneStatus == -2) {
			qzoneStatus = 2;
			shareQzone.setImageDrawable(getResources().getDrawable(
					R.drawable.share_qzone_pressed));
		} else {
			qzoneStatus = -2;
			shareQzone.setImageDrawable(getResources().getDrawable(
					R.drawable.share_qzone_normal));
		}
	}

	@OnClick(R.id.share_sina)
	void shareSina() {
		// Selecting Weibo needs a valid token. With one, the toggle turns on at once. Without one,
		// authorization starts, by SSO when the Weibo app is installed and by web page otherwise,
		// and sinaStatus stays -3. The user must tap again after AuthListener has stored the
		// token.
		if (sinaStatus == -3) {
			// 判断是否验证
			if (mAccessToken.isSessionValid()) {
				sinaStatus = 3;
				shareSina.setImageDrawable(getResources().getDrawable(
						R.drawable.share_sina_pressed));
			} else if (mWeiboShareAPI.isWeiboAppInstalled()) {
				// 未验证，判断是否安装了微博，有，SSO授权
				mWeiboShareAPI.registerApp();
				// Kept in a field because onActivityResult must forward the SSO result to
				// authorizeCallBack to finish this authorization.
				mSsoHandler = new SsoHandler(this, mWeiboAuth);
				mSsoHandler.authorize(new AuthListener());

			} else {
				// 未验证，网页授权
				mWeiboAuth.anthorize(new AuthListener());
			}

		} else {
			sinaStatus = -3;
			shareSina.setImageDrawable(getResources().getDrawable(
					R.drawable.share_sina_normal));
		}
	}

	// 接收事件
	public void onEventMainThread(PicList picList) {
		// Runs on the main thread because of the onEventMainThread naming convention used by this
		// EventBus.
		mPicList = picList;
	}

	// intent重新开启
	@Override
	protected void onRestart() {
		super.onRestart();
		// Unregisters and registers the receiver again each time the activity comes back from
		// stopped.
		unregisterReceiver(feedReceiver);
		registerBroadcast();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
		unregisterReceiver(feedReceiver);
		EventBus.getDefault().unregister(this);
	}

	private void initPhoto() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Strip height is one thumbnail (Constant.PHOTO_WIDTH) plus 4 dp converted to pixels.
		mRecyclerView.getLayoutParams().height = Constant.PHOTO_WIDTH
				+ ClientApp.getApp().dp2px(4.0F);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		photoList = EffectUtil.getInst().getPhotoItemList();
		mAdapter = new SkyPhotoAdapter(photoList);
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				// Saves the labels of the photo being left before switching. updateImageView
				// clears the overlay, so any label placed since the last switch would otherwise be
				// lost.
				saveTagInfo();
				currentPhotoItem = mAdapter.getPhotoItem(pos);
				updateImageView(currentPhotoItem);
				// The adapter reads the highlight index through a callback, so the new index is
				// passed in again on every tap.
				if (pos != clickPosition) {
					clickPosition = pos;
				}
				setItemClickPosition(clickPosition);
			}
		});

		// Shows the first photo at start, which expects the list to hold at least one item.
		currentPhotoItem = photoList.get(0);
		updateImageView(currentPhotoItem);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		setItemClickPosition(clickPosition);

		// 添加Url路径集合
		imageUrlList.clear();

		if (photoList.size() > 0) {

			for (int i = 0; i < photoList.size(); i++) {
				PhotoItem photoItem = photoList.get(i);
				if (TextUtils.isEmpty(photoItem.getEndImagePath())) {
					imageUrlList.add("file://" + photoItem.getImageUri());
				} else {
					imageUrlList.add("file://" + photoItem.getEndImagePath());
				}
			}
		}
		// homeView gets every photo URL. Its isAll() later decides whether upLoadShare renders and
		// uploads a composite.
		homeView.setData(imageUrlList, true);
	}

	private void setItemClickPosition(final int clickPosition) {
		// The callback returns the index captured when it was created, so a new callback is
		// installed for each change. notifyDataSetChanged then redraws the strip with the new
		// highlight.
		mAdapter.setOnItemClickPosition(new SkyPhotoAdapter.OnItemClickPosition() {

			@Override
			public int getItemClickPosition() {
				return clickPosition;
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	// 初始化控件事件
	private void initEvent() {
		// All three share icons start in their normal state, matching the initial negative status
		// values.
		shareWechat.setImageDrawable(getResources().getDrawable(
				R.drawable.share_wechat_normal));
		shareQzone.setImageDrawable(getResources().getDrawable(
				R.drawable.share_qzone_normal));
		shareSina.setImageDrawable(getResources().getDrawable(
				R.drawable.share_sina_normal));

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		labelSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				labelSelector.hide();
			}
		});

		drawableOverlay.setOnDrawableEventListener(wpEditListener);
		// A confirmed single tap on the photo opens the label selector at the tap point. The
		// selector's buttons then pass those coordinates on to the tag editors.
		drawableOverlay
				.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

					@Override
					public void onSingleTapConfirmed(float x, float y) {
						labelSelector.showToTop(x, y);
					}
				});
		labelSelector
				.onTextClickedListener(new LabelSelector.onTextClickedListener() {

					@Override
					public void onTextClickedListener(float clickX, float clickY) {
						// Request code 9090 makes onActivityResult build a mood tag from the
						// returned text and colour.
						EditTextActivity.openTextEdit(PhotoSubmitActivity.this, 9090,
								clickX, clickY, currentPhotoItem.getImageUri());
					}
				});
		labelSelector
				.onBrandClickedListener(new LabelSelector.onBrandClickedListener() {

					@Override
					public void onBrandClickedListener(float clickX, float clickY) {
						// Request code 8080 makes onActivityResult build a brand tag.
						CameraManager.getInst().startTagPhoto(
								PhotoSubmitActivity.this, 8080, clickX, clickY,
								currentPhotoItem.getImageUri());
					}
				});
		labelSelector
				.onAddrClickedListener(new LabelSelector.onAddrClickedListener() {

					@Override
					public void onAddrClickedListener(float clickX, float clickY) {
						// Goes through getLocation, which reads the last known position before
						// opening the address tag screen.
						getLocation(clickX, clickY);
					}
				});
		labelSelector
				.onLinkClickedLintenrt(new LabelSelector.onLinkClickedLintenrt() {

					@Override
					public void onLinkClickedLintenrt(float clickX, float clickY) {
						// Request code 7070 makes onActivityResult build a link tag from the
						// returned title and URL.
						AddLinkTagActivity.openLinkTag(PhotoSubmitActivity.this,
								7070, clickX, clickY, currentPhotoItem.getImageUri());
					}
				});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publishing needs a logged-in session. Otherwise only the login screen is opened
				// and nothing is locked.
				if (!SessionManager.getInstance().isLogin()) {
					LoginManager.getInst().jumpToLogin(PhotoSubmitActivity.this);
				} else {
					// Locks the share toggles, label selector and next button so the choices
					// cannot change during publishing. postFailure unlocks them all, and the
					// success paths re-enable nextBtn.
					shareWechat.setClickable(false);
					shareSina.setClickable(false);
					shareQzone.setClickable(false);
					labelSelector.hide();
					labelSelector.setClickable(false);
					nextBtn.setClickable(false);
					mAdapter.notifyDataSetChanged();
					getToken();
				}
			}
		});

		// authority is always 0 at this point, so this shows authority_n. The branch keeps the
		// icon in step with the field.
		if (authority == 0) {
			ivAuthority.setImageDrawable(getResources().getDrawable(
					R.drawable.authority_n));
		} else if (authority == 1) {
			ivAuthority.setImageDrawable(getResources().getDrawable(
					R.drawable.authority_s));
		}
		photoDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true only for a key event whose code is Enter, which consumes it so
				// Enter adds no new line. IME actions without a key event return false and get
				// default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}

	// 授权
	@OnClick(R.id.iv_authority)
	void showAuthority() {
		// Flips authority between 0 and 1 and shows the matching icon. Any other value would leave
		// both the field and the icon unchanged.
		if (authority == 0) {
			ivAuthority.setImageDrawable(getResources().getDrawable(
					R.drawable.authority_s));
			authority = 1;
		} else if (authority == 1) {
			ivAuthority.setImageDrawable(getResources().getDrawable(
					R.drawable.authority_n));
			authority = 0;
		}
	}

	private void deleteTagInfo(LabelView label) {
		// Matches tags by mark text through StringUtils.equals, not by object identity.
		for (int i = 0; i < currentPhotoItem.getTagItemList().size(); i++) {
			if (StringUtils.equals(label.getTagInfo().getMark(),
					currentPhotoItem.getTagItemList().get(i).getMark())) {
				currentPhotoItem.getTagItemList().remove(i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hides the selector first so it is closed whatever result arrives.
		labelSelector.hide();
		super.onActivityResult(requestCode, resultCode, data);
		// Each tag branch needs result data and non-empty text. The label's direction comes from
		// the tap's x: right of half the screen width gives "left", otherwise "right". For
		// example, on a 1080-wide screen, clickX 700 is past 540 and gives "left".
		if (8080 == requestCode && null != data) {
			String text = data.getStringExtra("PARAM_EDIT_TEXT");
			if (StringUtils.isNotEmpty(text)) {
				PicMarkList tagItem = new PicMarkList();
				// Only the brand branch sets type explicitly; the other branches keep
				// PicMarkList's default type.
				tagItem.setType(0);
				float clickX = data.getFloatExtra("clickX", 0);
				float clickY = data.getFloatExtra("clickY", 0);
				if (clickX > ClientApp.getApp().getScreenWidth() / 2) {
					tagItem.setMarkDirection("left");
				} else {
					tagItem.setMarkDirection("right");
				}
				tagItem.setMark(text);
				tagItem.setMarkType("brand");
				// FFFFFF is the same colour getPositionXY uses when a tag has none.
				tagItem.setMarkColor("FFFFFF");
				addLabel(tagItem, (int) drawableOverlay.getClickX(),
						(int) clickX, (int) clickY);
			}
		} else if (9090 == requestCode && null != data) {
			String text = data.getStringExtra("PARAM_EDIT_TEXT");
			String markColor = data.getStringExtra("KeyTagColor");
			if (StringUtils.isNotEmpty(text)) {
				PicMarkList tagItem = new PicMarkList();
				float clickX = data.getFloatExtra("clickX", 0);
				float clickY = data.getFloatExtra("clickY", 0);
				if (clickX > ClientApp.getApp().getScreenWidth() / 2) {
					tagItem.setMarkDirection("left");
				} else {
					tagItem.setMarkDirection("right");
				}
				tagItem.setMarkType("mood");
				tagItem.setMark(text);
				// markColor may be null if the editor returned no colour. getPositionXY then sends
				// FFFFFF instead.
				tagItem.setMarkColor(markColor);
				addLabel(tagItem, (int) drawableOverlay.getClickX(),
						(int) clickX, (int) clickY);
			}
		} else if (requestCode == 7070 && null != data) {
			String link_name = data.getStringExtra("KeyLinkTitle");
			String link_url = data
					.getStringExtra("KeyLinkContent");
			// A link tag needs both a title and a URL; if either is empty, nothing is added.
			if (StringUtils.isNotEmpty(link_name)
					&& StringUtils.isNotEmpty(link_url)) {
				PicMarkList tagItem = new PicMarkList();
				float clickX = data.getFloatExtra("clickX", 0);
				float clickY = data.getFloatExtra("clickY", 0);

				if (clickX > ClientApp.getApp().getScreenWidth() / 2) {
					tagItem.setMarkDirection("left");
				} else {
					tagItem.setMarkDirection("right");
				}
				tagItem.setLink(link_url);
				tagItem.setMark(link_name);
				tagItem.setMarkType("link");
				tagItem.setMarkColor("FFFFFF");
				addLabel(tagItem, (int) drawableOverlay.getClickX(),
						(int) clickX, (int) clickY);
			}
		} else if (requestCode == 6060 && null != data) {
			String text = data.getStringExtra("PARAM_EDIT_TEXT");
			if (StringUtils.isNotEmpty(text)) {
				PicMarkList tagItem = new PicMarkList();
				float clickX = data.getFloatExtra("clickX", 0);
				float clickY = data.getFloatExtra("clickY", 0);
				if (clickX > ClientApp.getApp().getScreenWidth() / 2) {
					tagItem.setMarkDirection("left");
				} else {
					tagItem.setMarkDirection("right");
				}
				tagItem.setMarkType("address");
				tagItem.setMark(text);
				tagItem.setMarkColor("FFFFFF");
				addLabel(tagItem, (int) drawableOverlay.getClickX(),
						(int) clickX, (int) clickY);
			}
		}
		
		// Runs for every request code so an SSO authorization started from the Weibo toggle can
		// finish. mSsoHandler stays null until that toggle starts SSO.
		if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	//添加标签
	private void addLabel(PicMarkList tagItem,
			int labelX, int left, int top) {
		labelSelector.hide();
		// Allows at most five tags per photo; a sixth attempt shows a toast instead.
		if (currentPhotoItem.getTagItemList().size() < 5) {
			// A coordinate of 0, which is also the default when an intent extra is missing, moves
			// the label near the overlay's centre. The position is x = width/2 - 10 and y =
			// width/2, so a width of 1080 gives (530, 540).
			if (left == 0 || top == 0) {
				left = drawableOverlay.getWidth() / 2 - 10;
				top = drawableOverlay.getWidth() / 2;
			}
			LabelView label = new LabelView(this);
			label.setSelected(false);
			label.init(tagItem);
			EffectUtil.getInst().addLabelEditable(drawableOverlay,drawArea, label,
					left, top, currentPhotoItem, "" + tagItem.getMarkDirection());
			// Adds the label's tag info to the current photo's list so the upload and later photo
			// switches see it.
			currentPhotoItem.getTagItemList().add(label.getTagInfo());
		} else {
			Toast.makeText(this, "每张图片最多添加五张标签哦~", Toast.LENGTH_SHORT).show();
		}
		
	}

	// 监听添加标签的回调
	private MyImageViewDrawableOverlay.OnDrawableEventListener wpEditListener = new MyImageViewDrawableOverlay.OnDrawableEventListener() {

		@Override
		public void onMove(MyHighlightView view) {

		}

		@Override
		public void onFocusChange(MyHighlightView newFocus,
				MyHighlightView oldFocus) {

		}

		@Override
		public void onDown(MyHighlightView view) {

		}

		@Override
		public void onClick(MyHighlightView view) {
			// A tap on a highlight view only closes the label selector.
			labelSelector.hide();
		}

		// 删除标签
		@Override
		public void onClick(final LabelView label) {
			// Asks for confirmation before deleting. On OK, the label is removed from the overlay
			// and its tag is removed from the current photo's list.
			Dialog dialog = new AlertDialog.Builder(PhotoSubmitActivity.this)
					.setTitle("温馨提示").setMessage("是否需要删除该标签！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EffectUtil.getInst().removeLabelEditable(drawableOverlay,
									drawArea, label);
							deleteTagInfo(label);
						}
					}).setNegativeButton("取消", null).create();
			dialog.show();
		}

		// 改变标签位置
		@Override
		public void onLongClick(LabelView label, PicMarkList picMarkList) {
			// Removes the tag, flips its direction and adds it back at the end of the list.
			// updateImageView then rebuilds every label from the list, so this one reappears
			// facing the other way.
			currentPhotoItem.getTagItemList().remove(picMarkList);
			label.setLongClickEnable(true);
			if (picMarkList.getMarkDirection().equals("right")) {
				picMarkList.setMarkDirection("left");
			} else if (picMarkList.getMarkDirection().equals("left")) {
				picMarkList.setMarkDirection("right");
			}
			currentPhotoItem.getTagItemList().add(picMarkList);
			updateImageView(currentPhotoItem);
		}
	};

	/**
	 * 将所有标签信息保存到List中
	 */
	private void saveTagInfo() {
		// Rebuilds the list from the labels on the overlay, so labels removed or moved on screen
		// replace whatever the list held before.
		currentPhotoItem.getTagItemList().clear();
		for (LabelView labelView : drawableOverlay.getLabels()) {
			currentPhotoItem.getTagItemList().add(labelView.getTagInfo());
		}
	}

	private void updateImageView(PhotoItem photoItem) {
		// Clears the old labels first so labels from the previous photo do not stack on the new
		// one.
		EffectUtil.getInst().clearLabel(drawableOverlay, drawArea);
		
		if (TextUtils.isEmpty(photoItem.getEndImagePath())) {
			ImageLoader.getInstance().displayImage("file://" + photoItem.getImageUri(), photoImg,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());
		} else {
			ImageLoader.getInstance().displayImage("file://" + photoItem.getEndImagePath(), photoImg,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());
		}
		
		if (photoItem.getTagItemList().size() > 0) {
			for (PicMarkList tagItem : photoItem.getTagItemList()) {
				LabelView tagView = new LabelView(this);
				// Stored mark coordinates are fractions, and both are scaled by screen width. A
				// tag at (0.5, 0.25) on a 1080-wide screen is drawn at (540, 270).
				float left = tagItem.getMarkX() * ClientApp.getApp().getScreenWidth();
				float top = tagItem.getMarkY() * ClientApp.getApp().getScreenWidth();
				tagView.init(tagItem);
				EffectUtil.getInst().addLabelEditable(drawableOverlay,drawArea, tagView,left,
						top, currentPhotoItem, tagItem.getMarkDirection());
			}
		}
	}

	public void getToken() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		// pic_count asks the server for one upload token per photo. upLoad later takes token i for
		// photo i.
		params.put(
				"pic_count",
				EffectUtil.getInst().getPhotoItemList()
						.size());
		RequestCallBack requestCallBack = new RequestCallBack() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, JsonUtils jsonUtils) {
				// The code is compared as a string, and any code other than 200 goes through
				// postFailure. A network failure here only logs and re-enables nextBtn.
				if ("200".equals(jsonUtils.getCode())) {
					NewTokenItem newTokenItem = jsonUtils.getEntity("data",
							new NewTokenItem());
					if (newTokenItem != null) {
						savePic(newTokenItem, activityId);
					}
				} else {
					postFailure();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				Log.d(TAG, "onFailure" + arg0);
				nextBtn.setClickable(true);
			}
		};
		mHttpClient.get(this, Constant.FEED_UPLOAD_V300, params,
				requestCallBack);
	}

	private void upLoad(String picId, NewTokenItem newTokenItem) {
		// With no photos, no dialog is shown and nothing is uploaded.
		if (!EffectUtil.getInst().getPhotoItemList().isEmpty()) {
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog shows images finished out of the total. mHandler refreshes this text as
			// progress callbacks arrive.
			dialog.setMessage("已发送" + uplodeNum + "/" + photoList.size() + "张");
			dialog.show();
			uploadedNum = 0;
			for (int i = 0; i < EffectUtil.getInst().getPhotoItemList()
					.size(); i++) {
				PhotoItem photoItem = photoList.get(i);
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("x:picId", picId);
				// Each image carries its own tags, encoded by getPositionXY, as a custom x:
				// variable of the upload together with the post id, photo count and activity id.
				data.put("x:labellist", getPositionXY(photoItem.getTagItemList()));
				data.put(
						"x:picCount",
						String.valueOf(EffectUtil.getInst().getPhotoItemList()
								.size()));
				data.put("x:activityId",
						String.valueOf(photoItem.getActivityId()));
				TokenItem tokenItem = newTokenItem.getTokenItem().get(i);
				// Uploads the edited image when there is one, otherwise the original.
				upLoad(newTokenItem, tokenItem,
						new File(TextUtils.isEmpty(photoItem.getEndImagePath())
								? String.valueOf(photoItem.getImageUri())
								: photoItem.getEndImagePath()), data, picId, i);
			}
		}
	}

	// 保存图片信息
	private void savePic(final NewTokenItem newTokenItem,int activityId) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("pictureSay", photoDesc.getText().toString());
		// The width and height are always sent as 750 by 750, whatever the photos' actual size.
		params.put("picWidth", "750");
		params.put("picHeight", "750");
		params.put("categoryId", "");
		params.put("authority", authority);
		params.put("picCount", EffectUtil.getInst().size());
		params.put("filename", newTokenItem.getMain_file());
		params.put("activityId", activityId);
		
		// Drops deviceToken, appVersion and device from the built parameters, so this request is
		// sent without them.
		params.remove("deviceToken");
		params.remove("appVersion");
		params.remove("device");

		mHttpClient.get(this, Constant.PICTURE_SAVE_URL_V300, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,
							JsonUtils jsonUtils) {
						// The image uploads start only after a 200 response with a parsed post id.
						// A 400 response or a network failure goes through postFailure.
						if (jsonUtils.getCode().equals("200")) {
							PicId picId = jsonUtils.getEntity("data",
									new PicId());
							if (picId != null) {
								upLoad(picId.getPicid(), newTokenItem);
							}
						} else if (jsonUtils.getCode().equals("400")) {
							postFailure();
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						postFailure();
					}
				});
	}

	private void postFailure() {
		// Undoes the locks set by the next button, closes the progress dialog and shows a failure
		// toast. Each upload that fails calls this again.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		shareWechat.setClickable(true);
		shareSina.setClickable(true);
		shareQzone.setClickable(true);
		labelSelector.setClickable(true);
		nextBtn.setClickable(true);
		Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
	}

	// 获取图片坐标，type，name，标签坐标点
	public String getPositionXY(List<PicMarkList> picMarkListList) {
		// Encodes each tag as ten comma-separated fields: type, mark, markId, x, y, direction,
		// width, markType, colour and link. Tags are joined with '|'. Direction is inverted on the
		// way out, so a stored "right" is sent as "left" and anything else as "right". An empty
		// markType becomes "mood" and an empty colour becomes FFFFFF.
		String string = "";

		for (PicMarkList tagView : picMarkListList) {
			String TagColor = "FFFFFF";
			if (!TextUtils.isEmpty(tagView.getMarkColor())) {
				TagColor = tagView.getMarkColor();
			}
			String makeString = tagView.getType() + ","
					+ tagView.getMark() + "," + tagView.getMarkId()
					+ "," + tagView.getMarkX() + ","
					+ tagView.getMarkY() + ","
					+ (tagView.getMarkDirection().equals("right") ? "left" : "right")
					+ "," + tagView.getMarkWidth() + ","
					+ (tagView.getMarkType().equals("") ? "mood" : tagView.getMarkType()) + "," 
					+ TagColor + "," + tagView.getLink() + "|";
			string = string + makeString;
		}
		// Drops the trailing separator, so two tags give "a|b". An empty list gives an empty
		// string.
		if (string.endsWith("|")) {
			string = string.substring(0, string.length() - 1);
		}
		return string;
	}

	// 获取Location
	public void getLocation(float clickX, float clickY) {
		// 获取地理位置管理器
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Requires the GPS provider to be on, otherwise it opens the location settings. It uses
		// only the last known fix of the best enabled provider matching getCriteria; no new fix is
		// requested, and without a cached fix it shows a failure toast.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			String bestProvider = locationManager.getBestProvider(getCriteria(),
					true);
			Location location = locationManager
					.getLastKnownLocation(bestProvider);

			if (location != null) {
				updateWithNewLocation(location, clickX, clickY);
			} else {
				Toast.makeText(getApplication(), "定位失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 返回查询条件
	 * 
	 * @return
	 */
	private Criteria getCriteria() {
		// Asks for a fine-accuracy, low-power provider with no cost, speed, bearing or altitude
		// needs.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	// 用位置信息打开地址标签
	private void updateWithNewLocation(Location location, float clickX,
			float clickY) {
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		// Opens the address tag screen with the coordinates and the tap point, so the label can be
		// placed where the user tapped.
		CameraManager.getInst().startTagAddress(PhotoSubmitActivity.this,
				lat, lng, clickX, clickY, currentPhotoItem.getImageUri());
	}

	@Override
	public void onWeiXinResponse(BaseResp resp) {
		((ClientApp) getApplication()).setOnWeiXinResponseListener(null);
		if (resp.errCode == 0) {
			APPUtils.showToast(this, getString(R.string.share_weichat_success));
		}
		finish();
	}

	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo share result to a toast for success (0), cancel (1) or failure (2). Other
		// codes show nothing.
		switch (baseResp.errCode) {
            case 0:
            	APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_share_success));	
                break;
            case 1:
            	APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_share_canceled));	
                break;
            case 2:
            	APPUtils.showToast(this, getString(R.string.weibosdk_demo_toast_share_failed));	
                break;
            default:
                break;
        }
	}

	/**
	 * Uploads one image under the filename and token issued for it, with data as the upload's
	 * custom variables. Each success adds to uploadedNum, and any failure goes through
	 * postFailure.
	 */
	public void upLoad(final NewTokenItem newTokenItem,TokenItem tokenItem, File file,HashMap<String, String> data, final String picId, final int picNum) {
		UploadManager uploadManager = new UploadManager();
		// Sends a compressed copy of the file's bytes, not the file itself.
		byte[] imageByte = ImageViewUtil.getCompressedImage(file.getAbsolutePath());
		uploadManager.put(imageByte, tokenItem.getFilename(),
				tokenItem.getToken(), new UpCompletionHandler() {
					// 主要上传是否成功
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject res) {
						if (info != null && info.isOK()) {
							// The publish ends only once every upload of this round has succeeded;
							// any that fail report a failure.
							if (++uploadedNum == photoList.size()) {
								// When homeView.isAll() is true, the composite is uploaded first
								// and publishing ends in its callback. Otherwise publishing ends
								// here.
								if (homeView.isAll()) {
									upLoadShare(newTokenItem, picId);
								} else {
									nextBtn.setClickable(true);
									publishFinish(PhotoSubmitActivity.this, newTokenItem);
									shareContent(newTokenItem, picId);
								}
							}
						} else {
							postFailure();
						}
					}
				}, new UploadOptions(data, null, true, new UpProgressHandler() {
					public void progress(String key, double percent) {
						// The fraction is scaled and truncated to a whole percent, so 0.999 gives
						// 99 and only a complete upload gives 100.
						final int percentage = (int) (percent * 100);
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								// 子线程通过Handler和主线程通信
								mHandler.sendEmptyMessage(0);
								Message msg = new Message();
								msg.what = 0;
								// Counts an image once its progress reports 100. The lock is taken
								// because several progress threads can run at once, and mHandler
								// then refreshes the dialog text.
								if (percentage == 100) {
									synchronized (PhotoSubmitActivity.this) {
										uplodeNum++;
									}
								}
								mHandler.sendMessage(msg);
							}
						};
						// A new thread is started for every progress callback of every image.
						new Thread(runnable).start();
					}
				}, null));
	}

	// 图片合成上传
	private void upLoadShare(final NewTokenItem newTokenItem, final String picId) {
		UploadManager uploadManager = new UploadManager();
		// Renders homeView to a bitmap and uploads its bytes under the share filename and token
		// from the same token response.
		byte[] imageByte = BitmapUtils.Bitmap2Bytes(BitmapUtils
				.createViewBitmap(homeView));
		uploadManager.put(imageByte, newTokenItem.getSharefilename(),
				newTokenItem.getSharetoken(), new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject res) {
						// info.error中包含了错误信息，可打印调试
						if (info != null && info.isOK()) {
							nextBtn.setClickable(true);
							publishFinish(PhotoSubmitActivity.this, newTokenItem);
							shareContent(newTokenItem, picId);
						} else {
							postFailure();
						}
					}
				}, new UploadOptions(null, null, true, new UpProgressHandler() {
					public void progress(String key, double percent) {
						int i = (int)(percent * 100);
					}
				}, null));
	}

	// 发布完成
	private void publishFinish(Activity context,final NewTokenItem newTokenItem) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		//发动广播
		Intent intent = new Intent();
		// Announces the successful publish with a broadcast whose extra carries
		// BROADCAST_ACTION_PUBLISH_SUCCESS.
		intent.setAction("com.cute.guide");
		intent.putExtra("KEY_PHOTO_SUBMIT_GUIDE", BROADCAST_ACTION_PUBLISH_SUCCESS);
		sendBroadcast(intent);

		Intent intent2 = new Intent(context, MainActivity.class);
		intent2.putExtra("tab", 1);
		intent2.putExtra("type", BROADCAST_ACTION_PUBLISH_SUCCESS);
		// CLEAR_TOP closes the activities above an existing MainActivity and brings it back,
		// passing tab 1 and the publish-success type as extras.
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent2.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(intent2);
		// Removes files whose names contain this post's main file name from both cache
		// directories.
		clearCache(newTokenItem);
		clearCache2(newTokenItem);
		// A chosen share still runs against this activity, so it is left open.
		if (wechatStatus != 1 && qzoneStatus != 2 && sinaStatus != 3) {
			context.finish();
		}
	}

	private void clearCache(final NewTokenItem newTokenItem) {
		File filesDir = getApplicationContext().getCacheDir();
		File[] flist = filesDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// Matches by substring, so any file whose name contains the main file name is
				// deleted.
				return pathname.getName().contains(newTokenItem.getMain_file());
			}
		});
		for (int i = 0; i < flist.length; i++) {
			flist[i].delete();
		}
	}

	private void clearCache2(final NewTokenItem newTokenItem) {
		// Same removal in the application's base cache directory.
		ClientApp app = (ClientApp) getApplicationContext();
		File filesDir = app.getBaseCacheDir();
		File[] flist = filesDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().contains(newTokenItem.getMain_file());
			}
		});
		for (int i = 0; i < flist.length; i++) {
			flist[i].delete();
		}
	}

	/**
	 * Created on the main thread, so upload threads send their dialog updates through it instead
	 * of touching views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// If the dialog has already been closed by success, failure or the upload
				// broadcast, the message re-enables nextBtn instead.
				if (dialog != null && dialog.isShowing()) {
					dialog.setMessage("已发送" + uplodeNum + "/" + photoList.size() + "张");
				} else {
					nextBtn.setClickable(true);
				}
				break;
			}
		}
	};

	private void shareContent(final NewTokenItem newTokenItem, String picId) {
		User user = SessionManager.getInstance().getUser();
		// The title is the user's nickname placed between two string resources.
		shareTitle = getString(R.string.share_title1) + user.getUserNickname() + getString(R.string.share_title2);
		// The share image is the share host followed by the share filename that upLoadShare uses.
		shareImage = newTokenItem.getShare_host() + newTokenItem.getSharefilename();
		this.picId = picId;

		// Creates the WeChat and QQ clients just before use. Each selected target below is sent
		// independently of the others.
		initSDK();
		if (wechatStatus == 1) {
			shareWeChat(newTokenItem.getShare_host() + newTokenItem.getSharefilename());
		}
		if (qzoneStatus == 2) {
			shareQZone();
		}
		if (sinaStatus == 3) {
			shareSina(mWeiboShareAPI,mWeiboAuth);
		}
	}

	private void initSDK() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	private void shareWeChat(final String mShareImage) {
		APPUtils.showToast(this, getString(R.string.share_wechat_loading));
		// Runs on a new thread because loadImageSync blocks while the thumbnail downloads. This
		// activity is registered for the WeChat response before sending.
		new Thread(new Runnable() {
			@Override
			public void run() {
				((ClientApp) getApplication()).setOnWeiXinResponseListener(PhotoSubmitActivity.this);

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = SHARE_URL + picId;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareTitle;
				
				Bitmap thumbBmp = ImageLoader.getInstance().loadImageSync(mShareImage);
				// Without a thumbnail, nothing is sent and the activity stays open.
				if (thumbBmp != null) {
					msg.thumbData = BitmapUtils.getBitmapBytes(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in the transaction id keeps each request distinct.
					req.transaction = "web" + System.currentTimeMillis();
					req.message = msg;
					// Shares to the timeline, not to a single chat.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;

					api.sendReq(req);
					
					// Finishes once the request is handed to the WeChat SDK. The response arrives
					// through onWeiXinResponse on the application.
					finish();
				}
			}
		}).start();
	}

	private void shareQZone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		// The target link is SHARE_URL plus the post id saved by shareContent, with shareImage as
		// the only image.
		params.putString("targetUrl", SHARE_URL + picId);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(shareImage);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);

		mTencent.shareToQzone(this, params, new BaseUiListener() {
					@Override
					protected void doComplete(JSONObject values) {
						APPUtils.showToast(PhotoSubmitActivity.this, "SDKQQAgentPref");
					}
				});
	}

	private void shareSina(IWeiboShareAPI mWeiboShareAPI,WeiboAuth mWeiboAuth) {
		// sina
		Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this);
		// 判断是否验证
		if (mAccessToken.isSessionValid()) {
			// With a valid token the post goes out at once. Otherwise the same SSO or web
			// authorization as the toggle starts.
			sendToSina(mAccessToken);
		} else if (mWeiboShareAPI.isWeiboAppInstalled()) {
			// 未验证，判断是否安装了微博，有，SSO授权
			mWeiboShareAPI.registerApp();
			SsoHandler mSsoHandler = new SsoHandler(this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener());
		} else {
			// 未验证，网页授权
			mWeiboAuth.anthorize(new AuthListener());
		}
	}

	/**
	 * Passes the QQ SDK's completion to doComplete; errors and cancellations are ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// The response is cast to JSONObject, so subclasses receive it already typed.
			doComplete((JSONObject)response);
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

	public class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// A valid token is stored, confirmed with a toast, and handed to the application's
			// upload service to post to Weibo. Otherwise the failure toast includes the returned
			// code if there is one.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getApplication(),mAccessToken);
				APPUtils.showToast(getApplication(), getString(R.string.weibosdk_demo_toast_auth_success));
				
				ClientApp.getApp().getUploadService().sendToSina(mAccessToken);
			} else {
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				APPUtils.showToast(getApplication(), message);
			}
		}

		@Override
		public void onCancel() {
			APPUtils.showToast(getApplication(), getString(R.string.weibosdk_demo_toast_auth_canceled));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			APPUtils.showToast(getApplication(),"Auth exception : " + e.getMessage());
		}
	}
	
	public void sendToSina(Oauth2AccessToken mAccessToken) {
		// Finishes first, so the toasts below and in the callbacks use the application context
		// rather than this activity.
		finish();
		APPUtils.showToast(PhotoSubmitActivity.this,getString(R.string.share_sina_loading));
		mStatusesAPI = new StatusesAPI(mAccessToken);
		// The status text is the share title, a space, then the share link for this post.
		String status = shareTitle + " " + SHARE_URL + picId;
		mStatusesAPI.uploadUrlText(status, shareImage, "", "0.0", "0.0",
				new RequestListener() {
					@Override
					public void onComplete(String response) {
						if (!TextUtils.isEmpty(response)) {
							// A response beginning with a created_at JSON field counts as success;
							// any other non-empty response counts as failure. An empty response
							// shows nothing.
							if (response.startsWith("{\"created_at\"")) {
								APPUtils.showToast(getApplication(),
										getString(R.string.share_sina_success));
							} else {
								APPUtils.showToast(getApplication(),
										getString(R.string.share_sina_fail));
							}
						}
					}

					@Override
					public void onWeiboException(WeiboException e) {
						// A Weibo exception shows the failure and image-not-found messages
						// together.
						APPUtils.showToast(getApplication(),getString(R.string.share_sina_fail) + ","
								+ getString(R.string.image_not_found));
						finish();
					}
				});
	}
}
