/*
 * Lets the user type a short caption for a photo, capped at twenty characters, and pick one of
 * four colors for it. It returns the text, color and tap position to the caller. openTextEdit
 * starts it for a result. onCreate binds views, attaches the length watcher and loads a blurred
 * copy of the photo as background. The color handlers keep the edit field's color and mTextColor
 * in step, and addBtn reads both when it builds the result.
 */
package com.telteza.app.ui.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * 编辑文字信息
 *
 */
public class EditTextActivity extends BaseActivity {

    @InjectView(R.id.titleEditText)
    EditText titleEditText;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.addBtn)
    TextView addBtn;
    @InjectView(R.id.viewWhite)
    View viewWhite;
    @InjectView(R.id.viewRed)
    View viewRed;
    @InjectView(R.id.viewBlue)
    View viewBlue;
    @InjectView(R.id.viewYellow)
    View viewYellow;

    /**
     * Color resource ids in swatch order: white, then the one used by the red swatch, then blue
     * and yellow; each handler reads its own index.
     */
    public static final int[] textColor = new int[]{R.color.white, R.color.app_base_color, R.color.blue, R.color.yellow_baby_unheath}; //图片文字颜色
    public static final String KEY_TAG_COLOR = "KeyTagColor";   //文字颜色
    private static final int MAX = 20;
    private int maxlength = MAX;
    /**
     * Hex color without a leading '#', sent back under KEY_TAG_COLOR; it starts as the white
     * swatch's value.
     */
    String mTextColor = "FFFFFF";  //默认的文字的颜色
    String imageUrl;
    @InjectView(R.id.imgBack)
    ImageView imgBack;

    public static void openTextEdit(Activity mContext, int reqCode, float clickX, float clickY, String imageUrl) {
        Intent i = new Intent(mContext, EditTextActivity.class);
        i.putExtra("clickX", clickX);
        i.putExtra("clickY", clickY);
        i.putExtra("imageUrl", imageUrl);
        mContext.startActivityForResult(i, reqCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ButterKnife.inject(this);
        imageUrl = getIntent().getStringExtra("imageUrl");
        titleEditText.addTextChangedListener(mTextWatcher);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(("file://" + imageUrl), imgBack, DisplayImageOptionsUtils.buildDefaultOptionsUserface(), new ImageLoadingListener() {
                @Override public void onLoadingStarted(String s, View view) {}

                @Override public void onLoadingFailed(String s, View view, FailReason failReason) {}

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    BlurUtil.getInst().blur(bitmap, imgBack, 18);
                }

                @Override public void onLoadingCancelled(String s, View view) {}
            });
        } else {
            imgBack.setImageDrawable(getResources().getDrawable(R.drawable.camera_gray));
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims text past maxlength by cutting the excess just before the cursor. Example: 18
            // characters with the cursor at 18, paste 5, so length is 23, cursor 23, excess 3; it
            // deletes 20..23, leaving 20 characters and the cursor at 20. setText calls this
            // watcher again, but the length is then at the limit, so no second trim happens.
            editStart = titleEditText.getSelectionStart();
            editEnd = titleEditText.getSelectionEnd();
            if (s.toString().length() > maxlength) {
                APPUtils.showToast(EditTextActivity.this, "你输入的字数已经超过了限制！");
                int excess = s.toString().length() - maxlength;
                s.delete(editStart - excess, editEnd);
                // the characters over the limit before the cursor were removed
                int tempSelection = editStart - excess;
                titleEditText.setText(s);
                // setText resets the cursor, so it is put back where the deleted run began.
                titleEditText.setSelection(tempSelection);
            }
        }
    };

    @OnClick(R.id.back_btn)
    void backBtn() {
        // Closes without setResult, so the caller sees RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.addBtn)
    void addBtn() {
        // An empty caption is still returned, as an empty string under PARAM_EDIT_TEXT, together
        // with the chosen color.
        String inputTxt = titleEditText.getText().toString();
        Intent intent = new Intent();
        // The tap position comes back unchanged, defaulting to 0 when the extra was never set.
        intent.putExtra("clickY", getIntent().getFloatExtra("clickY", 0));
        intent.putExtra("clickX", getIntent().getFloatExtra("clickX", 0));
        intent.putExtra("PARAM_EDIT_TEXT", inputTxt);
        intent.putExtra(KEY_TAG_COLOR, mTextColor);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Each swatch handler sets the visible text color from textColor and stores the matching hex
     * string; the two must be changed together.
     */
    @OnClick(R.id.viewWhite)
    void viewWhite() {
        titleEditText.setTextColor(getResources().getColor(textColor[0]));
        mTextColor = "FFFFFF";
    }

    @OnClick(R.id.viewRed)
    void viewRed() {
        titleEditText.setTextColor(getResources().getColor(textColor[1]));
        mTextColor = "fd4b76";
    }

    @OnClick(R.id.viewBlue)
    void viewBlue() {
        titleEditText.setTextColor(getResources().getColor(textColor[2]));
        mTextColor = "2399cc";
    }

    @OnClick(R.id.viewYellow)
    void viewYellow() {
        titleEditText.setTextColor(getResources().getColor(textColor[3]));
        mTextColor = "ffc400";
    }
}
