/*
 * Shows a news feed in a pull-to-refresh list with an auto-scrolling banner as its header, and
 * loads both from one paged request. getActivityListV2 fetches a page: max_id 0 replaces the rows
 * in bqlist and the banner items in activityList, and any other value appends rows. Each response
 * also sets the list mode and the loading overlay. saveData and getImages keep a JSON record in
 * default shared preferences under MyActivityClick, built from zongList. Tapping a row or a banner
 * image opens a detail screen or a web page, depending on the item type.
 */
package com.telteza.app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.desginview.autoscrollviewpager.AutoScrollViewPager;
import com.telteza.app.desginview.jakewharton.salvage.RecyclingPagerAdapter;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.discovery.WebViewActivity;
import com.telteza.app.ui.home.activity.SearchActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;
import com.telteza.app.ui.home.adapter.NewPostAdapter.ZtNewDiscoveryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SkyDiscoveryFragment extends BaseFragment {

	private View mContainer;

	@InjectView(R.id.feedload)
	GSFrameLayout4Loading loadLayout;
	private PullToRefreshListView discoveryListView;
	private ZtNewDiscoveryAdapter adapter;

	private ArrayList<ActivityItem> bqlist = new ArrayList<ActivityItem>();
	private ArrayList<ActivityItem> activityList = new ArrayList<ActivityItem>();

	private AutoScrollViewPager viewPager;
	private TextView txt_title_home_center;
	private ImageView img_title_home_right;
	private ImagePagerAdapter viewPagerAdapter;

	/**
	 * Items that saveData gathers across requests; nothing here clears them, so the list only
	 * grows while the fragment lives. Its full contents are written to preferences after each
	 * response handled in onSuccess.
	 */
	ArrayList<ActivityItem> zongList = new ArrayList<ActivityItem>();
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Scratch fields that saveData overwrites on each call with the stored JSON string and its
	 * parsed list.
	 */
	String jsonString;
	List<ActivityItem> sharelis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in mContainer, so injection and initView run only once. On
		// later calls the view is first detached from its old parent, because a view that has a
		// parent cannot be added to another container.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.sky_discovery_fragment,
					container, false);
			ButterKnife.inject(this, mContainer);
			initView();
		} else if (mContainer.getParent() != null) {
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			parent.removeView(mContainer);
		}

		return mContainer;
	}

	private void initView() {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		editor = sharedPreferences.edit();
		loadLayout.showLoadingView();
		// The banner pager is built in code with a 155dp height and a 5000 ms (five second) scroll
		// interval, and it becomes the list's first header row.
		viewPager = new AutoScrollViewPager(getActivity());
		viewPager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				ClientApp.getApp().dp2px(155)));
		viewPager.setInterval(5000);
		viewPager.startAutoScroll();

		discoveryListView = (PullToRefreshListView) mContainer
				.findViewById(R.id.news_listView);
		// The header is added before setAdapter, which older ListView versions require.
		// refreshView may remove it later when there is no usable banner.
		discoveryListView.getRefreshableView().addHeaderView(viewPager);
		adapter = new ZtNewDiscoveryAdapter(getActivity());
		discoveryListView.setAdapter(adapter);
		discoveryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getActivityListV2(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Loads the next page by passing the id of the last loaded row as max_id.
						getActivityListV2(bqlist.get(bqlist.size() - 1).getId());
					}
				});

		discoveryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The click id is used directly as an index into bqlist.
				ActivityItem item = bqlist.get((int) id);
				// Type 1 opens a detail screen: ActivityDetailActivity when catid is positive,
				// otherwise SkyHotDetailActivity with the id, the item and label type 5250. Type 2
				// opens the item's url in a web view, and any other type does nothing.
				if (item.getType() == 1) {
					if (item.getCatid() > 0) {
						Intent mIntent = new Intent(getActivity(),
								ActivityDetailActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ACTIVITY_MODEL", item);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					} else {
						Intent hotIntent = new Intent(getActivity(),
								SkyHotDetailActivity.class);
						hotIntent.putExtra("lableid", item.getId());
						hotIntent.putExtra("ACTIVITY_OBJ", item);
						hotIntent.putExtra("LABLE_TYPE", 5250);
						startActivity(hotIntent);
					}
				}else if(item.getType() == 2){
					WebViewActivity.startWebViewActivity(getActivity(), item.getName(), item.getUrl());
				}
			}
		});
		initTop();
		// The first request uses max_id 0, so it loads both the rows and the banner.
		getActivityListV2(0);
	}

	private void initTop() {
		txt_title_home_center = (TextView) mContainer
				.findViewById(R.id.txt_title_home_center);
		txt_title_home_center.setText(getString(R.string.news));
		txt_title_home_center.setVisibility(View.VISIBLE);

		img_title_home_right = (ImageView) mContainer
				.findViewById(R.id.img_title_home_right);
		img_title_home_right.setImageDrawable(getResources().getDrawable(
				R.drawable.shouye_sousuo));
		img_title_home_right.setVisibility(View.VISIBLE);
		img_title_home_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Keeps the banner header only when activityList is non-empty and its first item has a
	 * non-empty name. In that case a fresh looping adapter is built over the current items each
	 * time; otherwise the header is removed from the list.
	 */
	private void refreshView() {
		if (activityList != null && activityList.size() > 0) {
			if (StringUtils.isNotEmpty(activityList.get(0).getName())) {
				viewPagerAdapter = new ImagePagerAdapter(getActivity(),
						activityList).setInfiniteLoop(true);
				viewPager.setAdapter(viewPagerAdapter);
				viewPagerAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();

			} else {
				discoveryListView.getRefreshableView()
						.removeHeaderView(viewPager);
			}
		} else {
			discoveryListView.getRefreshableView().removeHeaderView(viewPager);
		}

	}

	/**
	 * Requests a page of size 21 for the given max_id, where 0 asks for the first page. The same
	 * callback handles first loads, pull-down refreshes and pull-up paging.
	 */
	private void getActivityListV2(int max_id) {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(getActivity());
		params.put("max_id", max_id);
		params.put("pagesize", 21);

		mHttpClient.get(getActivity(), Constant.ACTIVITY_URL_V300, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JsonUtils response) {
						// The refresh spinner is stopped first, so it ends on every outcome of
						// this callback.
						discoveryListView.onRefreshComplete();
						if (response.getCode().equals("200")) {
							loadLayout.hideLoadingView();
							// Rows come from data.history and banner items from data.list in the
							// response.
							ArrayList<ActivityItem> list = (ArrayList<ActivityItem>) response
									.getEntityList("data", "history",
											new ActivityItem());
							ArrayList<ActivityItem> activityItem = (ArrayList<ActivityItem>) response
									.getEntityList("data", "list",
											new ActivityItem());
							if (list != null && list.size() >= 0) {
								// The first page (max_id 0) replaces the rows; later pages are
								// appended.
								if (max_id == 0) {
									bqlist.clear();
								}
								bqlist.addAll(list);
								adapter.setList(bqlist);
								adapter.notifyDataSetChanged();
								// A short page means there are no more rows. With 21 rows, pull-up
								// loading stays on (BOTH); with 15 rows, only pull-down refresh
								// remains.
								if (list.size() < 21) {
									discoveryListView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									discoveryListView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else {
								discoveryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}

							// The banner is replaced only on a first-page load that carries banner
							// items, so paging and empty responses keep the current banner.
							if (max_id == 0 && activityItem != null
									&& activityItem.size() > 0) {
								activityList.clear();
								activityList.addAll(activityItem);
								saveData(activityItem);
								refreshView();
							}
							// Row items go to saveData on every success, after any banner items,
							// so on a first-page load zongList gains the banner entries first.
							saveData(list);
						} else {
							if (discoveryListView != null) {
								discoveryListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							discoveryListView.onRefreshComplete();
							loadLayout.hideLoadingView();
							APPUtils.showToast(getActivity(),
									response.getMsg());
						}
						// 每次请求数据后,把数据保存，生成json数据
						editor.putString("MyActivityClick", getImages(zongList));
						editor.commit();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String response, Throwable error) {
						// On a failed request only the spinner and the loading overlay are
						// cleared; the rows, the mode and the preferences stay unchanged.
						discoveryListView.onRefreshComplete();
						loadLayout.hideLoadingView();
					}
				});

	}

	// 把尚未保存过的数据加入集合
	private void saveData(ArrayList<ActivityItem> list) {
		jsonString = sharedPreferences.getString("MyActivityClick", "");
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ActivityItem>>() {
		}.getType();
		sharelis = gson.fromJson(jsonString, listType);
		boolean isSave = false;
		// A null or empty list adds nothing. When nothing is stored yet, the whole list is
		// appended to zongList; otherwise it is appended only if no stored item has the same id as
		// the list's first item. Example: with stored ids 5 and 9, a list starting with id 9 adds
		// nothing, and one starting with 12 adds every item.
		if (list != null && !list.isEmpty()) {
			if (sharelis != null && sharelis.size() > 0) {
				for (ActivityItem item : sharelis) {
					if (item.getId() == list.get(0).getId()) {
						isSave = true;
					}
				}
				if ((!isSave || sharelis.size() <= 0)) {
					for (ActivityItem item : list) {
						zongList.add(item);
					}
				}
			} else {
				for (ActivityItem item : list) {
					zongList.add(item);
				}
			}

		}

	}

	// 实体转json
	private String getImages(ArrayList<ActivityItem> list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		return json;
	}

	/**
	 * Serves banner pages from activityList. With infinite loop on, it reports Integer.MAX_VALUE
	 * pages and maps each position back onto the real items.
	 */
	class ImagePagerAdapter extends RecyclingPagerAdapter {

		private Context context;
		private ArrayList<ActivityItem> imageIdList;

		private int size;
		private boolean isInfiniteLoop;

		public ImagePagerAdapter(Context context,
				ArrayList<ActivityItem> imageIdList) {
			this.context = context;
			this.imageIdList = imageIdList;
			// size is fixed when the adapter is built. refreshView only builds it for a non-empty
			// list, so the modulo in getPosition never divides by zero.
			this.size = imageIdList.size();
			isInfiniteLoop = false;
		}

		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
		}

		/**
		 * get real position
		 */
		private int getPosition(int position) {
			// With 3 items, position 7 maps to 7 % 3 = 1, which is the second item.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public View getView(int position, View view, ViewGroup container) {

			ViewHolder holder;
			// Each page is a plain ImageView, and its holder is kept in the view's tag so a
			// recycled view reuses the same ImageView.
			if (view == null) {
				holder = new ViewHolder();
				holder.imageView = new ImageView(context);
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view = holder.imageView;
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ImageLoader.getInstance().displayImage(
					imageIdList.get(getPosition(position)).getPic_url(),
					holder.imageView,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());
			final ActivityItem activityItem = imageIdList
					.get(getPosition(position));
			// The click listener is set again on each bind so it refers to the item now shown.
			// Type 1 opens the detail screen and type 2 opens the web page.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityItem.getType() == 1) {
						Intent mIntent = new Intent(getActivity(),
								ActivityDetailActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ACTIVITY_MODEL",
								activityItem);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					} else if (activityItem.getType() == 2) {
						WebViewActivity.startWebViewActivity(getActivity(),
								activityItem.getName(), activityItem.getUrl());
					}
				}
			});
			return view;
		}

		/**
		 * Returns this so the call can be chained onto the constructor.
		 */
		public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		class ViewHolder {
			ImageView imageView;
		}
	}
}
