/*
 * Shows the pictures of one category in a pull-to-refresh list with a loading overlay; the
 * category's name and id arrive as the "lablename" and "lableid" extras. lableidpicByCategory
 * fetches the first page of 21 and replaces the list, and loadingLableidPicByCategory appends the
 * next page, using the last item's list id as max_id. The first page loads on every onResume and
 * on pull-down, and the next page loads on pull-up. The list mode follows the size of each page.
 * Tapping a picture opens PhotoDetailActivity for its picture id.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.RecommendedClassificationAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class RecommendedDetailActivity extends BaseActivity implements
		ProfileItemInteractionListener {

	/**
	 * Filled by ButterKnife.inject in onCreate; it must be bound before initView, which shows its
	 * loading view.
	 */
	@InjectView(R.id.feedload) GSFrameLayout4Loading loadLayout;
	private PullToRefreshListView rc_gridView;

	private TextView txt_title_home_center;
	private ImageView back_img;
	private String lablename;
	private int lableid;
	private ArrayList<PicList> mList = new ArrayList<PicList>();
	private RecommendedClassificationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_classification_detail);
		// Must run after setContentView so that the feedload view exists to bind.
		ButterKnife.inject(this);

		lablename = this.getIntent().getStringExtra("lablename");
		// The category id is 0 when no extra is given.
		lableid = this.getIntent().getIntExtra("lableid", 0);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lableidpicByCategory(lableid);
	}

	private void initView() {
		// The overlay stays up until the first page succeeds or the request fails.
		loadLayout.showLoadingView();
		rc_gridView = (PullToRefreshListView) findViewById(R.id.rc_gridView);
		mAdapter = new RecommendedClassificationAdapter(this, this);
		rc_gridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lableidpicByCategory(lableid);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadingLableidPicByCategory(lableid);
					}
				});
		rc_gridView.setAdapter(mAdapter);
		initTop();
	}

	private void initTop() {
		txt_title_home_center = (TextView) findViewById(R.id.txt_title_home_center);
		txt_title_home_center.setVisibility(View.VISIBLE);
		txt_title_home_center.setText(lablename);

		back_img = (ImageView) findViewById(R.id.img_title_home_left);
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendedDetailActivity.this.finish();
			}
		});

	}

	/**
	 * Id of the last loaded item; it keeps its previous value, 0 at first, while the list is
	 * empty.
	 */
	private int max_id;

	private void lableidpicByCategory(int labledid) {

		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetPicByCategory");
		params.put("max_id", 0);
		params.put("pagesize", 21);
		params.put("cid", labledid);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				rc_gridView.onRefreshComplete();
				// The list is cleared before the code is read, so any reply to a refresh drops the
				// old items from the backing list.
				mList.clear();
				// Codes are compared ignoring case, and the overlay is hidden only on success or
				// on a failed request, so an "empty" or "error" reply leaves it showing.
				if (response.getCode().equalsIgnoreCase("success")) {
					loadLayout.hideLoadingView();
					ArrayList<PicList> data = (ArrayList<PicList>) response
							.getEntityList("data", new PicList());

					if (data == null || data.size() < 0) {
						rc_gridView.setMode(Mode.PULL_FROM_START);
					} else {
						mList.addAll(data);
						mAdapter.setList(mList);
						mAdapter.notifyDataSetChanged();
						// Example: 21 items back enables pull-up, while 12 items means the
						// category is used up and only pull-down remains.
						if (data.size() < 21) {
							rc_gridView.setMode(Mode.PULL_FROM_START);
						} else {
							rc_gridView.setMode(Mode.BOTH);
						}
					}
				} else {
					// These two codes end paging by switching to pull-down only; other non-success
					// codes leave the mode unchanged.
					if (response.getCode().equalsIgnoreCase("empty")
							|| response.getCode().equalsIgnoreCase("error")) {
						rc_gridView.setMode(Mode.PULL_FROM_START);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				rc_gridView.onRefreshComplete();
				loadLayout.hideLoadingView();
			}
		};

		mHttpClient.get(this, Constant.PHOTO_URL, params, callBack);

	}

	/**
	 * 加载更多
	 */
	private void loadingLableidPicByCategory(int labledid) {

		RequestParams params = RequestParamsUtils.buildRequestParams(this);

		// If nothing is loaded, max_id keeps its last value instead of being read from the list.
		if (mList != null && mList.size() > 0) {
			// Paging uses the item's list id, not its picture id; for example, a last item with
			// list id 300 requests the page after 300.
			max_id = mList.get(mList.size() - 1).getListId();
		}

		params.put("act", "GetPicByCategory");
		params.put("max_id", max_id);
		params.put("pagesize", 21);
		params.put("cid", labledid);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				rc_gridView.onRefreshComplete();

				// Loaded items are kept, and new ones are appended before the adapter is
				// refreshed.
				if (response.getCode().equalsIgnoreCase("success")) {

					ArrayList<PicList> data = (ArrayList<PicList>) response
							.getEntityList("data", new PicList());

					if (data == null || data.size() < 0) {
						rc_gridView.setMode(Mode.PULL_FROM_START);
					} else {
						mList.addAll(data);
						mAdapter.setList(mList);
						mAdapter.notifyDataSetChanged();

						if (data.size() < 21) {
							rc_gridView.setMode(Mode.PULL_FROM_START);
						} else {
							rc_gridView.setMode(Mode.BOTH);
						}
					}
				} else {
					if (response.getCode().equalsIgnoreCase("empty")
							|| response.getCode().equalsIgnoreCase("error")) {
						rc_gridView.setMode(Mode.PULL_FROM_START);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				rc_gridView.onRefreshComplete();
			}
		};

		mHttpClient.get(this, Constant.PHOTO_URL, params, callBack);
	}

	@Override
	public void onClickImageView(OthersUserPhoto othersUserPhoto) {

	}

	/**
	 * Receives the tapped item from the adapter and passes its picture id to the detail screen
	 * under the "PhotoDetail" key.
	 */
	@Override
	public void onClickNewsImageView(PicList othersUserPhoto) {
		Intent intent = new Intent(this, PhotoDetailActivity.class);
		intent.putExtra("PhotoDetail", othersUserPhoto.getPictureObj()
				.getPicId());
		startActivity(intent);
	}

}
