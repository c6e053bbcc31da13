/*
 * Runs a camera screen that shows a live preview, captures photos, stores them in the media store
 * and lists existing pictures in a horizontal strip where the user picks photos to pass on.
 * onCreate binds the views with ButterKnife, registers with EventBus and starts a reveal
 * background; when the reveal finishes, the top and bottom panels slide in. A capture runs from
 * takePhoto through CameraView.takePicture to MyCameraHost.saveImage, which crops the bitmap,
 * inserts it, asks for a media scan and then, on the UI thread, prepends a PhotoItem and rebuilds
 * the adapter. The chosen photos live in the EffectUtil singleton, which both the adapter badges
 * and onEventMainThread read. In shake mode the detector's hold callback takes the picture instead
 * of the capture button.
 */
package com.telteza.app.ui.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraHostProvider;
import com.commonsware.cwac.camera.CameraUtils;
import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.FileUtils;
import com.project.utils.PrivateUtil;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.desginview.BitmapMeshView.BitmapMeshView;
import com.telteza.app.desginview.CameraGrid;
import com.telteza.app.desginview.GlobalLimitClickOnClickListener;
import com.telteza.app.desginview.RevealBackgroundView;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.CameraBaseActivity;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.customview.MyImageView;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.camera.util.ImageUtils;
import com.telteza.app.ui.camera.util.ShakeDetector;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Serves as its own CameraHostProvider, so CameraView gets its host from getCameraHost, and it
 * listens to the reveal view through onStateChange.
 */
public class CameraActivity extends CameraBaseActivity implements RevealBackgroundView.OnStateChangeListener, CameraHostProvider {
	private static String TAG = CameraActivity.class.getSimpleName();
	private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
	private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

	@InjectView(R.id.animateImg)
	BitmapMeshView animateImg;
	@InjectView(R.id.rootLayout)
	LinearLayout rootLayout;
	@InjectView(R.id.vRevealBackground)
	RevealBackgroundView vRevealBackground;
	@InjectView(R.id.photoRoot)
	View vTakePhotoRoot;
	@InjectView(R.id.backBtn)
	ImageView backBtn;
	@InjectView(R.id.nextStep)
	TextView nextBtn;
	@InjectView(R.id.gridBtn)
	ImageView gridBtn;
	@InjectView(R.id.sharkBtn)
	ImageView sharkBtn;
	@InjectView(R.id.transferBtn)
	ImageView transferBtn;
	@InjectView(R.id.flashBtn)
	ImageView flashBtn;
	@InjectView(R.id.albumRecyclerView)
	RecyclerView mRecyclerView;
	@InjectView(R.id.panel_take_photo)
	LinearLayout takePhotoLayout;
	@InjectView(R.id.camera_top)
	LinearLayout topLayout;
	@InjectView(R.id.takePhoto)
	Button takePhoto;
	@InjectView(R.id.shutter)
	View shutter;
	@InjectView(R.id.masking)
	CameraGrid cameraGrid;
	@InjectView(R.id.camera_tips)
	TextView cameraTips;
	@InjectView(R.id.cameraView)
	CameraView cameraView;
	@InjectView(R.id.album)
	ImageView albumBtn;

	private ShakeDetector shakeDetector;
	/**
	 * Holds the delayed detector start posted on sharkBtn, so turning shake mode off or destroying
	 * the activity can remove it before it fires.
	 */
	private Runnable pendingShakeStart;
	/**
	 * Filled by MyCameraHost.adjustPreviewParameters with the mode CameraUtils picks from red-eye,
	 * auto and on; it is null until the preview parameters have been adjusted.
	 */
	private String flashMode = null;
	/**
	 * Comes from the "activity_id" intent extra, defaulting to 0; it is stamped on new and chosen
	 * PhotoItems and passed to CameraManager.
	 */
	int activityId = 0;
	/**
	 * Limit in milliseconds given to the GlobalLimitClickOnClickListener that wraps the shake
	 * button.
	 */
	private static final int BTN_LIMIT_TIME = 800;
	/**
	 * Set in the first pre-draw once the panels have been pushed off screen; onStateChange starts
	 * the slide-in only when it is set, so the panels never animate before their heights are
	 * known.
	 */
	private boolean pendingIntro;

