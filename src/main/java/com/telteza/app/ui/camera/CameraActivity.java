/*
 * Runs a full-screen portrait camera screen: each resume builds a CameraPreview in the top layout
 * and each pause stops and removes it, while switching cameras rebuilds it with the other id.
 * Shutter taps go through Camera.takePicture to onPictureTaken, whose background task saves the
 * JPEG, rotates it, square-crops it, may mirror it and rescales it to screen width, then hands the
 * cached path to a profile or filter screen. Touches on the preview become focus areas, flash taps
 * cycle the flash mode, and a picked album image is sent to cropping. currentCameraId and
 * currentFlashMode are shared by these paths and reset as the preview is rebuilt.
 */
package com.telteza.app.ui.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.project.customview.CameraGridLineView;
import com.project.utils.DensityUtils;
import com.project.utils.DeviceUtils;
import com.telteza.app.R;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.camera.CameraPreview.LayoutMode;
import com.telteza.app.ui.camera.CameraPreview.SurfaceCallBackNotify;
import com.telteza.app.ui.profile.activity.ModifyUserActivity;

import gpuimage.ui.CropActivity;
import gpuimage.ui.FilterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 拍照摄影activity
 */
public class CameraActivity extends ParentActivity  implements OnClickListener ,PictureCallback ,ShutterCallback ,	SurfaceCallBackNotify ,
OnTouchListener
{
	
	public static final int REQUEST_TAKE_PHOTO=0x2;
	public static final int REQUEST_PICK_IMAGE=0x1;
	private static final String TAG = CameraActivity.class.getSimpleName();
	private LinearLayout camera_header_quit;
	private RelativeLayout rl_layout;
	private CameraPreview mPreview;
	private TableRow camera_bottom;
	private Animation mFocusAnimation;
	private ImageView mFocusImage;
	private ImageView iv_shift_camera,iv_take_photo,iv_flash;
	private int deviceWidth,deviceHeight;
	/**
	 * Camera id in use: 0 for the rear camera and 1 for the front one; rotation, mirroring, flash
	 * visibility and touch focus all branch on it.
	 */
	private int currentCameraId=0;
	
	/**
	 * Flash mode shown on the icon; createCameraPreview resets it to off on every rebuild, and
	 * flashMode compares it by reference against the same Parameters constants it assigns.
	 */
	private String currentFlashMode=Parameters.FLASH_MODE_OFF;
	
	/**
	 * Gingerbread及以上且有两个摄像头时支持前后摄像头的切换
	 */
	public static boolean isSupportFrontCamera(){
		// Only a count of exactly two gives true, so one camera or three or more both leave the
		// switch hidden.
		if(DeviceUtils.hasGingerbread()){
			int num=Camera.getNumberOfCameras();
			if(2==num) return true;
		}
		return false;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_camera);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 // Portrait is locked because the capture rotation and the 90-degree focus mapping below
		 // assume it.
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	     initView();//初始化 最基本的 界面 元素
	}
	
	/**
	 * 初始化 最基本的 界面 元素
	 */
	private void initView(){
		deviceWidth=DensityUtils.deviceWidthPX(this);
		deviceHeight=DensityUtils.deviceHeightPX(this);
		//初始化 mFocusImage
		mFocusImage=(ImageView) findViewById(R.id.iv_focusing);
		iv_flash=(ImageView) findViewById(R.id.iv_flash);
		iv_shift_camera=(ImageView) findViewById(R.id.iv_shift_camera);
		iv_take_photo=(ImageView) findViewById(R.id.iv_take_photo);
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		camera_header_quit=(LinearLayout) findViewById(R.id.camera_header_quit);
		camera_bottom=(TableRow) findViewById(R.id.camera_bottom);
		camera_bottom.setOnClickListener(this);

		//设置底部栏高度
		int remain_height=deviceHeight-camera_header_quit.getLayoutParams().height-deviceWidth;
		camera_bottom.getLayoutParams().height=remain_height;
		camera_bottom.invalidate();
		
		// Without a second camera or an LED flash the control gets no listener and is made
		// INVISIBLE, so it still keeps its space in the layout.
		if(isSupportFrontCamera()){
			iv_shift_camera.setOnClickListener(this);
		}else{
			iv_shift_camera.setVisibility(View.INVISIBLE);
		}
		
		if(DeviceUtils.isSupportCameraLedFlash(getPackageManager())){
			iv_flash.setOnClickListener(this);
		}else{
			iv_flash.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 开启/关闭网格线
	 */
	public void drawGridLine(View view){
		// Toggles by child count: the layout is taken to hold two children only while the grid is
		// shown, so any other count adds a grid at index 1, above the preview at index 0, sized to
		// the top square that capture keeps.
		int count=rl_layout.getChildCount();
		if(count==2){//当有两个子view的时候，才能移除 网格线
			for(int i=0;i<count;i++){
				View v=rl_layout.getChildAt(i);
				if(v instanceof CameraGridLineView){//如果是网格线页面
					rl_layout.removeView(v);//移除网格线界面
				}
			}
		}else{
			CameraGridLineView cameraGridLineView=new CameraGridLineView(this);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(deviceWidth, deviceWidth);
			rl_layout.addView(cameraGridLineView, 1,params);
		}
	}

	/**
	 * 切换闪光灯模式：自动 -> 开启 -> 关闭 -> 自动
	 */
	public void flashMode() {
		if(mPreview!=null){
			Camera mCamera=mPreview.getCamera();
			if(mCamera!=null){
				if(currentFlashMode==Parameters.FLASH_MODE_AUTO){//自动 -> 开启
					currentFlashMode=Parameters.FLASH_MODE_ON;
					iv_flash.setImageDrawable(getResources().getDrawable(R.drawable.icon_flash_on));
				}else if(currentFlashMode==Parameters.FLASH_MODE_ON){//开启 -> 关闭
					currentFlashMode=Parameters.FLASH_MODE_OFF;
					iv_flash.setImageDrawable(getResources().getDrawable(R.drawable.icon_flash_off));
				}
				else if(currentFlashMode==Parameters.FLASH_MODE_OFF){//关闭 -> 自动
					currentFlashMode=Parameters.FLASH_MODE_AUTO;
					iv_flash.setImageDrawable(getResources().getDrawable(R.drawable.icon_flash_auto));
				}
				//应用闪光灯模式
				Camera.Parameters mParameterFlash = mCamera.getParameters();
				mParameterFlash.setFlashMode(currentFlashMode);
				mCamera.setParameters(mParameterFlash);
			}
		}
		
	}

	/**
	 * 拍照
	 */
	public void takePhoto(View v){
		// Stays disabled until onResume or a failed save re-enables it, so repeated taps don't
		// start another takePicture while a capture is in progress.
		iv_take_photo.setClickable(false);
		//执行拍照
		mPreview.getCamera().takePicture(this, null, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The preview is rebuilt on every resume because onPause stops and discards it; the
		// shutter is re-enabled here since a capture that led to another screen leaves it
		// disabled.
		createCameraPreview();
		iv_take_photo.setClickable(true);
	}
	
	private void createCameraPreview(){
		int maxheigth=deviceHeight-camera_header_quit.getLayoutParams().height;
		mPreview=new CameraPreview(this, currentCameraId, LayoutMode.FitToParent, maxheigth);
		// The preview is screen width by a 4:3 height, e.g. 1080 x 1440, added at index 0 beneath
		// the grid; maxheigth is the height passed to CameraPreview for fitting.
		RelativeLayout.LayoutParams previewLayoutParams=new RelativeLayout.LayoutParams(deviceWidth, (deviceWidth*4)/3);
		rl_layout.addView(mPreview,0, previewLayoutParams);
		// Only the stored mode and the icon are reset here; this method applies nothing to the
		// camera parameters.
		currentFlashMode=Parameters.FLASH_MODE_OFF;
		mPreview.setOnTouchListener(this);//设置CamerPreview 的触摸 聚焦监听事件
		//设置此类 的 表面回调 接口
		mPreview.setOnSurfaceCallBackNotify(this);
		
		iv_flash.setImageDrawable(getResources().getDrawable(R.drawable.icon_flash_off));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPreview.stop();
		rl_layout.removeView(mPreview);
		// Nulling it lets the capture task's onPostExecute see that the preview is gone.
		mPreview=null;
	}
	
	public void quit(View view){
		finish();
	}
	
	public void shiftCamera(){
		// The switch stays disabled until surfaceCreatedNotify reports that the new preview's
		// surface exists.
		iv_shift_camera.setClickable(false);
		mPreview.stop();
		rl_layout.removeView(mPreview);
		currentCameraId=currentCameraId==0?1:0;//切换摄像机
		createCameraPreview();//重新创建camera 预览界面
		// Flash is offered only on the rear camera, and there only when an LED flash exists.
		if(currentCameraId==0){
			if(DeviceUtils.isSupportCameraLedFlash(getPackageManager())){
				iv_flash.setVisibility(View.VISIBLE);
			}else{
				iv_flash.setVisibility(View.INVISIBLE);
			}
		}else{
			iv_flash.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 打开相册
	 */
	public void openAlbum(View view){
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if(resultCode==RESULT_OK){
				// The picked Uri and the caller's isChangeFace flag go to CropActivity; this
				// activity stays open underneath.
				Uri mUri=data.getData();
				Intent intent = new Intent(this, CropActivity.class);  
				intent.putExtra("uri", mUri);
				intent.putExtra("isChangeFace",getIntent().getBooleanExtra("isChangeFace", false));
				startActivity(intent);  
				overridePendingTransition(0, 0);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The bottom bar also registers this listener but matches neither branch.
		if(v==iv_flash){//如果是切换闪光灯
			flashMode();
		}else if (v==iv_shift_camera) {
			shiftCamera();
		}
	}
	
	@Override
	public void onPictureTaken(final byte[] data, Camera camera) {
		mPreview.getCamera().stopPreview();//停留屏幕
		// Decoding, rotating and saving run on a worker thread under a modal progress dialog;
		// onPostExecute gets the saved path, or null on failure.
		new AsyncTask<String, String, String>(){
			ProgressDialog dialog;
			// One timestamp names both cache files, so the raw and processed images of a shot pair
			// up.
			final long date=System.currentTimeMillis();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog=new ProgressDialog(CameraActivity.this);
				dialog.setMessage(getString(R.string.handing));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			@Override
			protected String doInBackground(String... params) {
				//先写入原始文件

				File orign_file=new File(getCacheDir(), "tmp_image_origin_"+date+".jpg");
				// The raw JPEG is written to disk first because its orientation is read through a
				// file path, not from the bytes.
				FileOutputStream orign_fos=null;
				try {
					orign_fos=new FileOutputStream(orign_file);
					orign_fos.write(data);
					orign_fos.flush();
					orign_fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed write deletes the partial file and yields null, which restarts the
					// preview.
					orign_file.delete();
					return null;
				}finally{
					if(orign_fos!=null){
						try { orign_fos.close(); } catch (Exception e) { e.printStackTrace(); }
					}
				}
				int orign_degree=ImageDegreeUtils.readPictureDegree(orign_file.getAbsolutePath());
				//旋转角度
				int degree=90;//默认后置摄像头 旋转角度恒为 90度
				if(currentCameraId==0){
					degree=90;
				}else{//前置摄像头 根据原始图片的角度确定旋转角度
					switch (orign_degree) {
					case 0:
						degree=270;
						break;
					case 270:
						degree=90;
						break;
					default:
						degree=90;
						break;
					}
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				bitmap=ImageDegreeUtils.rotaingImageView(degree, bitmap);
				//按照预览界面的正方形开始截图，
				//取得截图的长度
				int width=bitmap.getWidth();
				// The crop keeps a top-left square of side min(width, height), e.g. 1080 x 1440
				// gives the top 1080 x 1080, matching the grid square at the top of the preview.
				int heigth=bitmap.getWidth()<=bitmap.getHeight()?bitmap.getWidth():bitmap.getHeight();
				//按照刚刚获取的heigth width 长宽 截图
				Bitmap newBitmap=Bitmap.createBitmap(bitmap,0,0,width, heigth);
				// Only front captures whose recorded angle is neither 90 nor 180 pass through
				// convertBmp.
				if(currentCameraId==1&&orign_degree!=180 && orign_degree!=90 )//如果是 前置摄像头 才处理镜像图片
					newBitmap=ImageDegreeUtils.convertBmp(newBitmap);
				// Scaling to screen width keeps the square, e.g. 1080 px wide on a 720 px screen
				// gives 720/1080 = 0.667 and a 720 x 720 result.
				float scale = (float)DensityUtils.deviceWidthPX(getApplicationContext())/(float)newBitmap.getWidth();
		        Matrix matrix = new Matrix();//等比缩放，不会扭曲
		        //将截得的图片缩放到设备的宽度
		        matrix.postScale(scale, scale);
			    newBitmap=Bitmap.createBitmap(newBitmap,0,0,newBitmap.getWidth(), newBitmap.getHeight(),matrix,true);
				FileOutputStream fos=null;
				try {
					File file=new File(getCacheDir(), "tmp_image_take_from_camera_"+date+".jpg");
					fos=new FileOutputStream(file);
					newBitmap.compress(CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					return file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(fos!=null){
						try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
					}
					// The raw file is removed whether or not the save worked, and both bitmaps are
					// recycled once compress has written the JPEG.
					orign_file.delete();
					if(bitmap!=null&&!bitmap.isRecycled())
						bitmap.recycle();
					if(newBitmap!=null&&!newBitmap.isRecycled())
						newBitmap.recycle();
				}
				// On failure the result is null.
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				// On failure the preview restarts if the activity is still resumed, and the
				// shutter is enabled again.
				if(result==null){
					if(mPreview!=null){
						mPreview.getCamera().startPreview();
					}
					iv_take_photo.setClickable(true);
					return;
				}
				boolean isChangeFace=getIntent().getBooleanExtra("isChangeFace", false);
				// A profile-photo request sends the path to ModifyUserActivity, clearing the
				// screens above it, and finishes; otherwise the filter screen opens and the camera
				// stays in the back stack.
				if(isChangeFace){
					Intent intent=new Intent(CameraActivity.this, ModifyUserActivity.class);
					intent.putExtra("face_path", result);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(0, 0);
					CameraActivity.this.finish();
				}else{
					Intent intent = new Intent(CameraActivity.this, FilterActivity.class);    
					intent.putExtra("tmp_path", result);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		}.execute();
	}
	
	@Override
	public void onShutter() {
		
	}

	@Override
	public void surfaceCreatedNotify() {
		// Re-enables the camera switch that shiftCamera disabled.
		iv_shift_camera.setClickable(true);
	}

	@Override
	public void surfaceChangedNotify() {
	}

	@Override
	public void surfaceDestroyedNotify() {
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only ACTION_DOWN on the rear camera starts focusing; every event is consumed so the
		// preview keeps receiving the gesture.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 前置摄像头不处理触摸聚焦
			if (currentCameraId!=1) {
				if (checkCameraFocus(event)) {
				}
			}
			break;

		default:
			break;
		
		}
		return true;
	}
	
	/**
	 * Builds a rectangle from the touch contact size, maps it into camera area space, asks the
	 * preview to focus there and shows the focus icon; returns false when the area is empty after
	 * clamping or manualFocus refuses.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean checkCameraFocus(MotionEvent event) {
		mFocusImage.setVisibility(View.GONE);
		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();

		final Rect touchRect = new Rect(
				(int) (x - touchMajor / 2),
				(int) (y - touchMinor / 2), 
				(int) (x + touchMajor / 2), 
				(int) (y + touchMinor / 2));

		// 将预览坐标转换为相机区域坐标(-1000..1000)，后置摄像头预览旋转 90 度
		Matrix matrix = new Matrix();
		// The matrix maps camera space onto the view, and its inverse takes view points back: on a
		// 1080 x 1440 preview the centre (540, 720) becomes (0, 0) and the right-edge midpoint
		// (1080, 720) becomes (0, -1000).
		matrix.postRotate(90);
		matrix.postScale(mPreview.getWidth() / 2000f, mPreview.getHeight() / 2000f);
		matrix.postTranslate(mPreview.getWidth() / 2f, mPreview.getHeight() / 2f);
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF areaRectF = new RectF(touchRect);
		inverse.mapRect(areaRectF);
		Rect areaRect = new Rect();
		areaRectF.round(areaRect);

		// The area is clamped to -1000..1000 on each side.
		if (areaRect.right > 1000)
			areaRect.right = 1000;
		if (areaRect.bottom > 1000)
			areaRect.bottom = 1000;
		if (areaRect.left < -1000)
			areaRect.left = -1000;
		if (areaRect.top < -1000)
			areaRect.top = -1000;

		// 如果可以用来聚焦
		if (areaRect.left < areaRect.right && areaRect.top < areaRect.bottom) {
			// Weight 1000 is the highest Camera.Area weight; when focusing ends the callback hides
			// the icon and calls setAutoFocus.
			ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();// 聚焦区域
			focusAreas.add(new Camera.Area(areaRect, 1000));
			if (!mPreview.manualFocus(
					new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							mFocusImage.setVisibility(View.GONE);
							mPreview.setAutoFocus();
						}
					}, focusAreas))
				return false;
			// 判断 聚焦显示标识 的边界 是否溢出...
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();

			// The icon's layout width is used for both sides, and it is placed half that width up
			// and left of the touch rectangle's top-left corner.
			int mFocusWidth = mFocusImage.getLayoutParams().width;

			int left = touchRect.left - mFocusWidth / 2;
			int top = touchRect.top - mFocusWidth / 2;


			// Horizontally the icon is clamped to 0..deviceWidth - width; vertically only its
			// bottom is held within the screen-wide square.
			if (left < 0) {
				left = 0;
			} else if (left + mFocusWidth > deviceWidth) {
				left = deviceWidth - mFocusWidth;
			}

			if (top + mFocusWidth > deviceWidth) {
				 top = deviceWidth - mFocusWidth;
			}

			lp.leftMargin = left;
			lp.topMargin = top;
			mFocusImage.setLayoutParams(lp);
			
			mFocusImage.setVisibility(View.VISIBLE);

			if(mFocusAnimation == null){
				mFocusAnimation = AnimationUtils.loadAnimation(this, R.anim.record_focus);
			}
			mFocusImage.startAnimation(mFocusAnimation);
			// The icon is hidden after 3.5 seconds whether or not focusing has reported back.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mFocusImage.setVisibility(View.GONE);
				}
			}, 3500);
			return true;
		}
		return false;
	}

	@Override
	public void finish() {
		// Every finish, from quit or after a profile capture, closes without an exit animation.
		super.finish();
		overridePendingTransition(0, 0);
	}


}
