/*
 * Shows the images of one album in a grid and lets the user check some, keeping the picks in
 * photoItems and handing them to EffectUtil when Complete is tapped. The album comes from the
 * static albumBean, and the intent's type picks the selection limit. Each tap adds the images
 * checked here to the size of EffectUtil's current list and compares the sum with that limit. A
 * background thread also scans the image folders through AlbumHelper and posts them to handler,
 * which stores them sorted in mAlbumBean. Back reopens the album chooser through CameraManager.
 */
package com.telteza.app.ui.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.project.utils.Config;
import com.project.utils.NativeImageLoader;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.PhotoEntity.AlbumBean;
import com.telteza.app.ui.camera.ui.PhotoEntity.ImageBean;
import com.telteza.app.ui.camera.ui.customview.MyImageView;
import com.telteza.app.ui.camera.util.AlbumHelper;
import com.telteza.app.ui.camera.util.EffectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PicSelectActivity extends BaseActivity {

    public static final String IMAGES = "images";
    /**
     * Message code used by the scan thread; handleMessage ignores any other what value.
     */
    final static int SCAN_OK = 0x1001;
    /**
     * Scanned folder list, sorted by image count with the largest first; static, so it is shared
     * by every instance.
     */
    public static ArrayList<AlbumBean> mAlbumBean;
    /**
     * Album shown in the grid. initView reads it, so it must be assigned before this activity is
     * created, or the grid gets no adapter.
     */
    public static AlbumBean albumBean;

    PicSelectAdapter mAdapter;
    /**
     * Count of checked images in albumBean, recomputed after each tap and returned by
     * onImageSelectedCountListener.
     */
    int mSelected = 0;

    /**
     * Items picked on this screen, in tap order. Because the list is copy-on-write, the un-check
     * loop can remove entries while iterating.
     */
    CopyOnWriteArrayList<PhotoItem> photoItems = new CopyOnWriteArrayList<>();

    /**
     * Intent mode: it picks the limit, the toast text and how completeBut hands items to
     * EffectUtil.
     */
    private int type = 0;
    ChType chType = null;
    private int activityId = 0;


    @InjectView(R.id.back)
    TextView back;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.complete)
    TextView complete;

    @InjectView(R.id.child_grid)
    GridView gridView;

    /**
     * Largest total number of images allowed, counting items already in EffectUtil's list.
     */
    private int mimageNum;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_select);
        ButterKnife.inject(this);
        // A missing extra gives 0, which selects the default mode.
        type = getIntent().getIntExtra("KeyIntentType", 0);
        activityId = getIntent().getIntExtra("KeyActivityType", 0);
        chType = (ChType) getIntent().getSerializableExtra("KeyChtypeType");

        // Types 0 and 1 use Config.limit and type 3 uses Config.voteLimit. Any other nonzero type
        // leaves 0, so every tap on an unchecked image takes the limit branch.
        mimageNum = 0;
        if (type != 0) {
            if (type==3){
                mimageNum = Config.voteLimit;
            }else if (type==1){
                mimageNum = Config.limit;
            }
        } else {
            mimageNum = Config.limit;
        }

        // The scan runs in the background; its result reaches handler only after onCreate returns,
        // because handler runs on this main thread.
        showPic();

        initView();
    }

    private void initView() {
        // The adapter is always built so the listener below can be attached, but it only goes on
        // the grid when an album is present.
        mAdapter = new PicSelectAdapter(this, gridView, onImageSelectedCountListener);
        if (albumBean != null) {
            title.setText(albumBean.folderName);
            // taggle changes the shared bean's list in place, so each call removes one more entry
            // from it.
            mAdapter.taggle(albumBean);
            gridView.setAdapter(mAdapter);
        }

        // After each tap, the title shows the folder name when nothing is checked and the checked
        // count otherwise.
        mAdapter.setOnImageSelectedListener(new OnImageSelectedListener() {
            @Override
            public void notifyChecked() {
                mSelected = getSelectedCount();
                if (mSelected == 0) {
                    title.setText(albumBean.folderName);
                } else {
                    title.setText("已选择" + mSelected + "张照片");
                }
            }
        });
    }

    /**
     * Counts checked entries across the whole album, not only those on screen; for example, 3
     * checked images give 3.
     */
    private int getSelectedCount() {
        int mSelected = 0;
        for (ImageBean mImageBean : albumBean.sets) {
            if (mImageBean.isChecked)
                mSelected++;
        }
        return mSelected;
    }

    private void showPic() {
        // The folder scan runs off the main thread. Its result goes back through handler, so
        // mAlbumBean is only written on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = SCAN_OK;
                msg.obj = AlbumHelper.newInstance(PicSelectActivity.this).getFolders();
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (SCAN_OK == msg.what) {
                mAlbumBean = (ArrayList<AlbumBean>) msg.obj;
                // Compares counts and negates the result, which gives descending order: counts 3,
                // 10 and 5 end up as 10, 5, 3.
                Collections.sort(mAlbumBean, new Comparator<AlbumBean>() {
                    @Override
                    public int compare(AlbumBean lhs, AlbumBean rhs) {
                        return Integer.valueOf(lhs.count).compareTo(Integer.valueOf(rhs.count)) * -1;
                    }
                });
            }
        }
    };


    @OnClick(R.id.back)
    void backBut() {
        // Reopens the album chooser with the same type, chType and activityId, then closes without
        // a transition animation.
        CameraManager.getInst().OpenPhotoAlbum(this, type, chType, activityId);
        finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.complete)
    void completeBut() {
        // The picks go to EffectUtil before finish, so the next screen sees them.
        addPhoneItem();
        finish();
        overridePendingTransition(0, 0);
    }

    private void addPhoneItem() {
        // With nothing picked, Complete only closes the screen.
        if (photoItems != null && photoItems.size() > 0) {

            for (int i = 0; i < photoItems.size(); i++) {
                if (type != 0) {
                    // For nonzero types, each item is passed with the position size minus one of
                    // EffectUtil's list at that moment; for example, with 2 items queued the
                    // position is 1.
                    EffectUtil.getInst().addPhoto(EffectUtil.getInst().getPhotoItemList().size() - 1, photoItems.get(i));
                } else {
                    EffectUtil.getInst().addPhoto(photoItems.get(i));
                }
            }

            // In mode 0 the photo-processing screen starts once EffectUtil holds items; other
            // modes just finish.
            if (EffectUtil.getInst().getPhotoItemList().size() > 0 && EffectUtil.getInst().getPhotoItemList() != null) {
                if (type != 0) {
                    finish();
                } else {
                    CameraManager.getInst().startProcessPhoto(this, activityId);
                }

            }


        }

    }

    private void addAnimation(View view) {
        // Keyframes grow the view from half size to 1.3 and settle back at 1.0 over 150 ms, giving
        // the checkbox a pop.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f,
                1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }

    /**
     * Grid adapter over bean.sets. getCount and getItem read bean, so taggle must run before the
     * adapter is attached.
     */
    class PicSelectAdapter extends BaseAdapter {

        private GridView mGridView;
        OnImageSelectedListener onImageSelectedListener;
        /**
         * Last measured cell size, shared by all cells and passed to the loader as the target
         * size; it stays 0,0 until a cell is measured.
         */
        private Point mPoint = new Point(0, 0);
        AlbumBean bean;
        Context context;
        OnImageSelectedCountListener onImageSelectedCountListener;

        public PicSelectAdapter(Context context, GridView gridView, OnImageSelectedCountListener onImageSelectedCountListener) {
            this.context = context;
            this.mGridView = gridView;
            this.onImageSelectedCountListener = onImageSelectedCountListener;
        }

        // Drops the first entry and sorts the rest newest first
        public void taggle(AlbumBean bean) {
            bean.sets.remove(bean.sets.get(0));
            // Sorts by file modification time with the newest first; a null path counts as 0, so
            // it sorts last. Files changed at 100 and 200 end up ordered 200, then 100.
            Collections.sort(bean.sets, new Comparator<ImageBean>() {
                @Override
                public int compare(ImageBean lhs, ImageBean rhs) {
                    long lhm = lhs.path != null ? new File(lhs.path).lastModified() : 0L;
                    long rhm = rhs.path != null ? new File(rhs.path).lastModified() : 0L;
                    // Returns 1 when rhs is newer, which puts rhs before lhs.
                    return rhm > lhm ? 1 : (rhm < lhm ? -1 : 0);
                }
            });
            this.bean = bean;
            notifyDataSetChanged();
        }

        public void setOnImageSelectedListener(OnImageSelectedListener l) {
            onImageSelectedListener = l;
        }

        @Override
        public int getCount() {
            return bean.sets.size();
        }

        @Override
        public Object getItem(int position) {
            return bean.sets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // New cells are inflated once and their child views cached in a ViewHolder tag;
            // recycled cells reuse the holder.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_select, null);
                vh.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
                vh.mCheckBox = (ImageView) convertView.findViewById(R.id.child_checkbox);
                // Each measured cell overwrites the shared mPoint.
                vh.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                    @Override
                    public void onMeasureSize(int width, int height) {
                        mPoint.set(width, height);
                    }
                });
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final ImageBean ib = (ImageBean) getItem(position);


            final String path = ib.path;
            // Tagging the view with the path lets the async callback find the view only if it
            // still shows this path; a recycled view carries a new tag.
            vh.mImageView.setTag(path);
            vh.mCheckBox.setVisibility(View.VISIBLE);
            // Rebinding restores the checkbox from the bean's state, because recycled cells keep
            // the old icon.
            vh.mCheckBox.setImageResource(ib.isChecked() ? R.drawable.friends_sends_pictures_select_icon_selected : R.drawable.friends_sends_pictures_select_icon_unselected);
            vh.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The limit covers the images checked here plus items already in EffectUtil's
                    // list. For example, limit 8 with 5 queued allows 3 more. The test is
                    // greater-or-equal; a tap on a checked image un-checks it.
                    int selectedCount = onImageSelectedCountListener.getImageSelectedCount() + EffectUtil.getInst().getPhotoItemList().size();
                    // Built on every tap; in the un-check branch it only supplies the uri to match
                    // against.
                    PhotoItem photoItem = new PhotoItem(ib.path);
                    if (selectedCount >= mimageNum && !ib.isChecked()) {

                        // Mode 0 puts mimageNum in the text, while types 1 and 3 use fixed texts.
                        if (type != 0) {
                            if (type==3){
                                Toast.makeText(context, "只能选择4张", Toast.LENGTH_SHORT).show();
                            }else if (type==1){
                                Toast.makeText(context, "只能选择8张", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "只能选择" + mimageNum + "张", Toast.LENGTH_SHORT).show();
                        }

                        vh.mCheckBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                    } else {
                        if (!ib.isChecked()) {
                            addAnimation(vh.mCheckBox);
                            // The index is 1-based, taken from the list size when the item is
                            // added: with 2 picks present the new item gets 3. Removals do not
                            // renumber the rest.
                            photoItem.setChooseTime(System.currentTimeMillis());
                            // Every pick gets the same fixed 920 by 920 size.
                            photoItem.setPicHeight(920);
                            photoItem.setPicWidth(920);
                            photoItem.setImageUri(ib.path);
                            photoItem.setIndex(photoItems.size() + 1);
                            photoItem.setActivityId(activityId);
                            photoItems.add(photoItem);
                            ib.setIsChecked(true);
                            vh.mCheckBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                        } else {
                            // Removes every queued item with this uri, so duplicates are removed
                            // too.
                            for (PhotoItem item : photoItems) {
                                if (item.getImageUri().equals(photoItem.getImageUri())) {
                                    photoItems.remove(item);
                                }
                            }
                            ib.setIsChecked(false);
                            vh.mCheckBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                        }

                    }
                    // Runs after every tap, limit hit included, so mSelected and the title stay in
                    // step for the next count check.
                    onImageSelectedListener.notifyChecked();
                }

            });

            // A non-null return is shown at once; otherwise a placeholder is set and the callback
            // fills the view later.
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(ib.path, mPoint, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    // Looked up by path tag, so a bitmap that arrives after the cell was recycled
                    // is dropped.
                    ImageView mImageView = (ImageView) mGridView.findViewWithTag(ib.path);
                    if (bitmap != null && mImageView != null) {
                        mImageView.setImageBitmap(bitmap);
                    }

                }
            });


            if (bitmap != null) {
                vh.mImageView.setImageBitmap(bitmap);
            } else {
                vh.mImageView.setImageResource(R.drawable.add_pt);
            }
            return convertView;
        }


    }


    /**
     * Called by the adapter after each tap so the activity can refresh its count and title.
     */
    public interface OnImageSelectedListener {
        public void notifyChecked();

    }

    /**
     * Lets the adapter read the activity's checked count without holding the activity's fields.
     */
    public interface OnImageSelectedCountListener {
        public int getImageSelectedCount();
    }

    OnImageSelectedCountListener onImageSelectedCountListener = new OnImageSelectedCountListener() {
        @Override
        public int getImageSelectedCount() {
            return mSelected;
        }
    };

    /**
     * Caches a cell's child views so findViewById runs only when the cell is inflated.
     */
    static class ViewHolder {
        MyImageView mImageView;
        ImageView mCheckBox;


    }
}
