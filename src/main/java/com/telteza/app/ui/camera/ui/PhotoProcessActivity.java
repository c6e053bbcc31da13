/*
 * Runs a photo editing screen. It shows a strip of photos taken from EffectUtil and renders the
 * selected one with its own crop, blur, brightness, filter and stickers. On the next button it
 * writes every photo to disk before handing off to CameraManager for publishing. Each PhotoItem
 * keeps its own settings, and most edit controls change that item and then call
 * updateGPUImageView, which builds the bitmap on a worker thread and shows it on the UI thread. A
 * sequence counter drops out-of-date redraws, and a pending-save counter detects when the last
 * background save has finished.
 */
package com.telteza.app.ui.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.blur.BlurUtil;
import com.project.utils.APPUtils;
import com.project.utils.FileUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.ChartletItem;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.CameraBaseActivity;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.adapter.SkyFilterAdapter;
import com.telteza.app.ui.camera.ui.adapter.SkyPhotoAdapter;
import com.telteza.app.ui.camera.ui.adapter.SkyStickerAdapter;
import com.telteza.app.ui.camera.ui.customview.FingerTransparentView;
import com.telteza.app.ui.camera.ui.customview.MyHighlightView;
import com.telteza.app.ui.camera.ui.customview.MyImageViewDrawableOverlay;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.camera.util.ImageUtils;
import com.telteza.app.ui.camera.util.OnItemClickListener;
import com.telteza.app.ui.chartlet.ChartletDownloadActivity;
import com.telteza.app.ui.chartlet.ChartletService;

import gpuimage.GPUImageFilterTools;
import gpuimage.ui.CropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 自定义美颜滤镜activity
 */
public class PhotoProcessActivity extends CameraBaseActivity {

