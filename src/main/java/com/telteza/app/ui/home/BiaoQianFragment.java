/*
 * Shows tag search results for the hosting SearchActivity. When hosted there, it registers for
 * text-change and send-button events; each event stores the query and posts a first-page
 * "SearchLable" request. Pulling up at the list end posts the next page, keyed by the id of the
 * last tag loaded. Both requests share one RequestHandle, so starting one cancels the other if it
 * is unfinished, and both fill mList, which backs the adapter. Tapping a row opens the tag detail
 * screen, and notData switches between the empty-state text and the list.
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
import com.telteza.app.entity.Tag;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentFragment;
import com.telteza.app.ui.home.activity.HotLabelDetailActivity;
import com.telteza.app.ui.home.activity.SearchActivity;
import com.telteza.app.ui.home.adapter.SearchTagAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 搜索栏的页面
 * 
 */
public class BiaoQianFragment extends ParentFragment implements
		SearchActivity.OnTextLeftChangeListener, SearchActivity.OnSendLeftButtonListener {
	/**
	 * Kept across view re-creation, so initView and the listener registration run once per
	 * fragment instance.
	 */
	private View mContainer;
	private SearchTagAdapter adapter;
	private PullToRefreshListView sousuolistview;
	private ArrayList<Tag> mList = new ArrayList<Tag>();
	private TextView not_bqdata;
	/**
	 * Paging cursor holding the id of the last tag in mList; when mList is empty it keeps its
	 * previous value, which starts at 0.
	 */
	private int max_id;
	/**
	 * Used by both searchTagList and loadMoreTagList, so a new request of either kind cancels the
	 * pending one.
	 */
	private RequestHandle mRequestHandleTag;// 标签请求handle
	/**
	 * Last query typed or sent; pull-up paging reuses it, and loadMoreTagList does nothing while
	 * it is null or empty.
	 */
	private String mSearchContext;// 搜索的内容
	private TextView txt_add_new_tag;// 添加自定义的标签

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(mContainer==null)
		{
			mContainer = inflater.inflate(R.layout.fragment_biaoqian,
					container, false);
			initView();
		}
		else if (mContainer.getParent() != null)
		{
			((ViewGroup)mContainer.getParent()).removeView(mContainer);
		}
		return mContainer;
	}

	private void initView() {
		Activity mActivity = getActivity();
		// Search events only arrive when the host is SearchActivity; under any other activity the
		// list stays empty.
		if (mActivity instanceof SearchActivity) {
			((SearchActivity) mActivity)
					.setOnTextLeftChangeListener(this);
			((SearchActivity) mActivity)
					.setOnSendLeftButtonListener(this);
		}
		txt_add_new_tag = (TextView) mContainer.findViewById(R.id.txt_add_new_tag);
		
		sousuolistview = (PullToRefreshListView) mContainer
				.findViewById(R.id.sousuolistview);

		// 标签列表的点击事件
		sousuolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});

		sousuolistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMoreTagList(mSearchContext);
			}

		});

		sousuolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header row, so the first tag is at position
				// 1 and subtracting one maps to mList.
				Tag mTag = mList.get(position - 1);
				intentLableDetail(mTag);
			}
		});

		// Only pull-up paging is enabled; there is no pull-down reload of results.
		sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		not_bqdata = (TextView) mContainer.findViewById(R.id.not_bqdata);
		adapter = new SearchTagAdapter(getActivity());
		sousuolistview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// mList is still empty here, so the empty-state text shows until a search succeeds.
		notData();
	}

	/* 判断搜索页面是否有数据 */
	private void notData() {
		if (mList == null || mList.size() == 0 || adapter == null) {
			not_bqdata.setVisibility(View.VISIBLE);
			sousuolistview.setVisibility(View.GONE);
		} else {
			not_bqdata.setVisibility(View.GONE);
			sousuolistview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the first page (max_id 0, 21 per page) for the query; a null or empty query returns
	 * without sending anything.
	 */
	public void searchTagList(String lable) {
		if (TextUtils.isEmpty(lable)) {
			return;
		}
		RequestParams mRequestParams = RequestParamsUtils
				.buildRequestParams(getActivity());
		mRequestParams.put("act", "SearchLable");
		mRequestParams.put("keywords", lable);
		mRequestParams.put("max_id", 0);
		mRequestParams.put("pagesize", 21);
		RequestCallBack mRequestCallBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils result) {
				// The list is emptied on a successful reply, before the new tags are added.
				if (result.getCode().equalsIgnoreCase("success")) {
					mList.clear();
					ArrayList<Tag> tList = (ArrayList<Tag>) result
							.getEntityList("list", new Tag());
					if (tList != null) {
						sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						mList.addAll(tList);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
					} else {
						// A reply without a list switches the mode to pull-from-start, which turns
						// off pull-up paging for this query.
						sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						adapter.notifyDataSetChanged();
					}
					notData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String reason, Throwable paramThrowable) {
			}

		};
		// Cancels a still-running search or load-more before the new request replaces the handle.
		if (mRequestHandleTag != null && !mRequestHandleTag.isFinished()
				&& !mRequestHandleTag.isCancelled()) {
			mRequestHandleTag.cancel(true);
		}
		mRequestHandleTag = mHttpClient.post(getActivity(), Constant.CUTE_URL,
				mRequestParams, mRequestCallBack);
	}

	/**
	 * Appends the next page after the last tag, e.g. a last tag with id 57 sends max_id 57; with
	 * nothing loaded it reuses the previous max_id.
	 */
	public void loadMoreTagList(String lable) {
		if (TextUtils.isEmpty(lable)) {
			return;
		}
		if (mList != null && mList.size() > 0) {
			max_id = mList.get(mList.size() - 1).getId();
		}
		RequestParams mRequestParams = RequestParamsUtils
				.buildRequestParams(getActivity());
		mRequestParams.put("act", "SearchLable");
		mRequestParams.put("keywords", lable);
		mRequestParams.put("max_id", max_id);
		mRequestParams.put("pagesize", 21);
		RequestCallBack mRequestCallBack = new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils result) {
				// The refresh indicator is ended before the code is checked, so it stops on every
				// reply that reaches onSuccess.
				sousuolistview.onRefreshComplete();
				if (result.getCode().equalsIgnoreCase("success")) {
					ArrayList<Tag> tList = (ArrayList<Tag>) result
							.getEntityList("list", new Tag());
					if (tList != null) {
						// Unlike searchTagList, the page is appended to mList without clearing it.
						mList.addAll(tList);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
					} else {
						sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					notData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String reason, Throwable paramThrowable) {
				// A failure only stops the indicator; the list and pull mode stay as they were.
				sousuolistview.onRefreshComplete();

			}

		};
		if (mRequestHandleTag != null && !mRequestHandleTag.isFinished()
				&& !mRequestHandleTag.isCancelled()) {
			mRequestHandleTag.cancel(true);
		}
		mRequestHandleTag = mHttpClient.post(getActivity(), Constant.CUTE_URL,
				mRequestParams, mRequestCallBack);
	}

	@Override
	public void onLeftSearchTextChange(String text, int flag) {
		// Runs a new first-page search on every text change.
		searchTagList(text);
		mSearchContext = text;
	}

	// 跳转到标签详细页
	private void intentLableDetail(Tag mTag) {
		Intent iLabel = new Intent(getActivity(), HotLabelDetailActivity.class);
		iLabel.putExtra("lablename", mTag.getName());
		startActivity(iLabel);
	}

	@Override
	public void onSendLeftButton(String text, int flag) {
		mSearchContext = text;
		searchTagList(text);
		
	}
}
