/*
 * Shows a pull-to-refresh list of tagged photo groups fetched from the server and sends taps on
 * its items to detail screens. dynamicRecommended loads the list on every onResume and on each
 * pull-down, and a successful reply replaces bqlist and hands it to the NewsAdapter. Two adapter
 * callbacks, set in initView and newsCustom, pick the target activity from the item's columnid.
 * Every server reply sets the list to pull-from-start mode, so only the first page is shown.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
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
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.BiaoQian;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.activity.LatestOrHottestPhotoActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.RecommendedDetailActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;
import com.telteza.app.ui.home.adapter.NewsAdapter;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;

import org.apache.http.Header;

public class DiscoveryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	public static final String LABLE_ID = "lableid";
	public static final String LABLE_NAME = "lablename";
	public static final String LATEST_OR_HOTTEST = "LatestOrHottest_Intent";

	/**
	 * The inflated root is kept across onCreateView calls, so the views and adapter are built once
	 * for the fragment's life.
	 */
	private View mContainer;
	private PullToRefreshListView news_listView;
	private NewsAdapter adapter;
	private ArrayList<BiaoQian> bqlist = new ArrayList<BiaoQian>();
	private TextView txt_title_home_center;
	private ImageView img_title_home_right;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContainer == null) {
			mContainer = inflater
					.inflate(R.layout.fragment_news, container, false);
			initView();
		} else {
			// A reused root may still be attached to its old parent, and it must be detached
			// before it is returned for re-attachment.
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			if (parent != null) {
				parent.removeView(mContainer);
			}
		}
		return mContainer;
	}

	private void initView() {
		news_listView = (PullToRefreshListView) mContainer
				.findViewById(R.id.news_listView);
		adapter = new NewsAdapter(getActivity());
		news_listView.setAdapter(adapter);
		adapter.setNewPhotoDetailCallBack(new NewsAdapter.OnNewPhotoDetailCallBack() {

			@Override
			public void newPhotoDetail(int position, PicList picList, int columnid) {
				// Columnid picks the target: 1 or 3 opens the photo by picid, 4 opens the
				// recommended label screen, 2 opens the hot label screen, and any other value does
				// nothing.
				if (columnid == 1 || columnid == 3) {
					intentPhoto(picList.getPicid());
				} else if (columnid == 4) {

					Intent intent = new Intent(getActivity(), RecommendedDetailActivity.class);
					intent.putExtra(LABLE_NAME, picList.getLablename());
					intent.putExtra(LABLE_ID, picList.getLableid());
					startActivity(intent);
				} else if (columnid == 2) {
					Intent intent = new Intent(getActivity(), SkyHotDetailActivity.class);
					intent.putExtra(LABLE_NAME, picList.getLablename());
					intent.putExtra(LABLE_ID, picList.getLableid());
					startActivity(intent);
				}

			}

		});
		// Pull-down reloads the whole list; pull-up has no action here.
		news_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						dynamicRecommended();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		// The header callback is set before initTop reads views from the same inflated root.
		newsCustom();
		initTop();
	}

	private void initTop() {
		txt_title_home_center = (TextView) mContainer.
				findViewById(R.id.txt_title_home_center);
		txt_title_home_center.setText(getString(R.string.news));
		txt_title_home_center.setVisibility(View.VISIBLE);

		img_title_home_right = (ImageView) mContainer
				.findViewById(R.id.img_title_home_right);
		img_title_home_right.setImageDrawable(getResources().getDrawable(R.drawable.shouye_sousuo));
		img_title_home_right.setVisibility(View.VISIBLE);
		img_title_home_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void newsCustom() {
		adapter.setNewCustomCallBack(new NewsAdapter.OnNewCustomCallBack() {

			@Override
			public void newCustom(int position, int columnid) {
				// Only columns 1 and 3 have a "more" target, and each passes its columnid so one
				// activity can show either view; other ids are ignored.
				switch (columnid) {
					case 1:
						Intent intent = new Intent(DiscoveryFragment.this
								.getActivity(), LatestOrHottestPhotoActivity.class);
						intent.putExtra(LATEST_OR_HOTTEST, columnid);
						startActivity(intent);
						break;

					case 3:{
						Intent intent1 = new Intent(DiscoveryFragment.this
								.getActivity(), LatestOrHottestPhotoActivity.class);
						intent1.putExtra(LATEST_OR_HOTTEST, columnid);
						startActivity(intent1);
						break;
					}
				}
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, so the list reflects server changes after returning from a
		// detail screen.
		dynamicRecommended();

	}

	/**
	 * Requests the first page with max_id and since_id at 0 and a page size of 21, and only when a
	 * user is in session.
	 */
	private void dynamicRecommended() {
		final User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams params = RequestParamsUtils
					.buildRequestParams(getActivity());
			params.put("act", "GetDynamic");
			params.put("deviceType", "android");
			params.put("max_id", 0);
			params.put("since_id", 0);
			params.put("pagesize", 21);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					// The spinner is stopped before the reply is checked, so it ends whatever the
					// code is.
					news_listView.onRefreshComplete();
					// The old items are dropped even when the reply is not "success", so a
					// non-success reply leaves the shared list empty.
					bqlist.clear();
					if (response.getCode().equals("success")) {
						ArrayList<BiaoQian> list = (ArrayList<BiaoQian>) response.getEntityList("list", new BiaoQian());
						// Only a null list reaches the else branch, since a size is never
						// negative.
						if (list != null && list.size() >= 0) {
							bqlist.clear();
							bqlist.addAll(list);
							adapter.setList(bqlist);
							news_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							adapter.notifyDataSetChanged();
						} else {
							news_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else if (response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
						news_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					news_listView.onRefreshComplete();
				}
			};
			mHttpClient.post(getActivity(), Constant.PHOTO_URL, params, callBack);
		}

	}

	/**
	 * The "PhotoDetail" extra carries the picture id that PhotoDetailActivity opens.
	 */
	private void intentPhoto(int PicId) {
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		intent.putExtra("PhotoDetail", PicId);
		startActivity(intent);
	}

	/**
	 * Puts the list into its refreshing state, which in this library fires the pull-down listener
	 * and so reloads through dynamicRecommended.
	 */
	public void refresh() {
		news_listView.setRefreshing(true);
	}
}
