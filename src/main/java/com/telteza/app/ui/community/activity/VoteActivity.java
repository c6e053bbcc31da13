/*
 * Shows a paged list of community posts for one category, chosen by category id 1, 2 or 5. The id
 * comes from a ChType or a VoteListItem passed in the intent. onCreate binds views and initView
 * reads the extras, then sets the title and adapter for that id. onResume and pull-down load the
 * first page with max_id 0; pull-up asks for the page after the last loaded item's id. Each
 * successful response fills voteList, which is handed to the adapter. Row taps, adapter callbacks
 * and the plus icon open detail, profile, login or create screens, depending on the category.
 */
package com.telteza.app.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.adapter.RecommendAdapter;
import com.telteza.app.ui.community.listener.VoteItemCourseListner;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class VoteActivity extends BaseActivity implements VoteItemCourseListner {

	public static final String KEY_BBS_TYPE = "BbsTypeId";
	public static final String KEY_BBS_VOTE_ITEM = "KeyBbsTypeVoteItem";

	@InjectView(R.id.fragment_linear_top)
	LinearLayout fragment_linear_top;
	@InjectView(R.id.img_title_home_left)
	ImageView backImage;
	@InjectView(R.id.txt_title_home_center)
	TextView centerTextView;
	@InjectView(R.id.img_title_home_right1)
	ImageView img_title_home_right1;// 创建帖子标记
	@InjectView(R.id.vote_list)
	PullToRefreshListView voteListView;
	@InjectView(R.id.not_data)
	TextView notData;
	/**
	 * Only vote1, vote2 and vote5 create this, so it stays null for any other category id.
	 */
	RecommendAdapter imageTextAdapter;
	/**
	 * Collects pages in load order; it is cleared only when a successful first-page response
	 * arrives.
	 */
	ArrayList<VoteListItem> voteList = new ArrayList<VoteListItem>();
	private ChType chType = null;
	VoteListItem listItem = null;

	/**
	 * With CLEAR_TOP, if a VoteActivity is already in the task, the activities above it are
	 * finished instead of a second copy being stacked.
	 */
	public static void openVoteList(Activity activity, ChType model, VoteListItem item) {
		Intent intent = new Intent(activity, VoteActivity.class);
		intent.putExtra(KEY_BBS_TYPE, model);
		intent.putExtra(KEY_BBS_VOTE_ITEM, item);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		activity.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		ButterKnife.inject(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page every time the screen returns to the front, for example after the
		// user comes back from a create screen.
		getListImageText(0);
	}

	private void initView() {
		fragment_linear_top.setBackgroundColor(getResources().getColor(R.color.white));
		backImage.setVisibility(View.VISIBLE);
		chType = (ChType) getIntent().getSerializableExtra(KEY_BBS_TYPE);
		listItem = (VoteListItem) getIntent().getSerializableExtra(KEY_BBS_VOTE_ITEM);
		// Pulling stays off until the first response decides which directions are allowed.
		voteListView.setMode(Mode.DISABLED);
		img_title_home_right1.setVisibility(View.VISIBLE);
		img_title_home_right1.setImageResource(R.drawable.add_community);
		// chType wins; listItem's catid is used only when chType is null or has id 0. An id other
		// than 1, 2 or 5 leaves the title unset and sets no adapter.
		if (chType != null && chType.getId() != 0) {
				switch (chType.getId()) {
				case 1:
					vote1();
					break;
				// 攻略
				case 2:
					vote2();
					break;
				case 5:
					vote5();
					break;
				}
		} else if (listItem != null && listItem.getCatid() != 0) {
				switch (listItem.getCatid()) {
				case 1:
					vote1();
					break;
				// 攻略
				case 2:
					vote2();
					break;
				case 5:
					vote5();
					break;
				}
		} 
		voteListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListImageText(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends the id of the last loaded item as max_id. For example, if the last
				// row has id 340, the next request carries max_id 340.
				int updatetime = voteList.get(voteList.size() - 1).getId();
				getListImageText(updatetime);
			}
		});

		voteListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VoteListItem item = voteList.get((int) id);
				// catid 5 opens the reply detail and catid 1 or 2 opens the image-text detail;
				// other catids do nothing.
				if (item.getCatid() == 5) {
					ReplyDetailActivity.openReplyDetail(VoteActivity.this, item.getId());
				} else if (item.getCatid() == 1 || item.getCatid() == 2) {
					ImageTextDetailActivity.openImageTextDetail(VoteActivity.this, item.getId());
				}
			}
		});
	}

	private void vote1() {
		centerTextView.setText(getString(R.string.graphic_title));
		imageTextAdapter = new RecommendAdapter(this, this, false);
		if (chType != null) {
			getListImageText(0);
		}
		voteListView.setAdapter(imageTextAdapter);
	}

	private void vote2() {
		centerTextView.setText(getString(R.string.tutorial_title));
		imageTextAdapter = new RecommendAdapter(this, this, false);
		if (chType != null) {
			getListImageText(0);
		}
		voteListView.setAdapter(imageTextAdapter);
	}

	/**
	 * Unlike vote1 and vote2, this requests the first page before the adapter exists; the
	 * response's success path relies on imageTextAdapter having been set by then.
	 */
	private void vote5() {
		if (chType != null) {
			getListImageText(0);
		}
		centerTextView.setText(getString(R.string.answer_title));
		imageTextAdapter = new RecommendAdapter(this, this, false);
		voteListView.setAdapter(imageTextAdapter);
	}

	@OnClick(R.id.img_title_home_right1)
	void createClick() {
		// 如果没有登录，则跳到登录页面
		if (!SessionManager.getInstance().isLogin()) {
			LoginManager.getInst().jumpToLogin(this);
		} else {
			switch (chType.getId()) {
			case 1:
				CreatePostImagesActivity.openPostImages(this, chType);
				break;
			case 2:
				CreateCourseActivity.openCreateCourse(this, chType);
				break;
			case 5:
				CreateVoteActivity.openCreateVote(this, chType);
				break;
			}
		}
	}

	@OnClick(R.id.img_title_home_left)
	void backImage() {
		finish();
		// Passing 0, 0 turns off the closing animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * max_id 0 means the first page; any other value asks for the items after that id.
	 */
	private void getListImageText(final int max_id) {
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		// The 21 here must match the full-page check below.
		params.put("pagesize", 21);
		params.put("max_id", max_id);
		params.put("catid", chType.getId());
		mHttpClient.get(this, Constant.BBS_LIST_IMAGE_URL_V300, params, new RequestCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if (response.getCode().equals("200")) {
					// A first page replaces what is shown, while later pages are appended.
					if (max_id == 0) {
						voteList.clear();
					}
					voteListView.onRefreshComplete();
					ArrayList<VoteListItem> list = (ArrayList<VoteListItem>) response.getEntityList("data", new VoteListItem());
					if (list != null && list.size() > 0) {
						voteList.addAll(list);
						voteListView.setVisibility(View.VISIBLE);
						notData.setVisibility(View.GONE);
						// The adapter is updated only for the three ids that created it.
						if(chType.getId() == 1 || chType.getId() == 5 || chType.getId() == 2){
							imageTextAdapter.setList(voteList);
							imageTextAdapter.notifyDataSetChanged();
						}
						// A short page, such as 15 items when 21 were asked for, means nothing is
						// left, so only pull-down stays on. A full page of 21 turns on pull-up as
						// well.
						if(list.size() < 21){
							voteListView.setMode(Mode.PULL_FROM_START);
						}else{
							voteListView.setMode(Mode.BOTH);
						}
					} else {
						// An empty page turns pull-up off.
						voteListView.setMode(Mode.PULL_FROM_START);
						// keep already loaded items visible when a further page comes back empty
						if (voteList.isEmpty()) {
							voteListView.setVisibility(View.GONE);
							notData.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// For a non-200 code, pull-up is turned off and the server's message is shown
					// as a toast.
					if (voteListView != null) {
						voteListView.setMode(Mode.PULL_FROM_START);
					}
					voteListView.onRefreshComplete();
					APPUtils.showToast(VoteActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				// A network failure only stops the refresh spinner; the list and pull mode stay as
				// they were.
				voteListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Opens the profile screen, passing the member id under the key "PhotoDetailMemberId".
	 */
	private void UserFace(int userId) {
		Intent intent = new Intent(this, FriendsDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", userId);
		startActivity(intent);
	}

	@Override
	public void OnClickUserFaceListner(VoteListItem item) {
		UserFace(item.getMemberid());
	}

	/**
	 * Applies the same catid routing as a row tap, for taps reported by the adapter.
	 */
	@Override
	public void OnClickItemDetailListner(VoteListItem item) {
		if (item.getCatid() == 5) {
			ReplyDetailActivity.openReplyDetail(this, item.getId());
		} else if (item.getCatid() == 1 || item.getCatid() == 2) {
			ImageTextDetailActivity.openImageTextDetail(this, item.getId());
		}
	}
}
