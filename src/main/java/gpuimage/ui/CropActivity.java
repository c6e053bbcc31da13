/*
 * Shows a picked image in a square, zoomable PhotoView as wide as the screen, then saves a square
 * screenshot of that area as a JPEG in the cache directory. onCreate sizes the views and calls
 * setUpCrop, which decodes the image from the "uri" extra at reduced size and scales it to 750 px
 * wide. The button handlers cropLock, rotateImage, back, retry and next change shared view state,
 * and next leads to crop. crop hands the captured bitmap to SaveTask on a background thread. The
 * main-thread handler then returns the file path to the caller or opens ModifyUserActivity,
 * depending on intent extras.
 */
package gpuimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.project.utils.APPUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.ui.profile.activity.ModifyUserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

public class CropActivity extends Activity {
    public static final String ACTION_SELECT_USER_FACE = "action.select_user_face";
    ChType chType = null;
    private PhotoView cropImageView;
    private ImageView crop_icon;
    private ImageView fillImageView;
    /**
     * True while the view is locked: zoom is off and tapping cropVaildParent switches the
     * background between white and black. False while the image can be zoomed and the background
     * is transparent.
     */
    private boolean fillWhiteOrBlackState = false;
    private RelativeLayout relativeLayout;
    private View cropVaildParent;
    private Uri mUri;
    private Bitmap orignBitmap;
    /**
     * Grows by 90 on each rotateImage call and is never wrapped, so after four taps it is 360.
     * cropLock reapplies it whenever the lock changes.
     */
    private int rotationDegress = 0;// 旋转的角度
    private int deviceWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        deviceWidth = DensityUtils.deviceWidthPX(this);

        // The image comes only from this extra; if it is missing, setUpCrop returns early and the
        // view stays empty.
        mUri = (Uri) getIntent().getParcelableExtra("uri");
        chType = (ChType) getIntent().getSerializableExtra("KeyIntentCatid");
        cropImageView = (PhotoView) findViewById(R.id.CropImageView);
        // The crop view, the fill view and cropVaildParent are all forced to a deviceWidth square,
        // which matches the square that crop later cuts from the screen.
        cropImageView.setMinimumScale(1);
        cropImageView.getLayoutParams().width = deviceWidth;
        cropImageView.getLayoutParams().height = deviceWidth;
        cropImageView.invalidate();
        crop_icon = (ImageView) findViewById(R.id.crop_icon);

        fillImageView = (ImageView) findViewById(R.id.fillImageView);
        fillImageView.getLayoutParams().width = deviceWidth;
        fillImageView.getLayoutParams().height = deviceWidth;
        fillImageView.invalidate();
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout.getLayoutParams().width = deviceWidth;
        // The container is one pixel taller than the square it holds, and crop adds the same extra
        // pixel to its top offset.
        relativeLayout.getLayoutParams().height = deviceWidth + 1;
        relativeLayout.invalidate();
        cropVaildParent = findViewById(R.id.cropVaildParent);
        cropVaildParent.getLayoutParams().width = deviceWidth;
        cropVaildParent.getLayoutParams().height = deviceWidth;
        cropVaildParent.invalidate();
        setUpCrop();
        // cropLock flips the flag on each call, so two calls go false, true, false. The first sets
        // and the second removes the click listener, leaving the image zoomable with a transparent
        // background and an empty tag.
        cropLock(null);
        cropLock(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are checked before recycling because destorycroppedImageCache may already
        // have recycled and cleared croppedImage.
        if (orignBitmap != null && !orignBitmap.isRecycled()) {
            orignBitmap.recycle();
        }
        if (croppedImage != null && !croppedImage.isRecycled()) {
            croppedImage.recycle();
        }
    }