	/**
	 * onShake only logs. hold takes a picture, then hides the tips, deselects the shake button and
	 * stops the detector, so each hold gives one picture and shake mode must be turned on again.
	 */
	ShakeDetector.OnShakeListener shakeListener = new ShakeDetector.OnShakeListener() {
		@Override public void onShake() {
			Log.d(TAG, "onShake");
		}

		@Override public void hold() {
			Log.d(TAG, "hold");
			takePhoto();
			cameraTips.setVisibility(View.GONE);
			sharkBtn.setSelected(false);
			shakeDetector.stop();
		}
	};

	/**
	 * Pictures found in the system photo folder; this same list is handed to AlbumAdapter, so
	 * adding to it in saveImageToGallery shows the new photo first.
	 */
	private ArrayList<PhotoItem> sysPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		ButterKnife.inject(this);
		// Empties the shared EffectUtil selection so the badges and the next button begin with
		// nothing chosen.
		EffectUtil.getInst().clearList();
		// Needed for onEventMainThread to be called; onDestroy unregisters.
		EventBus.getDefault().register(this);
		setupRevealBackground(savedInstanceState);
		initView();
		initPhoto();

		// Runs once, at the first pre-draw, when the layouts have heights: the top bar moves up
		// and the bottom panel moves down by their own heights. Returning true lets that frame
		// draw.
		rootLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
						pendingIntro = true;
						topLayout.setTranslationY(-topLayout.getHeight());
						takePhotoLayout.setTranslationY(takePhotoLayout.getHeight());
						return true;
					}
				}
		);

		activityId = getIntent().getIntExtra("activity_id", 0);

		shakeDetector = new ShakeDetector(this);
		shakeDetector.registerOnShakeListener(shakeListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A pending start or a running detector can exist only while shake mode is on.
		if (sharkBtn.isSelected()) {
			sharkBtn.removeCallbacks(pendingShakeStart);
			shakeDetector.stop();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted PhotoItem. It ignores the item and
	 * reads only the selection size: with one or more chosen, the capture button moves aside and
	 * next appears; with none, it moves back.
	 */
	public void onEventMainThread(PhotoItem photoItem) {
		if (EffectUtil.getInst().size() > 0) {
			animation(false);
		} else {
			animation(true);
		}
	}

	private void animation(boolean back) {
		// This reduces to albumBtn.left minus takePhoto.left. With albumBtn at left 40 and
		// takePhoto spanning 300 to 500, it is 40 - 500 + 200 = -260, so the forward move runs
		// translationX from 0 to 260.
		int translate = albumBtn.getLeft() - takePhoto.getRight() + takePhoto.getWidth();
		ObjectAnimator translateAni;
		ObjectAnimator scaleXAni;
		ObjectAnimator scaleYAni;

		if (back) {
			translateAni = ObjectAnimator.ofFloat(takePhoto, "translationX", -translate, 0);
			scaleXAni = ObjectAnimator.ofFloat(takePhoto, "scaleX", 0.6f, 1f);
			scaleYAni = ObjectAnimator.ofFloat(takePhoto, "scaleY", 0.6f, 1f);
		} else {
			translateAni = ObjectAnimator.ofFloat(takePhoto, "translationX", 0, -translate);
			scaleXAni = ObjectAnimator.ofFloat(takePhoto, "scaleX", 1f, 0.6f);
			scaleYAni = ObjectAnimator.ofFloat(takePhoto, "scaleY", 1f, 0.6f);
		}
		AnimatorSet animSet = new AnimatorSet();
		// Move and both scales run together over 400 ms.
		animSet.play(translateAni).with(scaleXAni).with(scaleYAni);
		animSet.setDuration(400);
		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Next is hidden when the return starts and shown only when the forward move ends,
				// so it never appears while the button is still moving.
				if (back) {
					nextBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!back) {
					nextBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animSet.start();
	}

	private void initView() {
		gridBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's selected state is the only record of whether the grid overlay is
				// shown.
				if (v.isSelected()) {
					v.setSelected(false);
					cameraGrid.setVisibility(View.GONE);
				} else {
					v.setSelected(true);
					cameraGrid.setVisibility(View.VISIBLE);
				}
			}
		});
		sharkBtn.setOnClickListener(new GlobalLimitClickOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tips are flipped on every click rather than set from the selected state.
				cameraTips.setVisibility(cameraTips.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				if (v.isSelected()) {
					v.setSelected(false);
					v.removeCallbacks(pendingShakeStart);
					shakeDetector.stop();
				} else {
					v.setSelected(true);
					// The detector starts 2000 ms after shake mode is turned on. The runnable is
					// kept so that turning shake mode off and onDestroy can cancel it; an
					// exception from start is caught and logged.
					v.postDelayed(pendingShakeStart = new Runnable() {
						@Override public void run() {
							try {
								shakeDetector.start();
							} catch (Exception e) {
								Log.d("DDDDD---", "崩溃了.....");
							}
						}
					}, 1000 * 2);

				}
			}
		}, BTN_LIMIT_TIME));
		transferBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					v.setSelected(false);
				} else {
					v.setSelected(true);
				}
				// Order matters: the selection flips first because useFrontFacingCamera reads it,
				// and the view is paused before initCameraId is invoked on the host and resumed
				// afterwards, so the preview restarts with the new choice.
				cameraView.onPause();
				PrivateUtil.invoke(cameraView.getHost(), "initCameraId");
				cameraView.onResume();
			}
		});
		flashBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only records the choice; takePhoto reads it when building the
				// transaction.
				if (v.isSelected()) {
					v.setSelected(false);
				} else {
					v.setSelected(true);
				}
			}
		});

		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While shake mode is on, a tap does nothing; the hold callback takes the picture.
				if (!sharkBtn.isSelected()) {
					takePhoto();
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the chosen photos on through CameraManager, tagged with activityId.
				CameraManager.getInst().startProcessPhoto(CameraActivity.this, activityId);
			}
		});
		albumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraManager.getInst().OpenPhotoAlbum(CameraActivity.this, 0, null, activityId);
			}
		});

	}

	private void initPhoto() {
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// The strip height is the thumbnail size plus 4 dp, to match the thumbnails that
		// onBindViewHolder sizes to PHOTO_WIDTH.
		mRecyclerView.getLayoutParams().height = Constant.PHOTO_WIDTH + ClientApp.getApp().dp2px(4f);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		initPicList();
	}

	private void initPicList() {
		// Each call builds a new adapter over sysPhotos and then makes the capture button
		// clickable again; saveImageToGallery calls this after each save, and that is what allows
		// the next capture.
		sysPhotos = FileUtils.getInst().findPicsInDir(FileUtils.getInst().getSystemPhotoPath());
		mAdapter = new AlbumAdapter(sysPhotos);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		takePhoto.setClickable(true);
	}

	private void takePhoto() {
		// The button stays unclickable until initPicList runs again after the captured image is
		// saved, or until the capture fails to start, which blocks a second capture in between.
		takePhoto.setClickable(false);
		PictureTransaction xact = new PictureTransaction(cameraView.getHost());
		// The flash mode goes on the transaction only when the flash button is selected.
		if (flashBtn.isSelected()) {
			xact.flashMode(flashMode);
		}
		// A bitmap is requested because the Bitmap form of saveImage is overridden below.
		xact.needBitmap(true);
		xact.needByteArray(true);
		try {
			cameraView.takePicture(xact);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			takePhoto.setClickable(true);
			return;
		}
		animateShutter();
		animateAlbumlist();
	}

	private void animateAlbumlist() {
		// Toggles the strip's offset between 0 and PHOTO_WIDTH. takePhoto calls it once and the
		// save calls it again, so with PHOTO_WIDTH 100 the strip goes to 100 during capture and
		// back to 0 once the new item is first.
		if (mRecyclerView.getTranslationX() > 0) {
			mRecyclerView.setTranslationX(0);
		} else {
			mRecyclerView.setTranslationX(Constant.PHOTO_WIDTH);
		}
	}

	/**
	 * Shows the captured bitmap in the mesh view and starts its animation with false.
	 */
	private void animateImageView(Bitmap bitmap) {
		animateImg.setVisibility(View.VISIBLE);
		animateImg.setBitmap(bitmap);
		animateImg.startAnimation(false);
	}

	private void animateShutter() {
		shutter.setVisibility(View.VISIBLE);
		shutter.setAlpha(0.0f);

		// After a 100 ms delay the overlay fades to 0.8 alpha in 100 ms, then fades out in 200 ms,
		// 400 ms in all; when it ends the overlay is set to GONE so it stops covering the preview.
		ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(shutter, "alpha", 0f, 0.8f);
		alphaInAnim.setDuration(100);
		alphaInAnim.setStartDelay(100);
		alphaInAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

		ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(shutter, "alpha", 0.8f, 0f);
		alphaOutAnim.setDuration(200);
		alphaOutAnim.setInterpolator(DECELERATE_INTERPOLATOR);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(alphaInAnim, alphaOutAnim);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationEnd(Animator animation) {
				shutter.setVisibility(View.GONE);
			}
		});
		animatorSet.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera view follows the activity lifecycle; the camera switch click also pauses and
		// resumes it.
		cameraView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cameraView.onPause();
	}

	private void setupRevealBackground(Bundle savedInstanceState) {
		vRevealBackground.setFillPaintColor(getResources().getColor(R.color.camera_main_bg));
		vRevealBackground.setOnStateChangeListener(this);
		// On a fresh launch, the reveal starts from the location in the intent at the first
		// pre-draw, once the view has a size; after a restore, it jumps straight to its finished
		// frame.
		if (savedInstanceState == null) {
			final int[] startingLocation = getIntent().getIntArrayExtra("reveal_start_location");
			vRevealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override public boolean onPreDraw() {
					vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
					vRevealBackground.startFromLocation(startingLocation);
					return true;
				}
			});
		} else {
			vRevealBackground.setToFinishedFrame();
		}
	}


	private void startIntroAnimation() {
		// Both panels slide from their pre-draw offsets back to 0 over 600 ms.
		topLayout.animate().translationY(0).setDuration(600).setInterpolator(DECELERATE_INTERPOLATOR);
		takePhotoLayout.animate().translationY(0).setDuration(600).setInterpolator(DECELERATE_INTERPOLATOR).start();
	}

	/**
	 * In any other state the photo root stays invisible, so the controls appear only after the
	 * reveal.
	 */
	@Override
	public void onStateChange(int state) {
		// 2: reveal animation finished
		if (2 == state) {
			vTakePhotoRoot.setVisibility(View.VISIBLE);
			if (pendingIntro) {
				startIntroAnimation();
			}
		} else {
			vTakePhotoRoot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取MyCameraHost
	 */
	@Override
	public CameraHost getCameraHost() {
		// Returns a new host on each call, so previewSize belongs to the host that CameraView is
		// using.
		return new MyCameraHost(this);
	}

	/**
	 * Asks for a full-bleed preview, takes pictures at the preview size, records the flash mode
	 * and saves each capture.
	 */
	class MyCameraHost extends SimpleCameraHost {
		private Camera.Size previewSize;

		public MyCameraHost(Context _ctxt) {
			super(_ctxt);
		}

		@Override
		public boolean useFullBleedPreview() {
			return true;
		}

		@Override
		public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
			// Returns the size recorded in adjustPreviewParameters, so a capture uses the
			// preview's resolution; it is null until the preview has been adjusted.
			return (previewSize);
		}

		@Override
		public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
			// Worked out again from the camera's parameters each time the preview is adjusted, for
			// example after switching cameras.
			flashMode = CameraUtils.findBestFlashModeMatch(parameters, Camera.Parameters.FLASH_MODE_RED_EYE,
					Camera.Parameters.FLASH_MODE_AUTO,
					Camera.Parameters.FLASH_MODE_ON);

			Camera.Parameters result = super.adjustPreviewParameters(parameters);

			previewSize = result.getPreviewSize();

			return (result);
		}

		@Override
		public void saveImage(PictureTransaction xact, Bitmap bitmap) {
			// The cropped bitmap is inserted into MediaStore under a millisecond-count name such
			// as 123456789.jpg; insertImage returns the content URI as a string, or null on
			// failure, and that goes on to saveImageToGallery.
			Bitmap newBitmap = ImageUtils.cropSquareImage(bitmap);
			ContentResolver cr = getContentResolver();
			String fileName = System.currentTimeMillis() + ".jpg";
			String path = MediaStore.Images.Media.insertImage(cr, newBitmap, fileName, "Cute");
			saveImageToGallery(CameraActivity.this, newBitmap, path, fileName);
		}

		public void saveImageToGallery(Context context, Bitmap bmp, String path, final String fileName) {
			// 首先保存图片
			try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
						FileUtils.getInst().getSystemPhotoPath(), fileName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// 其次把文件插入到系统图库
			final String filePath = path == null ? null : FileUtils.getPath(context, Uri.parse(path));
			final Uri uri = Uri.parse("file://" + filePath);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

			final Bitmap finalBmp = bmp;
			// This block touches views, so it is posted to the UI thread.
			CameraActivity.this.runOnUiThread(new Runnable() {
				@Override public void run() {
					animateImageView(finalBmp);
					// The item's size is taken from the cropped bitmap.
					PhotoItem photoItem = new PhotoItem(FileUtils.getPath(CameraActivity.this, uri));
					photoItem.setDate(System.currentTimeMillis());
					photoItem.setPicHeight(finalBmp.getHeight());
					photoItem.setPicWidth(finalBmp.getWidth());
					photoItem.setActivityId(activityId);

					// The new item goes in at index 0; initPicList then rebuilds the adapter and
					// makes capture clickable again, and animateAlbumlist brings the strip back.
					sysPhotos.add(0, photoItem);
					initPicList();
					animateAlbumlist();
				}
			});
		}

		@Override
		protected boolean useFrontFacingCamera() {
			// The camera facing follows the switch button's selected state.
			return (transferBtn.isSelected());
		}
	}

	/**
	 * Holds the thumbnail and badge views of one strip item.
	 */
	public static class AlbumHolder extends RecyclerView.ViewHolder {
		private MyImageView photoImg;
		private TextView redPoint;

		public AlbumHolder(View itemView) {
			super(itemView);
			photoImg = (MyImageView) itemView.findViewById(R.id.photoImage);
			redPoint = (TextView) itemView.findViewById(R.id.redPoint);
		}
	}

	private AlbumAdapter mAdapter;

	/**
	 * Binds the shared photo list by position and toggles a photo's place in the EffectUtil
	 * selection when its thumbnail is tapped.
	 */
	public class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {

		private ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
		/**
		 * Holds the width and height of the most recently measured thumbnail.
		 */
		private Point mPoint = new Point(0, 0);

		public AlbumAdapter(ArrayList<PhotoItem> list) {
			this.items = list;
		}

		@Override
		public AlbumHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_new_photo, viewGroup, false);
			AlbumHolder holder = new AlbumHolder(v);
			return holder;
		}

		@Override
		public void onBindViewHolder(AlbumHolder albumHolder, int position) {
			final PhotoItem photoItem = items.get(position);

			// Each thumbnail is set to a square of PHOTO_WIDTH.
			albumHolder.photoImg.getLayoutParams().width = Constant.PHOTO_WIDTH;
			albumHolder.photoImg.getLayoutParams().height = Constant.PHOTO_WIDTH;

			albumHolder.photoImg.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});

			ImageLoader.getInstance().displayImage("file://" + photoItem.getImageUri(), albumHolder.photoImg,
					DisplayImageOptionsUtils.buildDefaultOptions());

			// The badge shows the photo's 1-based place in the selection: index 0 shows "1".
			if (EffectUtil.getInst().containPhoto(photoItem)) {
				albumHolder.redPoint.setVisibility(View.VISIBLE);
				albumHolder.redPoint.setText(EffectUtil.getInst().indexOfPhoto(photoItem) + 1 + "");
			} else {
				albumHolder.redPoint.setVisibility(View.GONE);
			}

			albumHolder.photoImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap removes a chosen photo, or stamps activityId and the choice time on it
					// and adds it; notifyDataSetChanged then rebinds every item, so all badges are
					// worked out again from indexOfPhoto.
					if (EffectUtil.getInst().containPhoto(photoItem)) {
						EffectUtil.getInst().deletePhoto(photoItem);
					} else {
						photoItem.setActivityId(activityId);
						photoItem.setChooseTime(System.currentTimeMillis());
						EffectUtil.getInst().addPhoto(photoItem);
					}
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

}
