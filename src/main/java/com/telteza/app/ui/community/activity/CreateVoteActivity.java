/*
 * Lets a logged-in user compose and publish one of three post kinds, chosen by the id of the
 * ChType passed in: 3 is a vote with two to five text options and up to four photos, 4 is a mark
 * post with one large image and scoring standards from the type's children, and 5 is a Q&A with
 * one optional image. Photos come from the gallery or camera, pass through CropActivity and come
 * back as a file path. That path goes either into the photo strip mList or into votePath.
 * Publishing runs sendBut, then getData, which validates and routes. If there are images,
 * getUploadToken fetches Qiniu tokens, uploadQN uploads each file, and then issueContent or
 * addImageText posts the content. Without images the post goes out directly. Success opens a list
 * screen and closes this one, while publishFailed lets the user retry.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edmodo.cropper.util.ImageViewUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.project.customview.CustomListView;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.entity.ztEntity.MarkStan;
import com.telteza.app.entity.ztEntity.UploadToken;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.community.adapter.GridImageAdapter;
import com.telteza.app.ui.community.adapter.MarkStandAdapter;
import com.telteza.app.ui.guide.Guide4Activity;

import gpuimage.ui.CropActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************
 *
 * 创建投票／打分／问答
 ******************************************************/
public class CreateVoteActivity extends BaseActivity {

    @InjectView(R.id.img_title_home_left)
    ImageView backImage;
    @InjectView(R.id.fragment_linear_top)
    LinearLayout fragmentTop;
    @InjectView(R.id.txt_title_home_center)
    TextView centerTextView;
    @InjectView(R.id.txt_title_home_right)
    TextView sendBut;
    @InjectView(R.id.titleEditText)
    EditText titleEditText;
    @InjectView(R.id.anonymity_img)
    ImageView anonymityImg;
    /**
     * Section holding the vote options and photo strip, made visible only for type 3.
     */
    @InjectView(R.id.vote_linear)
    View voteLinear;
    @InjectView(R.id.option_a)
    EditText optionA;
    @InjectView(R.id.option_b)
    EditText optionB;
    @InjectView(R.id.option_c)
    EditText optionC;
    @InjectView(R.id.option_d)
    EditText optionD;
    @InjectView(R.id.option_e)
    EditText optionE;
    @InjectView(R.id.add_option_btn)
    LinearLayout addOption;
    @InjectView(R.id.add_option_txt)
    TextView addOptionTxt;
    @InjectView(R.id.grid_list)
    HListView gridList;
    /**
     * Section holding the large image and the standards list, made visible for types 4 and 5.
     */
    @InjectView(R.id.mark_relative)
    View markRelative;
    @InjectView(R.id.switchLinear)
    LinearLayout switchLinear;
    @InjectView(R.id.mark_image)
    ImageView markImage;
    @InjectView(R.id.mark_grid)
    CustomListView markGrid;
    @InjectView(R.id.vote_delete_img)
    ImageView voteDeleteImg;

    /**
     * Intent extra key for the Serializable ChType. The same key also forwards the type to
     * CropActivity.
     */
    public static final String KEY_INTENT_CATID = "KeyIntentCatid";
    /**
     * Its id (3, 4 or 5) selects the mode in nearly every method. initView dereferences it at
     * once, so the launching intent must carry it.
     */
    ChType chType = null;

    /**
     * Request code for the CropActivity result. It is kept apart from codes 1 (gallery) and 2
     * (camera), which onActivityResult handles separately.
     */
    public static final int REQUEST_CREATE_VOTE = 0x306;

    /**
     * Sent as the anonymity flag in the publish URL. anonymityImg toggles it between 0 and 1.
     */
    private int anonymityStuta = 0;  //0为未匿名，1为已匿名

    /**
     * Scratch flag used only by the photo delete listener. modeImage declares its own local of the
     * same name.
     */
    boolean isModeImage = true;
    /**
     * Number of option fields in use. It starts at 2 for options A and B, and addOption raises it
     * one step at a time to at most 5 by revealing C, D and E.
     */
    private int optionNum = 2;


