/*
 * Lists the pictures the user has liked in a pull-to-refresh list, 21 per request. ButterKnife
 * fills the three view fields, initView wires the adapter and the refresh listener, and
 * getLikePictures fetches one page. A max_id of 0 reloads from the top and replaces the list;
 * otherwise the listId of the last loaded item asks for the following page, which is appended. The
 * list switches between pull-down only and both directions depending on whether a full page came
 * back. Tapping a picture opens PhotoDetailActivity with its picture id.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.RecommendedClassificationAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyPraisePicActivity extends BaseActivity implements View.OnClickListener,ProfileItemInteractionListener{
	@InjectView(R.id.img_title_home_left)
	ImageView imageLeftView;
	@InjectView(R.id.txt_title_home_center)
	TextView txtCenterView;
	@InjectView(R.id.latel_gridView)
	PullToRefreshListView latel_gridView;
	private RecommendedClassificationAdapter adapter;
	private ArrayList<PicList> mList = new ArrayList<PicList>();
	/**
	 * Paging cursor, set from the last item's listId before a pull-up; it keeps its previous value
	 * while the list is empty.
	 */
	private int max_id;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_praise);
		// Must run before initView, which uses the injected fields.
		ButterKnife.inject(this);
		initView();
		getLikePictures(0);
	}

	private void initView() {
		imageLeftView.setOnClickListener(this);
		imageLeftView.setVisibility(View.VISIBLE);
		txtCenterView.setText(getString(R.string.my_praise));
		adapter = new RecommendedClassificationAdapter(this,this);
		latel_gridView.setAdapter(adapter);
		latel_gridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getLikePictures(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With items loaded, the last item's listId becomes the cursor; for items
						// with ids 40, 35 and 30, max_id 30 is sent.
						if (mList != null && mList.size() > 0) {
							max_id = mList.get(mList.size() - 1).getListId();
						}

						getLikePictures(max_id);
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_title_home_left:
				finish();
				break;
		}
	}

	@Override
	public void onClickImageView(OthersUserPhoto othersUserPhoto) {

	}

	@Override
	public void onClickNewsImageView(PicList othersUserPhoto) {
		// Opens the detail screen for the picture object inside the tapped entry.
		photoDetail(othersUserPhoto.getPictureObj().getPicId());
	}
	/**
	 * 我赞过的图
	 */
	private void getLikePictures(final int max_id) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		// The parameter, not the field, is sent; a value of 0 also tells the callback to replace
		// the list rather than append to it.
		params.put("max_id", max_id);
		params.put("pagesize", 21);

		mHttpClient.get(
				this,
				Constant.LILE_PICTURES_URL_V300,
				params,
				new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						// Stops the refresh indicator before the code is checked, so it ends on
						// every successful reply.
						latel_gridView.onRefreshComplete();
						if (response.getCode().equals("200")) {
							ArrayList<PicList> list = (ArrayList<PicList>) response.getEntityList("data", new PicList());
							if (list != null && list.size() > 0) {
								// 刷新第一页时替换旧数据
								if (max_id == 0) {
									mList.clear();
								}
								mList.addAll(list);
								adapter.setList(mList);
								adapter.notifyDataSetChanged();
								// A short page means there is no more data: 15 items turns off
								// pull-up, while 21 keeps both directions.
								if (list.size() < 21) {
									latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else {
								// An empty first page clears any items on screen; an empty later
								// page keeps them and only stops pull-up.
								if (max_id == 0) {
									mList.clear();
									adapter.setList(mList);
									adapter.notifyDataSetChanged();
								}
								latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else {
							// A non-200 code also turns off loading more.
							latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						// On failure the list and its mode stay as they were.
						latel_gridView.onRefreshComplete();
					}
				});
	}
	private void photoDetail(int picId) {
		Intent intent = new Intent(MyPraisePicActivity.this,
				PhotoDetailActivity.class);
		// The picture id is passed in the PhotoDetail extra.
		intent.putExtra("PhotoDetail", picId);
		startActivity(intent);
	}
}
