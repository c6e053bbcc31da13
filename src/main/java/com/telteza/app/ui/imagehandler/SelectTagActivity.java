/*
 * Lets the user pick one tag from a server-supplied list, or create a new one, and returns it to
 * the calling screen. onCreate reads the tags already chosen, wires the views and loads an
 * unfiltered first page through tagList. After that, every edit in the search box calls
 * searchTagList, which cancels any request still held in mRequestHandleTag before posting its own.
 * Both requests refill the shared mList that backs the adapter. A picked or new tag is returned as
 * the "object" extra with result code 1 and the activity finishes; a tag already chosen, matched
 * by getPic ignoring case, instead shows a toast.
 */
package com.telteza.app.ui.imagehandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.Tag;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.imagehandler.adapter.TagListAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class SelectTagActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView sousuolistview;
    private EditText auto_sousuo_tag;
    private ImageView img_delete_tag;
    private TextView txt_quxiao_tag, txt_add_new_tag;
    private LinearLayout linear_sousuo_tag;
    private TextView txt_top_tab_select;
    private TagListAdapter adapter;
    private RequestHandle mRequestHandleTag;
    /**
     * Tags the caller has already chosen, passed in under "already_selected_taglist"; this may be
     * null, and both duplicate checks allow for that.
     */
    private ArrayList<Tag> selectedTagList;
    /**
     * Rows currently shown. Each successful response clears and refills it, and onItemClick
     * indexes into it.
     */
    private ArrayList<Tag> mList = new ArrayList<Tag>();
    private Tag mTag = null;
    private String lable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tag);
        selectedTagList = (ArrayList<Tag>) getIntent().getSerializableExtra("already_selected_taglist");
        initView();
        // Loads the first page with an empty label, before any search text exists.
        tagList();
    }

    private void initView() {
        sousuolistview = (PullToRefreshListView) findViewById(R.id.sousuolistview);
        sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The second call overrides the first, so the list ends up with pull gestures turned off.
        sousuolistview.setMode(PullToRefreshBase.Mode.DISABLED);
        sousuolistview.setOnItemClickListener(this);
        txt_quxiao_tag = (TextView) findViewById(R.id.txt_quxiao_tag);
        img_delete_tag = (ImageView) findViewById(R.id.img_delete_tag);

        auto_sousuo_tag = (EditText) findViewById(R.id.edit_sousuo_tag);
        linear_sousuo_tag = (LinearLayout) findViewById(R.id.linear_sousuo_tag);
        txt_top_tab_select = (TextView) findViewById(R.id.txt_top_tab_select);

        txt_add_new_tag = (TextView) findViewById(R.id.txt_add_new_tag);

        linear_sousuo_tag.setOnClickListener(this);
        txt_quxiao_tag.setOnClickListener(this);

        adapter = new TagListAdapter(this);
        lable = auto_sousuo_tag.getText().toString().trim();

        // All three callbacks search, so one keystroke can post up to three requests; each later
        // call cancels the earlier one if it is still running. Setting the text to "" elsewhere
        // also fires these callbacks and reloads the unfiltered list.
        auto_sousuo_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchTagList(s.toString().trim());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchTagList(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchTagList(s.toString().trim());
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before search mode is opened this tap closes the screen. selectTab gives this view a
            // new listener, so after that this case is no longer reached.
            case R.id.txt_quxiao_tag:// 顶部“取消”标签菜单
                finish();
                break;
            case R.id.linear_sousuo_tag:
                selectTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is taken from mList at the index given by the row id, not by position.
        mTag = mList.get((int) id);

        Intent intent = new Intent();
        // A duplicate closes the screen without calling setResult, so the caller gets the default
        // canceled result.
        if (selectedTagList != null && selectedTagList.size() != 0) {
            for (Tag selectedTag : selectedTagList) {
                if (mTag.getPic().equalsIgnoreCase(selectedTag.getPic())) {
                    APPUtils.showToast(this, getString(R.string.zt_tag_repeat));
                    finish();
                    return;
                }
            }
        }
        intent.putExtra("object", mTag);
        setResult(1, intent);
        finish();
    }

    /**
     * 点击输入框以后的样式
     */
    private void selectTab() {
        // Switches the header into search mode: it shows the box and the clear icon, hides the
        // title, and rebinds the top cancel text so that its first tap leaves search mode instead
        // of closing the screen.
        auto_sousuo_tag.setVisibility(View.VISIBLE);
        auto_sousuo_tag.setFocusable(true);
        auto_sousuo_tag.setFocusableInTouchMode(true);
        img_delete_tag.setVisibility(View.VISIBLE);
        txt_top_tab_select.setVisibility(View.GONE);
        txt_quxiao_tag.setText(getString(R.string.quxiao));

        txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {// 顶部菜单-取消
                img_delete_tag.setVisibility(View.GONE);
                // Clearing the text fires the watcher, which reloads the unfiltered list.
                auto_sousuo_tag.setText("");
                auto_sousuo_tag.setVisibility(View.GONE);
                txt_top_tab_select.setVisibility(View.VISIBLE);
                txt_quxiao_tag.setText(getString(R.string.zt_quxiao));
                // 软键盘
                InputMethodManager imm = (InputMethodManager) auto_sousuo_tag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(auto_sousuo_tag.getApplicationWindowToken(), 0);

                // Once out of search mode, the next tap closes the screen again; selectTab rebinds
                // it if search is reopened.
                txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }

                });
            }

        });

        // Emptying the box also triggers an unfiltered search through the watcher.
        img_delete_tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                auto_sousuo_tag.setText("");

            }
        });
    }

    /**
     * Posts the unfiltered tag request with an empty label, since_id and max_id of 0, and a page
     * size of 21. The handle is kept so that the first search can cancel it if it is still
     * running. A failure leaves the list empty and changes nothing on screen.
     */
    private void tagList() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetLableList");
        params.put("lable", "");
        params.put("since_id", 0);
        params.put("max_id", 0);
        params.put("pagesize", 21);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // mList is emptied before the code is checked; on success with a non-null list it
                // is refilled and the adapter is attached.
                mList.clear();
                if (response.getCode().equalsIgnoreCase("success")) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Tag> list = (ArrayList<Tag>) response.getEntityList("commonlist", new Tag());
                    if (list != null) {
                        mList.addAll(list);
                        adapter.setList(mList);
                        sousuolistview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
            }
        };
        mRequestHandleTag = mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);

    }

    /**
     * Sends the same request as tagList, with the typed text as the label. An empty result swaps
     * the list for an "add new tag" prompt made of the prompt string followed by the label; for
     * example, typing cat with no match shows that prompt with cat. A later match swaps the list
     * back in.
     */
    private void searchTagList(final String lable) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetLableList");
        params.put("lable", lable);
        params.put("since_id", 0);
        params.put("max_id", 0);
        params.put("pagesize", 21);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Cleared first, so every branch below renders only this reply.
                mList.clear();
                if (response.getCode().equalsIgnoreCase("success")) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Tag> list = (ArrayList<Tag>) response.getEntityList("commonlist", new Tag());
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        adapter.setList(mList);
                        sousuolistview.setAdapter(adapter);
                        txt_add_new_tag.setVisibility(View.GONE);
                        sousuolistview.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no match, the emptied mList is still pushed to the adapter so the
                        // old rows go away before the prompt replaces the list.
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        txt_add_new_tag.setVisibility(View.VISIBLE);
                        sousuolistview.setVisibility(View.GONE);
                        txt_add_new_tag.setText(getString(R.string.zt_add_new_tag) + lable);
                        // The listener is rebound on each empty reply and captures this call's
                        // label, so a tap creates the tag for the text that produced the prompt.
                        txt_add_new_tag.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Here a duplicate only shows a toast and keeps the screen open,
                                // unlike in onItemClick.
                                if (selectedTagList != null) {
                                    for (Tag selectedTag : selectedTagList) {
                                        if (lable.equalsIgnoreCase(selectedTag.getPic())) {
                                            APPUtils.showToast(SelectTagActivity.this, getString(R.string.zt_tag_repeat));
                                            return;
                                        }
                                    }
                                }
                                Intent intent = new Intent();
                                Tag tag = new Tag();
                                // A new tag gets id 0, and the typed label becomes its pic.
                                tag.setId(0);
                                tag.setPic(lable);
                                intent.putExtra("object", tag);
                                setResult(1, intent);
                                finish();
                            }
                        });
                    }
                } else {
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
            }
        };
        // Cancels the previous request, whether from tagList or an earlier search, only while it
        // is still running, so the newest request is the only one left in flight.
        if (mRequestHandleTag != null && !mRequestHandleTag.isFinished() && !mRequestHandleTag.isCancelled()) {
            mRequestHandleTag.cancel(true);
        }
        mRequestHandleTag = mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
    }
}
