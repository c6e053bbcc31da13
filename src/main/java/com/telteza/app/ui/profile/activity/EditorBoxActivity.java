/*
 * Edits a signature of at most 30 characters. onCreate reads the current text from the
 * modSignature_content extra and seeds the box with it, and a text watcher keeps a live count that
 * turns red past the limit. Confirming trims the text and rejects it with a toast if it is still
 * too long. Otherwise it returns the text to the caller under EDIT_SIGNATURE with result code
 * EDIT_TYPE and closes. The back arrow closes without setting a result.
 */
package com.telteza.app.ui.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.ui.BaseActivity;

public class EditorBoxActivity extends BaseActivity implements View.OnClickListener {
    public static final String EDIT_SIGNATURE = "mEditSignature_content";
    private String mEditSignature;
    private EditText edit_box;
    private TextView txt_box_number,txt_box_total;
    private ImageView img_title_left;
    private TextView txt_title_center,txt_title_right;
    public static final int EDIT_TYPE = 16;
    private int number = 0;
    /**
     * The limit is shared by the counter color and the confirm check.
     */
    private int total  = 30;
    private String mSignatureContent;
    private OthersUser mOthersUser;
    public static final int EDIT_SIGNATURE_TYPE = 17;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_box);
        mSignatureContent = getIntent().getStringExtra("modSignature_content");
        mOthersUser = (OthersUser) getIntent().getSerializableExtra("OthersUserObject");
        initView();
    }

    private void initView() {
        edit_box = (EditText) findViewById(R.id.edit_box);
        txt_box_number = (TextView) findViewById(R.id.txt_box_number);
        // Requires the modSignature_content extra, since its length is read here; for example, a
        // 12-character signature starts the counter at 12.
        txt_box_number.setText(mSignatureContent.length() + "");
        txt_box_total = (TextView) findViewById(R.id.txt_box_total);
        txt_box_total.setText(total+"");
        // The watcher is attached after this call, so seeding the box does not trigger it; the
        // counter was already set above.
        edit_box.setText(mSignatureContent);
        //输入框监听
        edit_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // All three callbacks recount. Before the change s still holds the old text, so
                // the later two callbacks leave the final count showing.
                seeWordNumber(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                seeWordNumber(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                seeWordNumber(s);
            }
        });
        initTop();
    }

    private void initTop(){
        img_title_left = (ImageView) findViewById(R.id.img_title_left);
        img_title_left.setVisibility(View.VISIBLE);
        img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
        img_title_left.setOnClickListener(this);
        txt_title_center = (TextView) findViewById(R.id.txt_title_center);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText(getString(R.string.zt_edit_signature));
        txt_title_right = (TextView) findViewById(R.id.txt_title_right);
        txt_title_right.setVisibility(View.VISIBLE);
        txt_title_right.setText(getString(R.string.queding));
        txt_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_left:
                finish();
                break;
            case R.id.txt_title_right:
                // Only this check trims. The counter also counts spaces, so 30 letters plus a
                // trailing space show red as 31 yet pass as 30.
                mEditSignature = edit_box.getText().toString().trim();
                if (mEditSignature.length()>total){
                    APPUtils.showToast(this, getString(R.string.zt_not_signature_number));
                }else {
                    Intent intent = new Intent(EditorBoxActivity.this,ModifyUserActivity.class);
                    intent.putExtra(EDIT_SIGNATURE,mEditSignature);
                    // setResult carries this intent only as data back to the starting activity,
                    // which reads the text under EDIT_SIGNATURE with code 16.
                    setResult(EDIT_TYPE,intent);
                    finish();
                }


                break;
            default:
                break;
        }
    }
    //显示已输入字数，超出上限时变色
    private void seeWordNumber(CharSequence temp) {

        number = temp.length();
        txt_box_number.setText(number + "");
        // A count above 30, such as 31, turns red; at exactly 30 it stays black.
        if (number > total) {
            txt_box_number.setTextColor(0xFFFD4B76);
        } else {
            txt_box_number.setTextColor(0xFF000000);
        }
    }
}
