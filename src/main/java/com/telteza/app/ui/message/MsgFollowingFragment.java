/*
 * Shows a paged list of members followed by the current session user, fetched with the
 * "GetAttention" action. initView wires the pull-to-refresh list and loads the first page. Pulling
 * down reloads that page through getNew, and pulling up appends the next page through loadMore.
 * Both methods share the list that backs the adapter and request 21 rows. A full page of 21 lets
 * the list pull both ways, and anything shorter limits it to pulling down. Each response ends the
 * refresh animation before anything else, on success or failure.
 */
package com.telteza.app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.GZ;
import com.telteza.app.entity.GuanZhu;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.adapter.FollowingAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class MsgFollowingFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private View mContainer;
    private ImageView gz_img;
    private PullToRefreshListView guanzhu_listview;
    /**
     * Rows shown by the adapter; getNew replaces them and loadMore extends them.
     */
    private ArrayList<GuanZhu> list = new ArrayList<GuanZhu>();
    private ArrayList<GZ> mlistview = new ArrayList<GZ>();
    private FollowingAdapter adapter;
    private GuanZhu post;
    private TextView not_data;
    /**
     * Id of the last loaded row, which loadMore sends as the paging cursor.
     */
    private int max_id;
    protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built, and its first load run, only once; later calls reuse it, detaching it
        // from any old parent.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_siliao, container,
                    false);
            initView();
        } else if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    private void initView() {
        adapter = new FollowingAdapter(getActivity());
        post = new GuanZhu();
        not_data = (TextView) mContainer.findViewById(R.id.not_data);
        gz_img = (ImageView) mContainer.findViewById(R.id.gz_img);
        guanzhu_listview = (PullToRefreshListView) mContainer
                .findViewById(R.id.guanzhu_listView);
        guanzhu_listview.setOnRefreshListener(this);
        guanzhu_listview.setAdapter(adapter);
        // Runs once per fragment instance, because initView only runs when the view is first
        // built.
        getNew();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getNew() {
        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        params.put("act", "GetAttention");
        // The session user's id is sent as both memberid and attmemberid; getNew sends max_id 0
        // where loadMore sends its cursor.
        params.put("memberid", SessionManager.getInstance().getUser().getId());
        params.put("since_id", 0);
        params.put("pagesize", 21);
        params.put("max_id", 0);
        params.put("model", 1);
        params.put("attmemberid", SessionManager.getInstance().getUser().getId());

        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JsonUtils response) {
                // The list is emptied and the adapter refreshed before the code is checked, so any
                // reply clears the old rows.
                guanzhu_listview.onRefreshComplete();
                list.clear();
                adapter.notifyDataSetChanged();
                if ("success".equals(response.getCode())) {
                    not_data.setVisibility(View.GONE);
                    ArrayList<GuanZhu> mlist = (ArrayList<GuanZhu>) response
                            .getEntityList("list", new GuanZhu());
                    if (mlist != null && mlist.size() > 0) {
                        list.addAll(mlist);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        // 21 equals the requested page size, so a full page turns on pull up for
                        // more. For example, 21 rows gives BOTH, while 8 rows allows pulling down
                        // only.
                        if (mlist.size() == 21) {
                            guanzhu_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            guanzhu_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // Success with no rows allows pulling down only and leaves the empty-data
                        // view hidden.
                        guanzhu_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // A non-success code shows the empty-data view over the emptied list, which
                    // stays visible so that pull down can reload it.
                    not_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String response, Throwable error) {
                guanzhu_listview.onRefreshComplete();
            }
        };
        mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);

    }

    private void loadMore() {
        GuanZhu guanzhu;
        // The cursor is the id of the last row, and with nothing loaded no request is sent. For
        // example, after a first page of 21 whose last id is 350, max_id becomes 350 and any rows
        // returned are appended after it.
        if (list != null && list.size() > 0) {
            guanzhu = list.get(list.size() - 1);
            max_id = guanzhu.getId();
        } else {
            return;
        }
        RequestParams params = RequestParamsUtils
                .buildRequestParams(getActivity());
        params.put("act", "GetAttention");
        params.put("memberid", SessionManager.getInstance().getUser().getId());
        params.put("since_id", 0);
        params.put("pagesize", 21);
        params.put("max_id", max_id);
        params.put("model", 1);
        params.put("attmemberid", SessionManager.getInstance().getUser().getId());
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JsonUtils response) {
                guanzhu_listview.onRefreshComplete();
                // On a non-success code the rows and the pull mode stay as they were.
                if ("success".equals(response.getCode())) {
                    ArrayList<GuanZhu> mlist = (ArrayList<GuanZhu>) response
                            .getEntityList("list", new GuanZhu());
                    // An empty but non-null page still notifies the adapter and, since it is
                    // shorter than 21, turns pull up off.
                    if (mlist != null) {
                        list.addAll(mlist);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        if (mlist.size() == 21) {
                            guanzhu_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            guanzhu_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        guanzhu_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String response, Throwable error) {
                guanzhu_listview.onRefreshComplete();
            }
        };

        mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down always starts again from the first page.
        getNew();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up is offered only after a full page of 21.
        loadMore();
    }

}
