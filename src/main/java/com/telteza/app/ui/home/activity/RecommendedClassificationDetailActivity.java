/*
 * Shows a paged list of pictures for one category whose id and title arrive as intent extras. On
 * every resume and on pull-down, lableidpicByCategory asks for the first 21 items with max_id 0
 * and replaces mList. On pull-up, loadingLableidPicByCategory sends the id of the last item in
 * mList as max_id and appends the reply. Both handlers share mList and the adapter, and after each
 * page they set the pull mode: BOTH only after a full page of 21, otherwise pull-down only, so
 * pull-up is offered only while another page may exist. Tapping an item opens PhotoDetailActivity
 * with that item's picid.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.RecommendationClassification;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.home.adapter.RecommendedClassificationAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

public class RecommendedClassificationDetailActivity extends ParentActivity implements ProfileItemInteractionListner {
    private PullToRefreshListView rc_gridView;
    private TextView txt_title_home_center;
    /**
     * Category id from the "lableid" extra, 0 when the extra is absent; it is sent as "cid" in
     * both requests.
     */
    private int lableid;
    /**
     * Paging cursor, updated only when mList has items, so it keeps its previous value (initially
     * 0) when the list is empty.
     */
    private int max_id;
    private String lablename;
    private RecommendedClassificationAdapter mAdapter;
    /**
     * Backing list handed to the adapter through setList; the first-page handler clears it and the
     * load-more handler appends to it.
     */
    private ArrayList<RecommendationClassification> mList = new ArrayList<RecommendationClassification>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_classification_detail);
        // The title is read before initView because initTop puts it into the header.
        lablename = getIntent().getStringExtra("lablename");
        lableid = getIntent().getIntExtra("lableid", 0);
        // Views and adapter must exist before onResume fires the first request, whose callback
        // uses both.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from PhotoDetailActivity reloads only the first
        // page and drops any pages appended before.
        lableidpicByCategory(lableid);
    }

    private void initView() {
        rc_gridView = (PullToRefreshListView) findViewById(R.id.rc_gridView);
        // The activity implements ProfileItemInteractionListner, whose click callbacks are at the
        // end of this class.
        mAdapter = new RecommendedClassificationAdapter(this, this);
        rc_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lableidpicByCategory(lableid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingLableidPicByCategory(lableid);
            }
        });
        rc_gridView.setAdapter(mAdapter);
        initTop();
    }

    private void initTop() {
        txt_title_home_center = (TextView) findViewById(R.id.txt_title_home_center);
        txt_title_home_center.setVisibility(View.VISIBLE);
        txt_title_home_center.setText(lablename);
    }

    /**
     * 按分类获取图片
     */
    private void lableidpicByCategory(int lableid) {
        RequestParams params = RequestParamsUtils.buildRequestParams(RecommendedClassificationDetailActivity.this);
        params.put("act", "GetPicByCategory");
        // max_id 0 asks for the first page; the page size 21 is also the threshold the callback
        // compares against.
        params.put("max_id", 0);
        params.put("pagesize", 21);
        params.put("cid", lableid);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Stops the refresh indicator first, whatever the response code turns out to be.
                rc_gridView.onRefreshComplete();
                // Clearing happens before the code is checked, so an "empty" or "error" reply also
                // drops the old items from mList.
                mList.clear();
                if (response.getCode().equalsIgnoreCase("success")) {
                    ArrayList<RecommendationClassification> list = (ArrayList<RecommendationClassification>) response.getEntityList("list", new RecommendationClassification());
                    if (list == null || list.size() < 0) {
                        rc_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mList.addAll(list);
                        mAdapter.setList(mList);
                        mAdapter.notifyDataSetChanged();
                        // A full page means more may follow: 21 items gives BOTH, while 15 items
                        // gives PULL_FROM_START and disables pull-up.
                        if (list.size() < 21) {
                            rc_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            rc_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                } else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
                    rc_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable error) {
                // On a transport failure the list and the mode stay unchanged.
                rc_gridView.onRefreshComplete();
            }
        };

        mHttpClient.get(RecommendedClassificationDetailActivity.this, Constant.PHOTO_URL, params, callBack);
    }
    /**
     * 按分类获取图片
     */
    private void loadingLableidPicByCategory(int lableid) {
        RequestParams params = RequestParamsUtils.buildRequestParams(RecommendedClassificationDetailActivity.this);
        // Example: if the last loaded item has id 3050, max_id becomes 3050 and is sent so the
        // next page follows that item.
        if (mList!=null && mList.size()>0) {
            max_id = mList.get(mList.size() - 1).getId();
        }
        params.put("act", "GetPicByCategory");
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        params.put("cid", lableid);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                rc_gridView.onRefreshComplete();
                if (response.getCode().equalsIgnoreCase("success")) {
                    ArrayList<RecommendationClassification> list = (ArrayList<RecommendationClassification>) response.getEntityList("list", new RecommendationClassification());
                    if (list == null || list.size() < 0) {
                        rc_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Appends without clearing, so the adapter then shows every page loaded
                        // since the last first-page load.
                        mList.addAll(list);
                        mAdapter.setList(mList);
                        mAdapter.notifyDataSetChanged();
                        if (list.size() < 21) {
                            rc_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            rc_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                } else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
                    rc_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable error) {
                rc_gridView.onRefreshComplete();
            }
        };

        mHttpClient.get(RecommendedClassificationDetailActivity.this, Constant.PHOTO_URL, params, callBack);
    }

    @Override
    public void onClickImageView(OthersUserPhoto othersUserPhoto) {

    }

    @Override
    public void onClicknewsImageView(RecommendationClassification othersUserPhoto) {
        // Only the item's picid is passed on, under the "PhotoDetail" key.
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtra("PhotoDetail", othersUserPhoto.getPicid());
        startActivity(intent);
    }
}
