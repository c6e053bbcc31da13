/*
 * Lists the device's photo folders, largest first, and opens the picture picker for the folder the
 * user taps. onCreate reads three pass-through extras, binds views and calls showPic, which gets
 * the folder list from AlbumHelper on a background thread. It posts the list to handler on the
 * main thread. handler sorts the list, fills PhotoAlbumAdapter and sets the item listener. A tap
 * hands the album to PicSelectActivity through a static field, forwards the extras and closes this
 * screen. The adapter loads folder thumbnails asynchronously and matches late results to rows by
 * tag.
 */
package com.telteza.app.ui.camera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.project.utils.NativeImageLoader;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.camera.ui.PhotoEntity.AlbumBean;
import com.telteza.app.ui.camera.ui.customview.MyImageView;
import com.telteza.app.ui.camera.util.AlbumHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 相册选择
 */
public class PhotoAlbumActivity extends BaseActivity {

    PhotoAlbumAdapter mAdapter;

    @InjectView(R.id.tv_cancel)
    TextView backBut;
    @InjectView(R.id.lv_photo)
    ListView lvAlbum;
    /**
     * Message code that marks the folder result; handler ignores any other code.
     */
    static final int SCAN_OK = 4097;
    ArrayList<AlbumBean> mlist = new ArrayList<AlbumBean>();
    /**
     * The three keys are read in onCreate and written unchanged into the intent for
     * PicSelectActivity.
     */
    public static final String KEY_INTENT_TYPE = "KeyIntentType";              //传进来的标志，后续要传出去的标志
    public static final String KEY_ACTIVITY_TYPE = "KeyActivityType";              //传进来的标志，后续要传出去的标志
    public static final String KEY_CHTYPE_TYPE = "KeyChtypeType";              //传进来的标志，后续要传出去的标志

    int type;
    ChType chType = null;
    int activityId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_action);
        type = getIntent().getIntExtra(KEY_INTENT_TYPE, 0);
        activityId = getIntent().getIntExtra(KEY_ACTIVITY_TYPE, 0);
        // chType is null when the extra is absent; it is then left out of the forwarded intent.
        chType = (ChType) getIntent().getSerializableExtra(KEY_CHTYPE_TYPE);
        ButterKnife.inject(this);
        showPic();
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (SCAN_OK == msg.what) {
                mlist = (ArrayList<AlbumBean>) msg.obj;
                // Sorts by count in descending order: for counts 3 and 10, compareTo gives -1,
                // negated to 1, so the 10-photo folder comes first.
                Collections.sort(mlist, new Comparator<AlbumBean>() {
                    @Override
                    public int compare(AlbumBean sl, AlbumBean sr) {
                        Integer il = sl.count;
                        Integer ir = sr.count;
                        int cmp = il.compareTo(ir);
                        return -1 * cmp;
                    }
                });

                mAdapter = new PhotoAlbumAdapter(PhotoAlbumActivity.this, lvAlbum);
                // With no folders the adapter is never attached and the list stays empty.
                if (mlist != null && mlist.size() > 0) {
                    lvAlbum.setAdapter(mAdapter);
                    mAdapter.setList(mlist);
                }
                lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AlbumBean b = (AlbumBean) parent.getItemAtPosition(position);
                        Intent intent = new Intent(PhotoAlbumActivity.this, PicSelectActivity.class);
                        // The chosen album goes through a static field on PicSelectActivity rather
                        // than the intent, so it is set before startActivity.
                        PicSelectActivity.albumBean = b;
                        intent.putExtra(KEY_INTENT_TYPE, type);
                        intent.putExtra(KEY_ACTIVITY_TYPE, activityId);
                        if (chType != null)
                            intent.putExtra(KEY_CHTYPE_TYPE, chType);
                        startActivity(intent);
                        // Finishing here means back from the picker does not return to this list.
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }
    };

    private void showPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // obtainMessage ties the message to handler, so sendToTarget delivers the folders
                // to the main thread while the lookup itself runs on this worker thread.
                Message msg = handler.obtainMessage();
                msg.what = SCAN_OK;
                AlbumHelper albumHelper = AlbumHelper.newInstance(PhotoAlbumActivity.this);
                msg.obj = albumHelper.getFolders();
                msg.sendToTarget();
            }
        }).start();
    }


    @OnClick(R.id.tv_cancel)
    void backBut() {
        finish();
    }

    static class ViewHolder {
        TextView albumName;
        TextView albumCount;
        MyImageView albumImage;
    }


    class PhotoAlbumAdapter extends BaseAdapter {
        Context context;
        ArrayList<AlbumBean> mlist;
        /**
         * Shared by every row; each measured thumbnail view overwrites it with its size, and it
         * stays 0 by 0 until the first measure, yet it is still passed to the loader as the target
         * size.
         */
        private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
        ListView mListView;

        public PhotoAlbumAdapter(Context context, ListView listView) {
            this.context = context;
            this.mlist = new ArrayList<AlbumBean>();
            this.mListView = listView;
        }

        /**
         * A null list is ignored and the previous list kept; a non-null list is used as given, not
         * copied.
         */
        public void setList(ArrayList<AlbumBean> list) {
            if (list != null) {
                mlist = list;
            }
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public AlbumBean getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AlbumBean albumBean = mlist.get(position);
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_albun, null);

                vh.albumName = (TextView) convertView.findViewById(R.id.album_name);
                vh.albumCount = (TextView) convertView.findViewById(R.id.album_count);
                vh.albumImage = (MyImageView) convertView.findViewById(R.id.album_image);
                vh.albumImage.setOnMeasureListener(new MyImageView.OnMeasureListener() {

                    @Override
                    public void onMeasureSize(int width, int height) {
                        mPoint.set(width, height);
                    }
                });

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (albumBean != null) {

                String path = albumBean.thumbnail;
                // The path tag lets the load callback find this row later; a recycled row now
                // carrying another album's path is not found, so its late bitmap is dropped.
                vh.albumImage.setTag(path);
                Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint, new NativeImageLoader.NativeImageCallBack() {

                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        ImageView mImageView = (ImageView) mListView.findViewWithTag(albumBean.thumbnail);
                        if (mImageView != null && bitmap != null) {
                            mImageView.setImageBitmap(bitmap);
                        }
                    }
                });

                // A non-null return is shown at once; otherwise the placeholder stays until the
                // callback sets the image.
                if (bitmap != null) {
                    vh.albumImage.setImageBitmap(bitmap);
                } else {
                    vh.albumImage.setImageResource(R.drawable.add_pt);
                }
                // Shows one less than the stored count, followed by the 张 suffix.
                vh.albumCount.setText((albumBean.count - 1) + "张");
                vh.albumName.setText(albumBean.folderName);
            }
            return convertView;
        }
    }
}
