/*
 * Shows the signed-in member's notices in a pull-to-refresh list that pages backward by id. The
 * view is inflated once and reused. initView makes this fragment the list's refresh listener and
 * loads the first page. Pull down calls getNew, which empties the shared list and refetches from
 * the top. Pull up calls loadMore, which asks for entries older than the last one held and appends
 * them. Both requests use a page size of 21, and each reply turns pull-up on only when a full page
 * came back, so it stays off once the server runs short.
 */
package com.telteza.app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ZiJi;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.adapter.SelfAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class SelfFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private View mContainer;
    private PullToRefreshListView ziji_listView;
    private TextView not_data;
    private SelfAdapter adapter;
    /**
     * Paging cursor: the id of the last notice in list, set just before each loadMore request.
     */
    private int max_id;
    /**
     * One list shared by both requests and handed to the adapter through setList; getNew empties
     * it and loadMore appends to it.
     */
    private ArrayList<ZiJi> list = new ArrayList<ZiJi>();

    protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so the list and its rows survive. When
        // reused it must first be detached from its previous parent, because Android throws when a
        // view that already has a parent is added again.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_notification,
                    container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null)
                parent.removeView(mContainer);
        }
        return mContainer;
    }

    private void initView() {
        adapter = new SelfAdapter(getActivity());
        not_data = (TextView) mContainer.findViewById(R.id.not_data);
        ziji_listView = (PullToRefreshListView) mContainer.findViewById(R.id.ziji_listView);
        ziji_listView.setOnRefreshListener(this);
        
        ziji_listView.setAdapter(adapter);

        // Loads the first page as soon as the view is built, which happens only on the first
        // onCreateView.
        getNew();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    private void getNew() {

        String version = APPUtils.getAppVersionInfo(getActivity(), 1);

        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        params.put("act", "GetNotice");
        params.put("memberid", SessionManager.getInstance().getUser().getId());
        // Both cursors at 0 fetch from the top, unlike loadMore, which sends the last held id as
        // max_id.
        params.put("since_id", 0);
        params.put("max_id", 0);
        // 21 must match the size check in onSuccess below, where a full page of 21 is what turns
        // pull-up on.
        params.put("pagesize", 21);
        params.put("version", version);

        RequestCallBack mRequestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JsonUtils response) {

                // The refresh indicator is stopped first, whatever the server answered.
                ziji_listView.onRefreshComplete();
                // Clearing before the code check means a refresh never mixes old rows with new
                // ones.
                list.clear();
                adapter.notifyDataSetChanged();
                if ("success".equals(response.getCode())) {
                    not_data.setVisibility(View.GONE);
                    ArrayList<ZiJi> mlist = (ArrayList<ZiJi>) response
                            .getEntityList("usernoticelist", new ZiJi());
                    if (mlist != null && !mlist.isEmpty() && mlist.size() > 0) {
                        list.addAll(mlist);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        // Example: 21 notices back means more may exist, so both pull directions
                        // are allowed; 20 or fewer means the end was reached and only pull down
                        // stays.
                        if (mlist.size() == 21)
                            ziji_listView.setMode(PullToRefreshBase.Mode.BOTH);
                        else
                            ziji_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else
                        ziji_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                } else {
                    // Any code other than "success" shows the not_data text over the emptied
                    // list, which stays visible so that pull down can reload it.
                    not_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                // On failure the list and mode are left as they were; only the refresh indicator
                // stops.
                ziji_listView.onRefreshComplete();
            }
        };

        mHttpClient.post(getActivity(), Constant.XITONG_URL, params, mRequestCallBack);
    }

    private void loadMore() {
        // With nothing loaded there is no id to page from, so no request is sent.
        if (list != null && list.size() > 0) {
            // The last item is the oldest held, so its id becomes max_id and the server is asked
            // for the page after it.
            max_id = list.get(list.size() - 1).getId();

            RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
            params.put("act", "GetNotice");
            params.put("memberid", SessionManager.getInstance().getUser().getId());
            params.put("since_id", 0);
            params.put("max_id", max_id);
            params.put("pagesize", 21);

            RequestCallBack mRequestCallBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JsonUtils response) {
                    ziji_listView.onRefreshComplete();
                    // A non-success code changes nothing but the refresh indicator, so the pull-up
                    // mode stays as it was.
                    if ("success".equals(response.getCode())) {
                        ArrayList<ZiJi> mlist = (ArrayList<ZiJi>) response
                                .getEntityList("usernoticelist", new ZiJi());

                        if (mlist != null) {
                            // Appends rather than replaces, so rows keep their order from the
                            // newest page to the oldest.
                            list.addAll(mlist);
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                            if (mlist.size() == 21)
                                ziji_listView.setMode(PullToRefreshBase.Mode.BOTH);
                            else
                                ziji_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ziji_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                    ziji_listView.onRefreshComplete();
                }
            };
            mHttpClient.post(getActivity(), Constant.XITONG_URL, params, mRequestCallBack);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down always restarts from the first page.
        getNew();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }
}