    public void cropLock(View view) {
        fillWhiteOrBlackState = !fillWhiteOrBlackState;
        cropImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wt_white));
        if (fillWhiteOrBlackState) {
            cropImageView.setZoomable(false);
            cropImageView.setRotationTo(rotationDegress);
            crop_icon.setImageDrawable(getResources().getDrawable(R.drawable.crop_icon));
            cropVaildParent.setClickable(true);
            cropVaildParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag records the current fill. An empty tag (set when unlocking) starts
                    // at white, and later taps alternate white and black.
                    String color = (String) cropImageView.getTag();
                    if (TextUtils.isEmpty(color)) {
                        cropImageView.setTag("white");
                        cropImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wt_white));
                    } else if ("white".equals(color)) {
                        cropImageView.setTag("black");
                        cropImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wt_black));
                    } else if ("black".equals(color)) {
                        cropImageView.setTag("white");
                        cropImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wt_white));
                    }
                }
            });
        } else {
            cropImageView.setZoomable(true);
            cropImageView.setRotationTo(rotationDegress);
            crop_icon.setImageDrawable(getResources().getDrawable(R.drawable.crop_icon2));
            cropVaildParent.setOnClickListener(null);
            cropVaildParent.setClickable(false);
            // Clearing the tag makes the next lock and tap begin again at white.
            cropImageView.setTag("");
            cropImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wt_transparent));

        }
    }

    public void back(View view) {
        // back and retry finish with the codes 16 and 17 and no data, leaving the caller to tell
        // them apart.
        setResult(16);
        finish();
    }

    public void retry(View view) {
        setResult(17);
        finish();
    }

    public void next(View view) {
        crop();
    }

    Bitmap croppedImage;

    private void crop() {
        // Only one save can run at a time: croppedImage stays set until the handler clears it
        // after success or failure, so taps made meanwhile do nothing.
        if (croppedImage != null) {
            return;
        }
        // Captures the whole window as drawn, including any rotation, zoom and background fill,
        // instead of transforming orignBitmap.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // 获取屏幕宽度(像素)
        int width = DensityUtils.deviceWidthPX(this);
        // Cuts a width-by-width square whose top edge is 44 dp plus one pixel below the top of the
        // window. For example, at density 3 and 1080 px width, that is rows 133 to 1212.
        croppedImage = Bitmap.createBitmap(b1, 0, DensityUtils.dip2px(this, 44f) + 1, width, width);
        // 销毁缓存信息
        view.destroyDrawingCache();
        String fileName = "tmp_image_" + System.currentTimeMillis() + ".jpg";
        // The timestamp in the name keeps successive saves from overwriting one another in the
        // cache directory.
        SaveTask saveTask = new SaveTask(croppedImage, fileName);
        saveTask.execute();
    }

    // 创建保存的线程
    private class SaveTask extends AsyncTask<Void, Void, Void> {

        private Bitmap mBitmap;
        private String mFileName;

        public SaveTask(Bitmap bitmap, String fileName) {
            mBitmap = bitmap;
            mFileName = fileName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveImage(mFileName, mBitmap);
            return null;
        }

        private void saveImage(String fileName, Bitmap bitmap) {
            File pathDir = getCacheDir();
            FileOutputStream fos = null;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The image is compressed into memory at JPEG quality 90, then written to the file
                // in a single write.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);// 将图片压缩到流中

                byte[] b = bos.toByteArray();
                File file = new File(pathDir, fileName);// 将其保存到指定目录
                fos = new FileOutputStream(file);
                fos.write(b);
                fos.close();
                // The path goes back through the handler so that the result handling and finish
                // run on the main thread.
                Message msg = handler.obtainMessage();
                msg.what = CROP_SUCCESS;
                msg.obj = file.getAbsolutePath();
                msg.sendToTarget();
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = CROP_FAIL;
                msg.sendToTarget();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private static final int CROP_SUCCESS = 0x8;
    private static final int CROP_FAIL = 0x9;
    /**
     * Created with the no-argument constructor during construction, so it is bound to the main
     * thread's looper and its code runs on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CROP_SUCCESS) {
                // 切图完毕 取切图照片的路径重新编辑
                destorycroppedImageCache();
                String path = (String) msg.obj;
                Intent intent = new Intent();
                // The IS_PROCESS_CROP extra chooses where the result goes. 272 returns the path as
                // EDIT_IMAGE_PATH with code 31, and 304 returns it as vote_path together with the
                // ChType.
                if (getIntent().getIntExtra("IS_PROCESS_CROP", 0) == 272) {
                    intent.putExtra("EDIT_IMAGE_PATH", path);
                    CropActivity.this.setResult(31, intent);
                    finish();
                } else if (getIntent().getIntExtra("IS_PROCESS_CROP", 0) == 304) {
                    intent.putExtra("vote_path", path);
                    intent.putExtra("KeyIntentCatid", chType);
                    CropActivity.this.setResult(RESULT_OK, intent);
                    CropActivity.this.overridePendingTransition(0, 0);
                    CropActivity.this.finish();
                } else {
                    // Any other mode uses the isChangeFace flag: it brings ModifyUserActivity to
                    // the front with face_path and clears the activities above it.
                    boolean isChangeFace = getIntent().getBooleanExtra("isChangeFace", false);
                    if (isChangeFace) {
                        intent.setClass(CropActivity.this, ModifyUserActivity.class);
                        intent.putExtra("face_path", path);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        CropActivity.this.startActivity(intent);
                        CropActivity.this.overridePendingTransition(0, 0);
                        CropActivity.this.finish();
                    }
                }
            } else if (msg.what == CROP_FAIL) {
                destorycroppedImageCache();
                Toast.makeText(CropActivity.this, getString(R.string.crop_fail),
                        Toast.LENGTH_SHORT).show();
                CropActivity.this.finish();
            }
        }
    };

    private void setUpCrop() {
        if (mUri == null) {
            return;
        } else {
            Log.d("__", "setUpCrop");
            try {
                InputStream inputStream = getContentResolver().openInputStream(mUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions, so the stream is opened a second
                // time for the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                float realWidth = options.outWidth;
                float realHeight = options.outHeight;

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int diveceWidth = dm.widthPixels;

                // The divisor is at least 750, so images up to 1499 px wide are decoded at full
                // size.
                if (diveceWidth < 750) {
                    diveceWidth = 750;
                }
                // The sample size is the integer ratio of image width to the divisor. For a 3000
                // px image on a 1080 px screen, 3000/1080 gives 2, so the image decodes about 1500
                // px wide. The decoder may round this value down to a power of two.
                int tmpMaxImageWidth = (int) (realWidth / (diveceWidth));
                BitmapFactory.Options options1 = new BitmapFactory.Options();

                if (tmpMaxImageWidth < 1) {
                    tmpMaxImageWidth = 1;
                }
                options1.inSampleSize = tmpMaxImageWidth;
                inputStream = getContentResolver().openInputStream(mUri);

                orignBitmap = BitmapFactory.decodeStream(inputStream, null, options1);

                inputStream.close();
                // The decoded bitmap is then scaled to exactly 750 px wide whatever its size: 1500
                // px gives scale 0.5, and 600 px gives 1.25. The aspect ratio is kept.
                final float scale = 750f / orignBitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap resizeBmp = Bitmap.createBitmap(orignBitmap, 0, 0,
                        orignBitmap.getWidth(), orignBitmap.getHeight(),
                        matrix, true);
                orignBitmap = resizeBmp;

                if (orignBitmap != null) {
                    cropImageView.setImageBitmap(orignBitmap);
                } else {
                    finish();
                }
            } catch (Exception e) {
                // Any failure to open, decode or scale the image shows a toast and closes the
                // screen.
                APPUtils.showToast(this, getString(R.string.pick_fail));
                finish();
            }

        }
    }

    public void rotateImage(View view) {
        rotationDegress += 90;
        // PhotoView rotates its displayed image, and that rotation is what crop captures.
        cropImageView.setRotationTo(rotationDegress);
    }

    /**
     * Turns off the crop view's drawing cache, then recycles croppedImage and sets it to null so
     * that onDestroy and crop see it as gone.
     */
    private void destorycroppedImageCache() {
        if (cropImageView != null) {
            cropImageView.setDrawingCacheEnabled(false);
        }
        if (croppedImage != null && !croppedImage.isRecycled()) {
            croppedImage.recycle();
            croppedImage = null;
        }

    }

    /**
     * Every exit from this screen goes through finish, so each close is forced to use no
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
