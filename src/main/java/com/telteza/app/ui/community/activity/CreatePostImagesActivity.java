/*
 * Lets a user compose a community post of text and photos and publish it. Photos live in a list
 * shared through EffectUtil; initView copies it into mList for the grid, with an item of index 0
 * acting as the add-photo cell. Sending takes one of two paths. With photos, getUploadToken
 * fetches one token per photo, upLoadData sends each compressed image to Qiniu storage, and the
 * last upload callback calls addImageText. Without photos, addImageText posts the text at once. A
 * successful post clears the shared list and opens the vote list for the same type.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edmodo.cropper.util.ImageViewUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.entity.ztEntity.UploadToken;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.community.adapter.GridImageAdapter;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 有图片的文本
 */
public class CreatePostImagesActivity extends BaseActivity {

    @InjectView(R.id.img_title_home_left)       ImageView    backBtn;
    @InjectView(R.id.txt_title_home_center)     TextView     conterTxt;
    @InjectView(R.id.txt_title_home_right)      TextView     sendBtn;
    @InjectView(R.id.titleEditText)             EditText     editContent;
    @InjectView(R.id.keyboard_btn)              ImageView    keyboardBtn;
    @InjectView(R.id.image_btn)                 ImageView    imageBtn;
    @InjectView(R.id.imageNumber)               TextView     imageNumber;
    @InjectView(R.id.anonymous_btn)             ImageView    anonymousBtn;
    @InjectView((R.id.grid_list))               GridView     gridList;

    /**
     * Trimmed editor text, read when sending and read again just before the post request.
     */
    private String mVoteEditText = "";
    /**
     * Either 0 or 1, toggled by anonymousBtn and passed into the post URL.
     */
    private int anonymousStatu = 0;

    Bitmap modeBitmap = null;
    /**
     * Grid contents: photo items copied from the shared list, plus the index-0 add cell when
     * present; listSize gives the photo count without that cell.
     */
    ArrayList<PhotoItem> mList = new ArrayList<PhotoItem>();
    ChType    chType = null;

    private ProgressDialog progressDialog;
    /**
     * Used only by the delete handler, as a flag for whether the add cell still has to be appended
     * to mList.
     */
    boolean isModeImage = true;
    /**
     * Rebuilt by addImageText from mList and the token file names, then sent as the JSON "images"
     * field.
     */
    ArrayList<CourseItem> courseList = new ArrayList<CourseItem>();
    ArrayList<UploadToken> mTokenList = new ArrayList<UploadToken>();
    /**
     * Cursor into mTokenList; each photo with a path takes the next token in turn.
     */
    int tokenNum = 0;
    /**
     * uploadTotal, uploadDone and uploadFailed are reset by upLoadData and updated by every upload
     * callback; the callback that makes uploadDone equal uploadTotal decides whether the post is
     * sent.
     */
    private int uploadTotal = 0;
    private int uploadDone = 0;
    private boolean uploadFailed = false;

    InputMethodManager imm;
    GridImageAdapter mAdapter;