    @InjectView(R.id.photoShow)
    GPUImageView mGPUImageView;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.edit_btn)
    TextView editBtn;
    @InjectView(R.id.sticker_btn)
    TextView stickerBtn;
    @InjectView(R.id.filter_btn)
    TextView filterBtn;
    @InjectView(R.id.next_btn)
    ImageView nextBtn;
    @InjectView(R.id.photoRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.blur_btn)
    ImageView blurBtn;
    @InjectView(R.id.crop_btn)
    ImageView cropBtn;
    @InjectView(R.id.bright_btn)
    ImageView brightBtn;
    @InjectView(R.id.editPanel)
    View editPanel;
    @InjectView(R.id.stickerPanel)
    View stickerPanel;
    @InjectView(R.id.filterPanel)
    View filterPanel;
    @InjectView(R.id.filterRecyclerView)
    RecyclerView filterRecyclerView;
    @InjectView(R.id.stickerRecyclerView)
    RecyclerView stickerRecyclerView;
    @InjectView(R.id.drawable_overlay)
    MyImageViewDrawableOverlay drawableOverlay;
    @InjectView(R.id.fingerView)
    FingerTransparentView fingerView;
    /**
     * Adapter for the photo strip; it also receives the highlighted index through
     * setItemClickPosition.
     */
    private SkyPhotoAdapter mAdapter;
    private SkyStickerAdapter stickerAdapter;

    /**
     * Icon for each blur step. A photo's blurNum indexes this array, so its five entries give
     * steps 0 to 4.
     */
    private int blurList[] = {R.drawable.blur_img_0, R.drawable.blur_img_1, R.drawable.blur_img_2, R.drawable.blur_img_3, R.drawable.blur_img_4};
    /**
     * Icon for each brightness step, indexed by a photo's brightNum the same way as blurList.
     */
    private int brightList[] = {R.drawable.bright_0, R.drawable.bright_1, R.drawable.bright_2, R.drawable.bright_3, R.drawable.bright_4};
    private List<PhotoItem> photoList;
    private SkyFilterAdapter filterAdapter;
    /**
     * Created in initFilerPanel and used to build filters in both updateGPUImageView and
     * savePicture.
     */
    private GPUImageFilterTools gpuImageFilterTools;
    private GPUImageFilterTools.FilterList mFilterList;
    /**
     * Set up in initEvent as non-cancelable, so once savePicture shows it, it stays up until
     * finishSaving dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Written on worker threads by initStickerPanel and the download broadcast, and read on the UI
     * thread by the sticker grid and the use broadcast.
     */
    private ArrayList<ChartletItem> mChartletList;

    /**
     * The photo acted on by the blur, brightness, crop, filter and sticker controls. It stays null
     * if EffectUtil gave no list, and then updateGPUImageView's worker does nothing.
     */
    private PhotoItem currentPhotoItem;
    /**
     * Index of the highlighted photo in the strip, handed to the adapter through
     * setItemClickPosition.
     */
    private int clickPosition = 0;
    /**
     * Read from the intent under PROCESS_IMAGE_ACTIVITY_ID, defaulting to 0, and passed on to
     * startPublishPhoto.
     */
    private int activityId = 0;
    /**
     * Raised by each updateGPUImageView call, always on the UI thread. A finished redraw is shown
     * only if its captured number still matches, so only the newest request reaches the screen.
     */
    private int redrawSeq = 0;
    /**
     * Count of SavePicToFileTask runs still outstanding. It is set in savePicture and decremented
     * in each onPostExecute, both on the UI thread.
     */
    private int pendingSaves = 0;
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Handles the two actions registered in initReceiver. The download action reloads the
     * downloaded stickers off the UI thread, then swaps them into the sticker adapter and scrolls
     * to the top. The use action adds every loaded sticker whose id equals the CHARTLET_ID extra
     * to the current photo.
     */
    private BroadcastReceiver mDownloadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BRAODCAST_ADDON_DOWNLOAD")) {
                new Thread() {
                    @Override
                    public void run() {
                        // 更新贴纸
                        mChartletList = (ArrayList<ChartletItem>) ChartletService.getInst().getDownloadedChartlet();
                        // The adapter and RecyclerView must be changed on the UI thread, so the
                        // reloaded list is handed over through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stickerAdapter.setChartletList(mChartletList);
                                stickerAdapter.notifyDataSetChanged();
                                stickerRecyclerView.smoothScrollToPosition(0);
                            }
                        });

                    }
                }.start();
            } else if (intent.getAction().equals("BRAODCAST_ADDON_USE")) {
                String id = intent.getStringExtra("CHARTLET_ID");
                // A match does not end the loop, so each loaded item carrying the same id adds its
                // own sticker.
                for (ChartletItem item : mChartletList) {
                    if (StringUtils.equals(id, item.getId())) {
                        EffectUtil.getInst().addStickerImage(drawableOverlay, PhotoProcessActivity.this, item, currentPhotoItem,
                                new EffectUtil.StickerCallBack() {
                                    @Override
                                    public void onRemoveSticker(ChartletItem sticker) {

                                    }
                                });
                    }
                }
            }
        }
    };

    /**
     * Order matters. ButterKnife.inject must follow setContentView because it looks up views in
     * that layout, and it must precede the init calls, which all use the injected fields.
     * initPhoto's redraw reads gpuImageFilterTools in a UI-thread step that can run only after
     * onCreate returns, and by then initFilerPanel has created it. The last call marks the edit
     * tab as the selected one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_process);
        ButterKnife.inject(this);
        activityId = getIntent().getIntExtra(PROCESS_IMAGE_ACTIVITY_ID, 0);
        initEvent();
        initReceiver();
        initPhoto();
        initStickerPanel();
        initFilerPanel();
        setCurrentBtn(editBtn);
    }

    /**
     * Paired with unregisterReceiver in onDestroy. Registration here keeps the receiver live for
     * the activity's whole life, including while ChartletDownloadActivity is in front.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BRAODCAST_ADDON_DOWNLOAD");
        intentFilter.addAction("BRAODCAST_ADDON_USE");
        registerReceiver(mDownloadingReceiver, intentFilter);
    }

    /**
     * Wires the tabs, the back, crop, blur, brightness and next buttons, and builds the progress
     * dialog used by savePicture. Each tab listener changes panel visibility only when
     * setCurrentBtn reports a real switch, so tapping the active tab does nothing.
     */
    private void initEvent() {
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setCurrentBtn(editBtn)) {
                    stickerPanel.setVisibility(View.GONE);
                    filterPanel.setVisibility(View.GONE);
                    editPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        stickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (setCurrentBtn(stickerBtn)) {
                    stickerPanel.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.GONE);
                    editPanel.setVisibility(View.GONE);
                }
            }
        });
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (setCurrentBtn(filterBtn)) {
                    stickerPanel.setVisibility(View.GONE);
                    filterPanel.setVisibility(View.VISIBLE);
                    editPanel.setVisibility(View.GONE);
                }
            }
        });
        backBtn.setOnTouchListener(new onDoubleClick());
        cropBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCrop();
            }
        });
        blurBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blur stays disabled until a redraw's UI step sets it clickable again, so taps
                // cannot step the level while a render is pending.
                blurBtn.setClickable(false);
                // Example: blurNum steps 0, 1, 2, 3, 4 and then wraps from 4 back to 0. The level
                // is blurNum times 15, giving 0, 15, 30, 45 and 60, and level 0 skips blurring
                // entirely.
                currentPhotoItem.setBlurNum(currentPhotoItem.getBlurNum() + 1);
                if (currentPhotoItem.getBlurNum() > blurList.length - 1) {
                    currentPhotoItem.setBlurNum(0);
                }
                blurBtn.setImageResource(blurList[currentPhotoItem.getBlurNum()]);
                currentPhotoItem.setBlurLevel(currentPhotoItem.getBlurNum() * 15);
                // Unlike brightness, the blur redraw starts from the animation's end listener,
                // about 700 ms later (100 ms delay, then 200 ms and 400 ms).
                animateShutter();
            }
        });
        brightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stepping as blur: brightNum 0 to 4 wraps to 0 and gives level brightNum
                // times 15. The redraw starts at once.
                brightBtn.setClickable(false);
                currentPhotoItem.setBrightNum(currentPhotoItem.getBrightNum() + 1);
                if (currentPhotoItem.getBrightNum() > brightList.length - 1) {
                    currentPhotoItem.setBrightNum(0);
                }
                brightBtn.setImageResource(brightList[currentPhotoItem.getBrightNum()]);
                currentPhotoItem.setBrightLevel(currentPhotoItem.getBrightNum() * 15);
                updateGPUImageView(currentPhotoItem);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block a second save while one is running.
                nextBtn.setClickable(false);
                savePicture();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理图片");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The only place next is made clickable again, once the activity returns after being stopped.
     */
    @Override
    protected void onRestart() {
        nextBtn.setClickable(true);
        super.onRestart();
    }

    /**
     * The highlighted tab; null until the first setCurrentBtn call.
     */
    private TextView currentBtn;

    /**
     * Returns false and changes nothing when btn is already current. Otherwise it resets the old
     * tab to white text with no drawables, gives btn pink text with select_icon below it, and
     * records it. Example: with editBtn current, passing stickerBtn highlights it and returns
     * true; passing stickerBtn again returns false.
     */
    @SuppressWarnings("deprecation")
    private boolean setCurrentBtn(TextView btn) {
        if (currentBtn == null) {
            currentBtn = btn;
        } else if (currentBtn.equals(btn)) {
            return false;
        } else {
            currentBtn.setTextColor(getResources().getColor(R.color.white));
            currentBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        Drawable myImage = getResources().getDrawable(R.drawable.select_icon);
        btn.setTextColor(getResources().getColor(R.color.pink));
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, myImage);
        currentBtn = btn;
        return true;
    }

    /**
     * Sizes the strip to Constant.PHOTO_WIDTH plus 4 dp, fills it from EffectUtil's list and
     * selects the first photo. A tap makes the tapped index clickPosition, moves the highlight and
     * redraws that photo.
     */
    private void initPhoto() {
        photoList = EffectUtil.getInst().getPhotoItemList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.getLayoutParams().height = Constant.PHOTO_WIDTH + ClientApp.getApp().dp2px(4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SkyPhotoAdapter(photoList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != clickPosition) {
                    clickPosition = position;
                }
                setItemClickPosition(clickPosition);
                currentPhotoItem = mAdapter.getPhotoItem(position);
                updateGPUImageView(currentPhotoItem);
                // Icons are restored from the selected photo's own steps, since each photo keeps
                // its own blurNum and brightNum.
                brightBtn.setImageResource(brightList[currentPhotoItem.getBrightNum()]);
                blurBtn.setImageResource(blurList[currentPhotoItem.getBlurNum()]);
            }
        });
        setItemClickPosition(clickPosition);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // With a null list, currentPhotoItem stays null and the redraw below draws nothing.
        if (photoList != null) {
            currentPhotoItem = photoList.get(0);
        }
        updateGPUImageView(currentPhotoItem);
    }

    /**
     * Gives the adapter a callback that returns the captured index, then refreshes all rows so the
     * highlight moves. A new callback is built on every call because the index is captured as a
     * final value.
     */
    private void setItemClickPosition(final int clickPosition) {
        SkyPhotoAdapter.OnItemClickPosition onItemClickPosition = new SkyPhotoAdapter.OnItemClickPosition() {
            @Override
            public int getItemClickPosition() {
                return clickPosition;
            }
        };
        mAdapter.setOnItemClickPosition(onItemClickPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the downloaded stickers on a worker thread and builds the five-column sticker grid on
     * the UI thread. Until that runnable runs, stickerAdapter and mChartletList are still null.
     * Tapping an item whose isMall is true opens ChartletDownloadActivity; any other item is added
     * to the current photo through drawableOverlay.
     */
    private void initStickerPanel() {
        new Thread() {
            @Override
            public void run() {
                mChartletList = (ArrayList<ChartletItem>) ChartletService.getInst().getDownloadedChartlet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 贴纸列表
                        stickerRecyclerView.setLayoutManager(new GridLayoutManager(PhotoProcessActivity.this, 5));
                        stickerAdapter = new SkyStickerAdapter();
                        stickerAdapter.setChartletList(mChartletList);
                        stickerRecyclerView.setAdapter(stickerAdapter);
                        stickerAdapter.notifyDataSetChanged();
                        stickerAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ChartletItem item = stickerAdapter.getStickerItem(position);
                                if (item.isMall()) {
                                    startActivity(new Intent(PhotoProcessActivity.this, ChartletDownloadActivity.class));
                                } else {
                                    EffectUtil.getInst().addStickerImage(drawableOverlay, PhotoProcessActivity.this, item, currentPhotoItem,
                                            new EffectUtil.StickerCallBack() {
                                                @Override
                                                public void onRemoveSticker(ChartletItem sticker) {

                                                }
                                            });
                                }

                            }
                        });
                    }
                });
            }
        }.start();

    }

    /**
     * Builds the horizontal filter list from the names in mFilterList. A tapped index picks the
     * filter at the same index in mFilterList.filters, so names and filters are treated as
     * parallel lists.
     */
    private void initFilerPanel() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        gpuImageFilterTools = new GPUImageFilterTools();
        mFilterList = gpuImageFilterTools.createFilterList();
        filterAdapter = new SkyFilterAdapter(mFilterList.names);

        filterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();
        filterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentPhotoItem.setFilterType(mFilterList.filters.get(position));
                updateGPUImageView(currentPhotoItem);
            }
        });
    }

    /**
     * Sends the current photo's original file (getImageUri, not the edited path) to CropActivity
     * under request code 9, with no transition animation. The result comes back through
     * onActivityResult.
     */
    private void openCrop() {
        File file = new File(currentPhotoItem.getImageUri());
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("IS_PROCESS_CROP", 272);
        startActivityForResult(intent, 9);
        overridePendingTransition(0, 0);
    }

    /**
     * Acts only on request 9 with result code 31 and a non-null EDIT_IMAGE_PATH extra. That path
     * becomes the photo's edit image, which updateGPUImageView then uses in place of the original.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                if (resultCode == 31) {
                    if (data.getStringExtra("EDIT_IMAGE_PATH") != null) {
                        currentPhotoItem.setEditImagePath(data.getStringExtra("EDIT_IMAGE_PATH"));
                        updateGPUImageView(currentPhotoItem);
                    }
                }
                break;
        }
    }

    /**
     * Calls clearButNotRemove on the overlay, then loads the image on a worker thread: the edited
     * image if the photo has one, otherwise the original cropped to a square. Blur and then
     * brightness are applied when their levels are above 0. The UI step shows the bitmap, sets a
     * filter only when the photo has a filter type, re-enables blur and brightness, and adds the
     * photo's highlight views back to the overlay. The parameter hides the field of the same name,
     * so both steps keep using the item passed in even if the selection changes meanwhile.
     */
    private void updateGPUImageView(final PhotoItem currentPhotoItem) {
        System.gc();
        drawableOverlay.clearButNotRemove();
        // Example: two quick taps produce seq 5 and 6. If the redraw for 5 finishes after 6 was
        // issued, its runnable sees redrawSeq 6 and returns.
        final int seq = ++redrawSeq;
        new Thread() {
            @Override
            public void run() {
                if (currentPhotoItem != null) {
                    Bitmap rawBitmap = null;
                    if (StringUtils.isNotEmpty(currentPhotoItem.getEditImagePath())) {
                        rawBitmap = ImageLoader.getInstance().loadImageSync("file://" + currentPhotoItem.getEditImagePath());
                    } else {
                        rawBitmap = ImageUtils.cropSquareImage(ImageLoader.getInstance().loadImageSync("file://" + currentPhotoItem.getImageUri()));
                    }
                    if (currentPhotoItem.getBlurLevel() > 0) {
                        rawBitmap = BlurUtil.getInst().blurBitmapWithCircle(rawBitmap, currentPhotoItem.getBlurLevel());
                    }
                    if (currentPhotoItem.getBrightLevel() > 0) {
                        rawBitmap = BlurUtil.getInst().changeBitmapBrightness(rawBitmap, currentPhotoItem.getBrightLevel());
                    }

                    final Bitmap finalRawBitmap = rawBitmap;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A stale result also skips re-enabling the buttons; the newer redraw
                            // does that when it lands.
                            if (seq != redrawSeq) {
                                return;
                            }
                            mGPUImageView.setImage(finalRawBitmap);
                            if (currentPhotoItem.getFilterType() != null) {
                                final GPUImageFilter filter = gpuImageFilterTools.createFilterForType(PhotoProcessActivity.this, currentPhotoItem.getFilterType());
                                mGPUImageView.setFilter(filter);
                            }
                            blurBtn.setClickable(true);
                            brightBtn.setClickable(true);
                            if (currentPhotoItem.getMyHighlightViews().size() > 0) {
                                for (MyHighlightView hv : currentPhotoItem.getMyHighlightViews()) {
                                    drawableOverlay.addHighlightView(hv);
                                }
                            }
                        }
                    });
                }

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mDownloadingReceiver);
        super.onDestroy();
    }

    /**
     * Processes every photo in EffectUtil's list, not only the current one, on a worker thread
     * with one SavePicToFileTask per photo. The dialog is dismissed and publishing starts
     * once every task has finished.
     */
    private void savePicture() {
        // Set on the UI thread before the worker starts, so no task's onPostExecute can run before
        // it is set. An empty list gives 0, and finishSaving runs straight away below.
        pendingSaves = EffectUtil.getInst().getPhotoItemList().size();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                // Each photo loads the same way as a redraw. An edited image records its own width
                // and height; an original is cropped to a square and recorded as 920 by 920. The
                // filter is applied here with getBitmapWithFilter, while blur, brightness and the
                // overlay are left to the task. Index i goes to the task as detx.
                for (int i = 0; i < EffectUtil.getInst().getPhotoItemList().size(); i++) {
                    PhotoItem photoItem = EffectUtil.getInst().getPhotoItemList().get(i);
                    Bitmap rawBitmap = null;
                    if (StringUtils.isNotEmpty(photoItem.getEditImagePath())) {
                        rawBitmap = ImageLoader.getInstance().loadImageSync("file://" + photoItem.getEditImagePath());
                        photoItem.setPicWidth(rawBitmap.getWidth());
                        photoItem.setPicHeight(rawBitmap.getHeight());
                    } else {
                        rawBitmap = ImageUtils.cropSquareImage(ImageLoader.getInstance().loadImageSync("file://" + photoItem.getImageUri()));
                        photoItem.setPicWidth(920);
                        photoItem.setPicHeight(920);
                    }
                    GPUImageFilter filter = gpuImageFilterTools.createFilterForType(PhotoProcessActivity.this, photoItem.getFilterType());
                    rawBitmap = mGPUImageView.getBitmapWithFilter(rawBitmap, filter);
                    SavePicToFileTask sptft = new SavePicToFileTask(photoItem, rawBitmap, i);
                    sptft.execute();
                }
            }
        }.start();
        // True only for an empty list; otherwise the last onPostExecute calls finishSaving.
        if (pendingSaves == 0) {
            finishSaving();
        }
    }

    /**
     * Dismisses the dialog if it is showing, then starts publishing with activityId.
     */
    private void finishSaving() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        CameraManager.getInst().startPublishPhoto(this, activityId);
    }


    /**
     * Finishes one photo off the UI thread and records where it was saved. doInBackground applies
     * blur, then brightness, then lets EffectUtil.applyOnSave draw onto the bitmap through a
     * Canvas, which needs a mutable bitmap. It then saves the result under the photo path's Cute
     * folder. onPostExecute stores the path only when it is non-empty but always counts the task
     * down, so a failed save still lets publishing start.
     */
    private class SavePicToFileTask extends AsyncTask<Void, Void, String> {
        private PhotoItem mPhotoItem;
        private Bitmap rawBitmap;
        /**
         * Passed unchanged to ImageUtils.saveToFile.
         */
        int detx = 0;

        public SavePicToFileTask(PhotoItem photoItem, Bitmap bitmap, int detx) {
            mPhotoItem = photoItem;
            rawBitmap = bitmap;
            this.detx = detx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (mPhotoItem == null) {
                return null;
            }
            if (mPhotoItem.getBlurLevel() > 0) {
                rawBitmap = BlurUtil.getInst().blurBitmapWithCircle(rawBitmap, mPhotoItem.getBlurLevel());
            }
            if (mPhotoItem.getBrightLevel() > 0) {
                rawBitmap = BlurUtil.getInst().changeBitmapBrightness(rawBitmap, mPhotoItem.getBrightLevel());
            }
            final Canvas cv = new Canvas(rawBitmap);
            EffectUtil.getInst().applyOnSave(cv, drawableOverlay, mPhotoItem);
            String fileName = null;
            try {
                fileName = ImageUtils.saveToFile(FileUtils.getInst().getPhotoSavedPath() + "/Cute", true, rawBitmap, detx);
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "图片处理错误，请退出相机并重试", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            if (!StringUtils.isEmpty(fileName)) {
                mPhotoItem.setEndImagePath(fileName);
            }
            if (--pendingSaves == 0) {
                finishSaving();
            }
        }
    }


    /**
     * Finishes the activity only on two ACTION_DOWN presses less than 1000 ms apart; the first
     * press shows a hint toast. Every second press resets the counters whether or not it was quick
     * enough, so after a slow pair the next press counts as a first one again. Returning true
     * consumes every touch on the back button.
     */
    class onDoubleClick implements View.OnTouchListener {
        int count = 0;
        int firClick = 0;
        int secClick = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                count++;
                if (count == 1) {
                    firClick = (int) System.currentTimeMillis();

                    APPUtils.showToastCenter(PhotoProcessActivity.this, "双击退出编辑模式");
                } else if (count == 2) {
                    secClick = (int) System.currentTimeMillis();
                    if (secClick - firClick < 1000) {//判断是否是快速的点击
                        PhotoProcessActivity.this.finish();
                    }
                    //初始化
                    count = 0;
                    firClick = 0;
                    secClick = 0;
                }

            }
            return true;
        }

    }

    /**
     * Intent extra key read in onCreate into activityId.
     */
    public static final String PROCESS_IMAGE_ACTIVITY_ID = "ProcessImageActivityId";

    /**
     * Shows fingerView with scaling off and fades it from alpha 0 to 0.8 over 200 ms after a 100
     * ms delay, then back to 0 over 400 ms. Only at the end is the view hidden and the photo
     * redrawn, so the blurred image appears after the flash.
     */
    private void animateShutter() {
        fingerView.setVisibility(View.VISIBLE);
        fingerView.setCanScale(false);
        fingerView.setAlpha(0F);

        ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(fingerView, "alpha", 0F, .8F);
        alphaInAnim.setDuration(200);
        alphaInAnim.setStartDelay(100);
        alphaInAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
        ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(fingerView, "alpha", .8F, 0F);
        alphaOutAnim.setDuration(400);
        alphaOutAnim.setInterpolator(DECELERATE_INTERPOLATOR);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(alphaInAnim, alphaOutAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fingerView.setVisibility(View.GONE);
                updateGPUImageView(currentPhotoItem);
            }
        });
        animatorSet.start();
    }
}
