/*
 * Shows a grid of pictures fetched with act "GetLikePicture" for the member id passed as the
 * "wozanguoId" extra, 21 per page, posted to PHOTO_URL. getNew runs on every resume and on
 * pull-down: it replaces mlist with the first page (max_id 0) and switches between the grid and
 * the not_data text depending on the response code. loadMore runs on pull-up and appends the page
 * that follows the last item's id. After each page the pull mode becomes BOTH only when exactly 21
 * items came back, so pull-up is offered only after a full page.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.WoZanGuo;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.home.adapter.WoZanGuoAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我赞过的页面
 */
public class WoZanGuoActivity extends ParentActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {
    /**
     * This field hides the mHttpClient inherited from ParentActivity, so every request in this
     * class goes through this instance.
     */
    private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
    private ImageView img_title_left;
    private TextView txt_title_center;
    private PullToRefreshGridView wozanguo_gridview;
    private WoZanGuoAdapter adapter;
    /**
     * Member id sent as "memberid"; it is 0 when the extra is missing.
     */
    private int wozanguoId = 0;
    /**
     * Backing list handed to the adapter through setMlist; getNew replaces it and loadMore appends
     * to it.
     */
    private ArrayList<WoZanGuo> mlist = new ArrayList<WoZanGuo>();
    private int max_id;
    /**
     * Shown instead of the grid when the first-page reply is not "success".
     */
    private TextView not_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wozaiguode_gridview);
        wozanguoId = getIntent().getIntExtra("wozanguoId", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNew();
    }

    private void initView() {
        adapter = new WoZanGuoAdapter(WoZanGuoActivity.this);
        not_data = (TextView) findViewById(R.id.not_data);
        wozanguo_gridview = (PullToRefreshGridView) findViewById(R.id.wozanguode_gridview);
        // The activity is its own refresh listener; the two callbacks at the end route to getNew
        // and loadMore.
        wozanguo_gridview.setOnRefreshListener(this);
        wozanguo_gridview.setAdapter(adapter);
        initTop();
    }

    private void initTop() {
        img_title_left = (ImageView) findViewById(R.id.img_title_left);
        img_title_left.setVisibility(View.VISIBLE);
        img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
        img_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_title_center = (TextView) findViewById(R.id.txt_title_center);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText(R.string.wzanguode);
    }

    /**
     * 获取我赞过的新数据
     */
    private void getNew() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetLikePicture");
        params.put("memberid", wozanguoId);
        params.put("max_id", 0);
        params.put("pagesize", 21);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                wozanguo_gridview.onRefreshComplete();
                // The list is cleared and the adapter notified before the code is parsed, so the
                // grid empties at once even when the reply is not a success.
                mlist.clear();
                adapter.notifyDataSetChanged();
                // Calling equals on the literal means a null code gives false and falls into the
                // not_data branch instead of throwing.
                if ("success".equals(response.getCode())) {
                    not_data.setVisibility(View.GONE);
                    wozanguo_gridview.setVisibility(View.VISIBLE);
                    ArrayList<WoZanGuo> list = (ArrayList<WoZanGuo>) response.getEntityList("list", new WoZanGuo());
                    if (null != list && list.size() > 0) {
                        mlist.addAll(list);
                        adapter.setMlist(mlist);
                        adapter.notifyDataSetChanged();
                        // Exactly 21 items turns pull-up on; 20 or fewer leaves pull-down only.
                        if (list.size() == 21) {
                            wozanguo_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // An empty success reply keeps the grid visible but empty instead of
                        // showing not_data.
                        wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // Any non-success code, including a null one, hides the grid and shows the
                    // not_data text.
                    not_data.setVisibility(View.VISIBLE);
                    wozanguo_gridview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable error) {
                // On failure the current items and mode remain.
                wozanguo_gridview.onRefreshComplete();
            }
        };
        mHttpClient.post(WoZanGuoActivity.this, Constant.PHOTO_URL, params, callBack);
    }

    /**
     * 加载更多我赞过的数据
     */
    private void loadMore() {
        // With no items there is no last id to page from, so no request is sent.
        if (mlist != null && mlist.size()>0) {
            // Example: a last item with id 812 sends max_id 812 to fetch the page after it.
            max_id = mlist.get(mlist.size() - 1).getId();
            RequestParams params = RequestParamsUtils.buildRequestParams(this);
            params.put("act", "GetLikePicture");
            params.put("memberid", wozanguoId);
            params.put("max_id", max_id);
            params.put("pagesize", 21);
            RequestCallBack callBack = new RequestCallBack() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    wozanguo_gridview.onRefreshComplete();
                    // A non-success reply leaves the list and mode as they were; unlike getNew, it
                    // does not show not_data.
                    if ("success".equals(response.getCode())) {
                        ArrayList<WoZanGuo> list = (ArrayList<WoZanGuo>) response.getEntityList("list", new WoZanGuo());
                        // An empty list passes this check, appends nothing, and since 0 is not 21
                        // it switches pull-up off.
                        if (null != list) {
                            mlist.addAll(list);
                            adapter.setMlist(mlist);
                            adapter.notifyDataSetChanged();
                            if (list.size() == 21) {
                                wozanguo_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response,
                                      Throwable error) {
                    wozanguo_gridview.onRefreshComplete();
                }
            };
            mHttpClient.post(WoZanGuoActivity.this, Constant.PHOTO_URL, params, callBack);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getNew();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        loadMore();
    }
}
