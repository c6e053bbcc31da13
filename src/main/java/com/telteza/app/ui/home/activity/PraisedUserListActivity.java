/*
 * Lists the users who liked a photo, whose id comes in the PRAISE_PHOTO_ID extra, and lets the
 * viewer follow or unfollow each one. Pages of 21 come from the server by GET: getNew loads the
 * first page into the cleared list, and loadMore appends the page after the last user's id, with
 * the same full-page rule deciding whether pull-up stays on. The adapter calls actionZanYong for a
 * row's follow action, which runs foucesUser. That request flips the row's isCancel flag on
 * success and redraws the list.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.PraiseUser;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.PraiseUserAdapter;
import com.telteza.app.ui.home.adapter.PraiseUserAdapter.ZanyHuListener;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 
 * 点赞用户列表
 * 
 */
public class PraisedUserListActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnClickListener, ZanyHuListener {
	/**
	 * Intent extra key that callers use to pass the photo id; a missing extra gives photo id 0.
	 */
	public static final String PRAISE_PHOTO_ID = "praise_photoID";

	/**
	 * All of this activity's requests go through this client instance.
	 */
	private BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	private TextView txt_title_center, not_data;
	private ImageView img_title_left;
	private PullToRefreshListView praiseduser_listview;

	/**
	 * Created in initView, so it is non-null once onCreate has run.
	 */
	private ArrayList<PraiseUser> mlist;
	private PraiseUserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praiseuser_listview);
		photoID = this.getIntent().getIntExtra(PRAISE_PHOTO_ID, 0);
		initView();
	}

	private void initView() {

		mlist = new ArrayList<PraiseUser>();
		not_data = (TextView) findViewById(R.id.not_data);
		// The second argument registers this activity as the ZanyHuListener that receives the
		// rows' follow actions.
		adapter = new PraiseUserAdapter(this, this);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		praiseduser_listview = (PullToRefreshListView) findViewById(R.id.praiseuser_listView);

		praiseduser_listview.setOnRefreshListener(this);
		praiseduser_listview.setAdapter(adapter);
		// The first page is requested only from onCreate, not on resume, so returning to the
		// screen keeps the rows already shown.
		getNew();
		initTop();
	}

	private void initTop() {

		img_title_left.setVisibility(View.VISIBLE);
		img_title_left
				.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);

		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.zanphotopeople);
	}

	/**
	 * photoID is sent as "picId"; max_id holds the id of the last loaded user for paging.
	 */
	private int photoID, max_id;

	private void getNew() {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "GetPraiseUserList");
		params.put("max_id", 0);
		params.put("picId", photoID);
		params.put("pagesize", 21);

		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				praiseduser_listview.onRefreshComplete();
				mlist.clear();
				// This endpoint signals success with code "200"; any other code hides the list and
				// shows the no-data text.
				if ("200".equals(response.getCode())) {
					ArrayList<PraiseUser> data = (ArrayList<PraiseUser>) response
							.getEntityList("data", new PraiseUser());
					if (data != null && data.size() > 0) {
						mlist.addAll(data);
						adapter.setMlist(mlist);
						adapter.notifyDataSetChanged();

						// A full page of 21 means more may follow, so pull-up is enabled; a
						// shorter page ends paging.
						if (data.size() == 21) {
							praiseduser_listview
									.setMode(Mode.BOTH);
						} else {
							praiseduser_listview
									.setMode(Mode.PULL_FROM_START);
						}
					} else {
						praiseduser_listview.setMode(Mode.PULL_FROM_START);
					}

				} else {
					not_data.setVisibility(View.VISIBLE);
					praiseduser_listview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				praiseduser_listview.onRefreshComplete();
			}
		};

		mHttpClient.get(this, Constant.LIKE_USER_LIST_V300, params, callBack);

	}

	private void loadMore() {

		if (mlist != null && mlist.size() > 0) {

			// Example: if the last shown user has id 88, the next request sends max_id 88 to get
			// the page after it.
			max_id = mlist.get(mlist.size() - 1).getId();

			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "GetPraiseUserList");
			params.put("max_id", max_id);
			params.put("picId", photoID);
			params.put("pagesize", 21);

			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					praiseduser_listview.onRefreshComplete();
					if ("200".equals(response.getCode())) {

						ArrayList<PraiseUser> data = (ArrayList<PraiseUser>) response
								.getEntityList("data", new PraiseUser());
						if (data != null) {
							mlist.addAll(data);
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();

							if (21 == data.size()) {
								praiseduser_listview
										.setMode(Mode.BOTH);
							} else {
								praiseduser_listview
										.setMode(Mode.PULL_FROM_START);
							}

						} else {
							praiseduser_listview.setMode(Mode.PULL_FROM_START);
						}

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					praiseduser_listview.onRefreshComplete();
				}
			};
			mHttpClient.get(this, Constant.LIKE_USER_LIST_V300, params, callBack);
		}
	}

	// 关注用户
	private void foucesUser(final PraiseUser praiseUser) {

		final User myUser = SessionManager.getInstance().getUser();
		// No request is made when no user is logged in.
		if (myUser != null) {
			// A user cannot follow themselves, so a toast is shown instead of sending a request.
			if (praiseUser.getUserId() == myUser.getUserId()) {

				APPUtils.showToast(this, getString(R.string.not_addAttention));
			} else {

				RequestParams params = RequestParamsUtils.buildRequestParams(this);
				params.put("act", "AddAttention");
				params.put("attid", praiseUser.getUserId());
				// A true isCancel sends "add" and a false one sends "cancel", so the flag decides
				// which action the next tap performs.
				params.put("state", praiseUser.isCancel() ? "add" : "cancel");

				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						String code = response.getCode();
						if (code.equals("200")) {

							// The flag flips only after the server answers "200", so a failed
							// request leaves the row as it was.
							if (praiseUser.isCancel()) {
								praiseUser.setIsCancel(false);
							} else {
								praiseUser.setIsCancel(true);
							}

							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				};
				mHttpClient.get(this, Constant.ATTENTION_URL_V300, params, callBack);
			}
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

	@Override
	public void onClick(View v) {
		// Only the back image uses this listener, and it closes the screen.
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void actionZanYong(PraiseUser praiseUser, int position) {
		foucesUser(praiseUser);
	}

}
