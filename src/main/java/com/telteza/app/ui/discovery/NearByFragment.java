/*
 * The same two-way paged grid of posts as the other discovery fragment, but marked deprecated and
 * tied to position: getNew also sends lbs_latitude and lbs_longitude, read from mLatitude and
 * mLongitude. Pull down prepends the results of a request keyed on the first post's id with order
 * 1. Pull up appends the results of a request keyed on the last post's id with order -1. Both go
 * through addRequest on one shared client that onDestroy cancels. location() is called on every
 * onCreateView, after initView on first creation.
 */
package com.telteza.app.ui.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.BBPost;
import com.telteza.app.entity.BBPostNew;
import com.telteza.app.entity.User;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.discovery.adapter.DiscoveryAdapter;
import com.telteza.app.ui.discovery.listener.DiscoveryItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

@Deprecated
public class NearByFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView>, AbsListView.OnScrollListener,DiscoveryItemInteractionListner {

	private static final String TAG = NearByFragment.class.getSimpleName();

	private View mContainer;
	private PullToRefreshGridView gridView;
	private DiscoveryAdapter adapter;
	private ArrayList<BBPost> mPostList = new ArrayList<BBPost>();
	private BBAsyncHttpClient asyncHttpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated and set up only once; on later calls it is unhooked from its
		// previous parent so it can be returned again.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_nearby, container,
					false);

			initView();

		} else if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}
	    // Runs on each view creation, including when the cached view is reused. On the first
	    // creation it comes after initView has already built getNew's parameters from mLatitude
	    // and mLongitude.
	    location();
		return mContainer;
	}

	private void initView() {

		gridView = (PullToRefreshGridView) mContainer
				.findViewById(R.id.gridView);

		gridView.setOnRefreshListener(this);

		// Image loads pause only while flinging, and scroll events are forwarded to this fragment,
		// whose scroll methods do nothing.
		boolean pauseOnScroll = false; // or true
		boolean pauseOnFling = true; // or false

		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, this);
		gridView.getRefreshableView().setOnScrollListener(listener);

		getNew();
         
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		if (asyncHttpClient != null) {
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		super.onDestroy();
	}

	private void getNew() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		params.put("act", "xxxx");
		// The cursor is the first post's id; the 0 from an empty list leaves divide out, so the
		// first request has no divide.
		int post_id = mPostList.size() == 0 ? 0 : mPostList.get(0).getPost_id();
		if (post_id != 0) {
			params.put("divide", post_id);
		}
		params.put("order", 1);
		// Coordinates go only into this request; loadMore sends no position.
		params.put("lbs_latitude", Double.valueOf(mLatitude));
		params.put("lbs_longitude", Double.valueOf(mLongitude));
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			params.put("user_id", user.getId());
		}
		addRequest(new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
				gridView.onRefreshComplete();
				if ("success".equals(jsonUtils.getCode())) {// success
					ArrayList<BBPost> newlist = (ArrayList<BBPost>) jsonUtils
							.getEntityList("data", new BBPost());
					if (newlist != null) {
						// New results go to the front, before the posts already held.
						mPostList.addAll(0, newlist);
						adapter.notifyDataSetChanged();
					}
					// Pulling up is allowed only once the list holds something.
					if (mPostList.size() != 0) {
						gridView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				gridView.onRefreshComplete();
			}

		}, params);
	}

	private void loadMore() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		params.put("act", "xxxx");
		// The cursor is the last post's id, e.g. 100 for ids [105, 104, 100], and the results are
		// appended after it.
		int post_id = mPostList.size() == 0 ? 0 : mPostList.get(
				mPostList.size() - 1).getPost_id();
		if (post_id != 0) {
			params.put("divide", post_id);
		}
		params.put("order", -1);
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			params.put("user_id", user.getId());
		}
		addRequest(new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
				gridView.onRefreshComplete();
				if ("success".equals(jsonUtils.getCode())) {// success
					ArrayList<BBPost> newlist = (ArrayList<BBPost>) jsonUtils
							.getEntityList("data", new BBPost());
					if (newlist != null) {
						mPostList.addAll(newlist);
						adapter.notifyDataSetChanged();
						gridView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						// Only a null list stops pulling up; an empty list from the server keeps
						// both directions.
						gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 禁止上拉
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				gridView.onRefreshComplete();

			}

		}, params);
	}

	/**
	 * Requests are posted with the activity as context, the same one onDestroy cancels with; a
	 * null callback sends nothing.
	 */
	private void addRequest(RequestCallBack callBack, RequestParams params) {
		if (callBack != null) {
			if (asyncHttpClient == null) {
				asyncHttpClient = new BBAsyncHttpClient();
			}
			asyncHttpClient.post(getActivity(), "xxx", params,
					callBack);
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClickPraise(int position, BBPostNew postnew) {
		
	   	 // No login check is made before forwarding.
	   	 praiseAddOrDepraise(postnew);
	
	}
	
	private void praiseAddOrDepraise(BBPostNew postnew){
		
	}

}
