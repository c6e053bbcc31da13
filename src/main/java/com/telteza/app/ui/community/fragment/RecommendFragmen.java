/*
 * Builds a community feed with a header block of recommended posts above a paged list of newest
 * posts. initView calls recommendData first. When that request finishes, by success with code 200
 * or by failure, getNewData("") loads the first feed page if the feed is still empty. Pulling down
 * reloads page one. Pulling up sends the update_time of the last loaded item as a cursor for the
 * next 21 items. Taps in either list, and detail clicks reported back through
 * VoteItemCourseListner, route by catid to one of three detail screens.
 */
package com.telteza.app.ui.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.customview.CustomListView;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.activity.ImageTextDetailActivity;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.community.adapter.RecommendAdapter;
import com.telteza.app.ui.community.listener.VoteItemCourseListner;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 推荐
 */
public class RecommendFragmen extends BaseFragment implements
		VoteItemCourseListner {

	/**
	 * Backs the feed list (mList).
	 */
	RecommendAdapter adapter;
	CustomListView recommendList;
	/**
	 * A second adapter instance, backing the header's recommendation list (mRecommendList).
	 */
	RecommendAdapter recommendAdapter;
	private View mContainer;
	private LinearLayout header;
	TextView recommendBut;
	PullToRefreshListView recommend_scrollview;
	/**
	 * Both lists are created in onCreateView before initView runs and survive view reuse.
	 */
	ArrayList<VoteListItem> mList;
	ArrayList<VoteListItem> mRecommendList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and both lists are created once and reused. On a repeat call the old view is
		// detached from its parent, if it still has one, before it is returned.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_recommend,
					container, false);
			mList = new ArrayList<VoteListItem>();
			mRecommendList = new ArrayList<VoteListItem>();
			initView();
		} else if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}
		return mContainer;
	}

	private void initView() {
		recommend_scrollview = (PullToRefreshListView) mContainer
				.findViewById(R.id.recommend_scrollview);
		// Inflated with no parent, so ListView-compatible layout params are set by hand. A
		// ListView child needs AbsListView.LayoutParams.
		header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.recommend_new_bbs_layout, null);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		recommendBut = (TextView) header.findViewById(R.id.txt_recommend_but);
		recommendList = (CustomListView) header
				.findViewById(R.id.recommend_list);
		// Added before setAdapter below, which older Android ListView versions require.
		recommend_scrollview.getRefreshableView().addHeaderView(header);
		adapter = new RecommendAdapter(getActivity(), this, false);
		recommendAdapter = new RecommendAdapter(getActivity(), this, false);
		recommend_scrollview.setAdapter(adapter);
		// 下拉刷新，上拉加载下一页数据
		recommend_scrollview
								.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
									@Override
									public void onPullDownToRefresh(
											PullToRefreshBase<ListView> refreshView) {
										// An empty cursor tells onSuccess to clear the feed and
										// start again from page one.
										getNewData("");
									}

									@Override
									public void onPullUpToRefresh(
											PullToRefreshBase<ListView> refreshView) {
										// Nothing is loaded yet, so a pull-up just fetches the
										// first page.
										if (mList.isEmpty()) {
											getNewData("");
											return;
										}
										// For example, after one full page of 21 items, item 20's
										// update_time is sent as the cursor for the next page.
										String updatetime = mList.get(mList.size() - 1).getUpdate_time();
										getNewData(updatetime);
									}
								});
						
		// 点击
		recommendBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recommendData();
			}
		});
		recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes mRecommendList directly.
				VoteListItem item = mRecommendList.get(position);
				if (item.getCatid() == 1 || item.getCatid() == 2) {
					ImageTextDetailActivity.openImageTextDetail(getActivity(),
							item.getId());

				} else if (item.getCatid() == 3 || item.getCatid() == 4) {
					VoteOrMarkListActivity.openVoteList(getActivity(), null,
							item.getId());
				} else if (item.getCatid() == 5) {
					ReplyDetailActivity.openReplyDetail(getActivity(),
							item.getId());
				} 
			}
		});
		recommend_scrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The lookup goes by id, not position, because position counts the header row. The
				// range check rejects ids outside mList, such as the -1 that header rows report.
				if (mList != null && id >= 0 && id < mList.size()) {
					VoteListItem item = mList.get((int) id);
					if (item.getCatid() == 1 || item.getCatid() == 2) {
						ImageTextDetailActivity.openImageTextDetail(
								getActivity(), item.getId());

					} else if (item.getCatid() == 3 || item.getCatid() == 4) {
						VoteOrMarkListActivity.openVoteList(getActivity(),
								null, item.getId());
					} else if (item.getCatid() == 5) {
						ReplyDetailActivity.openReplyDetail(getActivity(),
								item.getId());

					} 
				}
			}
		});
		recommendData();
	}

	private void getNewData(final String updatetime) {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		// The page size is also the threshold used below to detect the last page.
		params.put("pagesize", 21);
		params.put("updatetime", TextUtils.isEmpty(updatetime) ? "" : updatetime);
		mHttpClient.get(getActivity(), Constant.BBS_NEW_V300, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// The captured cursor decides between replacing and appending. Only a
						// first-page load clears the list.
						if (TextUtils.isEmpty(updatetime)) {
							mList.clear();
							adapter.notifyDataSetChanged();
						}
						// Stops the refresh indicator before the code check, so it also stops on
						// non-200 replies.
						recommend_scrollview.onRefreshComplete();

						if (response.getCode().equals("200")) {
							ArrayList<VoteListItem> list = (ArrayList<VoteListItem>) response
									.getEntityList("data", new VoteListItem());
							if (list != null && list.size() > 0) {
								mList.addAll(list);
								adapter.setList(mList);
								adapter.notifyDataSetChanged();
								// A short page (for example 15 < 21) means the end is reached, so
								// pull-up is turned off. A full page of 21 re-enables both
								// directions. An empty page leaves the mode unchanged.
								if(list.size() < 21){
									recommend_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else{
									recommend_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
								}
								
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable error) {
						// A failed load also stops the indicator and shows a toast. Existing items
						// stay as they are.
						recommend_scrollview.onRefreshComplete();
						APPUtils.showToast(getActivity(),
								getString(R.string.label_load_webpage_failure));
					}
				});
	}

	private void recommendData() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		mHttpClient.get(getActivity(), Constant.BBS_RECOMMEND_V300, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// Recommendations are replaced on every call, including button taps.
						mRecommendList.clear();
						if (response.getCode().equals("200")) {
							ArrayList<VoteListItem> list = (ArrayList<VoteListItem>) response
									.getEntityList("data", new VoteListItem());
							if (list != null && list.size() > 0) {
								mRecommendList.addAll(list);
								recommendAdapter.setList(mRecommendList);
								// The adapter is set on each non-empty result.
								recommendList.setAdapter(recommendAdapter);
								recommendAdapter.notifyDataSetChanged();
							}
							// The first feed page is chained here, after the recommendations load.
							// If that request returns a non-200 code, the feed is not
							// loaded from this path.
							if(mList.size() <= 0){
								getNewData("");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable error) {
						// The first feed page is also requested when recommendations fail to load.
						if (mList.size() <= 0) {
							getNewData("");
						}
					}
				});
	}

	/**
	 * Taps on a user's face are ignored.
	 */
	@Override
	public void OnClickUserFaceListner(VoteListItem item) {
	}

	/**
	 * Uses the same catid routing as the list item listeners. Catids other than 1 to 5 do nothing.
	 */
	@Override
	public void OnClickItemDetailListner(VoteListItem item) {
		if (item.getCatid() == 1 || item.getCatid() == 2) {
			ImageTextDetailActivity.openImageTextDetail(getActivity(),
					item.getId());

		} else if (item.getCatid() == 3 || item.getCatid() == 4) {
			VoteOrMarkListActivity.openVoteList(getActivity(), null,
					item.getId());
		} else if (item.getCatid() == 5) {
			ReplyDetailActivity.openReplyDetail(getActivity(), item.getId());

		} 
	}
}
