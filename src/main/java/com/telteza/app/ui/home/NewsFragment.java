/*
 * Shows the dynamic feed. Each onResume and each pull-down posts a first-page "GetDynamic" request
 * of 21 items, but only while SessionManager has a user, and a successful reply replaces bqlist.
 * Adapter callbacks route taps by show style to photo detail, hot tag detail, classification
 * detail, or the latest/hottest picture screen. Pull-up does nothing, and every success branch
 * sets pull-from-start, so the feed is a single page.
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
import com.telteza.app.SessionManager;
import com.telteza.app.entity.BiaoQian;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentFragment;
import com.telteza.app.ui.home.activity.HotLabelDetailActivity;
import com.telteza.app.ui.home.activity.LatestOrHottestPhotoAvtivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.RecommendedClassificationDetailActivity;
import com.telteza.app.ui.home.adapter.NewsAdapter;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 动态页面
 * 
 */
public class NewsFragment extends ParentFragment implements AdapterView.OnItemClickListener {
	
	private NewsAdapter adapter;
	private PullToRefreshListView news_listView;
	private View mContainer;
	/**
	 * Extra keys read by the activities started from this feed; LATEST_OR_HOTTEST carries the show
	 * style.
	 */
	public static final String LABLE_NAME = "lablename";// 标签名称
	public static final String LABLE_ID = "lableid";
	public static final String LATEST_OR_HOTTEST = "LatestOrHottest_Intent";
	/**
	 * Backs the adapter after the first successful load; it is cleared and refilled on each
	 * reload.
	 */
	private ArrayList<BiaoQian> bqlist = new ArrayList<BiaoQian>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mContainer==null){
			mContainer = inflater.inflate(R.layout.fragment_news, container,
					false);
			initView();
		}else{
			if (mContainer.getParent() != null) {
				((ViewGroup)mContainer.getParent()).removeView(mContainer);
			}
		}
		return mContainer;
	}

	private void initView() {
		news_listView = (PullToRefreshListView) mContainer.findViewById(R.id.news_listView);
		adapter = new NewsAdapter(getActivity());
		news_listView.setAdapter(adapter);
		adapter.setNewPhotoDetailCallBack(new NewsAdapter.OnNewPhotoDetailCallBack() {
			
			@Override
			public void newPhotoDetail(int pos, PicList picList, int ShowStyle) {
				// Styles 1 and 3 open the photo by picid, 4 the classification detail, and 2 the
				// hot tag detail; any other style is ignored.
				if (ShowStyle == 1 || ShowStyle == 3) {
					intentPhoto(picList.getPicid());
				} else if (ShowStyle == 4) {
					Intent iClassification = new Intent(getActivity(),
							RecommendedClassificationDetailActivity.class);
					iClassification.putExtra(LABLE_NAME, picList.getLablename());
					iClassification.putExtra(LABLE_ID, picList.getLableid());
					startActivity(iClassification);
				} else if (ShowStyle == 2) {
					Intent intent = new Intent(getActivity(),
							HotLabelDetailActivity.class);
					intent.putExtra(LABLE_NAME, picList.getLablename());
					intent.putExtra(LABLE_ID, picList.getLableid());
					startActivity(intent);
				}
			}
		});
		news_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		newsCustom();
	}

	private void newsCustom() {
		adapter.setNewCustomCallBack(new NewsAdapter.OnNewCustomCallBack() {
			
			@Override
			public void newCustom(int pos, int showStyle) {
				// Styles 1 and 3 both open LatestOrHottestPhotoAvtivity, which receives the style
				// to tell them apart; styles 2 and 4 do nothing.
				switch (showStyle) {
				case 1:// 最新图片
					Intent iLatest = new Intent(getActivity(),
							LatestOrHottestPhotoAvtivity.class);
					iLatest.putExtra(LATEST_OR_HOTTEST, showStyle);
					startActivity(iLatest);
					break;
				case 2:// 最热图片
					break;
				case 3:// 心动美图
					Intent iHotest = new Intent(getActivity(),
							LatestOrHottestPhotoAvtivity.class);
					iHotest.putExtra(LATEST_OR_HOTTEST, showStyle);
					startActivity(iHotest);
					break;
				case 4:// 推荐分类
					break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Reloads the feed every time the fragment resumes, so returning from a detail screen
	 * refreshes it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		dynamicRecommended();
	}
	
	

	/* 获取动态的方法 */
	private void dynamicRecommended() {
		// Without a logged-in user no request is sent, and only the refresh indicator is stopped.
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams mRequestParams = RequestParamsUtils
					.buildRequestParams(getActivity());
			mRequestParams.put("act", "GetDynamic");
			mRequestParams.put("deviceType", "android");
			mRequestParams.put("max_id", 0);
			mRequestParams.put("since_id", 0);
			mRequestParams.put("pagesize", 21);
			RequestCallBack mRequestCallBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils result) {
					news_listView.onRefreshComplete();
					// The feed is cleared and redrawn before the code is checked, so a non-success
					// code leaves it empty.
					bqlist.clear();
					adapter.notifyDataSetChanged();
					if (result.getCode().equals("success")) {
						ArrayList<BiaoQian> mList = (ArrayList<BiaoQian>) result
								.getEntityList("list", new BiaoQian());
						// size() is never negative, so only a null list takes this branch.
						if (null == mList || mList.size() < 0) {
							news_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							bqlist.clear();
							bqlist.addAll(mList);
							adapter.setList(bqlist);
							news_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							adapter.notifyDataSetChanged();
						}
					} else if (result.getCode().equalsIgnoreCase("empty")
							|| result.getCode().equalsIgnoreCase("error")) {
						news_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String reason, Throwable paramThrowable) {

					news_listView.onRefreshComplete();
				}

			};
			mHttpClient.post(getActivity(), Constant.PHOTO_URL, mRequestParams,
					mRequestCallBack);
		} else {
			// Ends a pull-down started while no user is logged in.
			news_listView.onRefreshComplete();
		}
	}
	
	private void intentPhoto(int PicId)
	{
		Intent iphoto=new Intent(getActivity(),PhotoDetailActivity.class);
		iphoto.putExtra("PhotoDetail", PicId);
		startActivity(iphoto);
	}

	/**
	 * Shows the refreshing state programmatically; news_listView is only assigned in initView, so
	 * this needs the view to exist.
	 */
	public void refresh()
	{
		news_listView.setRefreshing(true);
	}
}
