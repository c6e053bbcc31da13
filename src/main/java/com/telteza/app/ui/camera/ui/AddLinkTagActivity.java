/*
 * Shows a screen where the user types a title and a link for a tag on a photo, over a blurred copy
 * of that photo, and returns both strings to the caller. openLinkTag starts it for a result with
 * the tap position and image path. onCreate inflates the layout, binds views and loads the
 * background. addBtn checks both fields, then itResult sends them back with the same tap position
 * and closes the screen.
 */
package com.telteza.app.ui.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.blur.BlurUtil;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;

/**
 * 添加链接标记
 */
public class AddLinkTagActivity extends BaseActivity {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.titleEditText)
    EditText titleEditText;
    @InjectView(R.id.addBtn)
    TextView addBtn;

    public static final String KEY_LINK_TITLE = "KeyLinkTitle";      //标签的名称
    public static final String KEY_LINK_CONTENT = "KeyLinkContent";  //标签的Link

    @InjectView(R.id.linkEditText)
    EditText linkEditText;
    String imageUrl;
    @InjectView(R.id.imgBack)
    ImageView imgBack;

    /**
     * The caller gets the result in onActivityResult under reqCode; clickX and clickY are only
     * carried through and come back unchanged.
     */
    public static void openLinkTag(Activity mContext, int reqCode, float clickX, float clickY, String imageUrl) {
        Intent i = new Intent(mContext, AddLinkTagActivity.class);
        i.putExtra("clickX", clickX);
        i.putExtra("clickY", clickY);
        i.putExtra("imageUrl", imageUrl);
        mContext.startActivityForResult(i, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_link_tag);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(("file://" + imageUrl), imgBack, DisplayImageOptionsUtils.buildDefaultOptionsUserface(), new ImageLoadingListener() {
                @Override public void onLoadingStarted(String s, View view) {}

                @Override public void onLoadingFailed(String s, View view, FailReason failReason) {}

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Replaces the sharp bitmap in imgBack with a blurred one, using strength 18.
                    BlurUtil.getInst().blur(bitmap, imgBack, 18);
                }

                @Override public void onLoadingCancelled(String s, View view) {}
            });
        } else {
            // Without an image path the background falls back to a gray drawable.
            imgBack.setImageDrawable(getResources().getDrawable(R.drawable.camera_gray));
        }
    }


    @OnClick(R.id.back_btn)
    void backBtn() {
        finish();
        // Zero animation ids turn off the exit transition, so the screen closes without an
        // animation.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.addBtn)
    void addBtn() {
        // The title is checked before the link, so with both empty only the title prompt appears
        // and nothing is returned.
        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            APPUtils.showToast(this, "请输入链接标题");
            return;
        }

        if (TextUtils.isEmpty(linkEditText.getText().toString())) {
            APPUtils.showToast(this, "请输入链接地址");
            return;
        }

        itResult(titleEditText.getText().toString(), linkEditText.getText().toString());
    }

    private void itResult(String mark, String link) {
        Intent intent = new Intent();
        // The tap position is copied back so the caller knows where the tag belongs; a missing
        // extra comes back as 0.
        intent.putExtra("clickY", getIntent().getFloatExtra("clickY", 0));
        intent.putExtra("clickX", getIntent().getFloatExtra("clickX", 0));
        intent.putExtra(KEY_LINK_TITLE, mark);
        intent.putExtra(KEY_LINK_CONTENT, link);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
