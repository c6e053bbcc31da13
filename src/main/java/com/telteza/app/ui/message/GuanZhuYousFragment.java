/*
 * Shows a pull-to-refresh list of GuanZhu entries for the logged-in user, fetched by posting act
 * "GetAttention" to Constant.PHOTO_URL. The view is inflated once and kept for the life of the
 * fragment, and initView wires the list to the adapter and starts the first load. A pull down
 * calls getNew, which asks for the newest page (max_id 0) and replaces the contents of list. A
 * pull up calls loadMore, which sends the id of the last held entry as max_id and appends the
 * reply. Both callbacks stop the refresh animation and allow a pull up only after a full page of
 * 21.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.telteza.app.ui.ParentFragment;
import com.telteza.app.ui.home.adapter.GuanZhuAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class GuanZhuYousFragment extends ParentFragment implements
		OnRefreshListener2<ListView> {
	/**
	 * Paging cursor, set only in loadMore from the id of the last entry in list just before the
	 * request is built.
	 */
	private int max_id;
	private GuanZhuAdapter adapter;
	private PullToRefreshListView guanzhu_listview;
	/**
	 * Backing data handed to the adapter: getNew clears it and refills it, loadMore appends to it
	 * and reads its last entry to build the cursor.
	 */
	private ArrayList<GuanZhu> list = new ArrayList<GuanZhu>();
	private ArrayList<GZ> mlistview = new ArrayList<GZ>();
	private View mContainer;
	private ImageView gz_img;
	private TextView not_data;
	private GuanZhu post;
	/**
	 * One client per fragment instance, shared by the first-page and next-page requests.
	 */
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and initView run only on the first call, so the initial request is sent once
		// per fragment instance; later calls reuse the same view along with the data already
		// loaded.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_siliao, container,
					false);
			initView();
		} else {
			// A View can have only one parent, so the kept view is detached from its old container
			// before it is returned and attached again.
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			if (parent != null) {
				parent.removeView(mContainer);
			}
		}
		return mContainer;
	}

	private void initView() {
		adapter = new GuanZhuAdapter(getActivity());
		post = new GuanZhu();
		not_data = (TextView) mContainer.findViewById(R.id.not_data);
		gz_img = (ImageView) mContainer.findViewById(R.id.gz_img);
		guanzhu_listview = (PullToRefreshListView) mContainer
				.findViewById(R.id.guanzhu_listView);
		// The fragment itself receives both gestures: pull down maps to getNew and pull up maps to
		// loadMore.
		guanzhu_listview.setOnRefreshListener(this);
		guanzhu_listview.setAdapter(adapter);
		getNew();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void getNew() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		params.put("act", "GetAttention");
		params.put("memberid", SessionManager.getInstance().getUser().getId());
		// since_id and max_id of 0 ask for the newest page; the pagesize of 21 is the same number
		// the callback compares against.
		params.put("since_id", 0);
		params.put("pagesize", 21);
		params.put("max_id", 0);
		params.put("model", 1);
		params.put("attmemberid", SessionManager.getInstance().getUser().getId());
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// The indicator is stopped before any branch, so it also ends when the reply code
				// is not "success".
				guanzhu_listview.onRefreshComplete();
				// Clearing before the code check means a non-success reply leaves an empty list
				// with not_data shown.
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
						// A full page suggests more may exist: 21 items sets BOTH so pull up is
						// offered, while 15 items sets PULL_FROM_START so loadMore can no longer
						// be triggered from the list.
						if (mlist.size() == 21) {
							guanzhu_listview.setMode(Mode.BOTH);
						} else {
							guanzhu_listview.setMode(Mode.PULL_FROM_START);
						}
					} else {
						guanzhu_listview.setMode(Mode.PULL_FROM_START);
					}
				} else {
					not_data.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				// On failure the current entries, the list mode and not_data are left as they
				// were.
				guanzhu_listview.onRefreshComplete();
			}
		};
		mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
	}

	private void loadMore() {
		// With nothing loaded there is no last id to page from, so no request is sent.
		if (list != null && list.size() > 0) {
			// The oldest shown entry becomes the cursor; for held ids 90 down to 70, max_id is 70.
			max_id = list.get(list.size() - 1).getId();
			RequestParams params = RequestParamsUtils
					.buildRequestParams(getActivity());
			params.put("act", "GetAttention");
			params.put("memberid", SessionManager.getInstance().getUser()
					.getId());
			params.put("since_id", 0);
			params.put("pagesize", 21);
			params.put("max_id", max_id);
			params.put("model", 1);
			params.put("attmemberid", SessionManager.getInstance().getUser()
					.getId());
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					guanzhu_listview.onRefreshComplete();
					// A non-success reply here changes neither the entries nor the mode.
					if ("success".equals(response.getCode())) {
						ArrayList<GuanZhu> mlist = (ArrayList<GuanZhu>) response
								.getEntityList("list", new GuanZhu());
						// An empty but non-null page adds nothing, and since 0 is not 21 the mode
						// drops to PULL_FROM_START, which ends paging.
						if (mlist != null) {
							list.addAll(mlist);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							if (mlist.size() == 21) {
								guanzhu_listview.setMode(Mode.BOTH);
							} else {
								guanzhu_listview.setMode(Mode.PULL_FROM_START);
							}
						} else {
							guanzhu_listview.setMode(Mode.PULL_FROM_START);
						}

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					guanzhu_listview.onRefreshComplete();
				}
			};
			mHttpClient.post(getActivity(), Constant.PHOTO_URL, params,
					callBack);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNew();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}
}