    public static void openPostImages(Activity from, ChType chType){
        Intent intent = new Intent(from, CreatePostImagesActivity.class);

        // onCreate reads this extra back, and initView needs it non-null because it switches on
        // chType.getId().
        intent.putExtra("BbsTypeId", chType);

        // CLEAR_TOP closes any activities above an existing instance of this screen instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_postimages);
        ButterKnife.inject(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        chType = (ChType)getIntent().getSerializableExtra("BbsTypeId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs from both onCreate and onResume, so the first launch builds the screen
        // twice. Each return to the screen rebuilds mList from the shared list, so changes other
        // screens make to that list show up here.
        initView();
    }

    /**
     * Init View
     */
    private void initView() {
        backBtn.setVisibility(View.VISIBLE);
        conterTxt.setText(getString(R.string.topic_send));
        sendBtn.setVisibility(View.VISIBLE);
        sendBtn.setText(getString(R.string.zt_send));
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        // mList is emptied first so repeated initView calls do not duplicate items.
        mList.clear();
        // The dialog is created once and reused across calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在发布...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Only type id 1 builds the photo grid; for any other id the grid gets no adapter and no
        // click handlers.
        switch (chType.getId()){
            case 1:

                modeImage();
                mAdapter = new GridImageAdapter(CreatePostImagesActivity.this);
                // The grid panel opens when there are photos; otherwise the screen starts in
                // keyboard mode.
                if(listSize() > 0){
                    showImage();
                }else{
                    modeShowKey();
                }

                if(mList != null && mList.size() > 0){
                    mAdapter.setList(mList);
                    gridList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // Asks EffectUtil to delete the photo, then walks the shared list to find the
                    // add cell. If the shared list still holds 10 items, the cell is dropped from
                    // mList. Otherwise it is appended to the end of mList unless mList already has
                    // one. The deleted photo is then removed. For example, with 8 photos and no
                    // add cell, the cell is appended (unless the shared list is at 10) and one
                    // photo is removed, leaving 8 items and a counter of 7.
                    mAdapter.setOnItemDeleteClickListener(new GridImageAdapter.OnItemDeleteClickListener() {
                        @Override
                        public void setOnDeleteItem(int position) {

                            PhotoItem intentPhotoItem = mList.get(position);
                            EffectUtil.getInst().deletePhoto(intentPhotoItem);

                            isModeImage = true;
                            for(int i = 0; i < EffectUtil.getInst().getPhotoItemList().size(); i++){
                                PhotoItem photoItem = EffectUtil.getInst().getPhotoItemList().get(i);
                                if(photoItem.getIndex() == 0){
                                    if(EffectUtil.getInst().getPhotoItemList().size() == 10){
                                        mList.remove(photoItem);
                                    }else{
                                        for(PhotoItem item : mList){
                                            if(item.getIndex() == 0){
                                                isModeImage = false;
                                            }
                                        }
                                        if(isModeImage){
                                            mList.add(mList.size(), photoItem);
                                            isModeImage = false;
                                        }
                                    }
                                }
                            }

                            mList.remove(intentPhotoItem);
                            mAdapter.notifyDataSetChanged();

                            // The counter shows mList.size() - 1, which counts the add cell as one
                            // of the items; it is hidden when a single item is left.
                            if(mList.size() - 1 == 0){
                                imageNumber.setVisibility(View.GONE);
                            }else{
                                imageNumber.setVisibility(View.VISIBLE);
                                imageNumber.setText("" + (mList.size() - 1));
                            }
                        }
                    });

                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only the add cell reacts here, opening the photo album for this
                            // type; tapping a photo does nothing.
                            PhotoItem intentPhotoItem = mList.get(position);
                            if(intentPhotoItem.getIndex()==0){
                                //点击添加图片项时打开相册
                                CameraManager.getInst().OpenPhotoAlbum(CreatePostImagesActivity.this,
                                        chType.getId(),chType,0);

                            }
                        }
                    });
                }
                break;
            default:
                break;

        }
    }

    /**
     * Adds an add cell to the shared list when no item there has index 0, then copies that list
     * into mList. The local isModeImage hides the field of the same name.
     */
    private void modeImage() {
        boolean isModeImage = true;
        if (EffectUtil.getInst().getPhotoItemList().size() > 0) {
            for (PhotoItem photoItem : EffectUtil.getInst().getPhotoItemList()) {
                if (photoItem.getIndex() == 0) {
                    isModeImage = false;
                }
            }
        }
        if (isModeImage) {

            // The add cell shows the add_image drawable and has an empty path and caption; index 0
            // is what marks it as the add cell everywhere else.
            modeBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.add_image);
            PhotoItem photoItem = new PhotoItem();
            photoItem.setIndex(0);
            photoItem.setBitmap(modeBitmap);
            photoItem.setImageUri("");
            photoItem.setImageContent("");

            EffectUtil.getInst().addPhoto(photoItem);
        }
        addData();
    }

    /**
     * Copies the shared list into mList in order and keeps a reference to the add cell for the
     * size check below.
     */
    private void addData(){
        if(EffectUtil.getInst().getPhotoItemList().size() > 0
                && EffectUtil.getInst().getPhotoItemList() != null){

            PhotoItem modeItem = null;
            for(int i = 0; i < EffectUtil.getInst().getPhotoItemList().size(); i++){
                PhotoItem photoItem = EffectUtil.getInst().getPhotoItemList().get(i);
                if(photoItem.getIndex() == 0){
                    modeItem = photoItem;
                }
                mList.add(photoItem);
            }
            // The counter is shown only when mList has more than 2 items, with the value size - 1;
            // for example, 4 items show "3". With one photo and the add cell (2 items) the counter
            // is left unchanged.
            if(mList.size() > 2){
                imageNumber.setVisibility(View.VISIBLE);
                imageNumber.setText("" + (mList.size() - 1));
            }

            // When the shared list holds 9 items, the add cell is removed from mList, so no add
            // cell is shown. The counter then shows mList.size(), for example "8".
            if(EffectUtil.getInst().getPhotoItemList().size() == 9){
                mList.remove(modeItem);
                imageNumber.setText("" + mList.size());
            }
        }
    }

    @OnClick(R.id.img_title_home_left)
    void backBtn() {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
        finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.txt_title_home_right)
    void sendBtn() {
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
        // A user who is not logged in is sent to the login screen and nothing is posted.
        if (!SessionManager.getInstance().isLogin()) {
            LoginManager.getInst().jumpToLogin(this);
        } else {
            mVoteEditText = editContent.getText().toString().trim();
            // Sending is blocked only when the text is empty and there are no photos; either one
            // alone is enough.
            if (TextUtils.isEmpty(mVoteEditText) && listSize() <= 0) {
                APPUtils.showToast(this, "内容和图片不能同时为空");
                return;
            }
            // With photos, the progress dialog is shown later, in the token callback. The
            // text-only path shows it here, and treats an already-showing dialog as a send in
            // progress and returns.
            if(listSize() > 0){
                getUploadToken();
            }else{
                if (progressDialog.isShowing()) {
                    return;
                }
                progressDialog.show();
                addImageText();
            }
        }
    }

    @OnClick(R.id.keyboard_btn)
    void keyboardBtn() {
        modeShowKey();
    }

    @OnClick(R.id.titleEditText)
    void editContentClick(){
        modeShowKey();
    }

    /**
     * Switches to text mode: the editor becomes focusable again, the toolbar icons swap, the grid
     * is hidden, and the keyboard is forced open if the input method manager reports it is active.
     */
    private void modeShowKey(){
        editContent.setFocusable(true);
        editContent.setFocusableInTouchMode(true);
        editContent.requestFocus();
        keyboardBtn.setImageResource(R.drawable.keyboard_on);
        imageBtn.setImageResource(R.drawable.picture_off);
        gridList.setVisibility(View.GONE);
        if(imm.isActive()) {
            imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
        }
    }

    @OnClick(R.id.image_btn)
    void imageBtn() {
        showImage();
    }

    /**
     * Switches to photo mode. The editor loses focus and cannot take focus, so tapping it raises
     * no keyboard; the tap reaches editContentClick instead, which switches back to text mode.
     */
    private void showImage(){
        editContent.setFocusable(false);
        editContent.setFocusableInTouchMode(false);
        editContent.clearFocus();

        keyboardBtn.setImageResource(R.drawable.keyboard_off);
        imageBtn.setImageResource(R.drawable.picture_on);
        gridList.setVisibility(View.VISIBLE);
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
    }


    @OnClick(R.id.anonymous_btn)
    void anonymousBtn() {
        // Flips between 0 and 1 and shows the matching icon; the current value goes into the post
        // URL.
        if (anonymousStatu == 0) {
            anonymousStatu = 1;
            anonymousBtn.setImageResource(R.drawable.secret_on);
        } else {
            anonymousStatu = 0;
            anonymousBtn.setImageResource(R.drawable.secret_off);
        }
    }

    /**
     * Gson writes the list as a JSON array of objects built from each CourseItem's fields.
     */
    private String getImages(ArrayList<CourseItem> list){
        String json = null;
        Gson gson = new Gson();
        json = gson.toJson(list);
        return json;
    }

    /**
     * Gives each real photo the next token's filename as its url, in mList order; a photo with an
     * empty path gets an empty url and uses no token. For example, mList [A, B, add cell] with
     * tokens [t0, t1] gives courseList [t0 filename, t1 filename].
     */
    private void addImageText() {

        // When there are no tokens, courseList is not rebuilt and is sent as it is; on a text-only
        // first send it is empty, so "images" is sent as an empty string.
        if(mTokenList != null && mTokenList.size() > 0){
            courseList.clear();
            tokenNum = 0;
            for(PhotoItem photoItem : mList){
                if(photoItem.getIndex() != 0){
                    CourseItem item = new CourseItem();
                    item.setRemark("");
                    if(!TextUtils.isEmpty(photoItem.getImageUri())){
                        item.setUrl(mTokenList.get(tokenNum).getFilename());
                        tokenNum++;
                    }else{
                        item.setUrl("");
                    }
                    courseList.add(item);
                }
            }
        }

        mVoteEditText = editContent.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("images", courseList != null && courseList.size() > 0 ? getImages(courseList) : "");
        params.put("content", mVoteEditText);
        User user = SessionManager.getInstance().getUser();
        // The URL carries the type id, the anonymity flag and the user id, and the body carries
        // images and content.
        mHttpClient.post(this,
                Constant.requestSendVote(Constant.BBS_ADDIMAGE_URL_V300,
                        chType.getId(), anonymousStatu, user.getUserId()),
                params,
                new RequestCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {
                        // Success is the string code "200". Any other code closes the dialog and
                        // shows the server's message, so the user can send again.
                        if (response.getCode().equals("200")) {
                            homeGuideData(CreatePostImagesActivity.this, false, true, false, (int)System.currentTimeMillis());
                            finishIntentVote();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            APPUtils.showToast(CreatePostImagesActivity.this, response.getMsg());
                        }
                    }

                    // A transport failure only closes the dialog and shows no message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void finishIntentVote() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The shared photo list is cleared so the next post starts with no photos.
        EffectUtil.getInst().getPhotoItemList().clear();
        APPUtils.showToast(this, "发布成功");

        VoteActivity.openVoteList(CreatePostImagesActivity.this, chType,
                null);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 获取上传图片的服务器的token
     */
    private void getUploadToken() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        // Asks for one token per photo, counting only real photos and not the add cell.
        params.put("pic_count", listSize());
        mHttpClient.get(this, Constant.BBS_UPLOAD_TOKEN_V300, params,
                new RequestCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {
                        if (response.getCode().equals("200")) {
                            if(!progressDialog.isShowing()){
                                // The dialog is shown here so it stays up through the uploads and
                                // the final post.
                                progressDialog.show();
                            }
                            ArrayList<UploadToken> tokenList = (ArrayList<UploadToken>) response
                                    .getEntityList("data", "list", new UploadToken());
                            if(tokenList.size() > 0 && tokenList != null){
                                // The tokens are kept in mTokenList because addImageText later
                                // reads their filenames as the image urls.
                                mTokenList = tokenList;
                                upLoadData(mTokenList);
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            APPUtils.showToast(CreatePostImagesActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Each pass overwrites the result, so only the last item decides it: size - 1 if that item is
     * the add cell, otherwise size. For example, [A, B, add cell] gives 2, [A, B] gives 2, and an
     * empty list gives 0.
     */
    private int listSize() {
        int listSize = 0;
        for (PhotoItem photoItem : mList) {
            if (photoItem.getIndex() == 0) {
                listSize = mList.size() - 1;
            } else {
                listSize = mList.size();
            }
        }
        return listSize;
    }

    /**
     * Pairs mList item i with token i over the first listSize() positions, so the tokens must come
     * back in the same order as the photos. For example, [A, B, add cell] gives uploadTotal 2,
     * with A using token 0 and B using token 1.
     */
    private void upLoadData(ArrayList<UploadToken> tokenlist) {
        File file;
        uploadTotal = 0;
        uploadDone = 0;
        uploadFailed = false;
        // All uploads are counted before any starts, so an early callback cannot find uploadDone
        // equal to a total that is still too small.
        for (int i = 0; i < listSize(); i++) {
            if (mList.get(i).getIndex() != 0) {
                uploadTotal++;
            }
        }
        for (int i = 0; i < listSize(); i++) {
            PhotoItem photoItem = mList.get(i);
            UploadToken uploadToken = tokenlist.get(i);
            if (photoItem.getIndex() != 0) {
                file = new File(photoItem.getImageUri());
                uploadQN(file, uploadToken, i);
            }
        }
    }

    private void uploadQN(File file, UploadToken uploadToken,
                          final int i) {
        // Each photo gets its own UploadManager. The image at the photo's path is compressed to
        // bytes and stored under the token's filename as the key.
        UploadManager uploadManager = new UploadManager();
        byte[] imageByte = ImageViewUtil.getCompressedImage(file
                .getAbsolutePath());
        uploadManager.put(imageByte, uploadToken.getFilename(),
                uploadToken.getToken(), new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // Every callback counts as done, success or not; a null or non-OK response
                        // marks the whole batch as failed.
                        uploadDone++;
                        if (info == null || !info.isOK()) {
                            uploadFailed = true;
                        }
                        // The post is sent once every upload has finished and all succeeded;
                        // any failed upload only closes the dialog.
                        if (uploadDone == uploadTotal) {
                            if (uploadFailed) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                addImageText();
                            }
                        }
                    }
                }, new UploadOptions(null, null, true,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                // Maps an upload fraction from 0 to 1 onto 10 to 90; for example,
                                // 0.5 gives 50.
                                int progress = (int) (10.0 + 80.0 * percent);
                            }
                        }, null));
    }

}
