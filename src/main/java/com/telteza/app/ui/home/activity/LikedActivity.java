/*
 * Lists, in a pull-to-refresh grid, the pictures liked by the member whose id arrives as the
 * wozanguoId extra. getNew fetches the first page of up to 21 on every resume and on pull-down,
 * replacing the contents of mlist; loadMore, on pull-up, sends the id of the last loaded item as
 * max_id and appends the next page. The adapter shares mlist, and each response sets the grid
 * mode: a full page of 21 allows pulling up for more, a shorter one leaves only pull-down.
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
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.UserPraisedAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我赞过的列表
 */
public class LikedActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {

    /***************************** 控件 ********************************/
    private PullToRefreshGridView wozanguo_gridview;

    private UserPraisedAdapter adapter;

    private TextView txt_title_center, not_data;

    private ImageView img_title_left;

    /***************************** 变量 ********************************/

    private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

    /**
     * Paging cursor: the id of the last item in mlist at the time loadMore was called.
     */
    private int max_id;

    /**
     * Member whose likes are listed; 0 when the intent has no wozanguoId extra.
     */
    private int wozanguoId = 0;

    /**
     * The one list handed to the adapter; getNew clears it and loadMore appends to it.
     */
    private ArrayList<WoZanGuo> mlist = new ArrayList<WoZanGuo>();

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
        // Runs on every resume, including the first after onCreate, so coming back to this screen
        // drops any pages added by loadMore.
        getNew();
    }

    private void initView() {
        adapter = new UserPraisedAdapter(this);
        not_data = (TextView) findViewById(R.id.not_data);
        wozanguo_gridview = (PullToRefreshGridView) findViewById(R.id.wozanguode_gridview);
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
            public void onClick(View arg0) {
                finish();
            }
        });

        txt_title_center = (TextView) findViewById(R.id.txt_title_center);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText(R.string.wzanguode);
    }

    /**
     * @Title: getNew
     * @Description: 得到我赞过的列表
     */
    private void getNew() {
        RequestParams mParams = RequestParamsUtils.buildRequestParams(this);
        mParams.put("act", "GetLikePicture");
        mParams.put("memberid", wozanguoId);
        // max_id 0 asks for the first page; 21 is the page size that onSuccess compares against.
        mParams.put("max_id", 0);
        mParams.put("pagesize", 21);
        RequestCallBack mRequestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils data) {
                // Ends the refresh spinner before any branch, so it stops whatever the reply.
                wozanguo_gridview.onRefreshComplete();
                // Cleared before the code check, so a non-success reply also empties the list
                // while the grid is hidden and the no-data text shown.
                mlist.clear();
                if ("success".equals(data.getCode())) {
                    not_data.setVisibility(View.GONE);
                    wozanguo_gridview.setVisibility(View.VISIBLE);
                    ArrayList<WoZanGuo> mlist_tempt = (ArrayList<WoZanGuo>) data.getEntityList("list", new WoZanGuo());
                    if (mlist_tempt != null && mlist_tempt.size() > 0) {
                        mlist.addAll(mlist_tempt);
                        adapter.setMlist(mlist);
                        adapter.notifyDataSetChanged();
                        // A full page suggests more may follow: 21 items enable pulling up, while
                        // 15 leave only pull-down.
                        if (mlist_tempt.size() == 21) {
                            wozanguo_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // An empty success still refreshes the adapter with the now empty list and
                        // keeps the grid, not the no-data text, visible.
                        adapter.setMlist(mlist);
                        adapter.notifyDataSetChanged();
                        wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    not_data.setVisibility(View.VISIBLE);
                    wozanguo_gridview.setVisibility(View.GONE);
                }
            }


            // Failures keep the previous list and mode.
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                wozanguo_gridview.onRefreshComplete();
            }

        };
        mHttpClient.post(this, Constant.PHOTO_URL, mParams, mRequestCallBack);
    }


    /**
     * @Title: loadMore
     * @Description: 加载更多
     */
    private void loadMore() {
        // With nothing loaded there is no last id to page from, so no request is sent.
        if (mlist != null && mlist.size() > 0) {
            // Example: if the last item has id 5003, max_id becomes 5003 and that value goes out
            // as the cursor for the next page of 21.
            max_id = mlist.get(mlist.size() - 1).getId();
            RequestParams mParams = RequestParamsUtils.buildRequestParams(this);
            mParams.put("act", "GetLikePicture");
            mParams.put("memberid", wozanguoId);
            mParams.put("max_id", max_id);
            mParams.put("pagesize", 21);
            RequestCallBack mRequestCallBack = new RequestCallBack() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils data) {
                    wozanguo_gridview.onRefreshComplete();
                    // A non-success code changes nothing but the spinner.
                    if ("success".equals(data.getCode())) {
                        ArrayList<WoZanGuo> mlist_tempt = (ArrayList<WoZanGuo>) data.getEntityList("list", new WoZanGuo());
                        if (mlist_tempt != null) {
                            mlist.addAll(mlist_tempt);
                            adapter.setMlist(mlist);
                            adapter.notifyDataSetChanged();
                            // An empty page appends nothing and, being shorter than 21, turns
                            // pull-up off.
                            if (mlist_tempt.size() == 21) {
                                wozanguo_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            // A missing list also ends paging by leaving only pull-down.
                            wozanguo_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }


                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    wozanguo_gridview.onRefreshComplete();
                }

            };
            mHttpClient.post(this, Constant.PHOTO_URL, mParams, mRequestCallBack);
        }
    }


    /**
     * Pull-down reloads from the start; pull-up, offered only in BOTH mode, pages forward.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getNew();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        loadMore();
    }
}
