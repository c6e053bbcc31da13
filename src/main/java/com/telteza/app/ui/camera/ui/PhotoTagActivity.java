/*
 * Screen for choosing a text tag for a photo: it shows the photo from a local path, blurred, as
 * the background and fetches the tag list from the server, filtered by the search text. Each list
 * response gets first-letter section keys (pinyin for Chinese characters, "#" for non-letters), is
 * sorted, and feeds a sticky-header list that a letter side bar can jump through. A tapped row or
 * the typed text is returned to the caller as the result, together with the clickX/clickY values
 * it was launched with. A request counter shared between getTagList and its callbacks makes only
 * the newest response update the list.
 */
package com.telteza.app.ui.camera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.blur.BlurUtil;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.CameraBaseActivity;
import com.telteza.app.ui.camera.model.TagSortItem;
import com.telteza.app.ui.camera.ui.adapter.SkyTagAdapter;
import com.telteza.app.ui.camera.ui.customview.SideBar;
import com.telteza.app.ui.camera.util.CharacterParser;
import com.telteza.app.ui.camera.util.PinyinComparator;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PhotoTagActivity extends CameraBaseActivity {

    private static String TAG = PhotoTagActivity.class.getName();

    /**
     * Background image: the blurred photo, or a gray drawable when no path was passed.
     */
    @InjectView(R.id.imgBack)
    ImageView imgBack;

    // 搜索输入框
    @InjectView(R.id.searchEditText)
    EditText searchEt;
    // 添加按鈕
    @InjectView(R.id.addBtn)
    TextView addBtn;

    @InjectView(R.id.sortlist)
    StickyListHeadersListView sortListView;
    @InjectView(R.id.sidebar)
    SideBar sideBar;

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.linear_sort)
    RelativeLayout linearSort;


    /**
     * 标签列表
     */
    private List<TagSortItem> tagList;
    /**
     * 拼音排序
     */
    private PinyinComparator pinyinComparator;
    /**
     * 汉字转拼音
     */
    private CharacterParser characterParser;
    /**
     * 适配器
     */
    private SkyTagAdapter adapter;
    /**
     * 图片路径
     */
    String imageUrl;
    /**
     * Number of the most recent tag list request; older answers are ignored.
     */
    private int tagRequestSeq;


    /**
     * setContentView must come before inject, because inject looks up views in the inflated
     * layout. initData needs those views, and getTagList("") then loads the unfiltered list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_tag);
        ButterKnife.inject(this);
        initData();
        getTagList("");

    }

    private void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage("file://" + imageUrl, imgBack,
                    DisplayImageOptionsUtils.buildDefaultOptionsUserface(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Only a successful load produces a blurred copy in imgBack. Failed or
                            // cancelled loads leave the view as the loader left it.
                            BlurUtil.getInst().blur(bitmap, imgBack, 18);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        } else {
            imgBack.setImageDrawable(getResources().getDrawable(R.drawable.camera_gray));
        }


        sortListView.setDrawingListUnderStickyHeader(true);
        sortListView.setAreHeadersSticky(true);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // The first character of the touched letter is mapped to the first list position
                // of that section. A result of -1 means no tag has that letter, and the list stays
                // where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives the default cancelled result. The
                // zero animations close the screen without a transition.
                finish();
                overridePendingTransition(0,0);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input is ignored. Any other text is returned as a tag even when it is not
                // in the list.
                if (!StringUtils.isEmpty(searchEt.getText().toString())) {
                    setTag(searchEt.getText().toString());
                }

            }
        });


        // A tapped row returns that tag's mark text.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                setTag(((TagSortItem) adapter.getItem(position)).getMark());
            }
        });


        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit triggers two requests: beforeTextChanged sends the old text and this
                // method sends the new one. Because this runs second, its request gets the higher
                // sequence number and only its answer is applied.
                getTagList(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                getTagList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 设置标签
     *
     * @param tagTxt
     */
    private void setTag(String tagTxt) {
        // The result carries the chosen text plus clickX and clickY copied unchanged from the
        // launching intent, with 0 when they are absent.
        Intent intent = new Intent();
        intent.putExtra("PARAM_EDIT_TEXT", tagTxt);
        intent.putExtra("clickY", getIntent().getFloatExtra("clickY", 0));
        intent.putExtra("clickX", getIntent().getFloatExtra("clickX", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 获得标签列表
     *
     * @param searchContent 搜索内容
     */
    public void getTagList(String searchContent) {
        // Asks for up to 1000 tags matching the keywords. An empty string is sent when loading the
        // full list.
        RequestParams params = new BBRequestParams();
        params.put("pagesize", 1000);
        params.put("keywords", searchContent);
        // The counter is incremented before sending, so each callback holds its own number to
        // compare with the latest. Example: if request 2 answers after request 3 was sent, 2 != 3
        // and its data is dropped.
        final int requestSeq = ++tagRequestSeq;
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                Log.d(TAG, "onSuccess" + statusCode);
                if (requestSeq != tagRequestSeq) {
                    return;
                }
                // Success here depends on the body code "200", not the HTTP status. An empty list
                // keeps the previous adapter and the sort area's visibility unchanged.
                if (response.getCode().equals("200")) {
                    tagList = response.getEntityList("data", new TagSortItem());
                    if (!tagList.isEmpty()) {
                        linearSort.setVisibility(View.VISIBLE);
                        // 根据a-z进行排序源数据
                        filledData(tagList);
                        // Each accepted response gets a fresh adapter over the already sorted
                        // list, so section positions match the new data.
                        adapter = new SkyTagAdapter(PhotoTagActivity.this, tagList);
                        sortListView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // Failures are only logged, and the previously shown list stays.
                Log.d(TAG, "onFailure" + statusCode);
            }
        };
        mHttpClient.get(this, Constant.MARK_LIST_URL_V300, params, requestCallBack);
    }


    /**
     * 设置首字母并排序
     */
    private void filledData(List<TagSortItem> tagList) {
        // Each mark must be non-empty, since substring(0, 1) throws on an empty string. Only the
        // first character decides the section.
        for (int i = 0; i < tagList.size(); i++) {
            TagSortItem sortModel = tagList.get(i);

            String pinyin = null;
            // 汉字转换成拼音
            String name = sortModel.getMark().substring(0, 1).toUpperCase();

            // toUpperCase leaves Chinese characters unchanged, so this test sees the original
            // character. Characters in U+4E00–U+9FA5 are converted to pinyin, and any other first
            // character is used as is.
            if (name.matches("[\u4E00-\u9FA5]")) {
                pinyin = characterParser.getSelling(sortModel.getMark().substring(0, 1));
            } else {
                pinyin = sortModel.getMark().substring(0, 1);
            }

            // Example: "apple" gives "A" and "3D" gives "3", which falls into "#". The section key
            // is always a single letter A–Z or "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }

        // 根据a-z进行排序
        Collections.sort(tagList, pinyinComparator);
    }


}
