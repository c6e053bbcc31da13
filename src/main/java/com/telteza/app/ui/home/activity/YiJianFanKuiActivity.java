/*
 * Sends free-text feedback typed into yjfk_shuru. The back arrow closes the screen, and the submit
 * button calls tiJiao, which reads the trimmed text through setData and posts act "SaveFeedback"
 * to XITONG_URL with the current user's id, the system version, model 0 and the text. The request
 * callback shows a ProgressDialog from onStart and dismisses it on success or failure. A "success"
 * code shows a toast and finishes the activity; any other outcome leaves the screen open with the
 * text kept.
 */
package com.telteza.app.ui.home.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;

import org.apache.http.Header;

/**
 * 意见反馈
 */
public class YiJianFanKuiActivity extends ParentActivity implements View.OnClickListener {
    private ImageView img_title_left;
    private TextView txt_title_center;
    private EditText yjfk_shuru;
    private ImageView yjfk_tijiao;
    /**
     * Filled by setData right before each submit, so it always holds the text current at the time
     * of the tap.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijianfankui_top);
        initView();
    }

    private void initView() {
        yjfk_shuru = (EditText) findViewById(R.id.yjfk_shuru);
        // The input shares the click listener, but onClick has no case for its id, so a tap on it
        // does nothing there.
        yjfk_shuru.setOnClickListener(this);
        yjfk_tijiao = (ImageView) findViewById(R.id.yjfk_tijiao);
        yjfk_tijiao.setOnClickListener(this);
        initTop();
    }

    private void initTop() {
        img_title_left = (ImageView) findViewById(R.id.img_title_left);
        img_title_left.setVisibility(View.VISIBLE);
        img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
        img_title_left.setOnClickListener(this);
        txt_title_center = (TextView) findViewById(R.id.txt_title_center);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText(R.string.yijianfankui);
    }

    private void setData() {
        content = yjfk_shuru.getText().toString().trim();
    }

    /**
     * 提交意见反馈
     */
    private void tiJiao() {
        // Must run first so content is current; an empty field is still sent, as an empty string.
        setData();
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "SaveFeedback");
        // Assumes SessionManager holds a logged-in user, since getId is called on its getUser
        // result.
        params.put("memberid", SessionManager.getInstance().getUser().getId());
        params.put("android", APPUtils.getSystemVersion());
        params.put("model", 0);
        params.put("feedback", content);
        mHttpClient.post(YiJianFanKuiActivity.this, Constant.XITONG_URL, params, new RequestCallBack() {
            // Each submit creates a new callback, so every request owns its own dialog reference.
            ProgressDialog dialog = null;

            // Checks null and isShowing, then clears the reference, so a second call does nothing.
            public void dissmissDialog() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = new ProgressDialog(YiJianFanKuiActivity.this);
                dialog.setMessage(getString(R.string.uploading));
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                dissmissDialog();
                // A code other than "success" only dismisses the dialog; no message is shown and
                // the screen stays open.
                if ("success".equals(response.getCode())) {
                    APPUtils.showToast(YiJianFanKuiActivity.this, getString(R.string.tijiaosucess));
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable error) {
                dissmissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as the input field's, fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_title_left:
                finish();
                break;
            case R.id.yjfk_tijiao:
                tiJiao();
                break;
        }
    }
}
