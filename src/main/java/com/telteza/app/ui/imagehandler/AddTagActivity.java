/*
 * Lets the user place up to five text tags on a square photo, then hands the result to
 * PublishActivity. onResume decodes the photo at pending_tmp_path into the square ImageView, and
 * onPause recycles it. Touches on the square frame select, move and delete tags, or open
 * SelectTagActivity to pick a new one. A chosen tag arrives either through onActivityResult or as
 * a sticky EventBus Tag event. Both routes go through tapToAddTag, which keeps the views list in
 * step with the frame's children. next snapshots the frame, builds a watermarked share image off
 * the main thread and passes the tag layout strings on.
 */
package com.telteza.app.ui.imagehandler;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.project.customview.tagview.TagView;
import com.project.utils.APPUtils;
import com.project.utils.DensityUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ChartletItem;
import com.telteza.app.entity.PostTag;
import com.telteza.app.entity.Tag;
import com.telteza.app.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 贴标签页面
 */
public class AddTagActivity extends BaseActivity implements View.OnTouchListener, TagView.onLongClickTag {

    /**
     * DEFAULT is the request code for SelectTagActivity and the only result code onActivityResult
     * acts on. DIDIAN is the type given to every new TagView and the result code
     * AddTagLocationActivity returns.
     */
    public static final int INTENT_REQUEST_CODE_DEFAULT = 1; // 默认点击事件
    public static final int INTENT_REQUEST_CODE_DIDIAN = 2;  // 地点
    public static final int INTENT_REQUEST_CODE_REN = 3;     // 人物

    private String pending_tmp_path;// 上一个页面传进来的,待加载到imageview上的图片地址
    private ImageView imageView;
    private ImageView currentTapPositionIV;//当前点击位置指示器

    private Button btn_next;

    private Bitmap bitmap;// 处理这张bitmap
    private int deviceWidth;
    private FrameLayout frame_layout;
    /**
     * Tags on the frame, in insertion order. getPositionXY and getShareTagsName serialise them in
     * this order, and additions stop at five entries.
     */
    private ArrayList<TagView> views = new ArrayList<TagView>();
    /**
     * Position and time of the last ACTION_DOWN, read on ACTION_UP to tell a tap from a drag or a
     * press. All four are reset to 0 after each ACTION_UP.
     */
    private float down_x = 0;
    private float down_y = 0;
    private long downtime = 0l;
    private long uptime = 0l;

    /**
     * Where the last accepted empty-space tap landed. addPosition centres the marker here,
     * tapToAddTag places a non-sticky tag here, and then both are zeroed.
     */
    private float mTapX;
    private float mTapY;// 触摸点的坐标

    private ChartletItem usePaster;// 使用的素材 如果为图片的话


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pending_tmp_path = getIntent().getStringExtra("pending_tmp_path");
        // Read only by getPositionXY, which appends it as a paster record.
        usePaster = (ChartletItem) getIntent().getSerializableExtra("useChartletItem");

        // finish only requests closing, so the layout, initView and the EventBus registration
        // below still run for an empty path.
        if (TextUtils.isEmpty(pending_tmp_path)) {
            Toast.makeText(this, getString(R.string.pending_image_fail), Toast.LENGTH_SHORT).show();
            finish();
        }

        setContentView(R.layout.activity_add_tag);

        initView();
        // registerSticky delivers any Tag already posted as sticky straight to onEvent, so a tag
        // posted before this screen opened is still applied.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Time of the last tap that reached showChooseTagStyleDialog, used to ignore repeat taps
     * within 1200 ms. It is reset to 0 in onResume, so the first tap after returning always opens
     * the selector.
     */
    private long tapTime;

    @Override
    protected void onResume() {
        super.onResume();
        tapTime = 0L;
        // The photo is decoded again on every resume because onPause recycles it.
        showImageView();
    }

