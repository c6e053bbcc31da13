/*
 * Shows a pull-to-refresh grid of liked photos for the member id passed in the "beizanID" extra,
 * paged from the server 21 at a time. getNew fetches the first page and replaces the list, while
 * loadMore appends the page after the last loaded item, using that item's id as max_id. Both run
 * on the pull gestures, and getNew also runs on every onResume. After each page the grid mode is
 * set: a full page of 21 enables pull-up and a shorter page leaves only pull-down, so pull-up
 * stops once the server runs out.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.BeiZanPhoto;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.PraisedPhotoAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 
 * 赞过的照片
 * 
 */
public class PraisePhotoActivity extends BaseActivity implements
		OnRefreshListener2<GridView> {

	private TextView txt_title_center, not_data;
	private ImageView img_title_left;
	private PullToRefreshGridView beizan_gridview;

	/**
	 * Backing list handed to the adapter; getNew clears it and loadMore appends to it, so it holds
	 * the pages loaded since the last refresh, in server order.
	 */
	private ArrayList<BeiZanPhoto> mlist = new ArrayList<BeiZanPhoto>();
	private PraisedPhotoAdapter adapter;

	/**
	 * Member id sent as "memberid"; it is 0 when the extra is missing.
	 */
	private int beizanID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beizanphoto_gridview);
		beizanID = this.getIntent().getIntExtra("beizanID", 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading here rather than in onCreate reloads the first page each time the screen comes
		// back to the front, including the first time it is shown.
		getNew();

	}

	private void initView() {

		adapter = new PraisedPhotoAdapter(this);
		not_data = (TextView) findViewById(R.id.not_data);
		beizan_gridview = (PullToRefreshGridView) findViewById(R.id.beizan_gridview);
		// This activity receives both pull callbacks, routing pull-down to getNew and pull-up to
		// loadMore.
		beizan_gridview.setOnRefreshListener(this);
		beizan_gridview.setAdapter(adapter);

		initTop();
	}

	private void initTop() {
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left
				.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(new OnClickListener() {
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
	 * Id of the last loaded photo, set only by loadMore just before each request.
	 */
	private int max_id;

	private void getNew() {

		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "LikePicture");
		params.put("memberid", beizanID);
		params.put("max_id", 0);
		params.put("pagesize", 21);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// Stops the pull indicator whatever the reply turns out to be.
				beizan_gridview.onRefreshComplete();
				// The list is emptied and the adapter notified before the code is checked, so a
				// non-success reply leaves an empty grid hidden behind the no-data text.
				mlist.clear();
				adapter.setMlist(mlist);
				adapter.notifyDataSetChanged();
				if ("success".equals(response.getCode())) {
					not_data.setVisibility(View.GONE);
					beizan_gridview.setVisibility(View.VISIBLE);
					ArrayList<BeiZanPhoto> data = (ArrayList<BeiZanPhoto>) response
							.getEntityList("list", new BeiZanPhoto());
					if (data != null && data.size() > 0) {
						mlist.addAll(data);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();

						// Example: 21 photos back means the page was full and more may follow, so
						// pull-up is enabled; 20 means this was the last page.
						if (data.size() == 21) {
							beizan_gridview
									.setMode(Mode.BOTH);
						} else {
							beizan_gridview
									.setMode(Mode.PULL_FROM_START);
						}
					} else {
						beizan_gridview.setMode(Mode.PULL_FROM_START);
					}

				} else {
					not_data.setVisibility(View.VISIBLE);
					beizan_gridview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				beizan_gridview.onRefreshComplete();
			}
		};

		mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
	}

	private void loadMore() {

		// With nothing loaded there is no last id to page from, so no request is made.
		if (mlist != null && mlist.size() > 0) {

			// The last item's id marks where the next page starts; for example, if the 21st photo
			// has id 500, the request asks for the page after max_id 500.
			max_id = mlist.get(mlist.size() - 1).getId();

			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "LikePicture");
			params.put("memberid", beizanID);
			params.put("max_id", max_id);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					// Unlike getNew, the loaded items are kept, and a non-success reply changes
					// nothing but the indicator.
					beizan_gridview.onRefreshComplete();
					if ("success".equals(response.getCode())) {

						ArrayList<BeiZanPhoto> data = (ArrayList<BeiZanPhoto>) response
								.getEntityList("list", new BeiZanPhoto());
						// An empty page still passes this check, adds nothing, and switches to
						// PULL_FROM_START because 0 is not 21.
						if (data != null) {
							mlist.addAll(data);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();

							if (data.size() == 21) {
								beizan_gridview
										.setMode(Mode.BOTH);
							} else {
								beizan_gridview
										.setMode(Mode.PULL_FROM_START);
							}

						} else {
							beizan_gridview.setMode(Mode.PULL_FROM_START);
						}

					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					beizan_gridview.onRefreshComplete();
				}
			};
			mHttpClient.post(this, Constant.PHOTO_URL, params, callBack);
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
