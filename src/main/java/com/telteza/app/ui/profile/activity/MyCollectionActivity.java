/*
 * Shows the signed-in member's favourite pictures in a pull-to-refresh grid, fetched from the
 * server in pages of 21. getNew loads the first page and replaces the list; it runs on every
 * resume and on pull-down. loadMore appends the next page on pull-up, using the id of the last
 * loaded item as the cursor. mlist is the store both paths write into and hand to the adapter, and
 * each response decides whether pull-up stays enabled.
 */
package com.telteza.app.ui.profile.activity;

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
import com.telteza.app.SessionManager;
import com.telteza.app.entity.WoShouCang;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.CollectionAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我收藏的
 * 
 */
public class MyCollectionActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
	private PullToRefreshGridView wozshoucang_gridview;
	private CollectionAdapter adapter;
	private int woshoucangdeId = 0;
	private ArrayList<WoShouCang> mlist = new ArrayList<WoShouCang>();
	private TextView txt_title_center;
	private ImageView img_title_left;
	/**
	 * Cursor for the next page: the id of the last item in mlist when loadMore last ran.
	 */
	private int max_id;
	/**
	 * Empty-state message, shown in place of the grid when nothing loaded or the request was not
	 * successful.
	 */
	private TextView not_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		woshoucangdeId = getIntent().getIntExtra("woshoucangdeId", 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume keeps the grid current after returning from another screen, at
		// the cost of resetting to the first page.
		getNew(); // 获取最新
	}

	// 初始化
	private void initView() {
		adapter = new CollectionAdapter(this);
		wozshoucang_gridview = (PullToRefreshGridView) findViewById(R.id.wozshoucang_gridview);
		// This activity receives both pull directions; which ones the user can trigger is set by
		// setMode in the response handlers.
		wozshoucang_gridview.setOnRefreshListener(this);
		wozshoucang_gridview.setAdapter(adapter);

		not_data = (TextView) findViewById(R.id.not_data);

		initTop(); // 初始化标题
	}

	// 初始化标题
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
		txt_title_center.setText(R.string.wshoucangde);
	}

	// 获取我要收藏的的集合
	private void getNew() {
		RequestParams params = RequestParamsUtils
				.buildRequestParams(MyCollectionActivity.this);
		params.put("act", "GetFavoritePicture");
		params.put("memberid", SessionManager.getInstance().getUser().getId());
		// A max_id of 0 is the value sent for the first page.
		params.put("max_id", 0);
		params.put("pagesize", 21);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// Stop the refresh spinner first, whatever the outcome.
				wozshoucang_gridview.onRefreshComplete();
				mlist.clear(); // 清除数据
				if ("success".equals(response.getCode())) {
					ArrayList<WoShouCang> list = (ArrayList<WoShouCang>) response
							.getEntityList("list", new WoShouCang());
					if (list != null && list.size() > 0) {
						mlist.addAll(list);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						not_data.setVisibility(View.GONE);
						wozshoucang_gridview.setVisibility(View.VISIBLE);

						// A full page of 21 suggests more may exist, so pull-up is enabled. For
						// example, 21 items give BOTH, while 15 items give pull-down only, which
						// stops further loadMore calls.
						if (list.size() == 21) {
							wozshoucang_gridview.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							wozshoucang_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

					} else {
						// No items: show the empty message and allow only pull-down.
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();
						not_data.setVisibility(View.VISIBLE);
						wozshoucang_gridview.setVisibility(View.GONE);
						wozshoucang_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}else {
					not_data.setVisibility(View.VISIBLE);
					wozshoucang_gridview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				wozshoucang_gridview.onRefreshComplete();
			}
		};
		mHttpClient.post(MyCollectionActivity.this,
				Constant.PHOTO_URL, params, callBack);

	}

	/**
	 * 查询前面的 加载更多
	 */
	private void loadMore() {
		// Without a loaded item there is no cursor, so nothing is requested.
		if (mlist != null && mlist.size() > 0) {
			int index = mlist.size() - 1;
			// For example, with 21 items loaded, the id of item index 20 becomes max_id.
			max_id = mlist.get(index).getId();

			RequestParams params = RequestParamsUtils
					.buildRequestParams(MyCollectionActivity.this);
			params.put("act", "GetFavoritePicture");
			params.put("memberid", SessionManager.getInstance().getUser()
					.getId());
			params.put("max_id", max_id);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					wozshoucang_gridview.onRefreshComplete();
					// Unlike getNew, this appends to the list instead of clearing it, and an empty
					// page keeps what is already shown.
					if ("success".equals(response.getCode())) {
						ArrayList<WoShouCang> list = (ArrayList<WoShouCang>) response
								.getEntityList("list", new WoShouCang());
						if (list != null) {
							mlist.addAll(list);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();
							if (list.size() == 21) {
								wozshoucang_gridview.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								wozshoucang_gridview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else {
							// A missing list is treated as the end of the data.
							wozshoucang_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					wozshoucang_gridview.onRefreshComplete();
				}
			};
			mHttpClient.post(MyCollectionActivity.this,
					Constant.PHOTO_URL, params, callBack);
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		getNew();
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadMore();
	}

}
