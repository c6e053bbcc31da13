/*
 * Lets the user compose a course made of a title and up to nine steps, each needing text and
 * optionally an image, and publish it to the category passed in the Intent. Steps live in mList.
 * Tapping a step's image opens a gallery/camera chooser, whose result goes through CropActivity
 * back into the step at itemIndex. Publishing is a chain: sendLisener validates and counts images
 * into imgNum, getUploadToken fetches that many tokens, upLoadData pairs tokens with image steps,
 * uploadQN sends each file, and sendOnClick posts once uploadedNum reaches imgNum. With no images,
 * sendLisener calls sendOnClick directly.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.telteza.app.entity.ztEntity.UploadToken;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.community.adapter.CourseAdapter;
import com.telteza.app.ui.community.listener.CourseItemListner;

import gpuimage.ui.CropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class CreateCourseActivity extends BaseActivity implements CourseItemListner {

    @InjectView(R.id.fragment_linear_top)
    LinearLayout fragmentTop;
    @InjectView(R.id.img_title_home_left)
    ImageView backBut;
    @InjectView(R.id.txt_title_home_center)
    TextView titleTxt;
    @InjectView(R.id.txt_title_home_right)
    TextView sendBut;
    @InjectView(R.id.anonymity_img)
    ImageView anonymityImg;
    @InjectView(R.id.add_course_btn)
    LinearLayout addBtn;
    @InjectView(R.id.course_listview)
    CustomListView listView;
    @InjectView(R.id.course_title)
    EditText courseTitle;
    /**
     * Holds 0 or 1, flipped by anonymityLisener and passed into the post URL built by
     * Constant.requestSendVote.
     */
    int anonymityStuta = 0;
    /**
     * Steps in display order. This order decides which token each image gets, because urlPhoList
     * and sendOnClick both walk it front to back.
     */
    ArrayList<PhotoItem> mList = new ArrayList<>();
    ArrayList<CourseItem> courseList = new ArrayList<>(); //向服务器上传的图文

    CourseAdapter adapter;
    String imagePath = "";
    ChType chType = null;
    String localTempImgFileName;
    private ProgressDialog progressDialog;
    /**
     * Position of the step whose image is being picked. It is stored before the chooser opens
     * because the crop result arrives later in onActivityResult without any position.
     */
    int itemIndex;
    String mCourseContent = "";//教材标题

    /**
     * Recounted from zero on each publish tap; the upload round ends when uploadedNum equals it.
     */
    int imgNum = 0;// 掏出图片的数量
    /**
     * Cursor into mTokenList while sendOnClick builds courseList.
     */
    int tokenNum = 0;// 图片的token个数
    int uploadedNum = 0;// 已上传成功的图片数量
    /**
     * Each token's filename serves as the upload key for its file and as the url written into that
     * step's CourseItem.
     */
    ArrayList<UploadToken> mTokenList = new ArrayList<>(); //图片的token缓存list
    ArrayList<PhotoItem> urlPhoList = new ArrayList<PhotoItem>(); //带图片的list

    /**
     * Passes chtype as a Serializable extra that onCreate reads back under the same key. CLEAR_TOP
     * brings an existing instance forward instead of stacking another one.
     */
    public static void openCreateCourse(Activity act, ChType chtype) {
        Intent intent = new Intent(act, CreateCourseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("KeyIntentCatid", chtype);//活动类id
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);
        // Injection must come before initView, which dereferences the bound views.
        ButterKnife.inject(this);
        chType = (ChType) getIntent().getSerializableExtra("KeyIntentCatid");
        initView();
    }

    private void initView() {
        backBut.setVisibility(View.VISIBLE);
        sendBut.setVisibility(View.VISIBLE);
        fragmentTop.setBackgroundColor(getResources().getColor(R.color.white));
        sendBut.setText(getString(R.string.publish));
        titleTxt.setText(getString(R.string.create_course_title));
        // Caps the course title at 140 characters as it is typed.
        courseTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发布...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // setModeData notifies this adapter after adding a step, so the adapter must exist first;
        // the list therefore always opens with one blank step.
        adapter = new CourseAdapter(getApplication(), this);
        setModeData();
        if (mList.size() > 0 && mList != null) {
            adapter.setList(mList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // A long press asks before removing the whole step at that position, text included.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                PhotoItem photoItem = mList.get(position);
                exitPrompt(photoItem);
                return false;
            }
        });
    }


    // 删除步骤的确认对话框
    private void exitPrompt(final PhotoItem photoItem) {
        // The confirm label sits on the negative button and performs the removal, while the cancel
        // label on the positive button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isdeleta));
        builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mList.remove(photoItem);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setPositiveButton(getString(R.string.quxiao), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Appends a blank step: the add-photo placeholder bitmap with empty uri and text, and index 0
     * whatever its position. An empty uri is how the rest of the class recognises a step without a
     * picture, for example in the imgNum count and in deleteImage.
     */
    private void setModeData() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_photo);
        PhotoItem photoItem = new PhotoItem();
        photoItem.setIndex(0);
        photoItem.setBitmap(bitmap);
        photoItem.setImageUri("");
        photoItem.setImageContent("");
        if (mList != null && mList.size() > 0) {
            mList.add(mList.size(), photoItem);
        } else {
            mList.add(photoItem);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.img_title_home_left)
    void backListener() {
        finish();
        // Passing zero for both animations suppresses the default exit transition.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.txt_title_home_right)
    void sendLisener() {
        // Reset here so that a second tap after a failed attempt does not add to the previous
        // count.
        imgNum = 0;
        if (!SessionManager.getInstance().isLogin()) {
            LoginManager.getInst().jumpToLogin(CreateCourseActivity.this);
        } else {
            mCourseContent = courseTitle.getText().toString().trim();
            if (TextUtils.isEmpty(mCourseContent)) {
                APPUtils.showToast(CreateCourseActivity.this, "教程题目描述文字不能为空");
            } else {
                if (mList != null && mList.size() > 0) {
                    if (mList.size() > 0) {
                        // Stops at the first step with empty text and reports its 1-based number;
                        // if the third step is blank, the toast names step 3 and nothing is
                        // uploaded. Each step that has both text and a non-empty uri adds one to
                        // imgNum.
                        for (int i = 0; i < mList.size(); i++) {
                            PhotoItem photo = mList.get(i);
                            if (TextUtils.isEmpty(photo.getImageContent())) {
                                APPUtils.showToast(CreateCourseActivity.this, "第" + (i + 1) + "个步骤描述为空");
                                return;
                            } else {
                                if (!TextUtils.isEmpty(photo.getImageUri())) {
                                    imgNum++;
                                }
                            }
                        }
                        // Without images no tokens are needed, so the post goes out at once.
                        // Otherwise a token request for exactly imgNum images starts the upload
                        // chain.
                        if (imgNum == 0) {
                            sendOnClick();
                        } else {
                            getUploadToken(imgNum);
                        }
                    } else {
                        APPUtils.showToast(getApplication(), "步骤不能为空");
                    }
                } else {
                    APPUtils.showToast(getApplication(), "步骤不能为空");
                }
            }
        }
    }

    @OnClick(R.id.anonymity_img)
    void anonymityLisener() {
        if (anonymityStuta == 0) {
            anonymityStuta = 1;
            anonymityImg.setImageResource(R.drawable.secret_on);
        } else {
            anonymityStuta = 0;
            anonymityImg.setImageResource(R.drawable.secret_off);
        }
    }

    @OnClick(R.id.add_course_btn)
    void addLisener() {
            // Allows at most nine steps: with eight steps a tap appends the ninth, and with nine
            // it only shows a toast.
            if (mList != null && mList.size() > 0) {
                if (mList.size() >= 9) {
                    APPUtils.showToast(CreateCourseActivity.this, "最多九个步骤~");
                } else {
                    setModeData();
                }
            } else {
                setModeData();
            }

    }

    private void showCapDialog(int index) {
        itemIndex = index;
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.camera, null);
        dialog.setContentView(view);
        /**
         * 相册
         */
        ImageView btn_xiangche = (ImageView) view.findViewById(R.id.btn_xiangche);
        btn_xiangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setType("image/*");
                // The gallery pick returns under request code 1.
                startActivityForResult(photoPickerIntent, 1);
                dialog.dismiss();
            }
        });
        /**
         * 拍照
         */
        view.findViewById(R.id.btn_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamped name is kept in a field because onActivityResult case 2 rebuilds
                // the same File to find the photo the camera app wrote via EXTRA_OUTPUT.
                localTempImgFileName = "tmp_image_" + System.currentTimeMillis() + ".jpg";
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
        // Codes 1 and 2 both hand the image to CropActivity under code 774, and 774 puts the
        // cropped file into the step at itemIndex.
        switch (requestCode) {
            case 1:// 图库选择照片
                if (resultCode == RESULT_OK) {
                    Uri mUri = data.getData();
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("uri", mUri);
                    intent.putExtra("IS_PROCESS_CROP", 304);
                    intent.putExtra("KeyIntentCatid", chType);
                    startActivityForResult(intent, 774);
                    overridePendingTransition(0, 0);
                }
                break;
            case 2:// 拍照
                try {
                    // Registers the captured file with MediaStore to get a Uri for CropActivity.
                    // insertImage throws FileNotFoundException when the file is absent; the catch
                    // leaves the step unchanged.
                    File tmpImg = new File(((ClientApp) getApplication()).getCacheDirDownload(), localTempImgFileName);
                    Uri mUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), tmpImg.getAbsolutePath(), null,
                            null));
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("uri", mUri);
                    intent.putExtra("IS_PROCESS_CROP", 304);
                    intent.putExtra("KeyIntentCatid", chType);
                    startActivityForResult(intent, 774);
                    overridePendingTransition(0, 0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 774:// 裁剪完成
                if (data != null) {
                    // The cropped image's path comes back in the vote_path extra.
                    imagePath = data.getStringExtra("vote_path");
                    showImage();
                }
                break;
        }
    }

    private void showImage() {
        if (!TextUtils.isEmpty(imagePath)) {
            // Decodes only the bounds first to read the width, then samples by width/150 so the
            // thumbnail is about 150 pixels wide: a 1200-pixel-wide image gives inSampleSize 8.
            // The decoder rounds other values down to a power of two, so a width of 1000 gives 6,
            // which is used as 4.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = options.outWidth / 150;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            PhotoItem focusImage = mList.get(itemIndex);
            // The stored path, not the bitmap, is what marks the step as having an image when
            // publishing.
            focusImage.setImageUri(imagePath);
            focusImage.setBitmap(bitmap);
            adapter.notifyDataSetChanged();
        }
    }

    private void sendOnClick() {
        // Rebuilds courseList from mList on every call. With tokens cached, the k-th step that has
        // an image takes the k-th token's filename, the same pairing upLoadData used, so each url
        // matches its upload key. For example, steps [image, text only, image] with tokens [A, B]
        // give the urls A, empty, B.
        courseList.clear();
        tokenNum = 0;
        if (mTokenList != null && mTokenList.size() > 0) {
            for (PhotoItem photoItem : mList) {
                CourseItem courseItem = new CourseItem();
                courseItem.setRemark(photoItem.getImageContent());
                if (!TextUtils.isEmpty(photoItem.getImageUri())) {
                    courseItem.setUrl(mTokenList.get(tokenNum).getFilename());
                    tokenNum++;
                } else {
                    courseItem.setUrl("");
                }
                courseList.add(courseItem);
            }
        } else {
            for (PhotoItem photoItem : mList) {
                CourseItem courseItem = new CourseItem();
                courseItem.setRemark(photoItem.getImageContent());
                courseItem.setUrl("");
                courseList.add(courseItem);
            }
        }

        RequestParams params = new RequestParams();
        params.put("content", mCourseContent);
        // The steps travel as one JSON string in the images parameter, next to the title in
        // content.
        params.put("images", getImages(courseList));
        Log.i("images", getImages(courseList));

        User user = SessionManager.getInstance().getUser();
        // The category id, anonymity flag and user id go into the URL rather than the body.
        mHttpClient.post(this, Constant.requestSendVote(Constant.BBS_ADDIMAGE_URL_V300, chType.getId(),
                anonymityStuta, user.getUserId()), params, new RequestCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                APPUtils.showToast(CreateCourseActivity.this, "发布失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Only code 200 counts as published. Any other code shows the server's message and
                // leaves the form as it is.
                if (response.getCode().equals("200")) {
                    homeGuideData(CreateCourseActivity.this, false, true, false, (int) System.currentTimeMillis());
                    finishIntentVote();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    APPUtils.showToast(CreateCourseActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Clears the photo list held by EffectUtil, then opens the vote list for the same category and
     * closes this screen.
     */
    private void finishIntentVote() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EffectUtil.getInst().getPhotoItemList().clear();
        APPUtils.showToast(CreateCourseActivity.this, "发布成功");
        VoteActivity.openVoteList(CreateCourseActivity.this, chType, null);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Asks the server for num upload tokens via pic_count. The progress dialog appears only after
     * a 200 reply, and each failing branch dismisses it.
     */
    private void getUploadToken(int num) {
        RequestParams params = RequestParamsUtils.buildRequestParams(CreateCourseActivity.this);
        params.put("pic_count", num);
        mHttpClient.get(CreateCourseActivity.this, Constant.BBS_UPLOAD_TOKEN_V300, params, new RequestCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
                // The cache is emptied before the code is checked, so a non-200 reply leaves no
                // tokens cached.
                mTokenList.clear();
                if (jsonUtils.getCode().equals("200")) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    ArrayList<UploadToken> tokenlist = (ArrayList<UploadToken>) jsonUtils.getEntityList("data",
                            "list", new UploadToken());
                    if (tokenlist.size() > 0 && tokenlist != null) {
                        mTokenList = tokenlist;
                        // urlPhoList keeps mList order filtered to image steps, giving upLoadData
                        // one photo per token.
                        urlPhoList.clear();
                        for (PhotoItem photoItem : mList) {
                            if (!TextUtils.isEmpty(photoItem.getImageUri())) {
                                urlPhoList.add(photoItem);
                            }
                        }
                        upLoadData(mTokenList, urlPhoList);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    APPUtils.showToast(CreateCourseActivity.this, jsonUtils.getMsg());
                }
            }
        });
    }

    /**
     * Uploads only when the number of image steps equals the number of tokens, pairing them by
     * index; on a mismatch the dialog closes and nothing is sent. uploadedNum is reset here so
     * this round's completions are counted from zero.
     */
    private void upLoadData(ArrayList<UploadToken> tokenlist, ArrayList<PhotoItem> list) {
        if (list.size() == tokenlist.size()) {
            uploadedNum = 0;
            for (int i = 0; i < tokenlist.size(); i++) {
                PhotoItem photoItem = list.get(i);
                if (!TextUtils.isEmpty(photoItem.getImageUri())) {
                    final UploadToken uploadToken = tokenlist.get(i);
                    File file = new File(photoItem.getImageUri());
                    uploadQN(file, uploadToken, i);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Compresses the file to bytes, then stores them under the token's filename using the token's
     * credentials. A failed completion closes the dialog and shows a toast, and the count then
     * cannot reach imgNum in this round, so no post follows.
     */
    private void uploadQN(File file, final UploadToken uploadToken, final int i) {
        UploadManager uploadManager = new UploadManager();
        final byte[] imageByte = ImageViewUtil.getCompressedImage(file.getAbsolutePath());
        uploadManager.put(imageByte, uploadToken.getFilename(), uploadToken.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info != null && info.isOK()) {
                    // The post is triggered only once every upload of this round has reported OK.
                    uploadedNum++;
                    if (uploadedNum == imgNum) { //所有的图片上传成功
                        sendOnClick();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    APPUtils.showToast(CreateCourseActivity.this, "图片上传失败");
                }
            }
        }, new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                final int progress = (int) (10 + 80 * percent);
            }
        }, null));
    }

    /**
     * Serialises the list with Gson into a JSON array string, one element per step.
     */
    private String getImages(ArrayList<CourseItem> courseList) {
        Gson gson = new Gson();
        String toJson = gson.toJson(courseList);
        return toJson;
    }

    @Override
    public void onClickCourseImage(int index, PhotoItem photoItem) {
        showCapDialog(index);
    }

    @Override
    public void onClickDeleteImage(int index, PhotoItem photoItem) {
        deleteImage(photoItem);
    }

    /**
     * Turns the step back into one without an image by clearing the uri and restoring the
     * placeholder; the step and its text remain. A step that already has no image is left
     * untouched.
     */
    private void deleteImage(PhotoItem photoItem) {
        if (!TextUtils.isEmpty(photoItem.getImageUri())) {
            photoItem.setImageUri("");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_photo);
            photoItem.setBitmap(bitmap);
            adapter.notifyDataSetChanged();
        }
    }
}
