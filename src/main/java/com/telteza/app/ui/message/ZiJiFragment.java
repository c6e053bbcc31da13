/*
 * Shows a pull-to-refresh list of ZiJi entries for the logged-in user, read from the
 * "usernoticelist" key of replies to act "GetNotice" posted to Constant.XITONG_URL. The view is
 * inflated once, and initView connects the adapter and loads the first page. A pull down runs
 * getNew, which fetches the newest 21 entries and replaces list. A pull up runs loadMore, which
 * pages back from the last held id and appends. Each reply stops the refresh animation and enables
 * pull up only when a full page came back.
 */
package com.telteza.app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.telteza.app.ui.ParentFragment;
import com.telteza.app.ui.home.adapter.ZiJiAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class ZiJiFragment extends ParentFragment implements
		OnRefreshListener2<ListView> {
	/**
	 * Cursor for the next older page, taken in loadMore from the last entry of list.
	 */
	private int max_id;
	private PullToRefreshListView ziji_listView;
	private ZiJiAdapter adapter;
	/**
	 * Adapter data: getNew empties and refills it, while loadMore appends to it and derives max_id
	 * from its tail.
	 */
	private ArrayList<ZiJi> list = new ArrayList<ZiJi>();
	private View mContainer;
	private TextView not_data;
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView, and with it the first request, runs only when the view is first created for
		// this fragment instance.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_notification,
					container, false);
			initView();
		} else {
			// A reused view may still have its old parent, and Android rejects adding it again, so
			// it is removed first.
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			if (parent != null) {
				parent.removeView(mContainer);
			}
		}
		return mContainer;
	}

	private void initView() {
		adapter = new ZiJiAdapter(getActivity());
		not_data = (TextView) mContainer.findViewById(R.id.not_data);
		ziji_listView = (PullToRefreshListView) mContainer
				.findViewById(R.id.ziji_listView);
		ziji_listView.setOnRefreshListener(this);
		ziji_listView.setAdapter(adapter);
		getNew();
	}

	private void getNew() {
		// The second argument selects which version detail APPUtils returns; the result is sent as
		// the "version" parameter.
		String versionName = APPUtils.getAppVersionInfo(getActivity(), 1);
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		params.put("act", "GetNotice");
		params.put("memberid", SessionManager.getInstance().getUser().getId());
		// Cursors of 0 ask for the newest entries; pagesize 21 must stay equal to the size checked
		// in the callbacks.
		params.put("since_id", 0);
		params.put("max_id", 0);
		params.put("pagesize", 21);
		params.put("version", versionName);
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// Ending the refresh first keeps the indicator from hanging when the code is not
				// "success".
				ziji_listView.onRefreshComplete();
				// Emptying the list before the code check means a failed reply shows not_data over
				// an empty list.
				list.clear();
				adapter.notifyDataSetChanged();
				if ("success".equals(response.getCode())) {
					not_data.setVisibility(View.GONE);
					ArrayList<ZiJi> mlist = (ArrayList<ZiJi>) response
							.getEntityList("usernoticelist", new ZiJi());
					if (mlist != null && mlist.size() > 0) {
						list.addAll(mlist);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						// A full page of 21 enables pull up through Mode.BOTH; a shorter page, for
						// example 8, leaves only pull down, so loadMore stops being reachable.
						if (mlist.size() == 21) {
							ziji_listView.setMode(Mode.BOTH);
						} else {
							ziji_listView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						ziji_listView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					not_data.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				// A transport failure only stops the indicator; the entries shown stay in place.
				ziji_listView.onRefreshComplete();
			}
		};
		mHttpClient.post(getActivity(), Constant.XITONG_URL, params, callBack);
	}

	private void loadMore() {
		// An empty list has no last id, so no older page is requested.
		if (list != null && list.size() > 0) {
			// With held ids running from 500 down to 480, the request carries max_id 480.
			max_id = list.get(list.size() - 1).getId();
			RequestParams params = RequestParamsUtils
					.buildRequestParams(getActivity());
			params.put("act", "GetNotice");
			params.put("memberid", SessionManager.getInstance().getUser()
					.getId());
			params.put("since_id", 0);
			params.put("max_id", max_id);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					ziji_listView.onRefreshComplete();
					// A non-success reply leaves the entries and the mode unchanged.
					if ("success".equals(response.getCode())) {
						ArrayList<ZiJi> mlist = (ArrayList<ZiJi>) response
								.getEntityList("usernoticelist", new ZiJi());
						// A non-null page with 0 entries appends nothing and, being shorter than
						// 21, turns pull up off.
						if (mlist != null) {
							list.addAll(mlist);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							if (mlist.size() == 21) {
								ziji_listView.setMode(Mode.BOTH);
							} else {
								ziji_listView.setMode(Mode.PULL_FROM_START);
							}
						} else {
							ziji_listView.setMode(Mode.PULL_FROM_START);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					ziji_listView.onRefreshComplete();
				}
			};
			mHttpClient.post(getActivity(), Constant.XITONG_URL, params,
					callBack);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Pull down always reloads the first page, which discards the pages appended earlier.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNew();
	}

	/**
	 * Pull up is offered only while the last page was full, so this runs only after a page of 21.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}
}