    @Override
    protected void onPause() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The ImageView is cleared first so it never draws the bitmap after it is recycled.
            imageView.setImageBitmap(null);
            bitmap.recycle();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(Tag tag) {
        // Sticky tags pass act as true, so they appear at the fixed 200,200 position rather than
        // at the last tap.
        tapToAddTag(tag, AddTagActivity.INTENT_REQUEST_CODE_DIDIAN, true);
        // 防止多次添加
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void initView() {
        deviceWidth = DensityUtils.deviceWidthPX(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setVisibility(View.VISIBLE);
        imageView = (ImageView) findViewById(R.id.imageView);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        // Frame and image are both forced to deviceWidth by deviceWidth, so the photo area, and
        // later the snapshot taken in next, is square.
        frame_layout.getLayoutParams().width = deviceWidth;
        frame_layout.getLayoutParams().height = deviceWidth;
        frame_layout.invalidate();

        imageView.getLayoutParams().width = deviceWidth;
        imageView.getLayoutParams().height = deviceWidth;
        imageView.invalidate();
        frame_layout.setOnTouchListener(this);
    }

    /**
     * Decodes a downsampled copy in two passes: the first, with inJustDecodeBounds, reads only the
     * dimensions, and the second decodes the pixels.
     */
    private void showImageView() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        int width = DensityUtils.deviceWidthPX(this);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(pending_tmp_path, options);// 此时返回的bitmap为null
        // 缩放比,用width 和options的分辨率宽度比
        int realWidth = options.outWidth;
        // Integer ratio of photo width to screen width. For example, a 3000 px photo on a 1080 px
        // screen gives 3000 / 1080 = 2. A photo narrower than the screen gives 0, which is raised
        // to 1 so it decodes at full size.
        int widthRatio = (int) (realWidth / width);
        if (widthRatio < 1) {
            widthRatio = 1;
        }
        options.inSampleSize = widthRatio;// 设置缩放比例
        // 重新读入图片，放大缩小！！
        options.inJustDecodeBounds = false;// 注意,这个一定要设置,否则会返回一个空的bitmap
        bitmap = BitmapFactory.decodeFile(pending_tmp_path, options);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 下一步,跳转到发布页面
     *
     * @param v
     */
    public void next(View v) {
        // Publishing needs at least one tag.
        if (views.size() == 0) {
            APPUtils.showToast(this, getString(R.string.please_select_tag));
            return;
        }
        AsyncTask<String, String, String> sync = new AsyncTask<String, String, String>() {

            private Bitmap frameBmp;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread, so the view's drawing cache is read here.
                // The cache holds the photo and every TagView, since all are children of
                // frame_layout. The copy keeps those pixels after the cache is rebuilt.
                try {
                    frame_layout.setDrawingCacheEnabled(true);
                    frame_layout.buildDrawingCache();
                    Bitmap cache = frame_layout.getDrawingCache();
                    if (cache != null) {
                        frameBmp = cache.copy(Bitmap.Config.ARGB_8888, false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // 随便加点水印，存着分享用
                String imgpath = null;
                Bitmap share_logo = null;
                try {
                    share_logo = BitmapFactory.decodeResource(AddTagActivity.this.getResources(), R.drawable.water_share_logo);
                } catch (Exception e) {
                }
                // With no snapshot nothing is written and imgpath stays null, yet onPostExecute
                // still opens PublishActivity.
                if (frameBmp != null && !frameBmp.isRecycled()) {
                    int w = frameBmp.getWidth();
                    int h = frameBmp.getHeight();
                    Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
                    Canvas cv = new Canvas(newb);
                    cv.drawBitmap(frameBmp, 0, 0, null);
                    // The logo sits 10 px from the left, with its bottom edge 40 px above the
                    // image bottom.
                    cv.drawBitmap(share_logo, 10, h - share_logo.getHeight() - 40, null);

                    if (StringUtils.isNotEmpty(SessionManager.getInstance().getUser().getName())) {
                        Paint p = new Paint();
                        p.setColor(Color.parseColor("#79D4D4D4"));

                        // Text size is one forty-sixth of the screen width, passed through
                        // ClientApp's px2sp and then dp2px.
                        int textSize = ClientApp.getApp().px2sp(ClientApp.getApp().getScreenWidth() / 46);
                        textSize = ClientApp.getApp().dp2px(textSize);
                        p.setTextSize(textSize);
                        p.setAntiAlias(true);
                        Paint.FontMetrics fm = new Paint.FontMetrics();
                        p.getFontMetrics(fm);
                        // The baseline is computed from w, but the frame is square, so the text
                        // sits 10 px plus the descent above the bottom edge, below the logo.
                        cv.drawText("by " + SessionManager.getInstance().getUser().getName(), 10,
                                w - 10 - (int) (fm.descent), p);
                    }
                    cv.save(Canvas.ALL_SAVE_FLAG);
                    cv.restore();
                    // Scales so the width becomes 750 px with the aspect kept, e.g. 1080 px gives
                    // a scale of about 0.694 and a 750 by 750 result.
                    float scale = 750.0f / ((float) newb.getWidth());
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale); //长和宽放大缩小的比例
                    newb = Bitmap.createBitmap(newb, 0, 0, newb.getWidth(), newb.getHeight(), matrix, true);
                    // 存系统图库
                    ContentResolver cr = getContentResolver();
                    String fileName = System.currentTimeMillis() + ".jpg";
                    // One copy goes to the system gallery with the timestamp name as its title.
                    // The JPEG written below is a second copy in the app's share cache, and its
                    // path is what gets returned.
                    MediaStore.Images.Media.insertImage(cr, newb, fileName, "Cute");
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();//新建字节输出流
                        newb.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将压缩后的图片保存的os中
                        byte[] b = bos.toByteArray();//把os中保存的最新数据复制给字节数据b
                        imgpath = ((ClientApp) getApplication()).getCacheDirShare().getAbsolutePath() + "/" + fileName;
                        FileOutputStream fos = new FileOutputStream(imgpath);
                        try {
                            fos.write(b);
                        } finally {
                            fos.close();
                        }
                    } catch (Exception e) {
                        // Any write failure yields null, so PublishActivity gets no share image.
                        imgpath = null;
                    }
                }
                return imgpath;
            }

            @Override
            protected void onPostExecute(String imgpath) {
                super.onPostExecute(imgpath);
                Intent intent = new Intent(AddTagActivity.this, PublishActivity.class);
                // The original photo path is passed, not the watermarked one.
                intent.putExtra("pending_tmp_path", pending_tmp_path);// 原图
                intent.putExtra("tag_list", getPositionXY());
                intent.putExtra("share_tags", getShareTagsName(false));
                intent.putExtra("share_tagsQQ", getShareTagsName(true));
                intent.putExtra("share_img_local", imgpath);
                // mLatitude, mLongitude and mArea are fields inherited from BaseActivity.
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                intent.putExtra("area", mArea);
                // Forwarded exactly as received, or -1 when this activity was started without it.
                intent.putExtra("paster_id", getIntent().getIntExtra("paster_id", -1));
                startActivity(intent);
            }
        };
        sync.execute();
    }

    /**
     * 返回上一页
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    /**
     * Classifies gestures using a 5 px movement limit and 100 ms and 500 ms time limits. Returning
     * true consumes ACTION_DOWN, so the MOVE and UP events of the same gesture also arrive here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {

        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downtime = System.currentTimeMillis();
                down_x = x;
                down_y = y;
                break;
            case MotionEvent.ACTION_UP:
                uptime = System.currentTimeMillis();
                TagView tagView = getSelectedTagView();
                if (tagView != null) {
                    // With a selected tag, a release within 5 px and under 100 ms cancels
                    // long-click and asks to delete. Between 100 and 500 ms it only cancels
                    // long-click. Exactly 100 ms, or 500 ms and over, leaves the long-click
                    // callback alone.
                    if (Math.abs(down_x - x) < 5 && Math.abs(down_y - y) < 5) {
                        if (Math.abs(downtime - uptime) < 100) {
                            tagView.removeLongClickCallBack();
                            removeTagView();
                        } else if (Math.abs(downtime - uptime) < 500 && Math.abs(downtime - uptime) > 100) {
                            tagView.removeLongClickCallBack();
                        }
                    }
                    // The tag is deselected on every release, before any delete dialog is
                    // answered.
                    tagView.setSelected(false);
                } else if (Math.abs(down_x - x) < 5 && Math.abs(down_y - y) < 5 && Math.abs(downtime - uptime) < 100) {//添加tagView
                    if (views.size() >= 5) {
                        APPUtils.showToast(this, getString(R.string.limit_tag));
                    } else {
                        mTapX = x;
                        mTapY = y;
                        addPosition();
                        showChooseTagStyleDialog();
                    }
                }
                down_x = 0;
                down_y = 0;
                downtime = 0;
                uptime = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond 5 px on either axis cancels long-click, yet the selected tag
                // follows every MOVE, even tiny ones.
                if (Math.abs(down_x - x) > 5 || Math.abs(down_y - y) > 5) {
                    TagView mtagView = getSelectedTagView();
                    if (mtagView != null) {
                        mtagView.removeLongClickCallBack();
                    }
                }
                moveToPosition(x, y);
                break;
        }
        return true;
    }

    private void removeTagView() {
        // Held in a final local because onTouch deselects the tag right after this call, long
        // before the user confirms. Confirming removes it from both the frame and views, and
        // cancelling leaves both unchanged.
        final TagView tagView = getSelectedTagView();
        if (tagView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.remove_tagview));
            builder.setPositiveButton(getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            frame_layout.removeView(tagView);
                            views.remove(tagView);
                        }
                    });

            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        }
    }

    private void showChooseTagStyleDialog() {
        long nowTapTime = System.currentTimeMillis();
        // Taps within 1200 ms of the last one only refresh tapTime and leave their marker shown.
        // For example, taps at 0 ms and 900 ms open the selector once.
        if (nowTapTime - tapTime < 1200) {
            tapTime = nowTapTime;
        } else {
            tapTime = nowTapTime;
            // The marker just added by addPosition is removed before the selector opens. The
            // existing tag texts are sent as Tag.pic values so the selector receives the current
            // tags.
            removePosition();
            Intent intent = new Intent(this, SelectTagActivity.class);
            ArrayList<Tag> tagArrayList = new ArrayList<>();
            for (TagView v : views) {
                Tag tag = new Tag();
                tag.setPic(v.getTextContent());
                tagArrayList.add(tag);
            }
            intent.putExtra("already_selected_taglist", tagArrayList);
            startActivityForResult(intent, AddTagActivity.INTENT_REQUEST_CODE_DEFAULT);
        }
    }

    /**
     * 点击屏幕时,增加定位的小图标
     */
    private void addPosition() {
        // Keeps at most one marker on the frame.
        removePosition();
        currentTapPositionIV = (ImageView) LayoutInflater.from(this).inflate(R.layout.tag_point_imageview, null);

        int tag_position_size = DensityUtils.dip2px(this, 18);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tag_position_size, tag_position_size);
        // Centres the 18 dp marker on the tap. At density 3 it is 54 px, so a tap at (300,400)
        // gives margins of (273,373).
        params.leftMargin = (int) (mTapX - tag_position_size / 2.0);
        params.topMargin = (int) (mTapY - tag_position_size / 2.0);
        frame_layout.addView(currentTapPositionIV, params);
    }

    /**
     * 删除tag定位的小图标
     */
    private void removePosition() {
        if (currentTapPositionIV != null) {
            frame_layout.removeView(currentTapPositionIV);
            currentTapPositionIV = null;
        }
    }

    private TagView getSelectedTagView() {
        // Returns the first selected tag in list order, or null.
        TagView selectTagView = null;
        for (TagView tagView : views) {
            if (tagView.isSelected()) {
                selectTagView = tagView;
                break;
            }
        }
        return selectTagView;
    }

    /**
     * 添加标签
     */
    private void tapToAddTag(Tag tag, int type, boolean act) {
        TagView selectedTagView = getSelectedTagView();
        // A selected tag absorbs the call: it is only deselected, and the incoming tag is dropped.
        if (selectedTagView != null) {
            selectedTagView.setSelected(false);
        } else if (views.size() >= 5) {
            APPUtils.showToast(this, getString(R.string.limit_tag));
        } else {
            TagView tagView;
            if (act) {
                tagView = new TagView(this, 200, 200, tag, type, 0);
            } else {
                // TagView takes the top margin before the left one, which is why mTapY comes
                // first.
                tagView = new TagView(this, mTapY, mTapX, tag, type, 0);
            }
            tagView.setLongClickEnable(true);
            tagView.setOnLongClickTag(this);
            frame_layout.addView(tagView);
            views.add(tagView);
            // Zeroed so a later addition cannot reuse a stale tap.
            mTapX = 0;
            mTapY = 0;
        }
    }

    private void moveToPosition(float x, float y) {
        TagView selectedTagView = getSelectedTagView();
        if (selectedTagView != null) {
            selectedTagView.move(x, y);
        }
    }

    /**
     * 所有bq的位置标记
     * 格式：
     * 类型,标签内容,id,x坐标,y坐标,方向（right/left）,宽度,|
     *
     * @return
     */
    public String getPositionXY() {
        String string = "";
        ArrayList<PostTag> list = new ArrayList<PostTag>();
        for (TagView tagView : views) {
            PostTag bbTag = new PostTag();
            bbTag.setType(tagView.getType());
            bbTag.setX(tagView.getX());
            bbTag.setY(tagView.getY());
            bbTag.setMark(tagView.getTextContent());
            bbTag.setDirection(tagView.getPos());
            bbTag.setId(tagView.getmTag().getId());
            list.add(bbTag);
            tagView.getTagWidth();
            // For a tag with mark A, id 5, direction 1 and width 120 this builds
            // 1,A,5,x,y,right,120,| where x and y are the TagView's coordinates. Any direction
            // other than 1 becomes left.
            String child = "1" + ","
                    + bbTag.getMark() + ","
                    + bbTag.getId() + ","
                    + bbTag.getX() + ","
                    + bbTag.getY() + ","
                    + (bbTag.getDirection() == 1 ? "right" : "left") + ","
                    + tagView.getTagWidth() + ","
                    + "|";
            string += child;
        }
        // 如果有贴纸的话
        if (usePaster != null && Integer.parseInt(usePaster.getType()) == 2) {
            String tagPaster = "2" + "," + usePaster.getName() + ","
                    + "0" + ","
                    + "0" + ","
                    + "0" + ","
                    + "" + ","
                    + "0";
            string += tagPaster;

        }

        // Drops the last pipe so records stay pipe-separated, e.g. two tags give 1,A,...,|1,B,...,
        // with nothing after the second record.
        if (string.endsWith("|")) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    public String getShareTagsName(boolean isQzone) {
        String string = "";
        for (TagView tagView : views) {
            // For tags A and B this gives "#A#  #B#  " normally and "#A#B" for Qzone.
            String child = "#" + tagView.getTextContent() + (isQzone ? "" : "#  ");//qzone时不加结尾的#
            string += child;
        }
        return string;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so only a result code of 1 carrying a Tag under
        // "object" adds a tag, placed at the last tap.
        switch (resultCode) {
            case INTENT_REQUEST_CODE_DEFAULT:
                Tag tag = (Tag) data.getSerializableExtra("object");
                if (tag != null) {
                    tapToAddTag(tag, AddTagActivity.INTENT_REQUEST_CODE_DIDIAN, false);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLongClickTag(TagView tview, float marginTop, float marginLeft, Tag tag, int type, int pos) {
        ((ViewGroup) tview.getParent()).removeView(tview);
        views.remove(tview);
        TagView tagView2 = new TagView(this, marginTop, marginLeft, tag, type, pos);
        tagView2.setLongClickEnable(true);
        tagView2.setOnLongClickTag(this);
        frame_layout.addView(tagView2);
        views.add(tagView2);
    }

}