    /**
     * Photo strip for votes. Items with index 0 are the plus tile, and items with index 1 are
     * cropped photos whose imageUri is a file path. The plus tile is kept last and is dropped once
     * four photos are present.
     */
    ArrayList<PhotoItem> mList = new ArrayList<PhotoItem>();

    /**
     * Path of the most recently cropped image. Empty means no image. For types 4 and 5 it is the
     * single file that gets uploaded.
     */
    private String votePath = "";
    GridImageAdapter mAdapter;//图片gridview适配器

    Bitmap bitmap = null;

    /**
     * courseList is serialized by Gson into the "images" parameter. getData clears it at the start
     * of each attempt.
     */
    ArrayList<CourseItem> courseList = new ArrayList<CourseItem>();//这里就是要提交的参数

    /**
     * Which child of chType (0 or 1) supplies the mark standards. setSwitchLinear toggles it.
     */
    int markIndex = 0;
    MarkStandAdapter markStandAdapter;//打分标准适配器
    /**
     * Standards submitted with a mark post. getData copies them from the selected child.
     */
    ArrayList<MarkStan> voteList = new ArrayList<MarkStan>();

    /*********以下是投票的参数********/
    ArrayList<String> voteStringList = new ArrayList<String>();
    /**
     * Tokens returned by the server, one per image. Each gives the remote filename and the upload
     * token, and issueContent pairs them with photos in list order.
     */
    ArrayList<UploadToken> mTokenList = new ArrayList<UploadToken>();
    /**
     * Cursor into mTokenList while issueContent assigns filenames to photos.
     */
    int tokenNum = 0;
    /**
     * Count of vote photos whose upload has completed successfully in the current attempt.
     */
    int uploadedNum = 0;
    /**
     * Trimmed texts captured by getData and read later by the asynchronous publish methods.
     */
    String mVoteEditText, voteA, voteB, voteC, voteD, voteE;

    /**
     * Shown once upload tokens arrive, and dismissed by the finish and publishFailed paths.
     */
    private ProgressDialog progressDialog;

    /**
     * Static launcher. The ChType travels as a Serializable extra under KEY_INTENT_CATID.
     */
    public static void openCreateVote(Activity activity, ChType catidBean) {
        Intent in = new Intent(activity, CreateVoteActivity.class);
        in.putExtra(KEY_INTENT_CATID, catidBean);
        activity.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.inject can find views, and
        // chType must be read before initView uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vote);
        Intent in = getIntent();
        chType = (ChType) in.getSerializableExtra(KEY_INTENT_CATID);
        ButterKnife.inject(this);
        initView();
    }

