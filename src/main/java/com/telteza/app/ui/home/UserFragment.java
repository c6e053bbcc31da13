/*
 * Shows user search results inside the search screen. When hosted by SearchActivity, the fragment
 * registers for its text-change and send-button events, and each one sends a first-page member
 * search that replaces the list. Pulling up from the end asks for the next page, using the last
 * loaded user's id as max_id, and appends the results. Both kinds of request share
 * mRequestHandleUser, so starting one cancels any that is still running. Tapping a row opens the
 * detail screen for that user, and notData switches between the list and the empty placeholder.
 */
package com.telteza.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.SearchUser;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.SearchActivity;
import com.telteza.app.ui.home.adapter.SearchUserAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 搜索用户Fragment
 */
public class UserFragment extends BaseFragment implements SearchActivity.OnTextRightChangeListener, SearchActivity.OnSendRightButtonListener{

	private View mContainer;
	private PullToRefreshListView search_user_listview;
	private ArrayList<SearchUser> mList = new ArrayList<SearchUser>();
	private SearchUserAdapter mAdapter;// ListView适配器	
	private TextView not_bqdata;//无数据
	// 当前网络请求的句柄
	private RequestHandle mRequestHandleUser;
	private String mSearchContext;
	private int max_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The inflated view is cached in mContainer, so initView runs only on the first call and
		// later calls reuse the same view.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_user, container, false);
			initView();
		} else {
			// The cached view may still be attached to its previous parent, and a view with a parent
			// cannot be returned again.
			ViewGroup group = (ViewGroup) mContainer.getParent();
			if (group != null) {
				group.removeView(mContainer);
			}
		}

		return mContainer;
	}

	private void initView() {
		Activity activity = getActivity();
		// Listeners are registered only under SearchActivity; under any other host no search event
		// reaches this fragment.
		if (activity instanceof SearchActivity) {
			SearchActivity sActivity = (SearchActivity) activity;
			sActivity.setOnTextRightChangeListener(this);//文本变化监听
			sActivity.setOnSendRightButtonListener(this);//点击软件盘上的事件监听
		}

		search_user_listview = (PullToRefreshListView) mContainer.findViewById(R.id.search_user_listview);
		search_user_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pages with mSearchContext, the last text received from the activity; while it is
				// null or empty, loadMoreUserList sends nothing.
				loadMoreUserList(mSearchContext);
			}
		});
		// 列表Item点击事件
		search_user_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position counts the list's header row, so subtracting one maps the first
				// data row to index 0 of mList.
				UserDetail(mList.get(position - 1));
			}
		});
		// Only pull-up is enabled, which is why the pull-down handler above is empty.
		search_user_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置滑动类别为上拉
		mAdapter = new SearchUserAdapter(getActivity());
		search_user_listview.setAdapter(mAdapter);

		not_bqdata = (TextView) mContainer.findViewById(R.id.not_bqdata);
		// The list starts empty, so the placeholder shows and the list is hidden until results
		// arrive.
		notData();
	}

	// 搜索用户列表
	public void searchUserList(String lable) {
		// Null or empty text sends no request and leaves the current results as they are.
		if (TextUtils.isEmpty(lable)) {
			return;
		}

		RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
		params.put("act", "SearchMember");
		params.put("keywords", lable);
		// max_id 0 asks for the first page, with 21 users per page.
		params.put("max_id", 0);
		params.put("pagesize", 21);
		RequestCallBack callBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				search_user_listview.onRefreshComplete();

				// The code is compared as a string; any other code leaves mList and the views
				// unchanged.
				if (response.getCode().equalsIgnoreCase("200")) {
					// The list is cleared only after a 200 response, so old results stay visible
					// if the request fails.
					mList.clear();
					ArrayList<SearchUser> friendList = (ArrayList) response.getEntityList("data", new SearchUser());
					if (friendList != null) {
						mList.addAll(friendList);
						mAdapter.setList(mList);
						mAdapter.notifyDataSetChanged();
						search_user_listview.setVisibility(View.VISIBLE);
					} else {
						// With no data list, the mode switches to PULL_FROM_START, which turns off
						// pull-up paging because the pull-down handler does nothing.
						search_user_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					notData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				search_user_listview.onRefreshComplete();
			}
		};

		// Cancels the older request, whether a search or a load-more, so its late response cannot
		// overwrite the newer one.
		if (mRequestHandleUser != null && (!mRequestHandleUser.isFinished()) && !mRequestHandleUser.isCancelled()) {
			mRequestHandleUser.cancel(true);
		}
		mRequestHandleUser = mHttpClient.get(getActivity(), Constant.MEMBER_SEARCH_URL_V300, params, callBack);
	}

	public void loadMoreUserList(String lable) {
		if (!TextUtils.isEmpty(lable)) {

			if (mList != null && mList.size() > 0) {
				// The next page is keyed on the last loaded user; for example, if that user's id
				// is 500, the request sends max_id 500.
				max_id = mList.get(mList.size() - 1).getUserId();
			} 

			RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
			params.put("act", "SearchMember");
			params.put("keywords", lable);
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					search_user_listview.onRefreshComplete();

					if (response.getCode().equalsIgnoreCase("200")) {
						ArrayList<SearchUser> friendList = (ArrayList) response.getEntityList("data", new SearchUser());
						if (friendList != null) {
							// Appended rather than cleared, so the new page follows the rows
							// already shown.
							mList.addAll(friendList);
							mAdapter.setList(mList);
							mAdapter.notifyDataSetChanged();
						} else {
							search_user_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

						notData();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					search_user_listview.onRefreshComplete();
				}
			};

			if (mRequestHandleUser != null && (!mRequestHandleUser.isFinished()) && !mRequestHandleUser.isCancelled()) {
				mRequestHandleUser.cancel(true);
			}
			mRequestHandleUser = mHttpClient.get(getActivity(), Constant.MEMBER_SEARCH_URL_V300, params, callBack);
		}
	}

	private void notData() {
		// mAdapter is null before initView, and then the placeholder is shown.
		if (mAdapter != null && mList.size() != 0) {
			not_bqdata.setVisibility(View.GONE);
			search_user_listview.setVisibility(View.VISIBLE);
		} else {
			not_bqdata.setVisibility(View.VISIBLE);
			search_user_listview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRightSearchTextChange(String text, int action) {
		searchUserList(text);
		// Stored so that a later pull-up pages through results for the same keywords.
		mSearchContext = text;
	}
	
	//搜索用户详情
	private void UserDetail(SearchUser searchUser) {
		Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
		// The user id travels under the "PhotoDetailMemberId" key.
		intent.putExtra("PhotoDetailMemberId", searchUser.getUserId());
		startActivity(intent);
	}
	@Override
	public void onSendRightButton(String text, int action) {//搜索按钮监听
		// Takes the same path as a text change: a fresh first-page search, after which the
		// keywords are stored for paging.
		searchUserList(text);
		mSearchContext = text;
	}

}
