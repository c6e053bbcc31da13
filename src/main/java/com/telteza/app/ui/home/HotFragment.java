/*
 * Shows a pull-to-refresh list of photos for one label, fetched from Constant.PHOTO_URL with act
 * GetPicByLable and model 1. getPicByLable loads the first page and replaces mList, while
 * picByLableNew appends the next page using the last item's listid as max_id. Both ask for 21
 * items and switch pull-up off once a reply brings fewer. The inflated view is kept in mContainer
 * and reused, and a first-page load runs on every onCreateView. Tapping an item in the adapter
 * calls back onClickNewsImageView, which opens PhotoDetailActivity for that picid.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.adapter.RecommendedClassificationAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class HotFragment extends BaseFragment implements ProfileItemInteractionListener{
    /**
     * Its mode decides whether pull-up paging is offered: BOTH after a full page, PULL_FROM_START
     * otherwise.
     */
    private PullToRefreshListView latel_gridView;
    private RecommendedClassificationAdapter adapter;
    private View mContainer;

    /**
     * Paging cursor set only in picByLableNew; it keeps its last value if mList is empty, and
     * getPicByLable neither reads nor resets it.
     */
    private int max_id;
    /**
     * Items shown by the adapter; the first-page callback clears it and the next-page callback
     * appends to it.
     */
    private ArrayList<RecommendationClassification> mList = new ArrayList<RecommendationClassification>();


    private String mLablename;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate and wire the view only once; later calls reuse it and detach it from its old
        // parent, since a view can be added to only one parent.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_label, container, false);
            initView();
            Bundle b = getArguments();
            // Without arguments mLablename stays null and is sent as the label unchanged.
            if(this.getArguments() != null) {
                mLablename = b.getString("lablename");
            }


        } else {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
        }

        // Runs for both new and reused views, so coming back to this fragment reloads the first
        // page.
        getPicByLable(mLablename);

        return mContainer;
    }


    /**
     * Stores the label under the same key onCreateView reads.
     */
    public static HotFragment newInstance(String status) {
        HotFragment f = new HotFragment();
        Bundle args = new Bundle();
        args.putString("lablename", status);
        f.setArguments(args);
        return f;
    }

    private void initView(){
        latel_gridView = (PullToRefreshListView)mContainer.findViewById(R.id.latel_gridView);
        // The fragment is passed as the item listener, so adapter taps reach onClickNewsImageView.
        adapter = new RecommendedClassificationAdapter(getActivity(), this);
        latel_gridView.setAdapter(adapter);
        latel_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPicByLable(mLablename);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                picByLableNew(mLablename);
            }
        });
    }

    /**
     * Example: if the last item in mList has listid 540, the request carries max_id 540 and
     * pagesize 21; with an empty mList the previous max_id is sent again.
     */
    private void picByLableNew(final String lablename){
        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        if (mList != null && mList.size() > 0) {
            max_id = mList.get(mList.size() - 1).getListid();
        }


        params.put("act", "GetPicByLable");
        params.put("lable", lablename);
        params.put("since_id", 0);
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        params.put("model", 1);

        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Stops the refresh indicator first, whatever code the reply carries.
                latel_gridView.onRefreshComplete();
                if(response.getCode().equalsIgnoreCase("success")){
                    ArrayList<RecommendationClassification> list = (ArrayList<RecommendationClassification>) response.getEntityList("list", new RecommendationClassification());
                    // Any non-null list is appended, an empty one included.
                    if(list != null &&  list.size() >= 0){
                        mList.addAll(list);
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        // A full page of 21 keeps pull-up on for more; 15 items, say, means the
                        // end was reached, so only pull-down remains.
                        if(list.size()<21){
                            latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }else {
                        latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }else if (response.getCode().equalsIgnoreCase("empty")) {
                    latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else if(response.getCode().equalsIgnoreCase("error")){
                    latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // A failed request only stops the indicator; list and mode stay unchanged.
                latel_gridView.onRefreshComplete();
            }
        };
        // The callback runs after the reply arrives, so it uses latel_gridView and mList as they
        // are then.
        mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
    }

    /**
     * Always requests with max_id 0 rather than the max_id field.
     */
    private void getPicByLable(final String lablename){
        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());

        params.put("act", "GetPicByLable");
        params.put("lable", lablename);
        params.put("since_id", 0);
        params.put("max_id", 0);
        params.put("pagesize", 21);
        params.put("model", 1);

        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                latel_gridView.onRefreshComplete();
                // Cleared before the code is checked, so an empty or error reply also leaves mList
                // empty.
                mList.clear();
                if(response.getCode().equalsIgnoreCase("success")){
                    ArrayList<RecommendationClassification> list = (ArrayList<RecommendationClassification>) response.getEntityList("list", new RecommendationClassification());
                    if(list != null &&  list.size() >= 0){
                        mList.addAll(list);
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        if(list.size()<21){
                            latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }else {
                        latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }else if (response.getCode().equalsIgnoreCase("empty")) {
                    latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else if(response.getCode().equalsIgnoreCase("error")){
                    latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                latel_gridView.onRefreshComplete();
            }
        };
        mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
    }

    @Override
    public void onClickImageView(OthersUserPhoto othersUserPhoto) {

    }

    @Override
    public void onClickNewsImageView(RecommendationClassification recommendationClassification) {
        // Opens the detail screen by the tapped item's picid.
        photoDetail(recommendationClassification.getPicid());
    }

    private void photoDetail(int picId){
        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
        // Passes the id as an int extra keyed PhotoDetail.
        intent.putExtra("PhotoDetail", picId);
        startActivity(intent);
    }
}