    /**
     * Sets up the title bar, then hides both mode sections so that only the one for the current
     * type is shown. An id other than 3, 4 or 5 leaves both sections hidden.
     */
    private void initView() {
        fragmentTop.setBackgroundColor(getResources().getColor(R.color.white));
        backImage.setVisibility(View.VISIBLE);
        sendBut.setVisibility(View.VISIBLE);
        sendBut.setText(getString(R.string.publish));
        voteLinear.setVisibility(View.GONE);
        markRelative.setVisibility(View.GONE);
        mList.clear();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发布...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Opens the guide screen on the first visit for types 3 and 4.
        isShowGuide(chType.getId());
        switch (chType.getId()) {
            case 3:
                //投票
                centerTextView.setText(this.getString(R.string.create_vote_title));
                voteLinear.setVisibility(View.VISIBLE);
                titleEditText.setHint("输入投票描述文字(必填)最多输入140个字");
                // The length filter caps the description at 140 characters and replaces any
                // filters set in the layout.
                titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

                mAdapter = new GridImageAdapter(this);
                // mList was just cleared, so modeImage adds the plus tile and mList holds exactly
                // that tile. As a result, the branch below runs.
                modeImage();
                if (mList.size() > 0 && mList != null) {
                    mAdapter.setList(mList);
                    gridList.setAdapter(mAdapter);

                    // Removes the tapped photo, then modeImage re-adds the plus tile if none is
                    // left. Example: a full strip [p1,p2,p3,p4] after deleting p2 becomes
                    // [p1,p3,p4], and modeImage then appends the tile to give [p1,p3,p4,plus].
                    mAdapter.setOnItemDeleteClickListener(new GridImageAdapter.OnItemDeleteClickListener() {
                        @Override
                        public void setOnDeleteItem(int position) {
                            PhotoItem mPhotoItem = mList.get(position);

                            isModeImage = true;
                            PhotoItem modeItem = null;
                            for (int i = 0; i < mList.size(); i++) {
                                modeItem = mList.get(i);
                                if (modeItem.getIndex() == 0) {  //这里是加号图片的地方
                                    if (mList.size() == 5) {
                                        mList.remove(modeItem);
                                    } else {
                                        for (PhotoItem photoItem : mList) {
                                            if (photoItem.getIndex() == 0)
                                                isModeImage = false;
                                        }
                                        if (isModeImage) {
                                            mList.add(mList.size(), modeItem);
                                            isModeImage = false;
                                        }
                                    }
                                }
                            }
                            mList.remove(mPhotoItem);
                            modeImage();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // Only a tap on the plus tile opens the picker dialog. Taps on photos do nothing.
                gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                        PhotoItem mPhotoItem = mList.get(i);
                        if (mPhotoItem.getIndex() == 0) {
                            //这里是加号图片的地方
                            showDialog();
                        }
                    }
                });

                break;
            case 4:
                markIndex = 0;
                centerTextView.setText(this.getString(R.string.create_mark_title));
                titleEditText.setHint("输入打分描述文字(必填)最多输入140个字");
                titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

                markRelative.setVisibility(View.VISIBLE);

                markStandAdapter = new MarkStandAdapter(this, false);
                markGrid.setAdapter(markStandAdapter);

                // Needs chType to have at least one child. When the first child has standards they
                // are listed; otherwise both the list and the switch are hidden.
                if (chType.getChild().get(markIndex).getList().size() > 0 && chType.getChild().get(markIndex).getList() != null) {
                    markGrid.setVisibility(View.VISIBLE);
                    // The switch appears only when a second child exists to toggle to.
                    if (chType.getChild().size() > 1)
                        switchLinear.setVisibility(View.VISIBLE);
                    else
                        switchLinear.setVisibility(View.GONE);
                    for (MarkStan item : chType.getChild().get(markIndex).getList()) {
                        // Resets colorNum to 0 on every standard before the list goes to the
                        // adapter. setSwitchLinear does the same on each switch.
                        item.setColorNum(0);
                    }
                    markStandAdapter.setList(chType.getChild().get(markIndex).getList());
                    markStandAdapter.notifyDataSetChanged();
                } else {
                    markGrid.setVisibility(View.GONE);
                    switchLinear.setVisibility(View.GONE);
                }

                break;
            // Q&A reuses the mark section for its single image but shows no standards and no
            // switch.
            case 5:
                centerTextView.setText(this.getString(R.string.create_wda_title));
                titleEditText.setHint("输入你的问答描述（必填）最多输入140个字");
                titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

                markRelative.setVisibility(View.VISIBLE);
                markGrid.setVisibility(View.GONE);
                switchLinear.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Inserts a photo just before the plus tile, relying on the tile being last. A plus tile, or
     * any item added to an empty list, is appended instead. Example: [plus] plus p1 gives
     * [p1,plus].
     */
    private void addData(PhotoItem photoitem) {
        PhotoItem modeItem = null;
        for (int i = 0; i < mList.size(); i++) {
            PhotoItem mPhotoItem = mList.get(i);
            if (mPhotoItem.getIndex() == 0) {
                modeItem = mPhotoItem;
            }
        }
        // The plus tile, or the first item of an empty list, is appended at the end.
        if (mList.size() <= 0 || photoitem.getIndex() == 0)
            mList.add(photoitem);
        else {
            // 插在加号图片之前
            mList.add(mList.size() - 1, photoitem);
        }
        // Five items means four photos plus the tile, so the tile is removed and the strip accepts
        // no more photos. Example: adding p4 to [p1,p2,p3,plus] gives [p1,p2,p3,p4,plus], then
        // [p1,p2,p3,p4].
        if (mList.size() == 5)
            mList.remove(modeItem);
        // Reached only on the vote path, where initView has created mAdapter.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Decodes in two passes. The first pass only reads the size into options, and the second
     * decodes with a sample size of width divided by 150. Example: a 1200-pixel-wide image gives
     * 8, so it decodes at about 150 pixels wide. Widths under 150 give 0, which BitmapFactory
     * treats as 1.
     */
    private void showImage() {
        if (!TextUtils.isEmpty(votePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bm = BitmapFactory.decodeFile(votePath, options); // 此时返回的bitmap为null
            //计算缩放比
            int be = (int) (options.outWidth / (float) 150);
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(votePath, options);
            markImage.setImageBitmap(bm);
        }
    }

    /**
     * Adds the plus tile through addData when the strip has none, so it lands at the end, or first
     * if the strip is empty.
     */
    private void modeImage() {
        //得到加号的图片
        boolean isModeImage = true;
        if (mList.size() > 0) {
            for (PhotoItem photoItem : mList) {
                if (photoItem.getIndex() == 0)
                    isModeImage = false;
            }
        }
        if (isModeImage) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_photo);
            PhotoItem courseImage = new PhotoItem();
            courseImage.setIndex(0);
            courseImage.setBitmap(bitmap);
            // The tile has an empty image URI. issueContent gives any item without a URI an empty
            // url and uses no token for it.
            courseImage.setImageUri("");
            courseImage.setImageContent("");
            addData(courseImage);
        }
    }

    /**
     * With more than one child, flips markIndex between 0 and 1, resets the new child's standards
     * and rebinds the adapter. Only children 0 and 1 can be reached.
     */
    @OnClick(R.id.switchLinear)
    void setSwitchLinear() {
        //点击那个▶️图标切换选项
        APPUtils.showToast(this, "待开发。。。。");
        if (chType.getChild().size() > 1) {
            if (markIndex == 0) {
                markIndex = 1;
                for (MarkStan item : chType.getChild().get(markIndex).getList()) {
                    item.setColorNum(0);
                }
                markStandAdapter.setList(chType.getChild().get(markIndex).getList());
                markStandAdapter.notifyDataSetChanged();
            } else {
                markIndex = 0;
                for (MarkStan item : chType.getChild().get(markIndex).getList()) {
                    item.setColorNum(0);
                }
                markStandAdapter.setList(chType.getChild().get(markIndex).getList());
                markStandAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Opens the same picker as the photo strip. For types 4 and 5 the cropped result ends up in
     * showImage.
     */
    @OnClick(R.id.mark_image)
    void setMarkImage() {
        //创建打分里面的那个大图
        showDialog();
    }

    @OnClick(R.id.img_title_home_left)
    void backImage() {
        // Leaves without saving anything that was entered.
        finish();
    }

    @OnClick(R.id.txt_title_home_right)
    void sendBut() {

        // A user who is not logged in is sent to login before any input is validated or uploaded.
        if (!SessionManager.getInstance().isLogin()) {
            LoginManager.getInst().jumpToLogin(this);
            return;
        }
        getData();

    }

    @OnClick(R.id.anonymity_img)
    void anonymityImg() {
        //匿名
        if (anonymityStuta == 0) {
            // Flips the flag and its icon together, so the icon always matches the value sent.
            anonymityStuta = 1;
            anonymityImg.setImageResource(R.drawable.secret_on);
        } else {
            anonymityStuta = 0;
            anonymityImg.setImageResource(R.drawable.secret_off);
        }

    }

    /**
     * Each call reveals the next hidden option field: at 2 it shows C, at 3 D, at 4 E. At 5 only
     * the toast appears, because none of the branches below match.
     */
    @OnClick(R.id.add_option_btn)
    void addOption() {
        //添加选项
        if (optionNum == 5) {
            APPUtils.showToast(this, "最多五个选项~");
        }

        if (optionNum == 2) {
            optionNum++;
            optionC.setVisibility(View.VISIBLE);
        } else if (optionNum == 3) {
            optionNum++;
            optionD.setVisibility(View.VISIBLE);
        } else if (optionNum == 4) {
            optionNum++;
            optionE.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.vote_delete_img)
    void deleteImg() {
        //删除创建打分里面的那个大图
        if (!TextUtils.isEmpty(votePath)) {
            votePath = "";
            markImage.setImageResource(R.drawable.add_pt);//未添加照片
            voteDeleteImg.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the input and picks the publish route. The per-attempt collections are emptied
     * first, so a retry after a failure does not submit entries twice.
     */
    private void getData() {
        voteList = new ArrayList<MarkStan>();
        voteStringList.clear();
        courseList.clear();

        mVoteEditText = titleEditText.getText().toString().trim();
        // Trimming first means a description of only spaces counts as empty.
        if (TextUtils.isEmpty(mVoteEditText)) {
            APPUtils.showToast(this, "描述内容不能为空");
            return;
        }

        if (chType.getId() == 3) {
            //投票  先得到后面的选项
            voteA = optionA.getText().toString().trim();
            voteB = optionB.getText().toString().trim();
            voteC = optionC.getText().toString().trim();
            voteD = optionD.getText().toString().trim();
            voteE = optionE.getText().toString().trim();

            // Non-empty options are appended in order from A to E, skipping blanks. Example: A
            // "x", B "", C "y" gives ["x","y"], which meets the minimum of two.
            if (!TextUtils.isEmpty(voteA)) {
                voteStringList.add(voteStringList.size(), voteA);
            }
            if (!TextUtils.isEmpty(voteB)) {
                voteStringList.add(voteStringList.size(), voteB);
            }
            if (!TextUtils.isEmpty(voteC)) {
                voteStringList.add(voteStringList.size(), voteC);
            }
            if (!TextUtils.isEmpty(voteD)) {
                voteStringList.add(voteStringList.size(), voteD);
            }
            if (!TextUtils.isEmpty(voteE)) {
                voteStringList.add(voteStringList.size(), voteE);
            }
            if (voteStringList.size() < 2) {
                APPUtils.showToast(this, "最少填写两项");
                return;
            }

            // Takes the plus tile out before uploading, so mList holds only photos and photo i
            // lines up with token i. publishFailed puts the tile back if publishing fails.
            PhotoItem modeItem;
            for (int i = 0; i < mList.size(); i++) {
                modeItem = mList.get(i);
                if (modeItem.getIndex() == 0) {  //这里是加号图片的地方
                    mList.remove(modeItem);
                }
            }

            // With photos, tokens are fetched and uploads happen before the post. Otherwise the
            // vote is posted right away without images.
            if (listSize() > 0 && mList != null) {
                //先得到上传的token
                getUploadToken();
            } else {
                issueContent();
            }
        } else if (chType.getId() == 4) {
            //打分
            voteList = chType.getChild().get(markIndex).getList();

            // A mark post uploads votePath first when an image was chosen.
            if (!TextUtils.isEmpty(votePath)) {
                //先得到上传的token
                getUploadToken();
            } else {
                issueContent();
            }
        } else if (chType.getId() == 5) {
            //问答
            if (!TextUtils.isEmpty(votePath)) {
                //先得到上传的token
                getUploadToken();
            } else {
                // Q&A posts through a different endpoint, using addImageText rather than
                // issueContent.
                addImageText();
            }
        }
    }

    /**
     * 完成上传
     */
    private void finishIntentVote() {
        // Ends a Q&A publish: dismisses the dialog, shows a toast, opens the VoteActivity list and
        // closes this screen without a transition animation.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        APPUtils.showToast(this, "发布成功");
        VoteActivity.openVoteList(this, chType, null);
        finish();
        overridePendingTransition(0, 0);

    }

    /**
     * Ends a vote or mark publish the same way, but opens VoteOrMarkListActivity instead.
     */
    private void finishVoteOrMark() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        APPUtils.showToast(this, "发布成功");
        //跳入列表页
        VoteOrMarkListActivity.openVoteList(this, chType, 0);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Dismisses the dialog, shows msg when given, and for votes puts back the plus tile that
     * getData removed. The check for fewer than four items keeps a strip of four photos without
     * the tile, in line with addData.
     */
    private void publishFailed(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg))
            APPUtils.showToast(this, msg);
        if (chType.getId() == 3 && mList.size() < 4)
            modeImage();
    }

    /*****************************************************投票************************************************************************/

    private void isShowGuide(int catid) {
        // Only types 3 and 4 have a guide. The flag passed is false for votes and true for marks.
        if (catid == 3){
            if (!checkGuide3()){
                //显示引导图
                Guide4Activity.openHomeGuide(this, false);
            }
        }else if (catid == 4){
            if (!checkGuide4()){
                Guide4Activity.openHomeGuide(this, true);
            }
        }
    }

    /**
     * Returns the stored flag and sets it to true at once. The first call returns false, so the
     * guide shows, and every later call returns true.
     */
    private boolean checkGuide3() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean zt_43 = sharedPreferences.getBoolean("catid_3", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("catid_3", true);
        editor.commit();
        return zt_43;
    }

    /**
     * Same first-visit check as checkGuide3, under its own key for mark posts.
     */
    private boolean checkGuide4() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean zt_44 = sharedPreferences.getBoolean("catid_4", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("catid_4", true);
        editor.commit();
        return zt_44;
    }

    /**
     * 得到七牛token
     */
    private void getUploadToken() {
        // Asks for as many tokens as there are images: the photo count for votes, or one for types
        // 4 and 5.
        RequestParams rp = RequestParamsUtils.buildRequestParams(this);

        if (chType.getId() == 3)
            rp.put("pic_count", listSize());
        else if (chType.getId() == 4 || chType.getId() == 5)
            rp.put("pic_count", 1);
        mHttpClient.get(this, Constant.BBS_UPLOAD_TOKEN_V300, rp, new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {

                if (jsonUtils.getCode().equals("200")) {
                    // The dialog appears only once the token request has succeeded.
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                    // Tokens are parsed from the "list" array inside "data". Uploads start only
                    // when at least one token came back.
                    final ArrayList<UploadToken> tokenlist = (ArrayList<UploadToken>) jsonUtils.getEntityList("data", "list", new UploadToken());
                    if (tokenlist.size() > 0 && tokenlist != null) {
                        mTokenList = tokenlist;
                        if (chType.getId() == 3)
                            upLoadData(mTokenList);
                        else if (chType.getId() == 4 || chType.getId() == 5)
                            chtype4UpLoad(mTokenList);
                    }
                } else {
                    publishFailed(jsonUtils.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // A network failure dismisses the dialog and restores the plus tile, without
                // showing a message.
                publishFailed(null);
            }
        });
    }

    /**
     * 上传多张图片
     *
     * @param tokenlist
     */
    private void upLoadData(ArrayList<UploadToken> tokenlist) {
        // Resets the completion counter, then starts one upload per photo, pairing photo i with
        // token i. It therefore needs at least listSize() tokens. The uploads run side by side,
        // and uploadQN counts them as they finish.
        uploadedNum = 0;
        for (int i = 0; i < listSize(); i++) {
            PhotoItem item = mList.get(i);
            UploadToken upLoadToken = tokenlist.get(i);
            if (item.getIndex() != 0)
                uploadQN(new File(item.getImageUri()), upLoadToken, i); //上传图片
        }
    }

    /**
     * Counts photos while excluding the plus tile. The value comes from the last item checked:
     * size minus one if that item is the tile, else size. With the tile kept last, [p1,p2,plus]
     * gives 2, [p1,p2,p3,p4] gives 4, and an empty list gives 0.
     */
    private int listSize() {
        int listSize = 0;
        for (PhotoItem photoItem : mList) {
            if (photoItem.getIndex() == 0)
                listSize = mList.size() - 1;
            else
                listSize = mList.size();
        }
        return listSize;
    }

    /**
     * 上传一张图片
     *
     * @param tokenlist
     */
    private void chtype4UpLoad(ArrayList<UploadToken> tokenlist) {
        // Types 4 and 5 upload the single votePath image with the first token.
        UploadToken upLoadToken = tokenlist.get(0);
        uploadQN(new File(votePath), upLoadToken, 0); //上传图片
    }

    /**
     * 从七牛上传图片
     *
     * @param file
     */
    private void uploadQN(File file, UploadToken uploadToken, final int i) {
        UploadManager uploadManager = new UploadManager();

        // The image is compressed into bytes, then uploaded under the filename and token issued by
        // the server.
        byte[] data = ImageViewUtil.getCompressedImage(file.getAbsolutePath());

        uploadManager.put(data, uploadToken.getFilename(), uploadToken.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                if (responseInfo != null && responseInfo.isOK()) {
                    if (chType.getId() == 3) {
                        // For vote, publishing is triggered once every photo's upload has
                        // completed.
                        if (++uploadedNum == listSize()) {
                            // The pre-increment makes the counter reach the photo count exactly
                            // once, so the post is sent a single time. Example: with three photos,
                            // the third successful upload triggers issueContent.
                            issueContent();
                        }
                    } else if (chType.getId() == 4) {
                        issueContent();
                    } else if (chType.getId() == 5) {
                        addImageText();
                    }
                } else {
                    publishFailed("发布失败");
                }
            }
        }, new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                // Maps upload progress from 0 to 1 onto the range 10 to 90. Example: 0.5 gives 50.
                int percent = (int) (10 + 80 * v);
            }
        }, null));

    }

    //拍照的临时文件名
    String localTempImgFileName;

    //显示dialog弹窗
    private void showDialog() {

        // Picker dialog with two choices. The gallery uses request 1 and the camera uses request
        // 2, and both lead on to CropActivity.
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.camera, null);
        dialog.setContentView(v);
        ImageView btn_xiangche = (ImageView) v
                .findViewById(R.id.btn_xiangche);
        btn_xiangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);//调用android的图库
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 1);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 相机存储图片名称
                localTempImgFileName = "tmp_image_" + System.currentTimeMillis() + ".jpg";
                // The camera writes its full-size photo to a file in the app's download cache. The
                // name is kept in localTempImgFileName so onActivityResult can find the file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(((ClientApp) getApplication()).getCacheDirDownload(), localTempImgFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 2 both hand an image URI to CropActivity. REQUEST_CREATE_VOTE then
        // receives the cropped file path.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //调用android自带的图库
                    Uri mUri = data.getData();
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("uri", mUri);
                    intent.putExtra("IS_PROCESS_CROP", 304);
                    intent.putExtra(KEY_INTENT_CATID, chType);
                    startActivityForResult(intent, REQUEST_CREATE_VOTE);
                    overridePendingTransition(0, 0);
                }
                break;
            case 2:
                try {
                    File f = new File(((ClientApp) getApplication()).getCacheDirDownload(), localTempImgFileName);
                    // insertImage adds the temp file to the media store to get a content URI. If
                    // no photo was written, it throws FileNotFoundException, which the catch below
                    // absorbs, so nothing further happens.
                    Uri mUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("uri", mUri);
                    intent.putExtra("IS_PROCESS_CROP", 304);
                    intent.putExtra(KEY_INTENT_CATID, chType);
                    startActivityForResult(intent, REQUEST_CREATE_VOTE);
                    overridePendingTransition(0, 0);
                } catch (FileNotFoundException e) {
                    // 图片版无文件
                }
                break;
            case REQUEST_CREATE_VOTE:
                if (data != null) {
                    // Votes add the path to the strip as a photo item with index 1. Mark and Q&A
                    // show it as the single large image.
                    votePath = data.getStringExtra("vote_path");
                    //这里判断当前父页面
                    if (chType.getId() == 3) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setIndex(1);
                        photoItem.setImageUri(votePath);
                        addData(photoItem);
                    } else {
                        showImage();
                    }
                }
                break;
        }
    }

    /**
     * Serializes the image items into a JSON array string for the "images" parameter.
     */
    private String getImages(ArrayList<CourseItem> list) {
        Gson gson = new Gson();
        String str = gson.toJson(list);
        return str;
    }

    /**
     * Builds the image list from the tokens, pairing each photo with the next token's filename.
     * Example: [p1,p2] with tokens [t0,t1] gives urls [t0 filename, t1 filename]. A mark post gets
     * one item with the first token's filename. The post then carries the description, the images
     * and the options or standards.
     */
    private void issueContent() {
        if (mTokenList != null && mTokenList.size() > 0) {
            if (chType.getId() == 3) {
                tokenNum = 0;
                for (PhotoItem photoItem : mList) {
                    CourseItem courseItem = new CourseItem();
                    courseItem.setRemark("");
                    if (!TextUtils.isEmpty(photoItem.getImageUri())) {
                        courseItem.setUrl(mTokenList.get(tokenNum).getFilename());
                        tokenNum++;
                    } else {
                        courseItem.setUrl("");
                    }
                    courseList.add(courseItem);
                }
            } else if (chType.getId() == 4) {
                CourseItem courseItem = new CourseItem();
                courseItem.setUrl(mTokenList.get(0).getFilename());
                courseList.add(courseItem);
            }
        }

        RequestParams rp = new RequestParams();

        rp.put("content", mVoteEditText);
        // An empty string goes out when there are no images.
        rp.put("images", courseList != null && courseList.size() > 0 ? getImages(courseList) : "");
        // add, unlike put, keeps both values, so "vote" is sent twice, as a and b.
        rp.add("vote", "a");
        rp.add("vote", "b");

        // Options go out as a JSON array string. Example: ["x","y"].
        if (chType.getId() == 3) {
            //投票
            if (voteStringList != null && voteStringList.size() > 0)
                rp.put("jsvote", getJsonVoteString(voteStringList));
        } else if (chType.getId() == 4) {
            //打分
            voteStringList.clear();
            // For marks, each standard's item text is sent in the same JSON array form.
            if (voteList != null && voteList.size() > 0) {
                for (int i = 0; i < voteList.size(); i++) {
                    MarkStan item = voteList.get(i);
                    String str = item.getItem();
                    voteStringList.add(str);
                }
                rp.put("jsvote", getJsonVoteString(voteStringList));
            }
        }

        User user = SessionManager.getInstance().getUser();
        // The URL carries the endpoint, the post type, the anonymity flag and the user id. The
        // user exists because sendBut checked login.
        String url = Constant.requestSendVote(Constant.BBS_ADDVOTE_TOKEN_V300, chType.getId(), anonymityStuta, user.getUserId());
        mHttpClient.post(this, url, rp, new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
                // Runs for every response that reaches onSuccess, whether or not the code is 200.
                homeGuideData(CreateVoteActivity.this,false,true,false,(int)System.currentTimeMillis());
                if (jsonUtils.getCode().equals("200")) {
                    finishVoteOrMark();
                } else {
                    publishFailed(jsonUtils.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                publishFailed("发布失败");
            }
        });
    }

    /**
     * Returns the strings as a JSON array, or an empty string for a null or empty list.
     */
    private String getJsonVoteString(ArrayList<String> list) {
        String jsvote = "";
        JSONArray array = new JSONArray();
        if (list != null && list.size() > 0) {
            for (String str : list) {
                array.put(str);
            }
            jsvote = array.toString().trim();
        }
        return jsvote;
    }

    /*****************************************************问答************************************************************************/

    /**
     * 问答图文上传
     */
    private void addImageText() {


        // Adds one image item with the first token's filename when an upload happened. Without
        // one, "images" is sent as an empty string.
        if (mTokenList != null && mTokenList.size() > 0) {
            if (chType.getId() == 5) {
                CourseItem item = new CourseItem();
                item.setUrl(mTokenList.get(0).getFilename());
                courseList.add(item);
            }
        }

        RequestParams rp = new RequestParams();
        rp.put("images", courseList != null && courseList.size() > 0 ? getImages(courseList) : "");

        rp.put("content", mVoteEditText);

        User user = SessionManager.getInstance().getUser();
        // Q&A posts to its own endpoint. The rest of the URL is built the same way as in
        // issueContent.
        String url = Constant.requestSendVote(Constant.BBS_ADDIMAGE_URL_V300, chType.getId(), anonymityStuta, user.getUserId());
        mHttpClient.post(this, url, rp, new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
                if (jsonUtils.getCode().equals("200")) {
                    // Unlike issueContent, this runs only on a 200 code. Other codes just show the
                    // server message.
                    homeGuideData(CreateVoteActivity.this,false,true,false,(int)System.currentTimeMillis());
                    finishIntentVote();
                } else {
                    APPUtils.showToast(CreateVoteActivity.this, jsonUtils.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

}
