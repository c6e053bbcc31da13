/*
 * Shows a pull-to-refresh grid of photos for the member whose id arrives in the "beizanID" intent
 * extra, loaded in pages of 21 from Constant.PHOTO_URL. getNew fetches the first page with max_id
 * 0 and replaces the list; it runs on every onResume and on each pull-down. loadMore, run on
 * pull-up, sends the id of the last loaded photo as max_id and appends the reply. Both requests
 * share mlist and the adapter, and the size of each reply decides whether pull-up stays enabled.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.BeiZanPhoto;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.home.adapter.BeiZanPhotoAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

//被赞者的图集
public class BeiZanPhotoActivity extends ParentActivity implements PullToRefreshBase.OnRefreshListener2<GridView>{
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	private PullToRefreshGridView  beizan_gridview;
	private ImageView img_title_left;//顶部左面
	private TextView txt_title_center;//顶部中间
	private BeiZanPhotoAdapter adapter;
	private TextView not_data;
	/**
	 * Shared by both requests: getNew clears it and loadMore appends to it. The adapter is handed
	 * this same list after every change.
	 */
	private ArrayList<BeiZanPhoto> mlist = new ArrayList<BeiZanPhoto>();
	/**
	 * Set from the last loaded photo just before each loadMore request; getNew always sends 0
	 * instead.
	 */
	private int max_id;
	/**
	 * Stays 0 when the intent has no "beizanID" extra, and that 0 is then sent as memberid.
	 */
	private int beizanID = 0;
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beizanphoto_gridview);
		beizanID = getIntent().getIntExtra("beizanID", 0);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, coming back to the screen reloads only the first page
		// and drops any pages loaded since.
		getNew();
	}


	private void initView() {
		adapter = new BeiZanPhotoAdapter(this);
		not_data = (TextView) findViewById(R.id.not_data);
		beizan_gridview = (PullToRefreshGridView) findViewById(R.id.beizan_gridview);
		beizan_gridview.setOnRefreshListener(this);
		beizan_gridview.setAdapter(adapter);
		initTop();
	}

	
	private void initTop() {
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(
				R.drawable.fanhuijian));
		img_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.beizanguodezhaopian);
	}
	/**
	 * Picks visibility by whether the adapter exists. initView creates the adapter before any
	 * request, so on the success path this shows the grid and hides the empty-data view.
	 */
	private void notData(){
		if (adapter == null) {
			not_data.setVisibility(View.VISIBLE);
			beizan_gridview.setVisibility(View.GONE);
		}else{
			not_data.setVisibility(View.GONE);
			beizan_gridview.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初次刷新数据
	 */
	private void getNew() {
		final RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "LikePicture");
		params.put("memberid", beizanID);
		params.put("max_id", 0);
		params.put("pagesize", 21);// 每次加载21张图片
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// Stops the refresh indicator first, whatever the response code.
				beizan_gridview.onRefreshComplete();
				// The grid is emptied before the code is checked, so a non-success reply also
				// leaves it empty.
				mlist.clear();
				adapter.setMlist(mlist);
				adapter.notifyDataSetChanged();
				if ("success".equals(response.getCode())) {
					notData();
					ArrayList<BeiZanPhoto> list = (ArrayList<BeiZanPhoto>) response.getEntityList("list", new BeiZanPhoto());
					if (list != null && list.size() > 0) {
						mlist.addAll(list);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						// A full page, for example 21 items, enables both directions so pull-up
						// can load more. A short page, for example 15 items, is treated as the
						// last page and leaves only pull-down.
						if (list.size() == 21) {
							beizan_gridview.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							beizan_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						// A null or empty list leaves an empty grid that can only be pulled down.
						beizan_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					// The grid stays hidden after this until a later successful reply shows it
					// again.
					not_data.setVisibility(View.VISIBLE);
					beizan_gridview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable error) {
				// On failure only the indicator stops; the list and the refresh mode stay as they
				// were.
				beizan_gridview.onRefreshComplete();
			}
		};
		mHttpClient.post(BeiZanPhotoActivity.this,Constant.PHOTO_URL, params, callBack);
	}
	
	private void loadMore() {
		// With no photos loaded no request is sent, so a pull-up before the first page arrives
		// does nothing.
		if(mlist != null && mlist.size() > 0){
			// For example, if the last shown photo has id 540, the request is sent with max_id
			// 540, keyed on what is already loaded.
			max_id = mlist.get(mlist.size() - 1).getId();
			final RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "LikePicture");
			params.put("memberid", beizanID);
			params.put("max_id", max_id);
			params.put("pagesize", 21);// 每次加载21张图片
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					beizan_gridview.onRefreshComplete();
					// A non-success code leaves the list and the mode unchanged.
					if ("success".equals(response.getCode())) {
						ArrayList<BeiZanPhoto> list = (ArrayList<BeiZanPhoto>) response.getEntityList("list", new BeiZanPhoto());
						// Unlike getNew, an empty but non-null list takes this branch: nothing is
						// appended, and since 0 is not 21 the mode drops to PULL_FROM_START.
						if (list != null) {
							mlist.addAll(list);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();
							if (list.size() == 21) {
								beizan_gridview.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								beizan_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else {
							beizan_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response,
						Throwable error) {
					beizan_gridview.onRefreshComplete();
				}
			};
			mHttpClient.post(BeiZanPhotoActivity.this,Constant.PHOTO_URL, params, callBack);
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
}
