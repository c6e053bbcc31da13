/*
 * Shows a pull-to-refresh list of photos for one label, fetched from Constant.PHOTO_URL with act
 * GetPicByLable and model 0. getPicByLable loads the first page into a cleared mList, and
 * picByLableNew appends the next one using the last item's picid as max_id. Both request 21 items
 * and turn pull-up off when fewer come back. The view in mContainer is inflated and first loaded
 * only once, so a reused view keeps its list until the user pulls down. Item taps come back
 * through onClickNewsImageView and open PhotoDetailActivity.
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

public class LatestFragment extends BaseFragment implements ProfileItemInteractionListener{
    private PullToRefreshListView latel_gridView;
    private RecommendedClassificationAdapter adapter;
    private View mContainer;

    /**
     * Paging cursor, written only by picByLableNew from the last item's picid.
     */
    private int max_id;
    /**
     * Shared by both callbacks: replaced on a first-page reply, extended on a next-page reply, and
     * handed to the adapter.
     */
    private ArrayList<RecommendationClassification> mList = new ArrayList<RecommendationClassification>();
    /**
     * Label from the lablename argument; null when no arguments were set.
     */
    private String lablename;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, wiring and the first load happen once; on reuse the cached view is only
        // removed from its previous parent so it can be attached again.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_label, container, false);
            initView();
            Bundle b = getArguments();
            if(this.getArguments() != null) {
                lablename = b.getString("lablename");
            }

            // Runs only when the view is first built; returning to a cached view shows the list
            // already held.
            getPicByLable(lablename);
        } else {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
        }

        return mContainer;
    }

    /**
     * Puts the label under the key onCreateView reads back.
     */
    public static LatestFragment newInstance(String status) {
        LatestFragment f = new LatestFragment();

        Bundle args = new Bundle();
        args.putString("lablename", status);
        f.setArguments(args);

        return f;
    }

    /**
     * Must run after mContainer is inflated, since it finds the list view inside it; the fragment
     * itself is the adapter's item listener.
     */
    private void initView(){
        latel_gridView = (PullToRefreshListView)mContainer.findViewById(R.id.latel_gridView);
        adapter = new RecommendedClassificationAdapter(getActivity(), this);
        latel_gridView.setAdapter(adapter);
        // Pull-down reloads the first page; pull-up fetches the next one.
        latel_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPicByLable(lablename);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                picByLableNew(lablename);
            }
        });

    }

    private void getPicByLable(final String lablename){
    	RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
    	params.put("act", "GetPicByLable");
    	params.put("lable", lablename);
    	params.put("since_id", 0);
    	// First page: sends 0, not the max_id field.
    	params.put("max_id", 0);
    	params.put("pagesize", 21);
    	params.put("model", 0);//1表示最赞，0表示最新
    	
    	RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				latel_gridView.onRefreshComplete();
				// Cleared before the code check, so empty and error replies also leave mList
				// empty.
				mList.clear();
				if (response.getCode().equalsIgnoreCase("success")) {
					ArrayList<RecommendationClassification> list = (ArrayList<RecommendationClassification>) response
							.getEntityList("list", new RecommendationClassification());
					// Any non-null list, even an empty one, is added.
					if (list != null && list.size() >= 0) {
						mList.addAll(list);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
						// Fewer than 21 items means no further page, so only pull-down stays;
						// exactly 21 enables both.
						if(list.size() < 21){
							latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
						}

					} else {
						latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")){
					latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				// Failure stops the indicator and leaves list and mode unchanged.
				latel_gridView.onRefreshComplete();
			}
		};
		mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
    }

    private void picByLableNew(final String lablename){
        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        if(mList != null && mList.size() > 0){
            // Example: if the last item has picid 980, the request sends max_id 980; with mList
            // empty the earlier max_id is reused.
            max_id = mList.get(mList.size() - 1).getPicid();
        }
        params.put("act", "GetPicByLable");
        params.put("lable", lablename);
        params.put("since_id", 0);
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        params.put("model", 0);//1表示最赞，0表示最新

        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JsonUtils response) {
                latel_gridView.onRefreshComplete();
                if (response.getCode().equalsIgnoreCase("success")) {
                    ArrayList<RecommendationClassification> list = (ArrayList<RecommendationClassification>) response
                            .getEntityList("list", new RecommendationClassification());
                    if (list != null && list.size() >= 0) {
                        // New items follow the ones already shown.
                        mList.addAll(list);
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        // Same rule as the first page: a short reply ends paging.
                        if(list.size() < 21){
                            latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                    } else {
                        latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")){
                    latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String response, Throwable error) {
                latel_gridView.onRefreshComplete();
            }
        };
        // Sent asynchronously; the callback reads the fields when the reply arrives.
        mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
    }

    @Override
    public void onClickImageView(OthersUserPhoto othersUserPhoto) {

    }

    @Override
    public void onClickNewsImageView(RecommendationClassification recommendationClassification) {
        // Opens the detail screen for the tapped item's picid.
        photoDetail(recommendationClassification.getPicid());
    }

    private void photoDetail(int picId){
        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
        intent.putExtra("PhotoDetail", picId);
        startActivity(intent);
    }
}
