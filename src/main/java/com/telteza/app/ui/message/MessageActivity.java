/*
 * Shows one category of message list, chosen by the MSG_TYPE intent extra, in a pull-to-refresh
 * list. The inner MessageDetail maps that type to a title and an act parameter, and it holds the
 * maxId paging cursor. onCreate reads the extras, initView wires the title bar, the refresh
 * listener and the first adapter, and loadData sends a paged GET. Its callback fills the list for
 * that type, then sets the refresh mode and the cursor. Pull-down reloads from cursor 0, while
 * pull-up continues from the stored cursor. Clicks reported by SelfAdapter look up a saved
 * activity item in preferences and open either a detail screen or a web page.
 */
package com.telteza.app.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.GuanZhu;
import com.telteza.app.entity.ZiJi;
import com.telteza.app.entity.ztEntity.MesRespond;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.discovery.WebViewActivity;
import com.telteza.app.ui.home.adapter.FollowingAdapter;
import com.telteza.app.ui.home.adapter.SelfAdapter;
import com.telteza.app.ui.message.adapter.RespondAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MessageActivity extends BaseActivity {
	@InjectView(R.id.title_layout)
	CommonTitleBar titleBar;// 头部
	@InjectView(R.id.msg_listView)
	PullToRefreshListView listView; // 消息内容展示在此listview中
	@InjectView(R.id.feedload)
	GSFrameLayout4Loading loadLayout; // 加载时展示效果的layout
	private FollowingAdapter followingAdapter; // 评论adapter
	private ArrayList<GuanZhu> followingList = new ArrayList<GuanZhu>(); // 评论List
	private SelfAdapter selfAdapter; // 被赞和通知adapter
	private ArrayList<ZiJi> selfList = new ArrayList<ZiJi>(); // 被赞和通知List
	/**
	 * Accumulates type-5 rows across pages and is cleared only by a reload with max id 0.
	 */
	ArrayList<MesRespond> bbsList = new ArrayList<MesRespond>();
	private RespondAdapter respondAdapter;
	private MessageDetail messageDetail; // 消息实体类
	/**
	 * Stays 0 when the extra is missing, and is sent as memberid on every request.
	 */
	private int mUserId = 0; // 请求时传入的用户id
	public static final String INTENT_KEY_USER_ID = "IntentKeyUserId";
	String jsonString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.inject(this);
		// A missing MSG_TYPE extra falls back to 0, which selects the like-list title, act value
		// and URL.
		messageDetail = new MessageDetail(getIntent().getIntExtra(
				"MSG_TYPE", 0));
		mUserId = getIntent().getIntExtra(INTENT_KEY_USER_ID, 0);
		// initView must run before loadData, because it creates selfAdapter, and the type 0 and 2
		// branches of the callback use that adapter without a null check.
		initView();
		loadData(0, messageDetail.getMsgType());
	}

	private void initView() {
		// The loading view stays visible until either callback hides it.
		loadLayout.showLoadingView();
		titleBar.setTitleTxt(messageDetail.getTitle());
		titleBar.setLeftBtnOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pull-down restarts at max id 0 and replaces the list. Pull-up sends the last id saved by
		// the previous successful load and appends the next page.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(0, messageDetail.getMsgType());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(messageDetail.getMaxId(), messageDetail.getMsgType());
			}
		});

		/*****************************
		 * 监听动态View一键跳转需要的的一些参数 setLookActivityDetailClick 广告id 方便跳转
		 *****************************/
		if (selfAdapter == null) {
			selfAdapter = new SelfAdapter(this);
			listView.setAdapter(selfAdapter);
		}
		selfAdapter.OnLookActivityDetailClick(new SelfAdapter.LookActivityDetailClick() {
			@SuppressWarnings("deprecation")
			@Override
			public void setLookActivityDetailClick(int advId) {
				// An advId of 0 or below is ignored. Otherwise the list of activity items stored
				// as JSON under MyActivityClick is parsed, and a null or empty result opens
				// nothing.
				if (advId > 0) {
					jsonString = PreferenceManager.getDefaultSharedPreferences(
							MessageActivity.this).getString(
							"MyActivityClick", "");
					Gson gson = new Gson();
					Type lt = new TypeToken<List<ActivityItem>>() {
					}.getType();
					List<ActivityItem> list = gson.fromJson(jsonString, lt);
					// inde lets only the first item whose id matches open a screen, even if the
					// stored list repeats that id. The loop still runs to the end.
					int inde = 0; // 是否已跳转
					if (list != null && list.size() > 0)
						for (ActivityItem item : list) {
							if (item.getId() == advId && inde == 0) {
								inde = 1;
								intentDetail(item); // 根据类型跳转
							}
						}
				}
			}
		});
	}

	// 根据类型 判断是跳转 圈子详情还是跳转网页
	private void intentDetail(ActivityItem activityItem) {
		// Type 1 passes the whole item, serialized under ACTIVITY_MODEL. Type 2 hands the name and
		// url to WebViewActivity. Any other type does nothing.
		if (activityItem.getType() == 1) { // 圈子详情类型
			Intent mIntent = new Intent(this, ActivityDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ACTIVITY_MODEL", activityItem);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);

		} else if (activityItem.getType() == 2) { // 网页类型 直接跳转网页
			WebViewActivity.startWebViewActivity(this, activityItem.getName(),
					activityItem.getUrl());
		}
	}

	/**
	 * @param maxID
	 *            分页的最大id
	 * @param type
	 *            类型
	 ****/
	private void loadData(final int maxID, final int type) {
		// max_id is the paging cursor, since_id is fixed at 0 and pagesize is 20. The endpoint
		// comes from type, while act comes from messageDetail, and both follow the same MSG_TYPE.
		RequestParams requestParams = RequestParamsUtils
				.buildRequestParams(this);
		requestParams.put("act", messageDetail.getRequestParam());
		requestParams.put("max_id", maxID);
		requestParams.put("since_id", 0);
		requestParams.put("pagesize", 20);
		requestParams.put("memberid", mUserId);
		RequestCallBack callBackData = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// Both indicators stop before the code is checked, so a non-200 reply still ends
				// the refresh.
				listView.onRefreshComplete();
				loadLayout.hideLoadingView();
				// The code is compared as the string "200". Any other code shows a toast and
				// leaves the list, mode and cursor unchanged.
				if ("200".equals(response.getCode())) {
					if (messageDetail.getMsgType() == 0
							|| messageDetail.getMsgType() == 2) {
						ArrayList<ZiJi> mlist = (ArrayList<ZiJi>) response
								.getEntityList("data",
										new ZiJi());
						if (mlist != null && mlist.size() > 0) { // 判断是不是空集合
							// A nonzero maxID means a pull-up page, which is appended. Zero means
							// a reload, which replaces selfList with the new rows.
							if (maxID != 0) {
								selfList.addAll(mlist);
								selfAdapter.setList(selfList);
								selfAdapter.notifyDataSetChanged();
							} else {
								if (selfList.size() > 0) {
									selfList.clear();
								}
								selfList.addAll(mlist);
								selfAdapter.setList(selfList);
								selfAdapter.notifyDataSetChanged();
							}
							// A full page of 20 means more rows may exist, so BOTH enables
							// pull-up. For example, 13 rows means this was the last page, so only
							// pull-down stays.
							if (mlist.size() == 20) {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							// The cursor becomes the id of the last row in the accumulated list.
							// For example, if that id is 481, the next pull-up sends max_id=481.
							messageDetail.setMaxId(selfList
									.get(selfList.size() - 1).getId());
						} else {
							// An empty page turns off pull-up and keeps the current rows and
							// cursor.
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

					} else if (messageDetail.getMsgType() == 3) {
						// Created once on the first successful type-3 response, and it replaces
						// selfAdapter on the list view.
						if (followingAdapter == null) {
							followingAdapter = new FollowingAdapter(
									MessageActivity.this);
							listView.setAdapter(followingAdapter);
						}
						ArrayList<GuanZhu> mlist = (ArrayList<GuanZhu>) response
								.getEntityList("data",
										new GuanZhu());
						if (mlist != null && mlist.size() > 0) {
							if (maxID != 0) {
								followingList.addAll(mlist);
								followingAdapter.setList(followingList);
								followingAdapter.notifyDataSetChanged();
							} else {
								if (followingList.size() > 0) {
									followingList.clear();
								}
								followingList.addAll(mlist);
								followingAdapter.setList(followingList);
								followingAdapter.notifyDataSetChanged();
							}
							if (mlist.size() == 20) {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							messageDetail.setMaxId(followingList.get(
									followingList.size() - 1).getId());
						} else {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else if (messageDetail.getMsgType() == 5) {

						// For type 5 the adapter is made once and reused. It is handed the
						// accumulated bbsList, so earlier pages stay visible.
						if (respondAdapter == null) {
							respondAdapter = new RespondAdapter(
									MessageActivity.this);
							listView.setAdapter(respondAdapter);
						}
						// Unlike types 0 and 2, type 5 clears on reload before parsing, so a
						// reload that returns no rows leaves the list empty.
						if (maxID == 0 && bbsList.size() > 0) {
							bbsList.clear();
							respondAdapter.setList(bbsList);
							respondAdapter.notifyDataSetChanged();
						}
						// Type-5 rows sit one level deeper, under data and then list.
						ArrayList<MesRespond> list = (ArrayList<MesRespond>) response
								.getEntityList("data",
										"list", new MesRespond());
						if (list != null && list.size() > 0) {
							bbsList.addAll(list);
							respondAdapter.setList(bbsList);
							respondAdapter.notifyDataSetChanged();
							if (list.size() == 20) {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							messageDetail.setMaxId(bbsList
									.get(bbsList.size() - 1).getId());
						} else {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "暂无消息哦", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String arg2, Throwable error) {
				// On failure the pull indicator and the loading view are stopped.
				listView.onRefreshComplete();
				loadLayout.hideLoadingView();
			}

		};
		mHttpClient.get(this, getRequesUrl(type), requestParams, callBackData);
	}

	/**
	 * Only types 0, 2, 3 and 5 are mapped to a URL constant. Any other type, including 1, returns
	 * requseUrl as initialized.
	 */
	private static String getRequesUrl(int type) {
		String requseUrl = "";
		switch (type) {
		case 2:
			requseUrl = Constant.NOTICE_URL_V300;
			break;
		case 0:
			requseUrl = Constant.GET_LIKE_URL_V300;
			break;
		case 3:
			requseUrl = Constant.GET_COMMENT_URL_V300;
			break;
		case 5:
			requseUrl = Constant.SYSTEM_BBSLOG_V300;
			break;
		default:
			break;
		}
		return requseUrl;
	}

	/**
	 * The title and act parameter are derived once, from the type given to the constructor.
	 * setMsgType does not re-derive them. maxId starts at 0 and is the paging cursor that loadData
	 * updates.
	 */
	class MessageDetail {
		private int msgType;
		private String title;
		private String requestParam;
		private int maxId;

		public MessageDetail(int type) {
			msgType = type;
			title = switchTitle();
			requestParam = switchParam();
		}

		/**
		 * Type 1 gets a title here, but loadData has no branch that fills its list.
		 */
		private String switchTitle() {
			String s;
			switch (msgType) {
			case 0:
				s = "被赞";
				break;
			case 2:
				s = "通知";
				break;
			case 5:
				s = "回应";
				break;
			case 1:
				s = "关注的人";
				break;
			case 3:
				s = "评论";
				break;
			default:
				s = "";
			}
			return s;
		}

		private String switchParam() {
			String s;
			switch (msgType) {
			case 0:
				s = "GetLike";
				break;
			case 2:
				s = "GetSysNotice";
				break;
			case 5:
				s = "";
				break;
			case 1:
				s = "GetAttention";
				break;
			case 3:
				s = "GetComment";
				break;
			default:
				s = "";
			}
			return s;
		}

		public int getMsgType() {
			return msgType;
		}

		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getRequestParam() {
			return requestParam;
		}

		public void setRequestParam(String requestParam) {
			this.requestParam = requestParam;
		}

		public int getMaxId() {
			return maxId;
		}

		/**
		 * Written only by the success callback, with the id of the last row of the current list.
		 */
		public void setMaxId(int maxId) {
			this.maxId = maxId;
		}
	}
}
